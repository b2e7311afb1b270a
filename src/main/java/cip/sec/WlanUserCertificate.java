package cip.sec;

import cip.http.TraceDefaults;
import cip.props.NativeWlanUserCertProperty;

public class WlanUserCertificate extends WlanCertificate {
	private NativeWlanUserCertProperty theWlanUserCertProperty;

	public final static String DELIMITER = "/";
	public WlanUserCertificate(){
		super();
		theWlanUserCertProperty = new NativeWlanUserCertProperty();
		theWlanUserCertProperty.update();
	}
	
	/* this method will return the Common Name of the WLAN User Certificate*/
	public String getCommonName()
	{ 
		String strTemp = "";
		String strFormattedTemp = "";
		try
		{
			strTemp = theWlanUserCertProperty.getValue(0);
			TraceDefaults.debug(WlanUserCertificate.class.getName()
	    		    ,"getCommonName","strTemp:" + strTemp);
			strFormattedTemp = WlanCertificate.FormatName(strTemp.substring(1),DELIMITER);
		}
		catch (Exception ex)
		{
			TraceDefaults.warn(WlanUserCertificate.class.getName()
		    		    ,"getCommonName", ex.getMessage());		
		}
		return strFormattedTemp;
	}
	
	/* this method will return the IssuerName of the WLAN User Certificate */
	public String getIssuerName()
	{
		String strTemp = "";
		String strFormattedTemp = "";
		try
		{
			strTemp = theWlanUserCertProperty.getValue(1);	
			TraceDefaults.debug(WlanUserCertificate.class.getName()
		    		    ,"getIssuerName","strTemp:" + strTemp);
			strFormattedTemp = WlanCertificate.FormatName(strTemp.substring(1),DELIMITER);
		}
		catch (Exception ex)
		{
			TraceDefaults.warn(WlanUserCertificate.class.getName()
		    		    ,"getIssuerName", ex.getMessage());
		}
		return strFormattedTemp;
	}
	
	/* this method will return the valid From date of the WLAN User Certificate */
	public String getValidFrom()
	{
		String strTemp = "";
		try
		{	
			strTemp = theWlanUserCertProperty.getValue(2);	
			TraceDefaults.debug(WlanUserCertificate.class.getName()
		    		    ,"getValidFrom","strTemp:" + strTemp);
		}
		catch (Exception ex)
		{
			strTemp = "";
			TraceDefaults.warn(WlanUserCertificate.class.getName()
		    		    ,"getValidFrom", ex.getMessage());		
		}
		return strTemp;
		
	}
	
	/* this method will return the valid To date of the WLAN User Certificate */
	public String getValidTo()
	{
		String strTemp = "";
		try
		{	
			strTemp = theWlanUserCertProperty.getValue(3);	
			
			TraceDefaults.debug(WlanUserCertificate.class.getName()
		    		    ,"getValidTo","strTemp:" + strTemp);
		}
		catch (Exception ex)
		{
			strTemp = "";
			TraceDefaults.warn(WlanUserCertificate.class.getName()
		    		    ,"getValidTo", ex.getMessage());		
		}
		return strTemp;
	}
}
