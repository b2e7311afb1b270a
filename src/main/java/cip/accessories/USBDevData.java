/*
 * Wraps a USBDevice reported by the accessory layer and derives from its vendor ID, product ID,
 * device class and status what the accessory screens show: display name, model type, firmware
 * version, serial number, feature list and detail rows. The constructor classifies the device
 * once, returning early for hub and KEM matches, and publishes headset properties for device class
 * 1. It then runs updateStatus, which raises toasts and sets isActive. update swaps in a newer
 * device snapshot and reports whether the shown state changed. remove drops the device from the
 * stored accessory list and marks it removed, which changes how update treats a later status.
 */
package cip.accessories;

import cip.app.Feature;
import cip.base.HeadsetHelper;
import cip.go4.Features;
import cip.headset.HeadsetController;
import cip.l10n.PhraseTags;
import cip.props.BooleanProperty;
import cip.props.PropertyHelper;
import cip.sys.SystemManager;

import java.util.List;
import java.util.Vector;

public class USBDevData extends AccDevData 
{
	/**
	 * Replaced by each update call, so every classification method below reads the IDs and status
	 * of the latest snapshot.
	 */
	protected USBDevice device;
	/**
	 * Set only by remove; update checks it to handle the statuses 2, 4, 5, 6, 7 and 12 with its
	 * own toast pair instead of going through updateStatus.
	 */
	private boolean isRemoved = false;
	/**
	 * Decided once in the constructor from device class 1 and never recomputed, even if later
	 * snapshots report another class.
	 */
	private boolean isHeadset = false;
	protected boolean isCamera = false;
	protected boolean isBuiltInCamera = false;
	protected boolean isKEM = false;	
    /**
     * Written by updateStatus and update; compared before and after updateStatus so update can
     * report a change.
     */
    protected boolean isActive = false;	
	
    
    /**
     * These vendor IDs appear only in the paired vendor/product checks of the constructor,
     * isKEMHUB and isKEM, never alone.
     */
    private static final int CISCO_KEM_VID		= 1688;	
    private static final int CISCO_KHUB_VID		= 1204;
    private static final int CISCO_WKHUB_VID	= 1507;
    private static final int CISCO_SUNKIST_HUB_VID	= 2578;
    
    public static final int CISCO_VID		= 1446;
	public static final int DDP_PID 		= 23;
	public static final int MD_PID 			= 24;
	public static final int MD_M_PID		= 25;
	public static final int SUNKIST_PID		= 26;
	public static final int DONGLE_PID		= 28;
	public static final int LEMONADE_PID	= 29;
	
	public static final int SEVENUP_PID		= 64;
	public static final int SEVENUP_OTP_PID	= 65;
	public static final int SEVENUP_MS_PID	= 70;
	public static final int CRUSH_PID		= 66;
	public static final int CRUSH_MS_PID	= 71;
	
	private static final int KEM_PID 		= 59625;
	private static final int KEM_TMP_PID 	= 12;
	private static final int WKEM_AUD_PID 	= 21;
	private static final int WKEM_VID_PID 	= 22;
	private static final int CISCO_WKEM_VID = 6198;	
	private static final int WKEM_PID=4661;
	
	protected static final int SECACE_PID = 11;
	
	private static final int KEM_HUB_PID	= 25952;
	private static final int WKEM_HUB_PID	= 1544;
	private static final int SUNKIST_HUB_PID	= (int)0x4010;
	protected static final int HURRICANE_CAMERA_PID = 0x10;

    /**
     * Built once and shared by every instance; getFeatures returns these same array objects rather
     * than copies, in the element order set below.
     */
    private static Feature [] usbHeadsetFList = new Feature[2];
    private static Feature [] usbMSFList = new Feature[3];
    private static Feature [] usbCiscoHeadsetFList = new Feature[3];   
	static
	{
	    usbHeadsetFList[0] = Features.createApplicationFeature(Features.EXIT,0); 	    
	    usbHeadsetFList[1] = Features.createApplicationFeature(Features.DETAILS,0);
	    
	    usbMSFList[0] = Features.createApplicationFeature(Features.EXIT,0); 	    
	    usbMSFList[1] = Features.createApplicationFeature(Features.DETAILS,0);
	    usbMSFList[2] = Features.createApplicationFeature(Features.REMOVE,0);	    
	    
	    usbCiscoHeadsetFList[0] = Features.createApplicationFeature(Features.EXIT,0); 	    
	    usbCiscoHeadsetFList[1] = Features.createApplicationFeature(Features.DETAILS,0);
	    usbCiscoHeadsetFList[2] = Features.createApplicationFeature(Features.SETUP,0);
	}

	/**
	 * Keeps the given device before any check, because every helper called here, such as
	 * getModelType and isCiscoHeadset, reads this.device.
	 */
	public USBDevData(USBDevice device) 
	{
		this.device = device;
		
		// The three hub vendor/product pairs end construction with isActive false, no properties
		// and no toast; isKEMHUB recognises only the first of these pairs.
		if( (this.device.getVendorID() == CISCO_KHUB_VID && this.device.getProductID() == KEM_HUB_PID) ||
		    (this.device.getVendorID() == CISCO_WKHUB_VID && this.device.getProductID() == WKEM_HUB_PID) ||
		    (this.device.getVendorID() == CISCO_SUNKIST_HUB_VID && this.device.getProductID() == SUNKIST_HUB_PID) )
		{
			isActive = false;
			return;			
		}
		 
		// a KEM is not handled as a headset
		if( isKEM(device) )
		{
			// Returning here skips updateStatus too, so a KEM match stays inactive and raises no
			// toast from the constructor.
			return;
		}
		
		
		if (this.device.getDeviceClass()  == 1) 
		{
			isHeadset = true;
            // The model type and vendor and product IDs are published as properties before the
            // connected flag is set, so the flag only turns true after they exist.
            PropertyHelper.createStringProperty("device.accessories.usb.headsetmodeltype",
                    getModelType(), true, false);
            PropertyHelper.createStringProperty(
                    "device.accessories.latest.headsetmodeltype",
                    getModelType(), true, false);
            PropertyHelper.createIntegerProperty("device.accessories.usb.headsetvendorid",
                    getVendorId(), true, false);
            PropertyHelper.createIntegerProperty("device.accessories.usb.headsetproductid",
                    getProductId(), true, false);
            
            
			// For other vendors the product-based name is also stored as the headset model name;
			// for CISCO_VID devices that property is left as is, and getName reads it back for a
			// paired dongle.
			if( !isCiscoHeadset() )
			{
				TraceDefaults.traceInterface.debug("USBDevData", "constructor", "non cisco headset set model:"+getName());
                PropertyHelper.createStringProperty("device.settings.mediamanager.usbheadsetmodelname",
                        getName(), true, false);
			}
			
			((BooleanProperty)SystemManager.getPropertyManager().
					getProperty("device.accessories.usb.headsetconnected")).setValue(true);
		}
		
		// Its return value is ignored here; only the isActive field and the toast it raises matter
		// at construction.
		updateStatus(this.device);
	}
	
	/**
	 * Returns true when the status change should refresh the caller. An unchanged status returns
	 * false at once, even if the new snapshot differs in other fields.
	 */
	public boolean update( AccessoryDevice dev) 
	{
		int prevStatus = this.device.getStatus();
		this.device = (USBDevice) dev;

		if ( prevStatus == this.device.getStatus() ) return false;
		
		// Once remove has run, any of these statuses produces toast 4 plus a name toast and forces
		// inactive, bypassing updateStatus and its toasts.
		if( (this.device.getStatus() == 2 ||
				this.device.getStatus() == 4 ||
				this.device.getStatus() == 7 ||
				this.device.getStatus() == 5 || 
				this.device.getStatus() == 6 || 
				this.device.getStatus() == 12 ) && isRemoved )
		{
			AccessoryUIHandler.genToast(4, this);
			AccessoryUIHandler.genToast(getName(), false);
			isActive = false;
			return true;
		}
		
		// Java reads isActive before updateStatus runs and overwrites it, so this compares old and
		// new state: going from false to true returns true, true to true returns false.
		if( isActive != updateStatus(this.device) )
			return true;
		
		return false;
	}
	
	public boolean isDeviceRemoved()
	{
		return isRemoved;
	}
	
	public boolean isCiscoCamera()
	{
		return isCamera;
	}
	
	public boolean isBuiltInCamera()
	{
		return isBuiltInCamera;
	}
	
	public boolean isCiscoKEM()
	{
		return isKEM;
	}
	
	public boolean isActive()
	{
		return isActive;
	}

	public String getName()
	{
		// Checks run in this order: MD and DDP use fixed phrases, a paired dongle uses the stored
		// headset model name, otherwise the product name gets the instance number appended when it
		// exceeds 1, e.g. instance 2 gives the product name followed by " 2".
		if( isMD() )
		{
			return PhraseTags.getPhraseText(5365);
		}
		else if( isDDP() )
		{
			return PhraseTags.getPhraseText(5330);			
		}
		else if (isDongle() && HeadsetHelper.isCiscoDongleHeadsetPaired())
		{
			return PropertyHelper.getStringPropertyValue(
					"device.settings.mediamanager.usbheadsetmodelname");
		}
		else if( getInstanceNum() > 1 )
			return device.getProductName() + " " + getInstanceNum(); 
		else
			return device.getProductName();
	}
	
	public String getNameForDetailPage()
	{
		// MD bases show the controller's headset model name instead of the inherited detail-page
		// name.
		if( isMD() )
			return HeadsetController.getUsbHeadsetController().getHeadsetModelName();
		
		return super.getNameForDetailPage();
	}
	
	private String getModelType() 
	{
		// Order matters only for readability here, since the product IDs do not overlap: e.g.
		// vendor CISCO_VID with product 25 yields "Multibase" and product 66 yields "sunkist".
		// Other vendors fall back to getName, including its instance suffix.
		if( isCiscoHeadset() )
		{
		    if (isDDP())
		    {
                return "ddp";
		    }
		    else if (isStandardMD())
		    {
                return "Standard Base";
		    }
		    else if (isMultiMD())
		    {
                return "Multibase";                
		    }
		    else if (isSunkist())
		    {
                return "sunkist";                
		    }
		    else if (isDongle())
		    {
                return "dongle";                
		    }
		    else
		    {
                return "cisco headset";                
		    }
		}
			
		return getName();
	}

	public String getSerialNumber() 
	{
	    // An unpaired dongle reports the dongle's own serial property; every other device, paired
	    // dongle included, reads the headset serial property.
	    if (isDongle() && !HeadsetHelper.isCiscoDongleHeadsetPaired())
	    {
	        return PropertyHelper.getStringPropertyValue(
                    "device.settings.mediamanager.skdongleserialnumber");
	    }
	    
		return PropertyHelper.getStringPropertyValue(
                "device.settings.mediamanager.usbheadsetserialnumber");
	}	
	
	/**
	 * All product-based checks below combine with this vendor test, so a matching product ID from
	 * another vendor never counts.
	 */
	public boolean isCiscoHeadset() 
	{
		return (device.getVendorID() == CISCO_VID);
	}
		
	private boolean isStandardMD()
	{
		return isCiscoHeadset() && device.getProductID() == MD_PID;
	}
	
	private boolean isMultiMD()
	{
		return isCiscoHeadset() && device.getProductID() == MD_M_PID;
	}	
	
	private boolean isMD()
	{
		return isStandardMD() || isMultiMD();
	}	
	
	public boolean isDDP()
	{
		return isCiscoHeadset() && device.getProductID() == DDP_PID;
	}
		
	/**
	 * Accepts any of the three SEVENUP product IDs.
	 */
	public boolean isSEVENUP()
	{
		return isCiscoHeadset() && (device.getProductID() == SEVENUP_PID 
				|| device.getProductID() == SEVENUP_OTP_PID 
				|| device.getProductID() == SEVENUP_MS_PID);
	}
	
	public boolean isSunkist()
	{
		// Also true for the two CRUSH product IDs, so those headsets get the Sunkist detail rows
		// too.
		return isCiscoHeadset() && (device.getProductID() == SUNKIST_PID 
				|| device.getProductID() == CRUSH_PID 
				|| device.getProductID() == CRUSH_MS_PID);
	}
	
	public boolean isDongle()
	{
		return isCiscoHeadset() && (device.getProductID() == DONGLE_PID 
			|| device.getProductID() == LEMONADE_PID);
	}

	public boolean isHeadset() {
		return isHeadset;
	}

	public Feature [] getFeatures() 
	{
	    // For CISCO_VID devices the only case that drops SETUP is an unpaired dongle, which gets
	    // the two-item list.
	    if( isCiscoHeadset() )
	    {
            //dongle without a paired headset
            if (isDongle() && !HeadsetHelper.isCiscoDongleHeadsetPaired())
            {
                return usbHeadsetFList;    
            }
            
	        return usbCiscoHeadsetFList;
	    }
	    
	    // Device class 6 from other vendors gets the list with REMOVE; every remaining device gets
	    // EXIT and DETAILS only.
	    if( device.getDeviceClass() == 6 )
	    {
	    	return usbMSFList;
	    }
	    
        return usbHeadsetFList;		
	}

	public String getMountPoint() {
		return device.getMountPoint();
	}

	public String getDeviceClass() {
		return classToString(device.getDeviceClass());
	}

	public String getVersion() 
	{
		if( isCiscoHeadset() )
		{
            // Mirrors getSerialNumber: an unpaired dongle reads the dongle firmware property
            // instead of the headset one.
            if (isDongle() && !HeadsetHelper.isCiscoDongleHeadsetPaired())
            {
                return PropertyHelper.getStringPropertyValue(
                        "device.settings.mediamanager.skdonglefirmwareversion");
            }
            
			return PropertyHelper.getStringPropertyValue(
                    "device.settings.mediamanager.usbheadsetfirmwareversion");
		}
		
		// Devices from other vendors have no version and yield null, which getSunkistDetailsData
		// never meets because isSunkist already requires CISCO_VID.
		return null;
	}	
	
	public boolean isKEMHUB()
	{
		if( device.getVendorID() == CISCO_KHUB_VID && device.getProductID() == KEM_HUB_PID )
			return true;
		
		return false;
	}
	
	
	/**
	 * Sets isActive from the status code and raises the matching toast; statuses not listed in the
	 * switch leave isActive unchanged, so the return then repeats the previous value.
	 */
	private boolean updateStatus(USBDevice device) 
	{
		// While headsets are hidden, a headset raises toast 5 and returns false without touching
		// isActive.
		if( isHeadset && AccessoryData.hideHdst )
		{
			AccessoryUIHandler.genToast(5, this);
			return false;
		}

		switch (device.getStatus()) 
		{
			case 1:
			case 3:
				// && binds tighter than ||, so this reads !isHeadset || (!hideHdst &&
				// !isCiscoHeadset()); since the hidden-headset case already returned, only
				// CISCO_VID headsets skip the toast.
				if( !isHeadset || !AccessoryData.hideHdst && !isCiscoHeadset() )
				{
					AccessoryUIHandler.genToast(device.getStatus(), this);
				}				
				isActive = true;
				break;

			case 2:
			case 5:
			case 6:
			case 7:
			case 12:
			case 17:
			case 19:
			case 20:
				
				AccessoryUIHandler.genToast(device.getStatus(), this);
				isActive = false;
				break;

			// These two statuses toast only for headsets but deactivate any device.
			case 13:
			case 14:
				if (isHeadset)
					AccessoryUIHandler.genToast(device.getStatus(), this);
				isActive = false;
				break;

		}		
		
		return isActive;
	}	

	public void remove() {
		// Removal takes effect in the stored list by device ID and is committed before the flag is
		// set, so isRemoved is true only once commit has returned.
		AccessoryListProperty prop = (AccessoryListProperty)
			AccessoryListProperty.getProperty("device.settings.accessories.accessorylist");

		prop.removeDevice(this.device.getDeviceID());

		prop.commit();

		isRemoved = true;
	}
	
	public int getDeviceId() {
		return device.getDeviceID();
	}


	public int getVendorId() {
		return device.getVendorID();
	}


	public int getProductId() {
		return device.getProductID();
	}


	/**
	 * Fixed value for every instance, independent of the device.
	 */
	public int getDeviceType() {
		return 2;
	}

	/**
	 * Static so the constructor can test a raw device without instance state; three of the five
	 * accepted pairs share CISCO_VID, so those product IDs must not reuse headset product IDs.
	 */
	static boolean isKEM(USBDevice device)
	{
		
		
		if( (device.getVendorID() == CISCO_KEM_VID && device.getProductID() == KEM_PID) ||
				(device.getVendorID() == CISCO_VID && device.getProductID() == KEM_TMP_PID) ||	
				(device.getVendorID() == CISCO_VID && device.getProductID() == WKEM_AUD_PID) ||
				(device.getVendorID() == CISCO_VID && device.getProductID() == WKEM_VID_PID) ||
				(device.getVendorID() == CISCO_WKEM_VID && device.getProductID() == WKEM_PID))
			return true;
		
		return false;
	}
	
    /**
     * This method returns a List of Info Objects containing the headset
     * information. If a headset is paired with a dongle it returns the
     * headset and dongle information; for a dongle or a Sunkist headset
     * alone it returns their information. For all other headsets
     * it will return the super class method information.
     * 
     * @return List of Info Objects containing device info.
     */
    public List getDetailsData()
    {
        //for dongle with sunkist headset, need to display sunkist info first
        if (isDongle() && HeadsetHelper.isCiscoDongleHeadsetPaired())
        {
            return getDongleSunkistDetailsData();
        }
        // The paired case must be tested first, because isDongle alone is true both with and
        // without a paired headset.
        if (isDongle()) 
        {
            return getDongleDetailsData();  
        } 
        if (isSunkist())
        {
           return getSunkistDetailsData();
        }

        return super.getDetailsData(); 
    }    
    
    
    /**
     * This method returns a List of Info Objects containing the headset
     * information for Dongle with Sunkist connected.
     * 
     * @return List of Info Objects containing device info.
     */
    private List getDongleSunkistDetailsData()
    {
        // Produces a header row, the Sunkist rows, a second header row, then the dongle rows, in
        // that order.
        List details = new Vector();
        AccDevData.Info info = null;
        String displayValue = "";  
        
        //headset section header
        displayValue = PhraseTags.getPhraseText(1264);         
        info = new AccDevData.Info(displayValue, "", true);
        details.add(info);
        
        //Get Sunkist Headset Info
        details.addAll(getSunkistDetailsData());
        
        //dongle section header
        displayValue = PhraseTags.getPhraseText(5522);         
        info = new AccDevData.Info(displayValue, "", true);
        details.add(info);

        //get dongle info
        details.addAll(getDongleDetailsData());
    
        return details;
    }
    
    /**
     * This method returns a List of Info Objects containing the dongle
     * information. Empty values are left out.
     * 
     * @return List of Info Objects containing device info.
     */
    private List getDongleDetailsData()
    {
        List details = new Vector();
        AccDevData.Info info = null;
        
        String name = "";
        String value = ""; 
        
        // model - firmware version - serial number
        String[] settings = new String[3];        
        // settings and id are parallel arrays: index i pairs a property key with the phrase used
        // as its label, so both must keep the same order and length.
        settings[0] = "device.settings.mediamanager.skdonglemodelname";
        settings[1] = "device.settings.mediamanager.skdonglefirmwareversion";
        settings[2] = "device.settings.mediamanager.skdongleserialnumber";

        // model - firmware version - serial number
        int[] id = new int[3];
        id[0] = 5534;
        id[1] = 5535;
        id[2] = 596;        // SERIAL_NUMBER

        for (int i = 0; i < settings.length; i++)
        {
            value = PropertyHelper
            .getStringPropertyValue(settings[i]);

            // Only non-empty values produce a row, so an unset firmware version simply leaves its
            // line out and the list may be empty.
            if (!value.equals(""))
            {
                name = PhraseTags.getPhraseText(id[i]) + ":"; 
                
                info = new AccDevData.Info(name, value);                
                details.add(info); 
            }
        }
        
        return details;
    }

    
    /**
     * This method returns a List of Info Objects containing the Sunkist
     * headset information.
     * 
     * @return List of Info Objects containing device info.
     */
    private List getSunkistDetailsData()
    {
        List details = new Vector();
        AccDevData.Info info = null;

        //name
        String name1 = PhraseTags.getPhraseText(1021) + ":";
        // Unlike the dongle rows, these four rows are always added, even when a value is empty.
        info = new AccDevData.Info(name1, getName());
        details.add(info);
        
        //model
        String name2 = PhraseTags.getPhraseText(5534) + ":";
        info = new AccDevData.Info(name2, HeadsetController.getUsbHeadsetController().getHeadsetModelName(true));
        details.add(info);
        //firmware version
        String name3 = PhraseTags.getPhraseText(5535) + ":";
        info = new AccDevData.Info(name3, getVersion());
        details.add(info);
        
        //serial number
        String name4 = PhraseTags.getPhraseText(596) + ":";
        info = new AccDevData.Info(name4, getSerialNumber());
        details.add(info);
        
        //battery level
        int batLevel = PropertyHelper.getIntegerPropertyValue("device.settings.mediamanager.usbheadsetbatterylevel");
        // The battery row is added only when the controller accepts the stored level; a valid 80
        // shows as "80%".
        if(HeadsetController.isBatteryLevelValid(batLevel))
        {
            String name5 = PhraseTags.getPhraseText(5465) + ":";
            info = new AccDevData.Info(name5, String
                    .valueOf(batLevel) + "%");
            details.add(info);
        }
    
        return details;
    }

}
