package cip.msui;
import cip.app.Feature;
import cip.app.IFeatureListener;
import cip.cfg.DeviceOtherCapabilities;
import cip.logger.Level;
import cip.mmgr.AudioPathFeature;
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
import cip.mmgr.ServicesStreamFeature;
import cip.mmgr.SliderFeature;
import cip.mmgr.WidebandHeadsetProperty;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.PropertyHelper;
import cip.props.PropertyManagerServices;
import cip.sessionmgr.api.ISessionListener;
import cip.sessionmgr.impl.msprovider.MsProvider;
import cip.setg.AdminConfigurableRingerProperty;
import cip.setg.LineRingProperty;
import cip.setg.RingListProperty;
import cip.sys.IReset;
import cip.sys.IResetListener;
import cip.sys.InterfaceProxy;
import cip.sys.MessageQueueManager;
import cip.sys.Service;
import cip.sys.SystemManager;
import cip.vieo.IVieo;

public class MediaControl implements IPropertyListener, IFeatureListener, ISessionListener, IMediaManager, IMediaManagerMultiMedia, IMediaManagerUserInput, IMediaManagerStreaming, IMediaManagerPrivate, IMediaResourceManager, IVieo, Service {

    /**
     * list of MediaResource objects
     */
    private MediaResource theOnHookSwitchResource;
    private MediaResource theOffHookSwitchResource;
    private MediaResource theHeadsetResource;
    private MediaResource theSpeakerResource;
    private MediaResource theMuteResource;
    private MediaResource theVolumeUpResource;
    private MediaResource theVolumeDownResource;

    private HookSwitchFeature onHookSwitchFeature;
    private HookSwitchFeature offHookSwitchFeature;
    private InputFeature headsetFeature;
    private InputFeature speakerFeature;
    private final Feature servicesStreamFeature = new ServicesStreamFeature("", false, 0, null);
    private InputFeature muteFeature;
    private MediaFeature volumeUpFeature;
    private MediaFeature volumeDownFeature;
    private MessageQueueManager queueManager;

    private InterfaceProxy propertyListener;

    // IMediaManager interface
    private IMediaManager mediaManagerInterface;
    // IMediaManagerMultiMedia interface
    private IMediaManagerMultiMedia mediaMultiMediaInterface;
    // IMediaManagerStreaming interface
    private IMediaManagerStreaming mediaStreamingInterface;
    // IMediaManagerUserInput interface
    private IMediaManagerUserInput mediaUserInputInterface;

    // IVieo interface
    private IVieo vieoInterface;

    private final SliderFeature sliderFeature = new SliderFeature("", false, 0, null);
    private final Feature audioPathFeature = new AudioPathFeature("", false, 0, null);

    private MsProvider msProvider = null;

    private AdminConfigurableRingerProperty adminRingerProperty;
    private LineRingProperty lineRingProperty;
    private RingListProperty ringListProperty;
    private BooleanProperty ringerActiveProperty;
    private IntegerProperty hookSwitchStateProperty;
    private BooleanProperty speakerActiveProperty;
    private BooleanProperty headsetActiveProperty;

    private IResetListener.Proxy resetProxy;
    private IReset resetService;

    static Class class$cip$mmgr$IMediaManager;
    static Class class$cip$mmgr$IMediaManagerStreaming;
    static Class class$cip$mmgr$IMediaManagerMultiMedia;
    static Class class$cip$mmgr$IMediaManagerUserInput;
    static Class class$cip$vieo$IVieo;
    static Class class$cip$sys$IReset;

    private void cfgAdminRinger() {
        int adminRingerNumber = adminRingerProperty.getValue();
        TraceDefaults.traceInterface.debug(this.getClass().getName(), "?", "adminRingerNumber is " + adminRingerNumber);

        if (0 != adminRingerNumber) {
            // map admin_configurable_ringer to admin-designated ringtone, then map ringtone to ringnumber
            String ringName = adminRingerProperty.getRingName(adminRingerNumber);

            if ((ringName != null) && ringListProperty.isDefaultRing(ringName)) {
                if (!lineRingProperty.isUserConfigured()) {
                    ringListProperty.clearRings();
                }

                int ringSlot = ringListProperty.getRingNumber(ringName);
                if (ringSlot == -1) {
                    ringSlot = ringListProperty.getEmptyRingSlot();
                    ringListProperty.setRing("", ringName, ringSlot);
                }

                lineRingProperty.setRingerToAllLines(ringSlot);
            } else {
                TraceDefaults.traceInterface.error(this.getClass().getName(), "?", "unknown admin_configurable_ringer value: " + adminRingerNumber);
            }
        }
    }

    protected boolean startMediaTermination() {

        int rtn = 0;

        rtn = msProvider.initMsProvider();

        if (rtn < 0) {
            return false;
        } else {
            return true;
        }
    }

    public Feature getSliderFeature() {
        return sliderFeature;
    }

    public Feature getAudioPathFeature() {
        return audioPathFeature;
    }

    public Feature getServicesStreamFeature() {
        return servicesStreamFeature;
    }

    public Feature getSpeakerFeature() {
        return speakerFeature;
    }

    public Feature getHeadsetFeature() {
        return headsetFeature;
    }

    /**
     * @see Service.onPreload
     */
    public boolean onPreload() {

        //register trace commands
        TraceDefaults.traceManager.registerCmd(TraceDefaults.showStreamActiveAll, TraceDefaults.showStreamActiveAllListener);
        TraceDefaults.traceManager.registerCmd(TraceDefaults.showStreamActiveAudio, TraceDefaults.showStreamActiveAudioListener);
        TraceDefaults.traceManager.registerCmd(TraceDefaults.showStreamActiveVideo, TraceDefaults.showStreamActiveVideoListener);
        TraceDefaults.traceManager.registerCmd(TraceDefaults.showStreamActiveMulticast, TraceDefaults.showStreamActiveMulticastListener);
        TraceDefaults.traceManager.registerCmd(TraceDefaults.showStreamIndex, TraceDefaults.showStreamIndexListener);
        TraceDefaults.traceManager.registerCmd(TraceDefaults.showStreamSession, TraceDefaults.showStreamSessionListener);
        TraceDefaults.traceManager.registerCmd(TraceDefaults.showStreamSummary, TraceDefaults.showStreamSummaryListener);
        TraceDefaults.traceManager.registerCmd(TraceDefaults.showMute, TraceDefaults.showMuteListener);
        TraceDefaults.traceManager.registerCmd(TraceDefaults.controlUSB, TraceDefaults.controlUSBListener);

        // context dispatcher
        propertyListener = queueManager.createProxy(
                new IPropertyListener.Dispatcher(this),
                IPropertyListener.FAMILY);

        PropertyManagerServices PM = SystemManager.getPropertyManager();


        // create the resources
        theOnHookSwitchResource = new MediaResource("onhookswitch", false, this);
        theOffHookSwitchResource = new MediaResource("offhookswitch", false, this);
        theHeadsetResource = new MediaResource("headset", false, this);
        theSpeakerResource = new MediaResource("speaker", false, this);
        theMuteResource = new MediaResource("mute", false, this);
        theVolumeUpResource = new MediaResource("volumeup", false, this);
        theVolumeDownResource = new MediaResource("volumedown", false, this);

        // register the resources
        SystemManager.registerResource(theOnHookSwitchResource);
        SystemManager.registerResource(theOffHookSwitchResource);
        SystemManager.registerResource(theHeadsetResource);
        SystemManager.registerResource(theSpeakerResource);
        SystemManager.registerResource(theMuteResource);
        SystemManager.registerResource(theVolumeUpResource);
        SystemManager.registerResource(theVolumeDownResource);

        // create the features
        onHookSwitchFeature =
                new HookSwitchFeature(
                "",
                true,
                0,
                "onhookswitch",
                "onhookswitch");

        offHookSwitchFeature =
                new HookSwitchFeature(
                "",
                true,
                0,
                "offhookswitch",
                "offhookswitch");

        headsetFeature =
                new InputFeature(
                "",
                false,
                2,
                InputFeature.STATE_INACTIVE.getId(),
                null,
                "headset");

        speakerFeature =
                new InputFeature(
                "",
                false,
                2,
                InputFeature.STATE_INACTIVE.getId(),
                null,
                "speaker");

        muteFeature =
                new InputFeature(
                "",
                false,
                2,
                InputFeature.STATE_INACTIVE.getId(),
                null,
                "mute");

        // instantiate the volume feature
        volumeUpFeature =
                new MediaFeature(
                "",
                false,
                10,
                0,
                null,
                "volumeup");

        //don't show annunciator
        volumeUpFeature.setAnnunciatorEnabled(false);

        volumeDownFeature = new MediaFeature(
                "",
                false,
                10,
                0,
                null,
                "volumedown");

        //don't show annunciator
        volumeDownFeature.setAnnunciatorEnabled(false);

        //Add Factory Reset
        resetService = (IReset) SystemManager.getService(class$cip$sys$IReset == null ? (class$cip$sys$IReset = class$("cip.sys.IReset")) : class$cip$sys$IReset).getInterface(class$cip$sys$IReset == null ? (class$cip$sys$IReset = class$("cip.sys.IReset")) : class$cip$sys$IReset);

        resetProxy = (IResetListener.Proxy) queueManager.createProxy(
                new IResetListener.Dispatcher(resetListener),
                IResetListener.FAMILY);

        if (TraceDefaults.checkLevel(Level.NOTICE)) {
            TraceDefaults.traceInterface.notice(this.getClass().getName(), "onPreload", "[MediaControl] to subscribe factory-reset listener");
        }

        resetService.subscribe(resetProxy, true);

        /**
         * Property to indicate that Headset is used as active speaker + mic
         * 
         */
        if (!SystemManager.getPropertyManager().propertyExists("device.settings.isheadsetdefaultaudio")) {
            BooleanProperty headsetDefaultAudioProperty = new BooleanProperty(false);
            SystemManager.getPropertyManager().addProperty(headsetDefaultAudioProperty, "device.settings.isheadsetdefaultaudio", true);
        }

        if (!SystemManager.getPropertyManager().propertyExists("device.settings.config.vendorconfig.handsethookswitch")) {
            SystemManager.getPropertyManager().addProperty(new BooleanProperty(true), "device.settings.config.vendorconfig.handsethookswitch", true);
        }

        if (!SystemManager.getPropertyManager().propertyExists("device.mediamanager.muteactive")) {
            SystemManager.getPropertyManager().addProperty(new BooleanProperty(false), "device.mediamanager.muteactive");
        }

        // headset state
        if (!SystemManager.getPropertyManager().propertyExists("device.mediamanager.headsetstate")) {
            headsetActiveProperty =
                    new BooleanProperty(false);
            SystemManager.getPropertyManager().addProperty(headsetActiveProperty, "device.mediamanager.headsetstate", true);
        } else {
            headsetActiveProperty = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.mediamanager.headsetstate");
        }

        if (!SystemManager.getPropertyManager().propertyExists("device.mediamanager.speakeractive")) {
            speakerActiveProperty =
                    new BooleanProperty(false);
            SystemManager.getPropertyManager().addProperty(speakerActiveProperty, "device.mediamanager.speakeractive", false);
        } else {
            speakerActiveProperty = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.mediamanager.speakeractive");
        }

        // Hook switch state

        if (!SystemManager.getPropertyManager().propertyExists("device.mediamanager.hookswitchstate")) {
            hookSwitchStateProperty = new IntegerProperty(HookSwitchFeature.ON_HOOK.getId());
            SystemManager.getPropertyManager().addProperty(hookSwitchStateProperty, "device.mediamanager.hookswitchstate", false);
        } else {
            hookSwitchStateProperty = (IntegerProperty) SystemManager.getPropertyManager().getProperty("device.mediamanager.hookswitchstate");
        }

        ringerActiveProperty = new BooleanProperty(false);
        SystemManager.getPropertyManager().addProperty(ringerActiveProperty, "device.mediamanager.ringeractive", false);

        BooleanProperty streamingFailureProperty = new BooleanProperty(false);
        SystemManager.getPropertyManager().addProperty(streamingFailureProperty, "device.mediamanager.streamingfailure", false);

        // Wideband property
        WidebandHeadsetProperty widebandHeadsetProperty = null;
        if (PM.propertyExists("device.settings.mediamanager.widebandheadset")) {
            widebandHeadsetProperty = (WidebandHeadsetProperty) SystemManager.getPropertyManager().getProperty("device.settings.mediamanager.widebandheadset");
        } else {
            widebandHeadsetProperty = new WidebandHeadsetProperty();
            SystemManager.getPropertyManager().addProperty(widebandHeadsetProperty, "device.settings.mediamanager.widebandheadset", true);
        }

        BooleanProperty widebandHandsetProperty = null;
        if (PM.propertyExists("device.settings.mediamanager.widebandhandset")) {
            widebandHandsetProperty = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.mediamanager.widebandhandset");
        } else {
            widebandHandsetProperty = new BooleanProperty();
            SystemManager.getPropertyManager().addProperty(widebandHandsetProperty, "device.settings.mediamanager.widebandhandset", true);
        }

        if (!PM.propertyExists("device.settings.mediamanager.activeaudiopath")) {
            SystemManager.getPropertyManager().addProperty(new IntegerProperty(audioPathFeature.getState()), "device.settings.mediamanager.activeaudiopath", false);
        }

        if (!PM.propertyExists("device.settings.mediamanager.mutestate")) {
            SystemManager.getPropertyManager().addProperty(new BooleanProperty(false), "device.settings.mediamanager.mutestate", false);
        }

        if (!PM.propertyExists("device.settings.mediamanager.ehookactive")) {
            SystemManager.getPropertyManager().addProperty(new BooleanProperty(false), "device.settings.mediamanager.ehookactive", false);
        }
        //add listener
        widebandHeadsetProperty.addListener((IPropertyListener) propertyListener);
        widebandHandsetProperty.addListener((IPropertyListener) propertyListener);

        PropertyHelper.createBooleanProperty("device.settings.mediamanager.noisealert",
                DeviceOtherCapabilities.supportNoiseAlert(),
                false,
                true);

        // create the mediamanager interface
        mediaManagerInterface = (IMediaManager) queueManager.createProxy(
                new IMediaManager.Dispatcher(this),
                IMediaManager.FAMILY);

        // create the user input mediamanager interface
        mediaUserInputInterface = (IMediaManagerUserInput) queueManager.createProxy(
                new IMediaManagerUserInput.Dispatcher(this),
                IMediaManagerUserInput.FAMILY);

        // create the streaming mediamanager interface
        mediaStreamingInterface = (IMediaManagerStreaming) queueManager.createProxy(
                new IMediaManagerStreaming.Dispatcher(this),
                IMediaManagerStreaming.FAMILY);

        // create the multimedia mediamanager interface
        mediaMultiMediaInterface = (IMediaManagerMultiMedia) queueManager.createProxy(
                new IMediaManagerMultiMedia.Dispatcher(this),
                IMediaManagerMultiMedia.FAMILY);

        // create the Vieo interface
        vieoInterface = (IVieo) queueManager.createProxy(
                new IVieo.Dispatcher(this),
                IVieo.FAMILY);
        // register the service interface
        SystemManager.registerService(
                class$cip$mmgr$IMediaManager == null ? (class$cip$mmgr$IMediaManager = class$("cip.mmgr.IMediaManager")) : class$cip$mmgr$IMediaManager,
                this);

        // register the service interface
        SystemManager.registerService(
                class$cip$mmgr$IMediaManagerUserInput == null ? (class$cip$mmgr$IMediaManagerUserInput = class$("cip.mmgr.IMediaManagerUserInput")) : class$cip$mmgr$IMediaManagerUserInput,
                this);

        // register the service interface
        SystemManager.registerService(class$cip$mmgr$IMediaManagerStreaming == null ? (class$cip$mmgr$IMediaManagerStreaming = class$("cip.mmgr.IMediaManagerStreaming")) : class$cip$mmgr$IMediaManagerStreaming, this);

        // register the multimedia service interface
        SystemManager.registerService(class$cip$mmgr$IMediaManagerMultiMedia == null ? (class$cip$mmgr$IMediaManagerMultiMedia = class$("cip.mmgr.IMediaManagerMultiMedia")) : class$cip$mmgr$IMediaManagerMultiMedia, this);

        // register the Vieo
        SystemManager.registerService(class$cip$vieo$IVieo == null ? (class$cip$vieo$IVieo = class$("cip.vieo.IVieo")) : class$cip$vieo$IVieo, this);

        return true;
    }

}
