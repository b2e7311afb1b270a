package cip.msui;
import cip.accessories.AccessoryListProperty;
import cip.accessories.BTDevice;
import cip.app.IFeatureListener;
import cip.callagent.CallControlState;
import cip.callagent.CallFeature;
import cip.callagent.CallHandle;
import cip.callagent.MessageFeature;
import cip.callagent.MessageProperty;
import cip.cfg.DeviceOtherCapabilities;
import cip.cfg.PropertyNames;
import cip.logger.Level;
import cip.mmgr.HookSwitchFeature;
import cip.mmgr.IMediaManager;
import cip.mmgr.IMediaManagerMultiMedia;
import cip.mmgr.IMediaManagerPrivate;
import cip.mmgr.IMediaManagerStreaming;
import cip.mmgr.IMediaManagerUserInput;
import cip.mmgr.IMediaResourceManager;
import cip.mmgr.InputFeature;
import cip.mmgr.MediaFeature;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.StringProperty;
import cip.push.UriRegistry;
import cip.sessionmgr.JniNativeMsApi;
import cip.sessionmgr.api.ISessionListener;
import cip.sessionmgr.impl.msprovider.MsProvider;
import cip.sessionmgr.impl.msprovider.MsRTPHandler;
import cip.setg.LineRingProperty;
import cip.setg.USBPortStatusProperty;
import cip.sys.Resource;
import cip.sys.Service;
import cip.sys.SystemManager;
import cip.userio.InputManager;
import cip.vieo.IVieo;
import cip.vieo.IVieoListener;
import java.util.List;

/**
 * MediaControl is a media Gaurdian and controller.  It listens to I/O actions and 
 * dispatches the event to the mediamanager to set the audio path.
 */
public class MediaControl implements  IPropertyListener,
	IFeatureListener,ISessionListener,
	IMediaManager,IMediaManagerMultiMedia,IMediaManagerUserInput,
	IMediaManagerStreaming,IMediaManagerPrivate,IMediaResourceManager,IVieo,Service {

	private  MediaControlListener mediaListener = null;
	private  InputManager inputManager = null;
	
	private  HookSwitchFeature onHookSwitchFeature  = null;
	private  HookSwitchFeature offHookSwitchFeature = null;
	private  InputFeature      headsetFeature       = null;
	private  InputFeature      speakerFeature       = null;
	private  InputFeature      muteFeature          = null;
	private  MediaFeature      volumeUpFeature      = null;
	private  MediaFeature      volumeDownFeature    = null;

	private  MsProvider msProvider = null;
	
	private IntegerProperty userRingerProperty= null;
	
	private int curDefaultAudioPath  = 0;
	private boolean isHandsetOnTheCradle = true;
	
	private  LineRingProperty lineRingProperty;
	private  BooleanProperty ringerActiveProperty;



	private IVieoListener.Proxy vieoProxy;
	
	
	private int headsetVolumeMaxSteps = 16;
	private IntegerProperty speakerVolumeProperty;
	private IntegerProperty extSpeakerVolumeProperty;
	
	private HeadsetProperty btHeadsetProperty;
	private boolean isExtSpeaker = false;

	private BooleanProperty headsetEnabled;
	private IntegerProperty handsetSidetoneProperty;	

	private int curDefaultHeadset= 1;
	private int newDefaultHeadset = 1;
	// -1 means no BT headset connected
	private int curConnectedBTHeadset = -1;
	// 0 means no USB headset connected
	private int curConnectedUSBHeadset= 0;

	private BooleanProperty speakerActiveProperty; 
	private BooleanProperty headsetActiveProperty;
	
	private boolean allowVolumeMod = true;
	private int tmpSpeakerVolume = 0;
	private boolean ringerUpdatePending = false;
	
	public void startBTInBandRing() {
		mediaMgrSm.execute(15);
	}
	public void stopBTInBandRing() {
		mediaMgrSm.execute(16);
	}
	protected String getConnectedBTHeadsetName() {
		if (curConnectedBTHeadset == -1)
			return "";
		String mac_addr = btHeadsetProperty.headsets[curConnectedBTHeadset].mac_addr;
		AccessoryListProperty accessoryList = (AccessoryListProperty) 
			SystemManager.getPropertyManager().getProperty("device.settings.accessories.accessorylist");
		// 8 selects the Bluetooth devices
		List devices = accessoryList.getDevices(8);
		for (int i=0; i<devices.size(); i++) {
			BTDevice device = (BTDevice) devices.get(i);
			if (device.getDeviceAddr().equals(mac_addr))
				return device.getName();
		}
		return "";
	}

	
	public void headsetDisconnected(boolean isBTDevice, int id, String macAddr) 
	{
		TraceDefaults.traceInterface.info
			(this.getClass().getName(),
			 "headsetDisconnected", 
			 "isBlueTooth: "+isBTDevice+", headsetId: "+id+", mac_addr: "+macAddr);
		
		if(isBTDevice)
			curConnectedBTHeadset = -1;
		else
			curConnectedUSBHeadset  =  0;
		
		if(isBTDevice){
			if(curConnectedUSBHeadset != 0)
				newDefaultHeadset = 2;
			else
				newDefaultHeadset = 1;
			
			removeMSUIPrompts();
			mediaListener.removePromptToChangeHeadsets();
			
		} else {
			if (curConnectedBTHeadset >= 0)
				newDefaultHeadset = 3;	
			else
				newDefaultHeadset = 1;
		}
		
		if (TraceDefaults.checkLevel(Level.INFO))
			TraceDefaults.traceInterface.info(this.getClass().getName(),
					   "headsetdisconnect",
							"isBlueTooth="+isBTDevice+
							", curDefaultHeadset="+curDefaultHeadset+
							", newDefaultHeadset="+newDefaultHeadset);
		
		// Sync the call state when falling back to a USB sunkist headset
		if(isBTDevice && newDefaultHeadset==2){
			if(isUsbHeadsetSunkist() )
			{
				if (TraceDefaults.checkLevel(Level.INFO))
				{
					TraceDefaults.traceInterface.info(this.getClass().getName(),
							"headsetdisconnect",
							"disconntect Bt headset, new default is USB sunkist sync the call state");
				}
				syncUsbCallState();
			}
		}
		
		// Update audio path if disconnected headset was active headset.
		if(isBTDevice && (curDefaultHeadset==3) 
		  || !isBTDevice && (curDefaultHeadset==2)){
			mediaMgrSm.execute(10);
		}
		
	}

	
	public void headsetVolumeUpdate(int id, int volume) 
	{
		for (int i=0; i<50; ++i)
		{
			if(btHeadsetProperty.headsets[i].id == id)
			{
				btHeadsetProperty.headsets[i].volume = volume;
				btHeadsetProperty.setPropertyChanged();
				btHeadsetProperty.commit();
				showVolumeSlider(false, headsetVolumeMaxSteps, volume); 
				break;
			}
		}
	}

	
	public void headsetMicModeUpdate(int id, boolean mute) 
	{
		
		// Ignore the event unless the BT headset is in use.
		if(!isBtHeadsetOn())
			return;
		
		boolean muteState= false;
		if (SystemManager.getPropertyManager().propertyExists("device.settings.mediamanager.mutestate"))
			muteState = ((BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.mediamanager.mutestate")).getValue(); 
		
		if(muteState != mute)	// If the microphone mute state changed then we are toggling mute on the active call.
		{
			for (int i=0; i<50; ++i)
			{
				if(btHeadsetProperty.headsets[i].id == id)
				{
					mediaMgrSm.execute(8);
				}
			}
		}
	}

	
	

	public void ringerActive(boolean isActive) {
		ringerActiveProperty.setValue(isActive);
	}
	
	public void setInternalSpeakerChosen(boolean isInternal) {
		debug("setInternalSpeaker to "+ !isInternal);
		
		isExtSpeaker = isInternal?false:true;
		
		if(speakerVolumeProperty==null||extSpeakerVolumeProperty==null)
			return;
		
		int volume = 0;

		if(!allowVolumeMod){
			volume = tmpSpeakerVolume;
		} else if(isExtSpeaker){
			volume = extSpeakerVolumeProperty.getValue();
			setAudioPathVolume(7,curDefaultHeadset,volume);
		} else{
			volume = speakerVolumeProperty.getValue();
			setAudioPathVolume(4,curDefaultHeadset,volume);
		}
	}
	
	public void subscribe(IFeatureListener listener, Resource resource) {
		
		if(resource.getName().equals("speaker")) {
			
			speakerFeature.setListener(listener);			
			
		} else if(resource.getName().equals("headset")) {
			
			headsetFeature.setListener(listener);			

		} else if(resource.getName().equals("mute")) {
			
			muteFeature.setListener(listener);			
			
		} else if(resource.getName().equals("volumeup")) {
			
			volumeUpFeature.setListener(listener);			

		} else if(resource.getName().equals("volumedown")) {
			
			volumeDownFeature.setListener(listener);			
			
		} else if(resource.getName().equals("onhookswitch")) {
			
			notice("onHookSwitchFeature setting listener: "+listener);
			onHookSwitchFeature.setListener(listener);			
			
		} else if(resource.getName().equals("offhookswitch")) {
			
			offHookSwitchFeature.setListener(listener);			
			
		} 
		
	}
	
	public void subscribe(IFeatureListener listener, Resource resource, int helpid) {
		subscribe(listener, resource);
	}

	public void setHelpId(Resource resource, int helpid) {
		
	}

	public void unsubscribe(Resource resource) {
		
		if(resource.getName().equals("speaker")) {
			
			speakerFeature.setListener(null);			
			
		} else if(resource.getName().equals("headset")) {
			
			headsetFeature.setListener(null);			

		} else if(resource.getName().equals("mute")) {
			
			muteFeature.setListener(null);			
			
		} else if(resource.getName().equals("volumeup")) {
			
			volumeUpFeature.setListener(null);			

		} else if(resource.getName().equals("volumedown")) {
			
			volumeDownFeature.setListener(null);			
			
		} else if(resource.getName().equals("onhookswitch")) {
			
			notice("onHookSwitchFeature setting listener to NULL ");
			onHookSwitchFeature.setListener(null);			
			
		} else if(resource.getName().equals("offhookswitch")) {
			
			offHookSwitchFeature.setListener(null);			
			
		}
		
	}
	
	public void subscribe(IVieoListener.Proxy proxy) {
		if(vieoProxy==null){
			if (TraceDefaults.checkLevel(Level.INFO))
				TraceDefaults.traceInterface.info(this.getClass().getName(),
					   "?",
				 		"IVieoListener subscribed");
			vieoProxy = proxy;
		}
	}
	
	public void unsubscribe(IVieoListener.Proxy proxy) {
		if(vieoProxy.equals(proxy)){
			if (TraceDefaults.checkLevel(Level.INFO))
				TraceDefaults.traceInterface.info(this.getClass().getName(),
					   "?",
				 		"IVieoListener unsubscribed");
			vieoProxy = null;
		}
	}

	public void callStateChanged(
		CallHandle callHandle, CallControlState callState) { 

	}
	
	public void callInfoChanged(
			CallHandle callHandle, CallFeature info) {

	}
	
	

	private void initDefaultAudioPath() {
		BooleanProperty speakerEnabledProperty = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.speakerenable");
		BooleanProperty handsetHookSwitchProperty = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.handsethookswitch");
		BooleanProperty headsetAudioProperty = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.isheadsetdefaultaudio");
		
		// audio path: 2 headset, 3 handset, 1 speaker, 0 none
		if(headsetEnabled.getValue() == true && headsetAudioProperty.getValue() == true) {
			curDefaultAudioPath = 2;
		} else if( handsetHookSwitchProperty.getValue() == true && isHandsetOnTheCradle ==false) {		
				curDefaultAudioPath = 3;
				headsetAudioProperty.setValue(false);   
				headsetAudioProperty.commit();			
		} else if(speakerEnabledProperty.getValue() == true) {
			curDefaultAudioPath = 1;
			headsetAudioProperty.setValue(false);   
			headsetAudioProperty.commit();		
		} else {
			curDefaultAudioPath = 0;
			headsetAudioProperty.setValue(false);   
			headsetAudioProperty.commit();	            
			speakerActiveProperty.setValue(false);
			headsetActiveProperty.setValue(false);				
		}
		if (curDefaultAudioPath != 0)
			setAudioPath();

		
	}

	public void propertyChanged(Property property) 
	{
		String PropName= property.getName();

		if(PropName.equals("device.settings.config.vendorconfig.settingsrestriction")){
			int value = ((IntegerProperty)property).getValue();
			if(value==0)  //0 is RESTRICTION LEVEL 
				allowVolumeMod = false; 
			else 
				allowVolumeMod = true;			
			return;
		}
		if (PropName.equals("device.settings.config.vendorconfig.speakerenable")) {
			boolean value = ((BooleanProperty)property).getValue();
			speakerFeature.setEnabled(value);
			initDefaultAudioPath();

		} else if (PropName.equals("device.settings.config.vendorconfig.headsetenable")) {
			boolean value = ((BooleanProperty)property).getValue();
			headsetFeature.setEnabled(value);	
			initDefaultAudioPath();

		} else if (PropName.equals("device.settings.config.vendorconfig.linemode")) {	
			debug("Update line ringers after line mode property changed!");
			// line mode changed, need update line ringers.
			updateLineRingers();

		} else if (PropName.equals(PropertyNames.RING_LINES)) {
			updateRingers();

		} else if (PropName.equals(PropertyNames.RING_INFO)) {
			updateRingers();

		} else if (PropName.equals("device.mediamanager.ringeractive")) {
			if (ringerActiveProperty.getValue() == true) {		// Ringing is beginning, flash the ring lamp
				if (DeviceOtherCapabilities.useRTLikeSoftkeyTemplate())
				{
					if (TraceDefaults.checkLevel(Level.DEBUG))
						TraceDefaults.traceInterface.debug(this.getClass().getName(),
							   "?",
						 		"propertyChanged ringerActiveProperty and light lamp ->flash");		
					inputManager.lightLamp(8, 0, 4, 0);
				}
			} else {		// Ringing stopped, restore the lamp to the message waiting state
				if (DeviceOtherCapabilities.useRTLikeSoftkeyTemplate())
				{
					MessageProperty mwi = MessageProperty.getInstance(0);
					MessageFeature f = mwi.getMessageFeature();
					int mode = 	(f.getState() == MessageFeature.STATE_ACTIVE.getId()) ? 1 : 0;
					inputManager.lightLamp(8, 
						f.getInstance(),
						(mode == 1) ? 2 : 1,
						0);
				}

				if(ringerUpdatePending == true) {
					updateRingers();
				}
			}
		} else if(property.getName().equals("device.settings.config.vendorconfig.settingsrestriction")) {
			return; 

		} else if (PropName.equals("device.localization.tones")) { 
			updateLocalizedInfo();

		} else if (PropName.equals("device.settings.config.vendorconfig.recordingtonelocalvolume")
			|| PropName.equals("device.settings.config.vendorconfig.recordingtoneremotevolume")
			|| PropName.equals("device.settings.config.vendorconfig.recordingtoneduration")) { 
			setRecordingToneConfiguration();

		} else if (PropName.equals("device.settings.config.vendorconfig.recordingtone")) { 
			controlRecordingToneConfiguration();

		} else if(PropName.equals("device.settings.mediamanager.systemg722")||PropName.equals("device.settings.mediamanager.deviceg722")) {	
			if (TraceDefaults.checkLevel(Level.INFO))
				TraceDefaults.traceInterface.info(this.getClass().getName(),
					   "?",
				 		"G722Codec PROPERTY CHANGED--()\n");			
			setDeviceG722Codec();

		} else  if(PropName.equals("device.settings.config.vendorconfig.headsetwidebanduicontrol")
			||PropName.equals("device.settings.config.vendorconfig.headsetwidebandenable")
			||PropName.equals("device.settings.mediamanager.widebandheadset")){
			setDeviceBandwidth("device.settings.mediamanager.widebandheadset");

		}else  if(PropName.equals("device.settings.config.vendorconfig.handsetwidebanduicontrol")
			||PropName.equals("device.settings.config.vendorconfig.handsetwidebandenable")
			||PropName.equals("device.settings.mediamanager.widebandhandset")){
			setDeviceBandwidth("device.settings.mediamanager.widebandhandset");

		} else if (PropName.equals("device.settings.accessories.accessorylist")) {
			updateHeadsetList();

		} else if (PropName.equals("device.settings.config.sipprofile.dscpforaudio")) {
			JniNativeMsApi.setDscpForRtcp();

		}else if (property.getName().equalsIgnoreCase(
				"device.settings.config.vendorconfig.usb1status") || 
				  property.getName().equalsIgnoreCase(
				"device.settings.config.vendorconfig.usb2status") ){
			  USBPortStatusProperty  prop = (USBPortStatusProperty)property;
			  if(prop.isShutdown()){
				  mediaListener.alertUSBPortShutdown(prop.getPort());
			  }

		} else if (PropName.equals("device.settings.config.localization.networklocale.name")) {
			// Enable/disable the OOB Ringing depending on "Australia"
			int i = ((StringProperty)property).getValue().toLowerCase().indexOf("australia");
			if (-1 != i){
				msProvider.setConfiguration(
					4, true);
				if (TraceDefaults.checkLevel(Level.DEBUG))
					TraceDefaults.traceInterface.debug(this.getClass().getName(),
						   "?",
					 		"Out-Of-Band Ringing for Australia");

			} else{
				msProvider.setConfiguration(
						4, false);
			}
		}
		//If the headset sidetone is changed in the properties, 
		//update the Media Provider with the new value.
		else if (PropName.equals("device.settings.mediamanager.headsetsidetone")) {
			int headsetSidetone = ((IntegerProperty)property).getValue();
			msProvider.setHeadsetSidetone(headsetSidetone);
		}

		//If the handset sidetone is changed in the properties, 
		//update the Media Provider with the new value.
		else if (PropName.equals("device.settings.mediamanager.handsetsidetone")) {
			int handsetSidetone = ((IntegerProperty)property).getValue();
			msProvider.setHandsetSidetone(handsetSidetone);
		}
		
		else if (PropName.equals("device.settings.config.vendorconfig.handsethookswitch")) {
			TraceDefaults.traceInterface.debug(this.getClass().getName(),
					   "?",
				 		"Hookswitch setting: "+((BooleanProperty)
					Property.getProperty("device.settings.config.vendorconfig.handsethookswitch")).getValue());
			
			if( !((BooleanProperty)
					Property.getProperty("device.settings.config.vendorconfig.handsethookswitch")).getValue()){
				//NON-HOOKSWITCH SOLUTION.
				isHandsetOnTheCradle = true;
			} else {
				//HOOKSWITCH SOLUTION - Get state from hardware.
				isHandsetOnTheCradle = mediaListener.isHookSwitchOnHook();
			}

			//RESET AUDIO PATH VALUES
			initDefaultAudioPath();

			//PROVIDE NEW STATE TO MEDIA PROVIDER
			msProvider.setHandsetStatus(isHandsetOnTheCradle);	
		} 
		else if (PropName.equals("device.settings.fullyregistered"))
		{
			if(((BooleanProperty)property).getValue())
			{
				if (TraceDefaults.checkLevel(Level.DEBUG))
					TraceDefaults.traceInterface.debug(this.getClass().getName(),
						   "?",
					 		"FullyRegistered [TRUE], Closing RTPTx streams");
				UriRegistry.executeUri("RTPTx:Stop");
				if(MsRTPHandler.getRTPRxSession() == null)
					mediaMgrSm.execute(12);
				else
					setMicMode(true, false);
					
			}
			cfgAudioPort();
			cfgVideoPort();
		} 
		else if (PropName.equals("device.settings.config.sipprofile.mediaportchanged"))
		{
			cfgAudioPort();
		} 
		else if (PropName.equals("device.settings.config.vendorconfig.sidetonelevel"))
		{
			IntegerProperty sidetoneLevel = (IntegerProperty)property;
			JniNativeMsApi.setSidetoneLevel(2,
				sidetoneLevel.getValue());
		} 
		else if (PropName.equals("device.settings.config.vendorconfig.minimumringvolume"))
		{
			updateMinimumRingerVolume();
		} 
		else if (PropName.equals("device.settings.config.vendorconfig.ringlocale"))
		{
			IntegerProperty ringLocaleProp = (IntegerProperty)property;
			JniNativeMsApi.setRingLocale(ringLocaleProp.getValue());
		} 
		else if (PropName.equals("device.settings.config.vendorconfig.videoportchanged"))
		{
			cfgVideoPort();
		} 
		else if (PropName.equals("device.settings.config.vendorconfig.userringer"))
		{
			cfgUserRinger();
		} 
		else if (PropName.equals("device.settings.config.vendorconfig.adminringer")){
			cfgAdminRinger(); 
		} else if (PropName.equals("device.settings.config.vendorconfig.customersupporttag")) {
			String property_value = ((StringProperty) property).getValue();
			TraceDefaults.traceInterface.warn(this.getClass().getName(),
					   "?",
				 		"CUSTOMER_SUPPORT_TAG Changed.");		
			if (property_value.indexOf("CSCvj43248")!= -1) {
				handsetSidetoneProperty.setValue(0);
			} else {
				handsetSidetoneProperty.setValue(1);
			}
			handsetSidetoneProperty.commit();
			JniNativeMsApi.cfgSupportedBugs(property_value);
		}else 	if (property.getName().equals("device.accessories.aux.headsetconnected")) {
			if(((BooleanProperty)property).getValue()){
				mediaMgrSm.execute(9);
			}
		}			

	}

	
	public void propertyAdded(Property property) {
	}

	public void propertyRemoved(Property property) {
	}

	
	/**
	 * Read the audio port range from SetG, configure media provider.
	 */
	private void cfgAudioPort()
	{
		IntegerProperty startAudioPortProperty = ((IntegerProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.sipprofile.startmediaport"));
		IntegerProperty stopAudioPortProperty = ((IntegerProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.sipprofile.stopmediaport"));
		if (startAudioPortProperty == null || stopAudioPortProperty == null)
		{
			return;
		}
		else
		{
			int startPort = startAudioPortProperty.getValue();
			int stopPort  = stopAudioPortProperty.getValue();
			// round odd ports up to the next even port
			if ((startPort & 0x01) == 0x01)
			{
				startPort++;
			}
			if ((stopPort & 0x01) == 0x01)
			{
				stopPort++;
			}
			// profile 0 is audio
			JniNativeMsApi.cfgMediaPort(startPort,
								stopPort,
								0);
		}
	}

	/**
	 * Read the video port range from SetG, configure media provider.
	 */
	private void cfgVideoPort()
	{
		// retrieve SetG preference 
		IntegerProperty startVideoPortProperty = ((IntegerProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.startvideoport"));
		int startVideoPort = -1;
		if (startVideoPortProperty != null)
		{
			startVideoPort = startVideoPortProperty.getValue();
		}
		
	    IntegerProperty stopVideoPortProperty = ((IntegerProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.stopvideoport"));
		int stopVideoPort = -1;
		if (stopVideoPortProperty != null)
		{
			stopVideoPort = stopVideoPortProperty.getValue();
		}
		
		// profile 1 is video
		if (startVideoPort <= stopVideoPort)
		{
			JniNativeMsApi.cfgMediaPort(startVideoPort,
								stopVideoPort,
								1);
		}
		else
		{
			// if video port range for MsProvider is not set,then disable media port range logic 
			// set MediaPort range in MsProvider, [-1,-1]  is used for disable the logic
			JniNativeMsApi.cfgMediaPort(-1,
								-1,
								1);
		}
	}

	private void cfgUserRinger() 
	{
		if(userRingerProperty != null && ( userRingerProperty.getValue()==0 ) ) { // Reset the user configured flag
			TraceDefaults.traceInterface.debug(this.getClass().getName(),
					   "?",
				 		"cfgUserRinger: RESET USER CONFIGURED");					
			lineRingProperty.resetUserConfigured();
		}
	}
}
