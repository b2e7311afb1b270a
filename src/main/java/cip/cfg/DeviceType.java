/*
 * Maps the phone's model number to a numeric device type id, a firmware load id and a descriptive
 * name. The model number comes from the "device.settings.modelnumber" string property.
 * getDeviceType and getLoadId each read that property themselves and compare it case-sensitively,
 * while getDeviceDescription takes the model as an argument and ignores case. An unknown model
 * yields 0 or an empty string.
 */
package cip.cfg;

import cip.props.StringProperty;
import cip.sys.SystemManager;
import cip.xml.XmlDefaultConfigObject;

public class DeviceType {
	public static final int CSV_8865NR_Product = 0x8f5d;
	/**
	 * Used as the device type id of the NR model; 0x8d98 is 36248 in decimal.
	 */
	public static final int CSV_8865NR_MODEL = 0x8d98;
	
	/**
	 * CP Series Model
	 */
    private static final String CP_8871 ="CP-8871"; 
    /**
     * CP Series Build by Location
     */
	private static final String DESC_CP_8871 ="Cisco IP Phone 8871, Global";
	/**
	 * CP Series Model
	 */
    private static final String CP_8881 ="CP-8881"; 
    /**
     * CP Series Build by Location
     */
	private static final String DESC_CP_8881 ="Cisco IP Phone 8881, Global";
    /**
     * CP Series Model
     */
  public static final String CP_8845 ="CP-8845"; 
    /**
     * CP Series Build by Location
     */
	private static final String DESC_CP_8845 ="Cisco IP Phone 8845, Global";	
	 /**
     * CP Series Model
     */
    public static final String CP_8865 ="CP-8865"; 
    /**
     * CP Series Build by Location
     */
	private static final String DESC_CP_8865 ="Cisco IP Phone 8865, Global";
	 /**
	 * CP Series Model
	 */
    private static final String CP_8865NR ="CP-8865NR"; 
    /**
     * CP Series Build by Location
     */
	private static final String DESC_CP_8865NR ="Cisco IP Phone 8865NR, Global";	


	
    /**
     * Device type id of the current model.
     * 
     * @return the type id, 0 if the model is unknown
     */
    static final int getDeviceType() 
	{			
		StringProperty spProp ;
		String sModelNumber = null ;

		// The cast assumes this property is registered as a StringProperty; any other property
		// type throws a ClassCastException here.
		spProp = (StringProperty)SystemManager.getPropertyManager().getProperty("device.settings.modelnumber");
		
		sModelNumber = spProp.getValue();

		// equals is case-sensitive, so "cp-8871" falls through every branch and the method returns
		// 0.
		if (sModelNumber.equals(CP_8871)){
			return 36222;
		}else if (sModelNumber.equals(CP_8881)){
			return 36221;
		}else if (sModelNumber.equals(CP_8845)){
			return 36224;
		}else if (sModelNumber.equals(CP_8865)){
			return 36225;
		}else if (sModelNumber.equals(CP_8865NR)){
			return CSV_8865NR_MODEL;
		}
	
		return 0;
	}

   static final String getLoadId(XmlDefaultConfigObject xConfig)
   {
	   StringProperty spProp ;
		String sModelNumber = null ;

		spProp = (StringProperty)SystemManager.getPropertyManager().getProperty("device.settings.modelnumber");
		
		sModelNumber = spProp.getValue();

		// The 8871 and 8881 branches return their load id directly, because they have no
		// transition field to check.
		if (sModelNumber.equals(CP_8871)){
			return xConfig.loadIdBigeasyvideo71; 
		}else if (sModelNumber.equals(CP_8881)){
			return xConfig.loadIdBigeasyvideo81;
		}else if (sModelNumber.equals(CP_8845)){
			// A non-empty transition load id takes precedence over the regular one. If the
			// transition field is "", the regular loadIdBigeasyvideo45 is returned.
			if(!xConfig.TransitionLoadIdBigeasyvideo45.equals("")){
	              return xConfig.TransitionLoadIdBigeasyvideo45;
	        }else{
	              return xConfig.loadIdBigeasyvideo45;
	        }
		}else if (sModelNumber.equals(CP_8865)){
			if (!xConfig.TransitionLoadIdBigeasyvideo65.equals("")){
				return xConfig.TransitionLoadIdBigeasyvideo65;
			}else{
				return xConfig.loadIdBigeasyvideo65;
			}
		}else if (sModelNumber.equals(CP_8865NR)){
			 if (!xConfig.TransitionLoadIdBigeasyvideo65NR.equals("")){
	               return xConfig.TransitionLoadIdBigeasyvideo65NR;
	          } else {
	               return xConfig.loadIdBigeasyvideo65NR;
	          }
		}
		
		// Reached when the model matches none of the constants, so callers must treat "" as no
		// load id.
		return "";
   }

   static final String getDeviceDescription(String pModel)
   {
	   // Matching ignores case, so "cp-8845" gives the same description as "CP-8845". A null
	   // pModel throws a NullPointerException.
	   if (pModel.equalsIgnoreCase(CP_8871)){
		   return DESC_CP_8871;
	   }else if (pModel.equalsIgnoreCase(CP_8881)){
		   return DESC_CP_8881;
	   }else if (pModel.equalsIgnoreCase(CP_8845)){
		   return DESC_CP_8845;
	   }else if (pModel.equalsIgnoreCase(CP_8865)){
		   return DESC_CP_8865;
	   }else if (pModel.equalsIgnoreCase(CP_8865NR)){
	       return DESC_CP_8865NR;
	   }
	   return "";
   }
 /**
   * Returns the default log save directory.
   *
   * @return default logsave directory.
   */
   
   public static final String getLogSaveDir()
   {
        // The path is fixed and is not read from any property.
        return "/cisco/logsave/";

   }//end getLogSaveDir


}
