package cip.msui;

import cip.app.IFeatureListener;
import cip.callagent.CallFeaturesProperty;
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
import cip.mmgr.MediaResource;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.StringProperty;
import cip.sessionmgr.JniNativeMsApi;
import cip.sessionmgr.api.ISessionListener;
import cip.sessionmgr.impl.AVSession;
import cip.sessionmgr.impl.SessionManagerImpl;
import cip.sessionmgr.impl.msprovider.MsProvider;
import cip.setg.AdminConfigurableRingerProperty;
import cip.setg.LineRingProperty;
import cip.setg.RingListProperty;
import cip.sys.ITimerListener;
import cip.sys.InterfaceProxy;
import cip.sys.MessageQueueManager;
import cip.sys.Resource;
import cip.sys.ResourceReservation;
import cip.sys.RingerReservation;
import cip.sys.Service;
import cip.sys.SystemManager;
import cip.sys.Timer;
import cip.userio.InputManager;
import cip.vieo.IVieo;
import com.cisco.sessionapi.Session;
import com.cisco.sessionapi.SessionFilter;

public class MediaControl
	implements	IPropertyListener,
				IFeatureListener,
				ISessionListener,
				IMediaManager,
				IMediaManagerMultiMedia,
				IMediaManagerUserInput,
				IMediaManagerStreaming,
				IMediaManagerPrivate,
				IMediaResourceManager,
				IVieo,
				Service {

    private ISessionListener.Proxy	sessionLsnrProxy = null;


	private static int USB_INIT_CHECK_TIMER = 5000;

	//Guard against the NoiseLevelAlert
	private MicVolGuard volGuard = null;
	private int volGuardLev ;

    //
    // Member fields...
    //
    private MediaResource   theOnHookSwitchResource;
    private MediaResource   theOffHookSwitchResource;
    private MediaResource   theHeadsetResource;
    private MediaResource   theSpeakerResource;
    private MediaResource   theMuteResource;
    private MediaResource   theVolumeUpResource;
    private MediaResource   theVolumeDownResource;
    private ResourceReservation    theHeadsetReservation;
    private ResourceReservation    theSpeakerReservation;
    private ResourceReservation    theMuteReservation;
    private ResourceReservation    theVolumeUpReservation;
    private ResourceReservation    theVolumeDownReservation;
    private InputFeature			headsetFeature;
    private InputFeature			speakerFeature;
    private InputFeature			muteFeature;
    private MediaFeature            volumeUpFeature;
    private MediaFeature            volumeDownFeature;
    private MediaControlListener	mediaListener;
    private MessageQueueManager     queueManager;
    private InputManager			inputManager;
    private InterfaceProxy			propertyListener;
    private IFeatureListener		featureEventProxy;
    private ITimerListener.Proxy	timerProxy;
    private Timer					noMediaTimer = null;
    private Timer					noMediaFeedbackTimer = null;
    private SessionManagerImpl sessionMgr = null;
    private MsProvider msProvider = null;
    static Class class$cip$sessionmgr$impl$SessionManagerImpl;
    static Class class$cip$userio$InputManager;
    private AdminConfigurableRingerProperty		adminRingerProperty;
    private IntegerProperty						userRingerProperty = null;
    private Timer usbShutDownCheckTimer;
    private boolean isHandsetOnTheCradle = true; //Default is true
    private LineRingProperty					lineRingProperty;
    private RingListProperty					ringListProperty;
    private BooleanProperty						videoMutedProperty;
    private int minimumRingerVolumeLevel = 0;
    private IntegerProperty ringerVolumeProperty;
    private IntegerProperty speakerVolumeProperty;
    private IntegerProperty extSpeakerVolumeProperty;
    private IntegerProperty headsetVolumeProperty;
    private IntegerProperty handsetVolumeProperty;
    private HeadsetProperty btHeadsetProperty;
    private boolean isExtSpeaker = false;
    private BooleanProperty headsetEnabled;
    private BooleanProperty lineMode;
    private IntegerProperty usbHeadsetVolumeProperty;

    private IntegerProperty headsetSidetoneProperty;
    private IntegerProperty handsetSidetoneProperty;
    private IntegerProperty curDefaultHeadsetProperty;
    private int curDefaultHeadset = 1;//2: USB; 3: BT
    private int newDefaultHeadset = 1;//2: USB; 3: BT

    private int curConnectedBTHeadset = -1;//-1: not available
    private int curConnectedUSBHeadset = 0;//0: not available

    private IntegerProperty hookSwitchStateProperty; //Property updated when handset is en/dis-engaged

    private int defaultRecToneDuration;

    private RingerReservation ringerReservation;

    private CallFeaturesProperty callFeaturesEnabled;


    //
    // Ringer sessions, indexed by priority
    //
    private Session ringerSessions[] = null;


    public boolean onLoad() {
    	boolean result = true;

    	if (DeviceOtherCapabilities.supportNoiseAlert()) {
			//Default noise level at which Audio Mgr may choose to activate the volume guard.
			volGuardLev = 11;
			volGuard = new MicVolGuard(this, queueManager, volGuardLev);
    	}

    	if (result) {
	        //
	        // Create interfaces to various subsystems
	        //
	        sessionMgr =
	            (SessionManagerImpl) SystemManager.getService(
	                (class$cip$sessionmgr$impl$SessionManagerImpl == null) ?
	                (class$cip$sessionmgr$impl$SessionManagerImpl = class$("cip.sessionmgr.impl.SessionManagerImpl"))
	                    :
	                class$cip$sessionmgr$impl$SessionManagerImpl
	            );

	        msProvider = (MsProvider) sessionMgr.getProvider ("MSPROVIDER");
	        //
	        // Register category with trace manager
	        //
	        TraceDefaults.traceManager.registerCategory(
	            TraceDefaults.category, TraceDefaults.listener
	        );

	        //
	        // Get user-input manager interface
	        //
	        inputManager = (InputManager)SystemManager.getService(
	            (class$cip$userio$InputManager == null) ?
	            (class$cip$userio$InputManager = class$("cip.userio.InputManager"))
	                :
	            class$cip$userio$InputManager
                ).getInterface(
    			    (class$cip$userio$InputManager == null) ?
    				    (class$cip$userio$InputManager = class$("cip.userio.InputManager"))
    					    :
    					class$cip$userio$InputManager
                );

            MediaLedController.setMediaLed(0,1);
            MediaLedController.setMediaLed(0,2);
            MediaLedController.setMediaLed(0,3);

	        //
	        // Mark the button resources available
	        //
	        theOnHookSwitchResource.setAvailable(true);
	        theOffHookSwitchResource.setAvailable(true);

	        theHeadsetResource.setAvailable(true);
	        theSpeakerResource.setAvailable(true);
	        theMuteResource.setAvailable(true);
	        theVolumeUpResource.setAvailable(true);
	        theVolumeDownResource.setAvailable(true);

	        //
	        // Read the hook switch state
	        //
	        isHandsetOnTheCradle = mediaListener.isHookSwitchOnHook();
	        if(Property.propertyExists("device.settings.config.vendorconfig.handsethookswitch")) {
	        	(TraceDefaults.traceInterface).debug((this.getClass()).getName(),"?", "onLoad(): hookswitch setting is - " + ((BooleanProperty)Property.getProperty("device.settings.config.vendorconfig.handsethookswitch")).getValue() ) ;
	            if(!((BooleanProperty)Property.getProperty("device.settings.config.vendorconfig.handsethookswitch")).getValue()) {
	            	isHandsetOnTheCradle = true ;
	            }
	        }
	        msProvider.setHandsetStatus(isHandsetOnTheCradle);


	        // Speaker volume
            if (!SystemManager.getPropertyManager().propertyExists("device.settings.mediamanager.speakervolumelevel"))
            {
            	speakerVolumeProperty = new IntegerProperty(7) ;
                SystemManager.getPropertyManager().addProperty(
                		speakerVolumeProperty, 	"device.settings.mediamanager.speakervolumelevel", true
                        );
            }
            else
            {
            	speakerVolumeProperty = (IntegerProperty) SystemManager.getPropertyManager().getProperty("device.settings.mediamanager.speakervolumelevel");
            }

         // External Speaker volume
            if (!SystemManager.getPropertyManager().propertyExists("device.settings.mediamanager.extspeakervolumelevel"))
            {
            	extSpeakerVolumeProperty = new IntegerProperty(msProvider.getFactoryVolume(4));
                SystemManager.getPropertyManager().addProperty(
                		extSpeakerVolumeProperty, 	"device.settings.mediamanager.extspeakervolumelevel", true
                        );
            }
            else
            {
            	extSpeakerVolumeProperty = (IntegerProperty) SystemManager.getPropertyManager().getProperty("device.settings.mediamanager.extspeakervolumelevel");
            }

	        // Headset volume
            if (!SystemManager.getPropertyManager().propertyExists("device.settings.mediamanager.headsetvolumelevel"))
            {
            	headsetVolumeProperty = new IntegerProperty(7) ;
                SystemManager.getPropertyManager().addProperty(
                		headsetVolumeProperty, "device.settings.mediamanager.headsetvolumelevel", true
                        );
            }
            else
            {
            	headsetVolumeProperty = (IntegerProperty) SystemManager.getPropertyManager().getProperty("device.settings.mediamanager.headsetvolumelevel");
            }

            // USB Headset volume
            if (!SystemManager.getPropertyManager().propertyExists("device.settings.mediamanager.usbheadsetvolumelevel"))
            {
                usbHeadsetVolumeProperty = new IntegerProperty(7) ;
                SystemManager.getPropertyManager().addProperty(
                		usbHeadsetVolumeProperty, "device.settings.mediamanager.usbheadsetvolumelevel", true
                        );
            }
            else
            {
                usbHeadsetVolumeProperty = (IntegerProperty) SystemManager.getPropertyManager().getProperty("device.settings.mediamanager.usbheadsetvolumelevel");
            }

         // Handset volume
            if (!SystemManager.getPropertyManager().propertyExists("device.settings.mediamanager.handsetvolumelevel"))
            {
            	handsetVolumeProperty = new IntegerProperty(7) ;
                SystemManager.getPropertyManager().addProperty(
                		handsetVolumeProperty, "device.settings.mediamanager.handsetvolumelevel", true
                        );
            }
            else
            {
            	handsetVolumeProperty = (IntegerProperty) SystemManager.getPropertyManager().getProperty("device.settings.mediamanager.handsetvolumelevel");
            }

            // Minimum ringer volume level
            if ( SystemManager.getPropertyManager().propertyExists("device.settings.config.vendorconfig.minimumringvolume") )
			{
            	minimumRingerVolumeLevel = ((IntegerProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.minimumringvolume")).getValue();
			}
         // Ringer volume
            if (!SystemManager.getPropertyManager().propertyExists("device.settings.mediamanager.ringervolumelevel"))
            {
            	ringerVolumeProperty = new IntegerProperty(7<minimumRingerVolumeLevel?minimumRingerVolumeLevel:7) ;
                SystemManager.getPropertyManager().addProperty(
                		ringerVolumeProperty, "device.settings.mediamanager.ringervolumelevel", true
                        );
            }
            else
            {
            	ringerVolumeProperty = (IntegerProperty) SystemManager.getPropertyManager().getProperty("device.settings.mediamanager.ringervolumelevel");
            	if ( ringerVolumeProperty.getValue() < minimumRingerVolumeLevel )
            	{
            		ringerVolumeProperty.setValue(minimumRingerVolumeLevel);
            		ringerVolumeProperty.commit();
            	}
            }

            //BT Headset property
            if (!SystemManager.getPropertyManager().propertyExists("device.settings.mediamanager.btheadsetsettings"))
            {
                btHeadsetProperty = new HeadsetProperty();
                SystemManager.getPropertyManager().addProperty(
                        btHeadsetProperty, "device.settings.mediamanager.btheadsetsettings", true
                        );
            }
            else
            {
                btHeadsetProperty = (HeadsetProperty)SystemManager.getPropertyManager().getProperty("device.settings.mediamanager.btheadsetsettings");
            }

            //Current default headset property
            if (!SystemManager.getPropertyManager().propertyExists("device.settings.mediamanager.currentdefaultheadset"))
            {
                curDefaultHeadsetProperty = new IntegerProperty(curDefaultHeadset);
                SystemManager.getPropertyManager().addProperty(
                        curDefaultHeadsetProperty, "device.settings.mediamanager.currentdefaultheadset", true
                        );
            }
            else
            {
                curDefaultHeadsetProperty = (IntegerProperty)SystemManager.getPropertyManager().getProperty("device.settings.mediamanager.currentdefaultheadset");
                curDefaultHeadset = curDefaultHeadsetProperty.getValue();
            }

         // Headset Sidetone volume
            if (!SystemManager.getPropertyManager().propertyExists("device.settings.mediamanager.headsetsidetone"))
            {
            	headsetSidetoneProperty = new IntegerProperty(3);
                SystemManager.getPropertyManager().addProperty(
                		headsetSidetoneProperty, "device.settings.mediamanager.headsetsidetone", true
                        );
            }
            else
            {
            	headsetSidetoneProperty = (IntegerProperty) SystemManager.getPropertyManager().getProperty("device.settings.mediamanager.headsetsidetone");
            }

          // Handset Sidetone volume
            if (!SystemManager.getPropertyManager().propertyExists("device.settings.mediamanager.handsetsidetone"))
            {
            	handsetSidetoneProperty = new IntegerProperty(1);
                SystemManager.getPropertyManager().addProperty(
                		handsetSidetoneProperty, "device.settings.mediamanager.handsetsidetone", true
                        );
            }
            else
            {
            	handsetSidetoneProperty = (IntegerProperty) SystemManager.getPropertyManager().getProperty("device.settings.mediamanager.handsetsidetone");
            }

            //  Setting ring locale
            if ( SystemManager.getPropertyManager().propertyExists("device.settings.config.vendorconfig.ringlocale") )
            {
            	JniNativeMsApi.setRingLocale(((IntegerProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.ringlocale")).getValue());
            }

         //  Setting video mute
            BooleanProperty cameraShutterProperty = null;
            if ( SystemManager.getPropertyManager().propertyExists("device.prefs.camerashutterstate") )
            {
            	cameraShutterProperty = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.prefs.camerashutterstate");
            }
            else
            {
                cameraShutterProperty = new BooleanProperty(false);
            }

            if (!SystemManager.getPropertyManager().propertyExists("device.settings.mediamanager.videomutestate"))
            {
            	videoMutedProperty = new BooleanProperty(!(boolean)cameraShutterProperty.getValue());
                SystemManager.getPropertyManager().addProperty(
                		videoMutedProperty, "device.settings.mediamanager.videomutestate", false
                        );
            }
            else
            {
            	videoMutedProperty = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.mediamanager.videomutestate");
            	videoMutedProperty.setValue(!(boolean)cameraShutterProperty.getValue());
            }

            //  Check if speaker telephony is enabled
            BooleanProperty speakerPropFromConfig = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.speakerenable");
            headsetEnabled = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.headsetenable");
            lineMode = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.linemode");

            speakerPropFromConfig.addListener((IPropertyListener)propertyListener);
            headsetEnabled.addListener((IPropertyListener)propertyListener);
            lineMode.addListener((IPropertyListener)propertyListener);

            speakerFeature.setEnabled(speakerPropFromConfig.getValue());
            headsetFeature.setEnabled(headsetEnabled.getValue());

            //
            // Enable user features
            //
            if ( SystemManager.getPropertyManager().propertyExists("device.settings.config.vendorconfig.settingsrestriction") )
            {
            	this.propertyChanged(SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.settingsrestriction"));
            }
            SystemManager.getPropertyManager().
			addListener((IPropertyListener)propertyListener,
                    "device.settings.config.vendorconfig.settingsrestriction");

            muteFeature.setEnabled(true);
            volumeUpFeature.setEnabled(true);
            volumeDownFeature.setEnabled(true);

            // Create a proxy for media control feature change requests
            featureEventProxy =
            	(IFeatureListener)queueManager.createProxy(
            	                     				new IFeatureListener.Dispatcher(this),
            	                     				IFeatureListener.FAMILY);

            // Setup button reservation
            createButtonResourcesReservations();

            //  Request for reservation of MediaControlUI
            theHeadsetReservation.setRequested(true);
            theSpeakerReservation.setRequested(true);
            theMuteReservation.setRequested(true);
            theVolumeUpReservation.setRequested(true);
            theVolumeDownReservation.setRequested(true);

            this.callFeaturesEnabled = (CallFeaturesProperty)SystemManager.getPropertyManager().getProperty("device.callagent.callfeaturesenabled");
			//
		    // Register for SessionListener notifications
		    //
			SessionFilter filter = new SessionFilter();

			sessionLsnrProxy =
				(ISessionListener.Proxy)queueManager.createProxy(
											new ISessionListener.Dispatcher(this),
											ISessionListener.FAMILY);
			sessionMgr.addSessionListener(sessionLsnrProxy, filter);

	        //
	        // Setting up Ringer Feature
	        //
			// Add interested user ringer properties
	        // Add Line ring properties
	        ringListProperty = (RingListProperty)SystemManager.getPropertyManager().getProperty(PropertyNames.RING_INFO);
	        ringListProperty.addListener((IPropertyListener)propertyListener);

	        lineRingProperty = (LineRingProperty)SystemManager.getPropertyManager().getProperty(PropertyNames.RING_LINES);
	        lineRingProperty.addListener((IPropertyListener)propertyListener);

	        // Update the ringers
	        updateRingers();

	        if (SystemManager.getPropertyManager().propertyExists("device.settings.config.vendorconfig.userringer"))
	        {
	            userRingerProperty = (IntegerProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.userringer");
	            userRingerProperty.addListener((IPropertyListener)propertyListener);
	            propertyChanged(userRingerProperty);
	        }

	        if (SystemManager.getPropertyManager().propertyExists("device.settings.config.vendorconfig.adminringer"))
	        {
	            adminRingerProperty = (AdminConfigurableRingerProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.adminringer");
	            adminRingerProperty.addListener((IPropertyListener)propertyListener);
	            propertyChanged(adminRingerProperty);
	        }

	        defaultRecToneDuration = getDefaultRecToneDuration();

	        controlRecordingToneConfiguration();

	        defaultRecToneDuration = getDefaultRecToneDuration();

	        // Wideband for Handset and Headset
            setDeviceBandwidth("device.settings.mediamanager.widebandheadset");
            setDeviceBandwidth("device.settings.mediamanager.widebandhandset");

            // g722 codec
            setDeviceG722Codec();

            if ( SystemManager.getPropertyManager().propertyExists(
            		"device.settings.config.localization.networklocale.name"))
            {
             	int indexOfAustralia = ((StringProperty)SystemManager.getPropertyManager().getProperty
                        ("device.settings.config.localization.networklocale.name")).
                        getValue().toLowerCase().indexOf("australia");
             	if (-1 != indexOfAustralia){
             		msProvider.setConfiguration(4, true) ;
             		if (TraceDefaults.checkLevel(Level.DEBUG)){
                    	TraceDefaults.traceInterface.debug((getClass()).getName(), "?",
                    	"Out-Of-Band Ringing for Australia");
             		}
             	}
             	else {
             		msProvider.setConfiguration(4, false) ;
             	}
            }

            //
            // Propertymanager to monitor tone changes
            //
			// Tone settings
			SystemManager.getPropertyManager().
				addListener((IPropertyListener)propertyListener,
		                "device.localization.tones*");

			SystemManager.getPropertyManager().
                addListener((IPropertyListener)propertyListener,
                        "device.settings.config.vendorconfig.recordingtone");

			SystemManager.getPropertyManager().
	            addListener((IPropertyListener)propertyListener,
	                    "device.settings.config.vendorconfig.recordingtonelocalvolume");

			SystemManager.getPropertyManager().
	            addListener((IPropertyListener)propertyListener,
	                    "device.settings.config.vendorconfig.recordingtoneremotevolume");

			SystemManager.getPropertyManager().
	            addListener((IPropertyListener)propertyListener,
	                    "device.settings.config.vendorconfig.recordingtoneduration");

			SystemManager.getPropertyManager().
            	addListener((IPropertyListener)propertyListener,
            			"device.mediamanager.ringeractive");

			SystemManager.getPropertyManager().
                addListener((IPropertyListener)propertyListener,
          "device.settings.config.vendorconfig.settingsrestriction");

			SystemManager.getPropertyManager().
		        addListener((IPropertyListener)propertyListener,
		        			"device.settings.mediamanager.deviceg722");

			SystemManager.getPropertyManager().
		        addListener((IPropertyListener)propertyListener,
		        			"device.settings.mediamanager.systemg722");

			SystemManager.getPropertyManager().
                addListener((IPropertyListener)propertyListener,
                			"device.settings.config.sipprofile.dscpforaudio");

			SystemManager.getPropertyManager().
            	addListener((IPropertyListener)propertyListener,
            			"device.settings.config.localization.networklocale.name");

			// Listeners for sidetone volumes
			SystemManager.getPropertyManager().addListener(
	                (IPropertyListener) propertyListener,
	                "device.settings.mediamanager.headsetsidetone");

			SystemManager.getPropertyManager().addListener(
	                (IPropertyListener) propertyListener,
	                "device.settings.mediamanager.handsetsidetone");

			SystemManager.getPropertyManager().addListener(
	                (IPropertyListener) propertyListener,
	                "device.settings.config.vendorconfig.handsethookswitch");

			SystemManager.getPropertyManager().addListener(
	                (IPropertyListener) propertyListener,
	                "device.settings.fullyregistered");

            SystemManager.getPropertyManager().addListener(
                     (IPropertyListener) propertyListener,
                     "device.settings.config.vendorconfig.sidetonelevel");

            // listener for minimum ringer volume level
            SystemManager.getPropertyManager().addListener(
                    (IPropertyListener) propertyListener,
                    "device.settings.config.vendorconfig.minimumringvolume");

            // listener for ring tone locale
            SystemManager.getPropertyManager().addListener(
                    (IPropertyListener) propertyListener,
                    "device.settings.config.vendorconfig.ringlocale");

			// Listener for Handset Wideband enable
			SystemManager.getPropertyManager().addListener(
                    (IPropertyListener) propertyListener,
                    "device.settings.config.vendorconfig.handsetwidebandenable");

       // Setting up the Localized information for the application
            //added a listener for vendorconfig customer support tag
            SystemManager.getPropertyManager().addListener(
                    (IPropertyListener) propertyListener,
                    "device.settings.config.vendorconfig.customersupporttag");

            // Call JNI MS function to enable selected bugs
            JniNativeMsApi.cfgSupportedBugs(
                    ((StringProperty)
                    SystemManager.getPropertyManager().
                    getProperty("device.settings.config.vendorconfig.customersupporttag")).getValue()
                    );

		    updateLocalizedInfo();

            // Overwriting Handset state
		    hookSwitchStateProperty.setValue(isHandsetOnTheCradle? HookSwitchFeature.ON_HOOK.getId(): HookSwitchFeature.OFF_HOOK.getId());
            hookSwitchStateProperty.commit();
            if (isExtSpeaker)
            {
                setAudioPathVolume(7, curDefaultHeadset, extSpeakerVolumeProperty.getValue());
            }
            else
            {
                setAudioPathVolume(4, curDefaultHeadset, speakerVolumeProperty.getValue());
            }
            setAudioPathVolume(5, curDefaultHeadset, headsetVolumeProperty.getValue());
            setAudioPathVolume(6, curDefaultHeadset, handsetVolumeProperty.getValue());

            msProvider.setHeadsetSidetone(headsetSidetoneProperty.getValue());
            msProvider.setHandsetSidetone(handsetSidetoneProperty.getValue());

            for(int  i=0;i<7; i++) {
            	if(ringerSessions[i]!= null) {
            		((AVSession)ringerSessions[i]).setLevel(ringerVolumeProperty.getValue());
            	}
            }

            //listen to accessory state changes
            SystemManager.getPropertyManager().addListener((IPropertyListener)propertyListener,
                                                           "device.settings.accessories.accessorylist");

	        //
	        // Create the timers
	        //
	        timerProxy =
	        	(ITimerListener.Proxy)queueManager.createProxy(
	        	                     new ITimerListener.Dispatcher(theTimerListener),
	        	                     ITimerListener.FAMILY);


	        noMediaTimer = new Timer(timerProxy, "NoMediaTimer");
	        noMediaFeedbackTimer = new Timer(timerProxy, "NoMediaFeedbackTimer");

	        //Start up usb check timer events n bring it up
	        if (DeviceOtherCapabilities.supportsUsb()) {
	            usbShutDownCheckTimer  = new Timer( timerProxy, "usbShutDownCheckTimer");
	            usbShutDownCheckTimer.setInterval( USB_INIT_CHECK_TIMER, 1);
	        }

	        //Get the current default headset property value
	        int storedDefaultHeadset = curDefaultHeadsetProperty.getValue();
	        //update usb and bt headset presence info
	        msProvider.getAvailableAudioDevices();

	        if(storedDefaultHeadset == 2 && curConnectedUSBHeadset!=0) {//USB
	            newDefaultHeadset = 2;//2: USB
	        } else if( storedDefaultHeadset == 3 && curConnectedBTHeadset>=0) { //BT
	            newDefaultHeadset = 3;//3: BT
	        } else if(curConnectedBTHeadset>=0) {//BT
	            newDefaultHeadset = 3 ;
	        } else if(curConnectedUSBHeadset!=0) {//USB
	            newDefaultHeadset = 2 ;
	        } else {
	            newDefaultHeadset = 1 ;
	        }
	        setCurDefaultHeadset(newDefaultHeadset);
	        initDefaultAudioPath();

	        Resource ringerResource = SystemManager.getResource("mediamanager.ringer.resource");

	        //
	        //  Create reservation
	        //
	        ringerReservation = new RingerReservation(ringerResource, reservationListener, 30);
	        if (TraceDefaults.checkLevel(Level.NOTICE)){
            	TraceDefaults.traceInterface.notice((getClass()).getName(), "?",
            	"In the MediaControlUI and the ringerReservation is created: "+ringerReservation.getRRID());
            }
		}

        SystemManager.getPropertyManager().addListener((IPropertyListener)propertyListener,
                "device.settings.config.vendorconfig.usb1status");
        SystemManager.getPropertyManager().addListener((IPropertyListener)propertyListener,
                "device.settings.config.vendorconfig.usb2status");
        SystemManager.getPropertyManager().addListener((IPropertyListener)propertyListener,
                "device.settings.config.vendorconfig.videoportchanged");
        SystemManager.getPropertyManager().addListener((IPropertyListener)propertyListener,
                "device.settings.config.sipprofile.mediaportchanged");
        //Aux-headset detection
        SystemManager.getPropertyManager().addListener((IPropertyListener)propertyListener,
                "device.accessories.aux.headsetconnected");
        if(DeviceOtherCapabilities.supportsBt() || DeviceOtherCapabilities.supportsUsb()) {
            JniNativeMsApi.initMsBtUsb();
        }

        return result;
    }
}
