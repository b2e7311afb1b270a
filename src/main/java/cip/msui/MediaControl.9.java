package cip.msui;
import cip.app.Feature;
import cip.app.IFeatureListener;
import cip.app.KeyAction;
import cip.cfg.PropertyNames;
import cip.l10n.TonesProperty;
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
import cip.mmgr.SliderFeature;
import cip.mmgr.ToneType;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.PropertyManagerServices;
import cip.sessionmgr.api.ISessionListener;
import cip.sessionmgr.impl.msprovider.MsProvider;
import cip.sys.IReset;
import cip.sys.IResetListener;
import cip.sys.InterfaceProxy;
import cip.sys.MessageQueueManager;
import cip.sys.ResourceReservation;
import cip.sys.RingerReservation;
import cip.sys.Service;
import cip.sys.SystemManager;
import cip.vieo.IVieo;

/*
 * MediaControl services requires managing following inputs
 * 1. HookSwitches
 * 2. Headset/Handset/Speaker push button.
 * 3. Mute
 * 4. Volume Up/Down
 * 5. Headset / handset detection
 */
public class MediaControl implements IPropertyListener, IFeatureListener, ISessionListener, IMediaManager,
        IMediaManagerMultiMedia, IMediaManagerUserInput, IMediaManagerStreaming, IMediaManagerPrivate,
        IMediaResourceManager, IVieo, Service {

    private MicVolGuard volGuard = null;

    private MediaResource theOnHookSwitchResource;

    private MediaResource theOffHookSwitchResource;

    private MediaResource theHeadsetResource;

    private MediaResource theSpeakerResource;

    private MediaResource theMuteResource;

    private MediaResource theVolumeUpResource;

    private MediaResource theVolumeDownResource;

    private ResourceReservation theHeadsetReservation;

    private ResourceReservation theSpeakerReservation;

    private ResourceReservation theMuteReservation;

    private ResourceReservation theVolumeUpReservation;

    private ResourceReservation theVolumeDownReservation;

    private InputFeature headsetFeature;

    private InputFeature speakerFeature;

    private InputFeature muteFeature;

    private MediaFeature volumeUpFeature;

    private MediaFeature volumeDownFeature;

    private MediaControlListener mediaListener;

    private MessageQueueManager queueManager;

    private InterfaceProxy propertyListener;

    private final SliderFeature sliderFeature = new SliderFeature("", false, 0, null);

    private MsProvider msProvider = null;

    private BooleanProperty ringerActiveProperty;

    private BooleanProperty headsetEnabled;

    private RingerReservation ringerReservation;

    private IResetListener.Proxy resetProxy;

    private IReset resetService;

    private boolean onHookSwitchSentToSessionUI = false;

    private boolean offHookSwitchSentToSessionUI = false;

    private void updateLocalizedInfo() {
        TonesProperty tonesProperty = (TonesProperty) TonesProperty.getProperty("device.localization.tones");

        if (tonesProperty != null) {

            /*-----busy tone-----*/

            int res = msProvider.updateToneTable(ToneType.BUSY_TONE.getId(),
                    tonesProperty.getDescriptor(TonesProperty.TONES_BUSY),
                    tonesProperty.getCadencePairs(TonesProperty.TONES_BUSY),
                    tonesProperty.getRepeatCount(TonesProperty.TONES_BUSY),
                    tonesProperty.getMemory(TonesProperty.TONES_BUSY),
                    tonesProperty.getCoefficients(TonesProperty.TONES_BUSY),
                    tonesProperty.getCadenceRepeatCounts(TonesProperty.TONES_BUSY));

            if (res != 0) {
                // failed.
                if (TraceDefaults.checkLevel(Level.WARN)) {
                    StringBuffer msg = new StringBuffer("Unable to update");
                    msg.append(" localization busy tone, ").append('(').append(res).append(')');
                    TraceDefaults.traceInterface.warn(this.getClass().getName(), "?", msg.toString());
                }
            }

            /*-----alerting tone-----*/

            res = msProvider
                    .updateToneTable(ToneType.ALERTING_TONE.getId(),
                            tonesProperty.getDescriptor(TonesProperty.TONES_RINGING),
                            tonesProperty.getCadencePairs(TonesProperty.TONES_RINGING),
                            tonesProperty.getRepeatCount(TonesProperty.TONES_RINGING),
                            tonesProperty.getMemory(TonesProperty.TONES_RINGING),
                            tonesProperty.getCoefficients(TonesProperty.TONES_RINGING),
                            tonesProperty.getCadenceRepeatCounts(TonesProperty.TONES_RINGING));

            if (res != 0) {
                // failed.
                if (TraceDefaults.checkLevel(Level.WARN)) {
                    StringBuffer msg = new StringBuffer("Unable to update");
                    msg.append(" localization alerting tone, ").append('(').append(res).append(')');
                    TraceDefaults.traceInterface.warn(this.getClass().getName(), "?", msg.toString());
                }
            }

            /*-----reorder tone-----*/

            res = msProvider.updateToneTable(ToneType.REORDER_TONE.getId(),
                    tonesProperty.getDescriptor(TonesProperty.TONES_REORDER),
                    tonesProperty.getCadencePairs(TonesProperty.TONES_REORDER),
                    tonesProperty.getRepeatCount(TonesProperty.TONES_REORDER),
                    tonesProperty.getMemory(TonesProperty.TONES_REORDER),
                    tonesProperty.getCoefficients(TonesProperty.TONES_REORDER),
                    tonesProperty.getCadenceRepeatCounts(TonesProperty.TONES_REORDER));

            if (res != 0) {
                // failed.
                if (TraceDefaults.checkLevel(Level.WARN)) {
                    StringBuffer msg = new StringBuffer("Unable to update");
                    msg.append(" localization reorder tone, ").append('(').append(res).append(')');
                    TraceDefaults.traceInterface.warn(this.getClass().getName(), "?", msg.toString());
                }
            }

            /*-----inside dial tone-----*/

            res = msProvider.updateToneTable(ToneType.INSIDE_DIALTONE_TONE.getId(),
                    tonesProperty.getDescriptor(TonesProperty.TONES_IDIAL),
                    tonesProperty.getCadencePairs(TonesProperty.TONES_IDIAL),
                    tonesProperty.getRepeatCount(TonesProperty.TONES_IDIAL),
                    tonesProperty.getMemory(TonesProperty.TONES_IDIAL),
                    tonesProperty.getCoefficients(TonesProperty.TONES_IDIAL),
                    tonesProperty.getCadenceRepeatCounts(TonesProperty.TONES_IDIAL));

            if (res != 0) {
                // failed.
                if (TraceDefaults.checkLevel(Level.WARN)) {
                    StringBuffer msg = new StringBuffer("Unable to update");
                    msg.append(" localization inside-dial tone, ").append('(').append(res).append(')');
                    TraceDefaults.traceInterface.warn(this.getClass().getName(), "?", msg.toString());
                }
            }

            /*-----outside dial tone-----*/

            res = msProvider.updateToneTable(ToneType.OUTSIDE_DIALTONE_TONE.getId(),
                    tonesProperty.getDescriptor(TonesProperty.TONES_ODIAL),
                    tonesProperty.getCadencePairs(TonesProperty.TONES_ODIAL),
                    tonesProperty.getRepeatCount(TonesProperty.TONES_ODIAL),
                    tonesProperty.getMemory(TonesProperty.TONES_ODIAL),
                    tonesProperty.getCoefficients(TonesProperty.TONES_ODIAL),
                    tonesProperty.getCadenceRepeatCounts(TonesProperty.TONES_ODIAL));

            if (res != 0) {
                // failed.
                if (TraceDefaults.checkLevel(Level.WARN)) {
                    StringBuffer msg = new StringBuffer("Unable to update");
                    msg.append(" localization outside-dial tone, ").append('(').append(res).append(')');
                    TraceDefaults.traceInterface.warn(this.getClass().getName(), "?", msg.toString());
                }
            }

            /*-----stutter tone-----*/

            res = msProvider.updateToneTable(ToneType.STUTTER_TONE.getId(),
                    tonesProperty.getDescriptor(TonesProperty.TONES_AMWI),
                    tonesProperty.getCadencePairs(TonesProperty.TONES_AMWI),
                    tonesProperty.getRepeatCount(TonesProperty.TONES_AMWI),
                    tonesProperty.getMemory(TonesProperty.TONES_AMWI),
                    tonesProperty.getCoefficients(TonesProperty.TONES_AMWI),
                    tonesProperty.getCadenceRepeatCounts(TonesProperty.TONES_AMWI));

            if (res != 0) {
                // failed.
                if (TraceDefaults.checkLevel(Level.WARN)) {
                    StringBuffer msg = new StringBuffer("Unable to update");
                    msg.append(" localization AMWI tone, ").append('(').append(res).append(')');
                    TraceDefaults.traceInterface.warn(this.getClass().getName(), "?", msg.toString());
                }
            }

            /*-----secure warning tone-----*/

            res = msProvider.updateToneTable(ToneType.SECURE_WARNING_TONE.getId(),
                    tonesProperty.getDescriptor(TonesProperty.TONES_SECURE_WARNING),
                    tonesProperty.getCadencePairs(TonesProperty.TONES_SECURE_WARNING),
                    tonesProperty.getRepeatCount(TonesProperty.TONES_SECURE_WARNING),
                    tonesProperty.getMemory(TonesProperty.TONES_SECURE_WARNING),
                    tonesProperty.getCoefficients(TonesProperty.TONES_SECURE_WARNING),
                    tonesProperty.getCadenceRepeatCounts(TonesProperty.TONES_SECURE_WARNING));

            if (res != 0) {
                // failed.
                if (TraceDefaults.checkLevel(Level.WARN)) {
                    StringBuffer msg = new StringBuffer("Unable to update");
                    msg.append(" localization secure warning tone, ").append('(').append(res).append(')');
                    TraceDefaults.traceInterface.warn(this.getClass().getName(), "?", msg.toString());
                }
            }

            /*-----non-secure warning tone-----*/

            res = msProvider.updateToneTable(ToneType.NONSECURE_WARNING_TONE.getId(),
                    tonesProperty.getDescriptor(TonesProperty.TONES_NONSECURE_WARNING),
                    tonesProperty.getCadencePairs(TonesProperty.TONES_NONSECURE_WARNING),
                    tonesProperty.getRepeatCount(TonesProperty.TONES_NONSECURE_WARNING),
                    tonesProperty.getMemory(TonesProperty.TONES_NONSECURE_WARNING),
                    tonesProperty.getCoefficients(TonesProperty.TONES_NONSECURE_WARNING),
                    tonesProperty.getCadenceRepeatCounts(TonesProperty.TONES_NONSECURE_WARNING));

            if (res != 0) {
                // failed.
                if (TraceDefaults.checkLevel(Level.WARN)) {
                    StringBuffer msg = new StringBuffer("Unable to update");
                    msg.append(" localization non-secure warning tone, ").append('(').append(res).append(')');
                    TraceDefaults.traceInterface.warn(this.getClass().getName(), "?", msg.toString());
                }
            }

            updateDefaultRecToneDuration();
            setRecordingToneConfiguration();
            setMonitoringToneConfiguration();
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see cip.sys.Service#onUnload()
     */
    public void onUnload() {
        if (volGuard != null) {
            volGuard.dispose();
            volGuard = null;
        }

        JniJMSUIApi.unLoad();

        queueManager.removeProxy(propertyListener);

        theOnHookSwitchResource.setAvailable(false);
        theOffHookSwitchResource.setAvailable(false);
        theHeadsetResource.setAvailable(false);
        theSpeakerResource.setAvailable(false);
        theMuteResource.setAvailable(false);
        theVolumeUpResource.setAvailable(false);
        theVolumeDownResource.setAvailable(false);

        SystemManager.unregisterResource(theOnHookSwitchResource);
        SystemManager.unregisterResource(theOffHookSwitchResource);
        SystemManager.unregisterResource(theHeadsetResource);
        SystemManager.unregisterResource(theSpeakerResource);
        SystemManager.unregisterResource(theMuteResource);
        SystemManager.unregisterResource(theVolumeUpResource);
        SystemManager.unregisterResource(theVolumeDownResource);

        resetService.unsubscribe(resetProxy);

        queueManager.removeProxy(resetProxy);

        TraceDefaults.traceManager.unregisterCategory(TraceDefaults.category);

        ringerActiveProperty = null;

        PropertyManagerServices pmgr = SystemManager.getPropertyManager();

        if (pmgr.propertyExists("device.settings.config.vendorconfig.speakerenable")) {
            pmgr.removeListener((IPropertyListener) propertyListener,
                    "device.settings.config.vendorconfig.speakerenable");
        }

        if (pmgr.propertyExists("device.settings.config.vendorconfig.headsetenable")) {
            pmgr.removeListener((IPropertyListener) propertyListener,
                    "device.settings.config.vendorconfig.headsetenable");
        }

        if (pmgr.propertyExists("device.settings.config.vendorconfig.linemode")) {
            pmgr.removeListener((IPropertyListener) propertyListener, "device.settings.config.vendorconfig.linemode");
        }

        if (pmgr.propertyExists(PropertyNames.RING_LINES)) {
            pmgr.removeListener((IPropertyListener) propertyListener, PropertyNames.RING_LINES);
        }

        if (pmgr.propertyExists(PropertyNames.RING_INFO)) {
            pmgr.removeListener((IPropertyListener) propertyListener, PropertyNames.RING_INFO);
        }

        if (pmgr.propertyExists("device.settings.config.vendorconfig.userringer")) {
            pmgr.removeListener((IPropertyListener) propertyListener,
                    "device.settings.config.vendorconfig.userringer");
        }

        if (pmgr.propertyExists("device.settings.config.vendorconfig.adminringer")) {
            pmgr.removeListener((IPropertyListener) propertyListener,
                    "device.settings.config.vendorconfig.adminringer");
        }

        if (pmgr.propertyExists("device.settings.config.vendorconfig.settingsrestriction")) {
            pmgr.removeListener((IPropertyListener) propertyListener,
                    "device.settings.config.vendorconfig.settingsrestriction");
        }

        if (pmgr.propertyExists("device.settings.config.vendorconfig.recordingtone")) {
            pmgr.removeListener((IPropertyListener) propertyListener,
                    "device.settings.config.vendorconfig.recordingtone");
        }

        if (pmgr.propertyExists("device.settings.config.vendorconfig.recordingtonelocalvolume")) {
            pmgr.removeListener((IPropertyListener) propertyListener,
                    "device.settings.config.vendorconfig.recordingtonelocalvolume");
        }

        if (pmgr.propertyExists("device.settings.config.vendorconfig.recordingtoneremotevolume")) {
            pmgr.removeListener((IPropertyListener) propertyListener,
                    "device.settings.config.vendorconfig.recordingtoneremotevolume");
        }

        if (pmgr.propertyExists("device.settings.config.vendorconfig.recordingtoneduration")) {
            pmgr.removeListener((IPropertyListener) propertyListener,
                    "device.settings.config.vendorconfig.recordingtoneduration");
        }

        if (pmgr.propertyExists("device.settings.config.vendorconfig.headsetwidebanduicontrol")) {
            pmgr.removeListener((IPropertyListener) propertyListener,
                    "device.settings.config.vendorconfig.headsetwidebanduicontrol");
        }

        if (pmgr.propertyExists("device.settings.config.vendorconfig.handsetwidebanduicontrol")) {
            pmgr.removeListener((IPropertyListener) propertyListener,
                    "device.settings.config.vendorconfig.handsetwidebanduicontrol");
        }

        if (pmgr.propertyExists("device.settings.config.vendorconfig.headsetwidebandenable")) {
            pmgr.removeListener((IPropertyListener) propertyListener,
                    "device.settings.config.vendorconfig.headsetwidebandenable");
        }

        if (pmgr.propertyExists("device.settings.config.vendorconfig.handsetwidebandenable")) {
            pmgr.removeListener((IPropertyListener) propertyListener,
                    "device.settings.config.vendorconfig.handsetwidebandenable");
        }

        if (pmgr.propertyExists("device.settings.mediamanager.headsetsidetone")) {
            pmgr.removeListener((IPropertyListener) propertyListener,
                    "device.settings.mediamanager.headsetsidetone");
        }

        if (pmgr.propertyExists("device.settings.mediamanager.handsetsidetone")) {
            pmgr.removeListener((IPropertyListener) propertyListener,
                    "device.settings.mediamanager.handsetsidetone");
        }

        if (pmgr.propertyExists("device.settings.fullyregistered")) {
            pmgr.removeListener((IPropertyListener) propertyListener, "device.settings.fullyregistered");
        }

        if (pmgr.propertyExists("device.prefs.camerashutterstate")) {
            pmgr.removeListener((IPropertyListener) propertyListener, "device.prefs.camerashutterstate");
        }

        if (pmgr.propertyExists("device.settings.config.vendorconfig.videoportchanged")) {
            pmgr.removeListener((IPropertyListener) propertyListener,
                    "device.settings.config.vendorconfig.videoportchanged");
        }

        if (pmgr.propertyExists("device.settings.config.sipprofile.mediaportchanged")) {
            pmgr.removeListener((IPropertyListener) propertyListener,
                    "device.settings.config.sipprofile.mediaportchanged");
        }

        if (pmgr.propertyExists("device.accessories.aux.headsetconnected")) {
            pmgr.removeListener((IPropertyListener) propertyListener, "device.accessories.aux.headsetconnected");
        }

        ringerReservation.dispose();

    }

    /**
     * USB headset switch handler.
     *
     * @param ka
     */
    protected void usbHeadset(KeyAction ka) {

        // Deliver the key up/down to the stack.
        if (headsetEnabled.getValue() || isUsbHeadsetOn()) {
            buttonHeadset(ka);
        }
    }

    /**
     * USB headset mute handler.
     *
     * @param ka
     */
    protected void usbMute(KeyAction ka) {

        // Deliver the key up/down to the stack.
        if (isUsbHeadsetOn()) {
            buttonMute(ka);
        }
    }

    /**
     * USB headset volume up handler.
     *
     * @param ka
     */
    protected void usbVolumeUp(KeyAction ka) {

        if (isUsbHeadsetOn() || isAlertingCallOnCiscoUsbHeadset()) {
            buttonVolumeUp(ka);
        }
    }

    /**
     * USB headset volume down handler.
     *
     * @param ka
     */
    protected void usbVolumeDown(KeyAction ka) {

        if (isUsbHeadsetOn() || isAlertingCallOnCiscoUsbHeadset()) {
            buttonVolumeDown(ka);
        }
    }

    protected void buttonOnHook() {
        hookSwitch(HookSwitchFeature.ON_HOOK.getId());
    }

    protected void buttonOffHook() {
        hookSwitch(HookSwitchFeature.OFF_HOOK.getId());
    }

    /**
     * @param id hook switch feature id
     */
    protected void hookSwitch(int id) {
        if (id == HookSwitchFeature.ON_HOOK.getId()) {
            onHookSwitchSentToSessionUI = false; // re-set the flag to false since
            // the state has changed.
            mediaMgrSm.execute(3); // on-hook event
        } else if (id == HookSwitchFeature.OFF_HOOK.getId()) {
            offHookSwitchSentToSessionUI = false; // re-set the flag to false since
            // the state has changed.
            mediaMgrSm.execute(2); // off-hook event
        }
    }

    /**
     * Invoke headset action. Call invoke when MsgQ task.
     *
     * @param ka
     */
    protected void buttonHeadset(KeyAction ka) {

        if (headsetFeature.getEnabled()) {

            headsetFeature.invoke(ka);
        } else if (ka == KeyAction.DOWN) {
            mediaListener.showFeatureIsDisabledToast();
        }
    }

    /**
     * Invoke Speaker action. Call invoke when MsgQ task.
     *
     * @param ka
     */
    protected void buttonSpeaker(KeyAction ka) {
        if (TraceDefaults.checkLevel(Level.NOTICE)) {
            StringBuffer msg = new StringBuffer("The keyActions is").append(ka);
            TraceDefaults.traceInterface.notice(this.getClass().getName(), "In the buttonSpeaker", msg.toString());
        }
        if (speakerFeature.getEnabled()) {

            speakerFeature.invoke(ka);
        } else if (ka == KeyAction.DOWN) {
            mediaListener.showFeatureIsDisabledToast();
        }
    }

    protected void buttonMute(KeyAction ka) {
        muteFeature.invoke(ka);
    }

    protected void buttonVolumeUp(KeyAction ka) {
        volumeUpFeature.invoke(ka);
    }

    protected void buttonVolumeDown(KeyAction ka) {
        volumeDownFeature.invoke(ka);
    }

    private void createButtonResourcesReservations() {
        theHeadsetReservation = theHeadsetResource.createReservation(reservationListener, 31);
        theSpeakerReservation = theSpeakerResource.createReservation(reservationListener, 31);
        theMuteReservation = theMuteResource.createReservation(reservationListener, 31);
        theVolumeUpReservation = theVolumeUpResource.createReservation(reservationListener, 31);
        theVolumeDownReservation = theVolumeDownResource.createReservation(reservationListener, 31);
    }

    /**
     * Process the feature invocations.
     */
    public void featureInvoked(Feature f, int val) {
        if (TraceDefaults.checkLevel(Level.NOTICE)) {
            StringBuffer msg = new StringBuffer();
            msg.append("MediaManager: featureInvoked: ").append(f.toString()).append(" ").append(val);

            TraceDefaults.traceInterface.notice(this.getClass().getName(), "?", msg.toString());

        }
        if (f.getClass() == InputFeature.class) {
            InputFeature inputFeature = (InputFeature) f;

            if (inputFeature.name.equals("speaker")) {
                mediaMgrSm.execute(0);
            } else if (inputFeature.name.equals("headset")) {
                mediaMgrSm.execute(1);
            } else if (inputFeature.name.equals("mute")) {
                mediaMgrSm.execute(8);
            }

        } else if (f.getClass() == HookSwitchFeature.class) {
            HookSwitchFeature hookSwitchFeature = (HookSwitchFeature) f;

            if (hookSwitchFeature.name.equals("onhookswitch")) {
                mediaMgrSm.execute(3);
            } else if (hookSwitchFeature.name.equals("offhookswitch")) {
                mediaMgrSm.execute(2);
            }

        } else if (f.getClass() == MediaFeature.class) {
            MediaFeature mediaFeature = (MediaFeature) f;

            if (mediaFeature.name.equals("volumeup")) {
                mediaMgrSm.execute(6);
            } else if (mediaFeature.name.equals("volumedown")) {
                mediaMgrSm.execute(7);
            }

        } else {
            sliderFeature.setEnabled(false);
        }
    }

}
