/*
 * Holds the state of the single headset module on the aux port and mirrors parts of it into system
 * properties. One shared instance is used: init stamps the module index and type and clears all
 * attributes, setters record dock, headset and firmware details, onLine publishes the model type,
 * connection flag and tuning values and applies the stored headset volume, and offLine clears the
 * connection flag and the attributes again. The dock model type derived from the dock model name
 * decides the dock check used by getProductName and AuxDevData, so setDockModelName must run
 * before onLine for those to reflect the dock.
 */
package cip.accessories;

import cip.base.HeadsetHelper;
import cip.l10n.PhraseTags;
import cip.props.PropertyHelper;
import cip.sidecar.NativeSideCarManager;

public class AuxDevice extends AccessoryDevice {

    /**
     * Eagerly created singleton; the private constructor keeps other classes from making their
     * own.
     */
    private static AuxDevice auxDevice = new AuxDevice();
    private int moduleIndex;
    private String moduleType;
    private String loadId;
    private String productClass;
    private String productName;
    private String productDescription;
    // Version Identifier: The version of the headset.
	private String versionId;
	private String dockSerialNum;
    private int tuningType;
    private int gainLevel;
    private int sidetoneLevel;
    private int ringer_ctl_mode;
    private String dockModelName = "";
    private String headsetModelName = "";
	// Unique Identifier: The serial number of headset.
	private String headsetSerialNum = "";
	// base type parsed from the dock model name: "Standard Base" or "Multibase".
	private String dockModelType = "";

    private AuxDevice() {
        // Starts with a zero index and zero timestamp until init supplies real values.
        super(0, 0L);
    }

    public static AuxDevice getInstance() {
        return auxDevice;
    }

    public void init(int index, String type)
    {
        // The timestamp comes from the wall clock, so each init call records a new time.
        setValues(index, System.currentTimeMillis());
        moduleIndex   = index;
        moduleType    = type;
		// Reset runs after the index and type are set, so it clears device details but keeps those
		// two fields.
		resetAttributes();
    }

    public int getModuleIndex()
    {
        return moduleIndex;
    }

    public String getModuleType()
    {
        return moduleType;
    }

    public void setLoadId(String _loadId)
    {
        loadId = _loadId;
        // Besides storing the value, the load id is published as the aux headset firmware version
        // property; the dock, headset and serial setters below do the same for their own
        // properties.
        PropertyHelper.createStringProperty("device.settings.mediamanager.auxheadsetfirmwareversion", loadId, true, false);

    }

    public String getLoadId()
    {
        return loadId;
    }

    public void setProductClass(String _productClass)
    {
        productClass = _productClass;
    }

    public String getProductClass()
    {
        return productClass;
    }

    public void setProductName(String _productName)
    {
        productName = _productName;
    }

    public String getProductName()
    {
        // If it's a cisco MD Module, then return a locale maintained string.
        if(isCiscoAuxDevice()){
            return PhraseTags.getPhraseText(5365);
        }else{
            return "";
        }
    }

    public String getDescription()
    {
        return productDescription;
    }

    public void setDescription(String _description)
    {
        productDescription = _description;
    }

	public void setDockModelName(String _name){
		dockModelName = _name;
		// The type is derived before publishing so the stored type always matches the latest name;
		// for example, a name with 'S' as its fourteenth character gives Standard Base.
		dockModelType=parseMdModuleName(dockModelName);
        PropertyHelper.createStringProperty("device.settings.mediamanager.auxdockmodelname", dockModelName, true, false);
    }

	public void setHeadsetModelName(String _name){
		headsetModelName = _name;
        PropertyHelper.createStringProperty("device.settings.mediamanager.auxheadsetmodelname", headsetModelName, true, false);

    }

	public void setHeadsetSerialNum(String _num){
		headsetSerialNum = _num;
        PropertyHelper.createStringProperty("device.settings.mediamanager.auxheadsetserialnumber", headsetSerialNum, true, false);
    }
	
    public String getDockModelName(){
		 return dockModelName;
	}

	public String getDockModelType(){
		 return dockModelType;
	}

    public String getHeadsetModelName(){
		 return headsetModelName;
	}

    public void setVersionId(String _versionId)
    {
        versionId = _versionId;
    }

    public String getVersionId()
    {
        return versionId;
    }

	public void setDockSerialNum(String _num){
		dockSerialNum = _num;
        PropertyHelper.createStringProperty("device.settings.mediamanager.auxdockserialnumber", dockSerialNum, true, false);
    }

    public String getDockSerialNum()
    {
        return dockSerialNum;
    }

	public String getHeadsetSerialNum(){
		 return headsetSerialNum;
	}

    public void setTuningType(int _tuningType)
    {
        tuningType = _tuningType;
    }

    public void setMicGain(int _gainLevel)
    {
        gainLevel = _gainLevel;
    }

    public void setSidetoneLevel(int _sidetoneLevel)
    {
        sidetoneLevel =_sidetoneLevel;
    }

    public void setVolume(int _volume)
    {
        // Volume is not stored here; it goes straight to the native side-car layer for this module
        // index.
        NativeSideCarManager.setVolume(moduleIndex, _volume);
    }

    public int getRingerCtlMode() {
        return ringer_ctl_mode;
    }

    public void setRingerCtlMode(int ringer_ctl_mode) {
        this.ringer_ctl_mode = ringer_ctl_mode;
    }

    public void onLine()
    {
        // The trace and both model-type properties use the parsed dock type, which is empty if
        // setDockModelName was not called since the last reset.
        TraceDefaults.traceInterface.notice("AuxDevice", "onLine", "Aux Port: "+dockModelType+" online");
		//Add the accessory device status property.
		PropertyHelper.createStringProperty("device.accessories.aux.headsetmodeltype", dockModelType, true, false);
		PropertyHelper.createStringProperty("device.accessories.latest.headsetmodeltype", dockModelType, true, false);
        PropertyHelper.createBooleanProperty("device.accessories.aux.headsetconnected", true, true, false);

        // set initial values
        PropertyHelper.createIntegerProperty("device.settings.mediamanager.auxheadsetequalizationlevel", tuningType, true, false );
        PropertyHelper.createIntegerProperty("device.settings.mediamanager.auxheadsetsidetonelevel", sidetoneLevel, true, false );
        PropertyHelper.createIntegerProperty("device.settings.mediamanager.auxheadsetgainlevel", gainLevel, true, false);

        PropertyHelper.createBooleanProperty("device.settings.mediamanager.auxheadsetsettingdone", true, true, false);

		// The current shared headset volume is applied last, after the settings-done flag is set.
		setVolume(PropertyHelper.getIntegerPropertyValue("device.settings.mediamanager.headsetvolumelevel"));
    }

    public void offLine()
    {
        TraceDefaults.traceInterface.notice("AuxDevice", "offLine", "Aux Port: "+productName+" offline");
        PropertyHelper.createBooleanProperty("device.accessories.aux.headsetconnected", false, true, false);
		// Only the connection flag is changed here; the other published properties keep their last
		// values while the fields are reset.
		resetAttributes();
    }

    public boolean isCiscoAuxDevice()
    {
		// Checks the parsed dock type, not the raw dock model name.
		return HeadsetHelper.isCiscoDockHeadset(dockModelType);
    }

    // unused for this class:
    // Put the following here so this class
    //  will not complain about not implementing abstract methods
    AccessoryDevice getCopy(){
        return null;
    }
    void setValues(AccessoryDevice cmp){}

	private String parseMdModuleName(String moduleName){
		String str = "";
		try{
			// Names whose fourteenth character is 'S' give Standard Base, and other names of at
			// least fourteen characters give Multibase; a shorter name, including an empty one,
			// throws on charAt, is logged, and leaves the result empty.
			if ((moduleName.charAt(13) == 'S') || (moduleName.equals(""))){
				str = "Standard Base";
			}else{
				str = "Multibase";
			}
		}catch(Exception ex){
			TraceDefaults.traceInterface.error("AuxDevice", "parseMdModuleName", "Exception happen: " + ex.getMessage());
		}
		
		TraceDefaults.traceInterface.debug("AuxDevice", "parseMdModuleName", "dockModelName: " + moduleName + ", modelType: " + str);
		return str;
	}
	
	public void resetAttributes()
	{
		TraceDefaults.traceInterface.debug("AuxDevice", "resetAttributes", "begin");
        // Strings are cleared to empty and the three tuning values to -1; moduleIndex, moduleType
        // and ringer_ctl_mode are not touched.
        loadId = "";
		productClass = "";
        productName = "";
        productDescription = "";
		versionId = "";
		headsetModelName = "";
		headsetSerialNum = ""; 
		dockSerialNum= "";
		dockModelName = "";
		dockModelType = "";
		tuningType = -1;
		gainLevel=-1;
		sidetoneLevel=-1;
		TraceDefaults.traceInterface.debug("AuxDevice", "resetAttributes", "end");
	}
}
