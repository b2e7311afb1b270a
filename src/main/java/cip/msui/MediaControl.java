/*
 * Central media service for the phone: hook-switch, speaker, headset, mute and volume inputs,
 * call-state changes, raw RTP session events and headset connect reports become event numbers for
 * the mediaMgrSm state machine. Its handlers pick the audio path, volumes, mute, LEDs and ringer
 * behaviour through msProvider and JniNativeMsApi. onPreload must run before onLoad, because it
 * builds the resources, features, properties and queued proxies that onLoad and every handler use;
 * onUnload releases them. Shared state lives in curDefaultAudioPath (1 speaker, 2 headset, 3
 * handset), curDefaultHeadset/newDefaultHeadset (1 wired, 2 USB, 3 Bluetooth),
 * isHandsetOnTheCradle and the machine's curState.
 */
package cip.msui;
import cip.app.Feature;
import cip.app.IFeatureListener;
import cip.callagent.CallFeaturesProperty;
import cip.callagent.MessageProperty;
import cip.logger.Level;
import cip.mmgr.AudioPathFeature;
import cip.mmgr.HookSwitchFeature;
import cip.mmgr.IMediaManager;
import cip.mmgr.IMediaManagerListener;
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
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.PropertyException;
import cip.sessionmgr.api.ISessionListener;
import cip.sessionmgr.impl.SessionManagerImpl;
import cip.sessionmgr.impl.msprovider.MsProvider;
import cip.setg.AdminConfigurableRingerProperty;
import cip.setg.LineRingProperty;
import cip.setg.RingListProperty;
import cip.sys.IReset;
import cip.sys.IResetListener;
import cip.sys.IResourceListener;
import cip.sys.ITimerListener;
import cip.sys.InterfaceProxy;
import cip.sys.ListenerManager;
import cip.sys.MessageQueueManager;
import cip.sys.ResetService;
import cip.sys.Resource;
import cip.sys.ResourceReservation;
import cip.sys.RingerReservation;
import cip.sys.Service;
import cip.sys.SystemManager;
import cip.sys.Timer;
import cip.userio.InputManager;
import cip.vieo.IVieo;
import cip.vieo.IVieoListener;
import com.cisco.sessionapi.Session;

import java.util.Hashtable;
import cip.accessibility.VF_Service;
import cip.accessories.bluetooth.IBtHfgAudioGtwy;
import cip.base.HeadsetHelper;
import cip.callagent.Call;
import cip.callagent.CallAgent;
import cip.mmgr.ToneDirection;
import cip.mmgr.ToneType;
import cip.props.PropertyHelper;
import cip.sessionmgr.JniNativeMsApi;
import cip.sessionmgr.impl.AVSession;
import cip.sessionmgr.impl.msprovider.MsRTPHandler;
import cip.sessionmgr.impl.msprovider.RTPSession;
import cip.app.KeypadKey;
import cip.callagent.CallControlState;
import cip.callagent.CallHandle;
import cip.callagent.LineProperty;
import cip.cfg.DeviceOtherCapabilities;
import cip.headset.HeadsetController;
import cip.mic.NativeMicManager;
import cip.mmgr.IMediaBrightListener;
import cip.mmgr.IMediaCameraListener;
import cip.mmgr.IMediaPanListener;
import cip.mmgr.IMediaZoomListener;
import cip.mmgr.MediaRingerRequest;
import cip.mmgr.VolumeState;
import cip.accessories.AccessoryListProperty;
import cip.accessories.BTDevice;
import cip.app.KeyAction;
import cip.io.IpAddress;
import cip.mmgr.MediaCapabilities;
import cip.mmgr.OpenChannelAckIF;
import cip.mmgr.PortReqAckIF;
import cip.mmgr.VideoCommandIF;
import cip.sessionmgr.impl.msprovider.FilePlayerSession;
import cip.sys.Interface;
import com.cisco.sessionapi.FilePlayerEvent;
import com.cisco.sessionapi.RTPSessionEvent;
import com.cisco.sessionapi.SessionEvent;
import java.util.List;
import cip.callagent.CallFeature;
import cip.callagent.MessageFeature;
import cip.cfg.PropertyNames;
import cip.props.Property;
import cip.props.StringProperty;
import cip.push.UriRegistry;
import cip.setg.USBPortStatusProperty;
import cip.mmgr.WidebandHeadsetProperty;
import cip.props.PropertyManagerServices;
import com.cisco.sessionapi.SessionFilter;
import cip.cfg.DeviceLines;
import cip.io.FileSystem;
import cip.l10n.TonesProperty;
import cip.sessionmgr.impl.SessionImpl;
import cip.setg.RecordingToneProperty;
import cip.accessories.AccessoryData;
import cip.accessories.AuxDevice;
import cip.cfg.DeviceMediaOutputCapabilities;
import cip.headsetmgr.NativeHeadSetManager;
import cip.mmgr.DeviceG722AdvertiseProperty;
import cip.mmgr.SystemG722AdvertiseProperty;
import cip.sessionmgr.impl.msprovider.HFUSession;
import cip.setg.WideBandAdminHandsetProperty;
import cip.headset.HeadsetCCManager;
import cip.headset.HeadsetStatisticsMgr;
import cip.mmgr.MediaManagerException;
import cip.sys.MethodCanceledException;
import cip.util.StringUtil;
import cip.video.VideoExposureProperty;

/**
 * Media User Interface Manager. Handles all media activities directed
 * to the UI.
 */
/**
 * MediaControl is a media Gaurdian and controller.  It listens to I/O actions and 
 * dispatches the event to the mediamanager to set the audio path.
 */
/*
 * MediaControl services requires managing following inputs
 * 1. HookSwitches
 * 2. Headset/Handset/Speaker push button.
 * 3. Mute
 * 4. Volume Up/Down
 * 5. Headset / handset detection
 */
public class MediaControl implements IPropertyListener,
IFeatureListener,
ISessionListener,
IMediaManager,
IMediaManagerMultiMedia,
IMediaManagerUserInput,
IMediaManagerStreaming,
IMediaManagerPrivate,
IMediaResourceManager,
IVieo,
Service
{
    /**
     * Queued proxy for session events, created in onLoad and registered with the session manager.
     * updateRingers also attaches it to each new primaryRingerSession and detaches it from the old
     * one, so the ringer's file-player events reach sessionUpdate.
     */
    private ISessionListener.Proxy        sessionLsnrProxy        =null;
    /**
     * Milliseconds before the no-media timer fires and raises the on-hook switch feature.
     * ActiveHeadsetHeadsetDisconnectedFunc arms it when the active headset leaves and nothing can
     * replace it; the headset-switching handlers cancel it once another output takes over.
     */
    private static int                    NO_MEDIA_TIMER          =30000;
    /**
     * Milliseconds before the no-media feedback timer plays the zip-zip tone. It is armed together
     * with the 30-second timer, so the tone sounds well before the call is put on hook.
     */
    private static int               NO_MEDIA_TONE_TIMER     =3000;
    /**
     * Delay in milliseconds before the one-shot USB port check in handleUSBShutdownTimer runs.
     * onLoad creates that timer only on devices that report USB support.
     */
    private static int                    USB_INIT_CHECK_TIMER    =5000;
    /**
     * Same values that setAudioPathVolume passes as the literals 1 and 32 to
     * NativeHeadSetManager.updateLocalConfig when it syncs a headset volume to the local config.
     */
    private static final int              HEADSET                 =1;
    private static final int              HEADSET_VOLUME_USAGE_ID =32;
    /**
     * Created in onLoad only when the device supports noise alert. When it is set, callState
     * forwards every call-state change to it; onUnload disposes of it and clears the field.
     */
    private MicVolGuard                   volGuard                =null;
    /**
     * Noise level given to MicVolGuard. onLoad sets it to 11, the same value as
     * DEFAULT_VOLGUARD_LEV.
     */
    private int                           volGuardLev;
    private static final int              DEFAULT_VOLGUARD_LEV    =11;
    /**
     * Holds the IMediaManagerListener subscribers added through subscribe and removed through
     * unSubscribe. sessionUpdate walks it to broadcast stream start and stop, and
     * startEHOOKRinger/stopEHOOKRinger walk it to broadcast ringer start and stop.
     */
    private final ListenerManager         lsnrMgr                 = new ListenerManager(
                                                                          IMediaManagerListener.class);
    /**
     * Neither of these two flags is read or written by the code in this class.
     */
    private boolean                       activeCall;
    private boolean                       muteState;
    /**
     * Button resources created and registered in onPreload, marked available in onLoad, and marked
     * unavailable then unregistered in onUnload. subscribe and unsubscribe match a listener to a
     * feature by these resources' names.
     */
    private MediaResource                 theOnHookSwitchResource, theOffHookSwitchResource, theHeadsetResource,
                                  theSpeakerResource, theMuteResource, theVolumeUpResource,
                                  theVolumeDownResource;
    /**
     * Reservations on five of the button resources, all at priority 31 and all sharing
     * reservationListener. When one is granted, the listener subscribes featureEventProxy to its
     * resource; when one is revoked, it unsubscribes, yields and marks the reservation requested
     * again.
     */
    private ResourceReservation           theHeadsetReservation,theSpeakerReservation,theMuteReservation,
    theVolumeUpReservation,theVolumeDownReservation;
    /**
     * invokeOnHookSwitchFeature and invokeOffHookSwitchFeature invoke these to tell the listener
     * attached through subscribe(IFeatureListener, Resource) that the hook state changed.
     */
    private HookSwitchFeature             onHookSwitchFeature,   offHookSwitchFeature;
    private InputFeature                  headsetFeature,speakerFeature;
    /**
     * Exposed only through getServicesStreamFeature; nothing in this class changes its state.
     */
    private final Feature                 servicesStreamFeature=new ServicesStreamFeature("",false,0,null);
    private InputFeature                  muteFeature;
    private MediaFeature                  volumeUpFeature, volumeDownFeature;
    /**
     * UI callback supplied to the constructor. It serves volume sliders, toasts, prompts, alerts,
     * the hardware hook-switch reading, and the HFU and in-band-ringing queries used by
     * setAudioPath.
     */
    private MediaControlListener          mediaListener;
    /**
     * Creates the dispatcher proxies that put property, feature, timer, reset, session and
     * service-interface calls on this service's message queue.
     */
    private MessageQueueManager           queueManager;
    private InputManager                  inputManager;
    /**
     * Queued proxy for this object's propertyChanged. Every property subscription in onPreload and
     * onLoad uses it, and onUnload removes it from the queue before taking down the listeners.
     */
    private InterfaceProxy                propertyListener;
    /**
     * Queued proxy for featureInvoked. reservationListener subscribes it to each granted button
     * resource, so button presses reach the state machine through the queue.
     */
    private IFeatureListener              featureEventProxy;
    /**
     * These five fields are the queued proxies that getInterface hands out. They are null until
     * onPreload creates them.
     */
    private IMediaManager                 mediaManagerInterface;
    private IMediaManagerMultiMedia       mediaMultiMediaInterface;
    private IMediaManagerStreaming        mediaStreamingInterface;
    private IMediaManagerUserInput        mediaUserInputInterface;
    private IVieo                         vieoInterface;
    /**
     * Holds at most one subscriber. subscribe keeps only the first proxy, and unsubscribe clears
     * the field only when given the same proxy.
     */
    private IVieoListener.Proxy           vieoProxy;
    private ITimerListener.Proxy          timerProxy;
    /**
     * Both no-media timers are created in onLoad. Every handler that touches them checks
     * getIsRunning before cancelling.
     */
    private Timer                         noMediaTimer            =null;
    private Timer                         noMediaFeedbackTimer    =null;
    /**
     * Created lazily by showVolumeSlider. Each slider display restarts it at 4000 ms, and when it
     * fires, handleVolumeDisplayTimer disables the slider feature.
     */
    private Timer                         volumeDisplayTimer;
    /**
     * The volume slider model. setSlideFeatureVolume fills it with the active output's level and
     * step count, and it is disabled by the volume display timer or by any feature that
     * featureInvoked does not recognise.
     */
    private final SliderFeature           sliderFeature           =new SliderFeature("",false,0,null);
    /**
     * Its state mirrors the active output: toAudioPathFeatureID maps paths 1 to 3 to feature ids,
     * and 0 is written when audio ends. setAudioPath saves the state to activeaudiopath and
     * ehookactive.
     */
    private final Feature                 audioPathFeature        =new AudioPathFeature("",false,0,null);
    public static String headsetAlert="MSUIPrompt";
    public static String usb1Alert="USB1Prompt";
    public static String usb2Alert="USB2Prompt";

    /**
     * Obtained in onLoad. It supplies msProvider, ringer sessions, the HFU session and the RTP
     * session lookup.
     */
    private SessionManagerImpl            sessionMgr              =null;
    /**
     * The "MSPROVIDER" provider from sessionMgr. Almost every audio-path, volume, tone and mute
     * action goes through it, so nothing that uses it may run before onLoad.
     */
    private MsProvider msProvider          =null;

    /**
     * Ids 1 to 3 are the selectable defaults held in curDefaultAudioPath. Ids 4 to 7 are the
     * output ids passed to setAudioPathVolume for internal speaker, headset, handset and external
     * speaker. The handlers use these numbers as literals.
     */
    public static final   int    AUDIO_PATH_NONE        =0,AUDIO_PATH_SPEAKER=1,AUDIO_PATH_HEADSET=2,
                                AUDIO_PATH_HANDSET=3, AUDIO_PATH_SPEAKER_OUT=4,
                                AUDIO_PATH_HEADSET_OUT=5,AUDIO_PATH_HANDSET_OUT=6,
                                AUDIO_PATH_EXT_SPEAKER_OUT=7,
                                AUDIO_PATH_MAX=8;

    /**
     * Same values as the literals 100 and 50 that setMonitoringToneConfiguration passes as the
     * local and remote monitoring tone volumes.
     */
    static final int DEFAULT_MONITORING_TONE_LOCAL_VOLUME=100,
                     DEFAULT_MONITORING_TONE_REMOTE_VOLUME=50;

    /**
     * showVolumeSlider uses a 4000 ms literal for every slider, which matches
     * VOLUME_RINGER_DISPLAY_TIMEOUT.
     */
    private static final int VOLUME_DISPLAY_TIMEOUT=3000,
                             VOLUME_RINGER_DISPLAY_TIMEOUT=4000;

    /**
     * Name reported with the most recently connected Bluetooth headset, or empty. It is checked
     * for the substring "730" when choosing how to switch between USB and Bluetooth headsets.
     */
    private String deviceName;
    /**
     * Indexed by path id for trace output. audioPathToString only returns indexes 1 through 7.
     */
    private static final String[] audioPathNames={
        "AUDIO_PATH_NONE","AUDIO_PATH_SPEAKER","AUDIO_PATH_HEADSET",
        "AUDIO_PATH_HANDSET","AUDIO_PATH_SPEAKER_OUT",
        "AUDIO_PATH_HEADSET_OUT","AUDIO_PATH_HANDSET_OUT",
        "Audio_PATH_MAX"
    };
    /**
     * Set in onLoad only when the adminringer property exists; cfgAdminRinger reads it.
     */
    private AdminConfigurableRingerProperty     adminRingerProperty;
    private IntegerProperty               userRingerProperty      =null;
    /**
     * One-shot timer, created only when the device supports USB, that checks both USB port
     * statuses 5 seconds after onLoad.
     */
    private Timer                         usbShutDownCheckTimer;
    /**
     * Only setDefaultAudioPath and initDefaultAudioPath change this field, and only setAudioPath
     * applies it to hardware. Any path change therefore needs a setAudioPath call afterwards
     * before it is heard.
     */
    private int                           curDefaultAudioPath     =0;
    /**
     * True when the handset rests on the cradle, and forced true when the handset hook-switch
     * setting is off. Every assignment is followed by msProvider.setHandsetStatus, so the media
     * provider stays in step with this flag.
     */
    private boolean                       isHandsetOnTheCradle   =true;
    private LineRingProperty              lineRingProperty;
    private RingListProperty              ringListProperty;
    /**
     * True while ringing. updateRingers defers rebuilding the ringer sessions while it is set, and
     * propertyChanged runs the deferred rebuild when it turns false.
     */
    private BooleanProperty               ringerActiveProperty;
    private MessageProperty               messageProperty;
    private BooleanProperty videoMutedProperty;
    /*
     * we are using integer range 0-15 for all volumes
     */
    public  int                  ringerVolumeMaxSteps   =16;
    private int                           speakerVolumeMaxSteps  =16;
    private int                           headsetVolumeMaxSteps  =16;
    private int                           handsetVolumeMaxSteps  =16;
    /**
     * Floor for the ringer volume, read from the minimumringvolume setting. onLoad and
     * updateMinimumRingerVolume raise the stored ringer volume to it, and idle volume-down steps
     * stop at it.
     */
    private int                           minimumRingerVolumeLevel=0;
    /**
     * Scale between stored levels and slider or native levels. At 1, the multiply in setAudioPath
     * and the divide in setSlideFeatureVolume leave values unchanged.
     */
    public static final int                    VOLUME_STEP_MULTIPLIER = 1;
    private IntegerProperty               ringerVolumeProperty,speakerVolumeProperty,extSpeakerVolumeProperty,
    headsetVolumeProperty,handsetVolumeProperty;
    /**
     * Saved table of 50 Bluetooth headset entries, each with mac_addr, volume and id.
     * headsetConnected matches entries by MAC; headsetVolumeUpdate and headsetMicModeUpdate match
     * them by id. A volume of -1 marks a headset whose remote volume control is unknown or
     * unsupported.
     */
    private HeadsetProperty               btHeadsetProperty;
    /**
     * Chooses between internal (output 4) and external (output 7) speaker volume.
     * setInternalSpeakerChosen sets it.
     */
    private boolean isExtSpeaker = false;
    private BooleanProperty               headsetEnabled, lineMode;
    /**
     * 8 is also the literal fallback volume in setAudioPath, disableBTHeadset,
     * syncVolumeToSmartPhone and the headset-lost handlers. -1 matches the "no remote volume"
     * marker in btHeadsetProperty entries.
     */
    public static final int                    DEFAULT_VOLUME         =8,
                                          NO_REMOTE_SUPPORT_VOLUME=-1;
    /**
     * A stored value of -1 means the USB headset's volume was never set, or its remote volume
     * control is unsupported (see setHeadsetRemoteVolumeCapability).
     */
    private IntegerProperty               usbHeadsetVolumeProperty;
    private  IntegerProperty              headsetSidetoneProperty,handsetSidetoneProperty;
    /**
     * These values are the ones curDefaultHeadset and newDefaultHeadset hold. The code compares
     * them as the literals 1, 2 and 3.
     */
    public static final int               HEADSET_NONE=0,HEADSET_WIRED_ANALOG=1,HEADSET_USB=2,HEADSET_BT=3,HEADSET_MAX=4;
    private static final String[]         headsetNames={
        "HEADSET_NONE","HEADSET_WIRED_ANALOG",
        "HEADSET_USB","HEADSET_BT","HEADSET_MAX"};
    /**
     * Saved copy of curDefaultHeadset. setCurDefaultHeadset writes both, and onLoad restores the
     * field from it.
     */
    private  IntegerProperty              curDefaultHeadsetProperty;
    private int                           curDefaultHeadset=HEADSET_WIRED_ANALOG;
    /**
     * Headset chosen by the latest connect or disconnect report. The state-machine handlers decide
     * when it becomes curDefaultHeadset through setCurDefaultHeadset; during an active headset
     * call a Bluetooth arrival may wait for a user prompt.
     */
    private int                           newDefaultHeadset=HEADSET_WIRED_ANALOG;
    private final int                     MAX_BT_HEADSETS=50;
    /**
     * Index into btHeadsetProperty.headsets of the connected Bluetooth headset, or -1 when none.
     * Code that indexes the table with it checks for -1 first.
     */
    private int                           curConnectedBTHeadset=-1;
    /**
     * Id of the connected USB headset, or 0 when none. getCurrentHeadset reports it as a string.
     */
    private int                           curConnectedUSBHeadset=0;
    /**
     * Set when a call starts ringing in. The first idle volume-down while the ringer reservation
     * is not granted uses it to silence all ringer sessions with level -1, then clears it.
     */
    private boolean                       newSetOfRingInCalls=false;
    /**
     * Saved hook state, ON_HOOK or OFF_HOOK. It is written whenever the handset is reported back
     * on the cradle or the handset becomes the default path.
     */
    private IntegerProperty               hookSwitchStateProperty;
    private BooleanProperty               speakerActiveProperty,headsetActiveProperty;
    /**
     * Localized default recording-tone duration last seen. updateDefaultRecToneDuration compares
     * against it to tell whether the admin setting still holds the old default.
     */
    private int                           defaultRecToneDuration;
    /**
     * Created at the end of onLoad with priority 30. The idle volume keys request it before
     * playing a preview ring, and the playback-done event and revocation yield it.
     */
    private RingerReservation ringerReservation;
    private Session                       primaryRingerSession=null;
    /**
     * False while a single preview ring started by playRingOnce is playing. The playback-done
     * event in sessionUpdate or stopFeedbackRinger sets it back, and updateRingers refuses to
     * rebuild while it is false.
     */
    private boolean                       volumeRingerDone=true;
    /**
     * True only for the duration of the setAudioPath call in NoAudioBTInbandRingStartFunc, so
     * IgnoreHfuToMedia and the HFU start check see in-band ringing.
     */
    private boolean                       isInBandRinging=false;
    /**
     * False when the settingsrestriction value is 0. In-call volume keys then change only the tmp*
     * volumes and never commit the saved levels, and idle ringer volume keys do nothing.
     */
    private boolean                       allowVolumeMod=true;
    /**
     * Working volumes used while allowVolumeMod is false. setAudioPath reloads each from its saved
     * property whenever it selects that output.
     */
    private int                           tmpSpeakerVolume=0,tmpHeadsetVolume=0,tmpHandsetVolume=0;
    /**
     * Maps a call handle to TRUE once hold or park has already sent event 5 for it. Any other
     * non-inactive state sets the entry to FALSE, and INACTIVE removes it.
     */
    private Hashtable isHeldStateUpdated = new Hashtable();
    /**
     * Speaker availability from the speakerenable setting is mirrored into this property in
     * mediaFeaturesAvailable.
     */
    private CallFeaturesProperty  callFeaturesEnabled;
    /**
     * Mute state reported by the Bluetooth headset in hfpMuteConfirmed, applied later by
     * ActiveHeadsetBTHfpMuteConfirmedFunc.
     */
    private boolean hfpMuteResult=false;

    // reset manager
    private IResetListener.Proxy resetProxy;
    private  IReset resetService;

    /**
     * On a factory-reset request, removes the saved headset-default, volume and sidetone
     * properties. The finally block always reports completion to the reset service, even if a
     * removal throws.
     */
    private final IResetListener resetListener = new IResetListener(){
        public final void statusChanged(final ResetService.ResetStatusData statusData){
            if(statusData.isFactoryResetRequested()){

                try {
                    // Delete config. parameters
                    SystemManager.getPropertyManager().removeProperty("device.settings.isheadsetdefaultaudio");
                    SystemManager.getPropertyManager().removeProperty("device.settings.mediamanager.headsetvolumelevel");
                    SystemManager.getPropertyManager().removeProperty("device.settings.mediamanager.speakervolumelevel");
                    SystemManager.getPropertyManager().removeProperty("device.settings.mediamanager.handsetvolumelevel");
                    SystemManager.getPropertyManager().removeProperty("device.settings.mediamanager.ringervolumelevel");
                    SystemManager.getPropertyManager().removeProperty("device.settings.mediamanager.headsetsidetone");
                    SystemManager.getPropertyManager().removeProperty("device.settings.mediamanager.handsetsidetone");

                } catch (PropertyException e) {
                    if (TraceDefaults.checkLevel(Level.DEBUG)){
                        TraceDefaults.traceInterface.debug(this.getClass().getName(), "?", e.toString());
                    }
                } finally {
                    notice("MediaControl: performed factory-reset");
                    resetService.factoryResetComplete(resetProxy);
                }
            }

        }
    };

    /**
     * Set when updateRingers is asked to run during ringing. propertyChanged (ringing stopped) and
     * sessionUpdate (preview ring finished) call updateRingers again when it is set.
     */
    private                               boolean                 ringerUpdatePending=false;
    /**
     * Name last used to build each of the 7 ringer sessions: display name or filename depending on
     * the softkey template. updateRingers rebuilds a slot only when the current name differs.
     */
    private                               String[]                ringfiles=null;
    /**
     * One session per ring slot (0 to 6), created by updateRingers. Null entries are skipped
     * everywhere levels are set.
     */
    private                               Session[]               ringerSessions=null;
    /**
     * Per line, the session id last sent to msProvider.setLineRingerHandle. Its size is the
     * maximum line count, and every entry starts at 0.
     */
    private                               int[]                   lineRingerArray=null;
    private                               Session					mlppRingerSession;
    /**
     * Reset to false by hookSwitch on each hook change and otherwise only logged.
     */
    private                               boolean                 onHookSwitchSentToSessionUI=false,  offHookSwitchSentToSessionUI=false;
    private final IResourceListener reservationListener = new IResourceListener() {

        public void resourceAdded(ResourceReservation rr, Resource r) {
        }

        public void resourceRemoved(ResourceReservation rr, Resource r) {
        }

        // Every branch makes the same subscribe call. The chain limits subscribing to the five
        // button reservations, so a grant on ringerReservation or any other reservation is ignored
        // here.
        public void reservationGranted(ResourceReservation rr, Resource r) {
            try {
                // Reservations are matched with equals, so the fields must be set by
                // createButtonResourcesReservations before any grant arrives; until then none of
                // these branches match.
                if (rr.equals(theHeadsetReservation)) {
                    ((MediaResource) r).subscribe(featureEventProxy);
                } else if (rr.equals(theSpeakerReservation)) {
                    ((MediaResource) r).subscribe(featureEventProxy);
                } else if (rr.equals(theMuteReservation)) {
                    ((MediaResource) r).subscribe(featureEventProxy);
                } else if (rr.equals(theVolumeUpReservation)) {
                    ((MediaResource) r).subscribe(featureEventProxy);
                } else if (rr.equals(theVolumeDownReservation)) {
                    ((MediaResource) r).subscribe(featureEventProxy);
                }
            } catch (Exception e) {
                // Any exception, including a ClassCastException on a non-MediaResource, is only
                // traced at ERROR level.
                if (TraceDefaults.checkLevel(Level.ERROR)) {
                    TraceDefaults.traceInterface.printStackTrace(e);
                }
            }
        }

        // Button reservations give the resource back and stay requested. The ringer reservation is
        // instead yielded and withdrawn, and any preview ring is stopped.
        public void reservationRevoked(ResourceReservation rr, Resource r,
                boolean immediate) {
            try {
                if (rr.equals(theHeadsetReservation)) {
                    ((MediaResource) r).unsubscribe();
                    rr.yield();
                    // Marking the reservation requested again right after yielding keeps the
                    // button reservation in the queue for the resource.
                    rr.setRequested(true);
                } else if (rr.equals(theSpeakerReservation)) {
                    ((MediaResource) r).unsubscribe();
                    rr.yield();
                    rr.setRequested(true);
                } else if (rr.equals(theMuteReservation)) {
                    ((MediaResource) r).unsubscribe();
                    rr.yield();
                    rr.setRequested(true);
                } else if (rr.equals(theVolumeUpReservation)) {
                    ((MediaResource) r).unsubscribe();
                    rr.yield();
                    rr.setRequested(true);
                } else if (rr.equals(theVolumeDownReservation)) {
                    ((MediaResource) r).unsubscribe();
                    rr.yield();
                    rr.setRequested(true);
                } else if (rr.equals(ringerReservation)) {
                    ringerReservation.yield();
                    // Withdrawing the ringer request means a later volume key must request it
                    // again before it can play a preview ring.
                    ringerReservation.setRequested(false);
                    stopFeedbackRinger();
                }
            } catch (Exception e) {
                if (TraceDefaults.checkLevel(Level.ERROR)) {
                    TraceDefaults.traceInterface.printStackTrace(e);
                }
            }
        }
    };
	/**
	 * Provides the handler methods for MediaMgrSM. The rest of the class drives it only through
	 * execute(event) and reads its static curState (0 idle, 1 speaker, 2 headset, 3 handset).
	 * Events used here: 0 speaker, 1 headset, 2 off-hook, 3 on-hook, 4 call active, 5 call idle,
	 * 6/7 volume up/down, 8 mute, 9/10 headset connected/disconnected, 11-14 RTP receive/transmit
	 * start/stop, 15/16 in-band ring, 17 HFP mute result. Every handler returns 18.
	 */
	private final MediaMgrSM mediaMgrSm = new MediaMgrSM() {
		/* handle pending events when the mediaMgr is doing onhook/offhook */
		private int pendingEvent = 18;

		// Set when the handset goes off hook while handset audio is already active. The next
		// on-hook only clears it, and a session end instead runs the idle off-hook handler.
		private boolean pendingHandsetOffHookEvent = false;

		// Mute handling used when the Bluetooth headset is active and its vendor check passes. The
		// target state comes from the connected call, else a TX session in state 2, else an RX
		// session in state 2; with applyMute it is the inverse of the current state. With the v2
		// setting and a target found, it only asks the gateway through desireMute. The answer
		// arrives through hfpMuteConfirmed, which leads to applyMute.
		private void hfpProcessMuteState(boolean applyMute) {
			boolean muteState = false;
			/*
			 * hfp_mute_sync_v2, process mute requests sent directly to mute
			 * button, or statusChanged message caused by mute
			 */
			Call connectedCall = CallAgent.getInstance().getConnectedCall();
			RTPSession s = null;
			// Get TX session - the one to mute
			RTPSession txSession = (RTPSession) MsRTPHandler.getRTPTxSession();
			RTPSession rxSession = (RTPSession) MsRTPHandler.getRTPRxSession();

			if(connectedCall != null) {
				// Example: the connected call is muted and applyMute is true, so muteState becomes
				// false and the call is unmuted. With applyMute false, the current state is simply
				// re-applied.
				muteState = (applyMute) ? !connectedCall.getMuteState() : connectedCall.getMuteState();
			} else if(txSession != null && txSession.getState() == 2) {
				s = txSession;
				muteState = (applyMute) ? !txSession.getMuteState() : txSession.getMuteState();
			} else if(rxSession != null && rxSession.getState() == 2) {
				s = rxSession;
				muteState = (applyMute) ? !rxSession.getMuteState() : rxSession.getMuteState();
			}

			IBtHfgAudioGtwy btAudioGtwy
					= (IBtHfgAudioGtwy) SystemManager.getService(IBtHfgAudioGtwy.class)
					.getInterface(IBtHfgAudioGtwy.class);

			// The v2 setting decides whether the headset is consulted first (desireMute) or told
			// directly afterwards (muteState).
			boolean hfpMuteV2 = PropertyHelper.getBooleanPropertyValue("device.settings.accessories.hfpmutev2enabled");

			// With neither a call nor an active session, the local branch runs even under v2 and
			// applies an unmuted state.
			if(hfpMuteV2 && (connectedCall != null || s != null)) {
				TraceDefaults.traceInterface.error(getClass().getName(), "[hfp_mute_sync_v2]", "mm processMuteState, consult only");
				btAudioGtwy.desireMute(muteState);
			} else {
				// Set the state in the appropriate session
				if(connectedCall != null) {
					connectedCall.setMuteState(muteState);
					// The saved mutestate is true only for a connected call. Session-only mute is
					// always saved as false.
					saveBooleanProperty("device.settings.mediamanager.mutestate", muteState, false);
				} else if(s != null) {
					s.setMuteState(muteState);
					saveBooleanProperty("device.settings.mediamanager.mutestate", false, false);
				} else { // No session
					saveBooleanProperty("device.settings.mediamanager.mutestate", false, false);
				}
				// Apply to mediaStream
				msProvider.setMute(muteState);
				if(muteState) {
					litMuteLED();
				} else {
					unlitMuteLED();
				}
				// play tone
				if(applyMute) {
					// The tone plays only for a user toggle. A plain re-sync with applyMute false
					// is silent.
					msProvider.startTone(muteState ? ToneType.MUTE_ON_TONE.getId() : ToneType.MUTE_OFF_TONE.getId(), ToneDirection.PCM);
				}
				// Under v1 the gateway is told the result after the local change, so phone and
				// headset are kept in step.
				if(!hfpMuteV2) {
					// direct apply mute to BT HFP MUTE
					TraceDefaults.traceInterface.error(getClass().getName(), "[hfp_mute_sync_v1]", "mm processMuteState, direct apply mute?" + muteState);
					btAudioGtwy.muteState(muteState);
				}
			}
		}

		// Applies the mute state the Bluetooth headset confirmed. Nothing happens while the mute
		// feature is disabled. The state is written to the connected call or, failing that, to an
		// active TX or RX session. The tone plays only when that stored state actually changed, so
		// a confirmation of the current state is silent.
		private void applyMute(boolean applyMute) {
			debug("[hfp_mute_sync_v2] applyMute: " + applyMute);
			if(!muteFeature.getEnabled()) {
				debug("[hfp_mute_sync_v2] applyMute: mute feature disabled by phone, ignore the mute result from hs");
				return;
			}

			// unless user initiates a change, we just play a tone when something changes
			boolean muteStateChanged = false;

			Call connectedCall = CallAgent.getInstance().getConnectedCall();
			RTPSession txSession = (RTPSession) MsRTPHandler.getRTPTxSession();
			RTPSession rxSession = (RTPSession) MsRTPHandler.getRTPRxSession();

			// Set the state in the appropriate session
			if(connectedCall != null) {
				// Change detection compares against the call's state before it is overwritten on
				// the next line.
				muteStateChanged = (applyMute != connectedCall.getMuteState());
				connectedCall.setMuteState(applyMute);
				saveBooleanProperty("device.settings.mediamanager.mutestate", applyMute, false);
			} else {
				// Without a connected call the saved mutestate is forced to false, whichever
				// session receives the mute.
				saveBooleanProperty("device.settings.mediamanager.mutestate", false, false);
				if(txSession != null && txSession.getState() == 2) {
					muteStateChanged = (applyMute != txSession.getMuteState());
					txSession.setMuteState(applyMute);
				} else if(rxSession != null && rxSession.getState() == 2) {
					muteStateChanged = (applyMute != rxSession.getMuteState());
					rxSession.setMuteState(applyMute);
				}
			}

			// Apply to mediaStream
			msProvider.setMute(applyMute);
			if(applyMute) {
				litMuteLED();
			} else {
				unlitMuteLED();
			}
			// play tone
			if(muteStateChanged) {
				msProvider.startTone(applyMute ? ToneType.MUTE_ON_TONE.getId() : ToneType.MUTE_OFF_TONE.getId(), ToneDirection.PCM);
			}
		}

		// Shared mute logic. isButtonPressed toggles the current state first; without it the mic,
		// LED and saved property are re-synced to that state. A Bluetooth headset that is active,
		// passes the vendor check and is the default headset goes to hfpProcessMuteState instead.
		// Otherwise the connected call is the source of truth; without a call, an active TX
		// session is; with only an RX session, the mic stays muted.
		private void processMuteState(boolean isButtonPressed) {
			if(headsetActiveProperty.getValue()
					&& isBtHeadsetCisco()
					&& curDefaultHeadset == 3) {
				hfpProcessMuteState(isButtonPressed);
				return;
			}

			Call connectedCall = CallAgent.getInstance().getConnectedCall();
			if(connectedCall == null) {
				saveBooleanProperty("device.settings.mediamanager.mutestate", false, false);
				RTPSession rtpTxSession = (RTPSession) MsRTPHandler.getRTPTxSession();
				// A TX session in any state other than 2 is treated as absent.
				if(rtpTxSession != null && rtpTxSession.getState() != 2) {
					rtpTxSession = null;
				}
				if(rtpTxSession != null) {
					if(isButtonPressed) {
						if(rtpTxSession.getMuteState()) {
							System.out.println("processMuteButton: currently mute on... turning it off\n");
							rtpTxSession.setMuteState(false);
						} else {
							System.out.println("processMuteButton: currently mute off... turning it on\n");
							rtpTxSession.setMuteState(true);
						}
					}
					// A muted TX session replays the mute-on tone here whether or not the button
					// was pressed.
					if(rtpTxSession.getMuteState()) {
						msProvider.setMute(true);
						litMuteLED();
						msProvider.startTone(ToneType.MUTE_ON_TONE.getId(), ToneDirection.PCM);
					} else {
						if(isButtonPressed) {
							msProvider.startTone(ToneType.MUTE_OFF_TONE.getId(), ToneDirection.PCM);
						}
						unlitMuteLED();
						msProvider.setMute(false);
					}
				} else { //check for RxSession
					// An RX-only session, whatever its state, forces mute on without storing any
					// mute state.
					RTPSession rxSession = (RTPSession) MsRTPHandler.getRTPRxSession();
					if(rxSession != null) {
						msProvider.setMute(true);
						litMuteLED();
					} else {
						System.out.println("processMuteButton: no connected call... turning it off\n");
						unlitMuteLED();
						msProvider.setMute(false);
					}
				}
			} else { // there is a call
				debug("==! processMuteState(), toggle=" + isButtonPressed + " call.muteState=" + connectedCall.getMuteState());
				// A press flips the call's mute flag; the block below then applies the result to
				// the provider, the LED and the saved property.
				if(isButtonPressed) {
					if(connectedCall.getMuteState()) {
						connectedCall.setMuteState(false);
					} else {
						connectedCall.setMuteState(true);
					}
				}
				if(connectedCall.getMuteState()) {
					msProvider.setMute(true);
					saveBooleanProperty("device.settings.mediamanager.mutestate", true, false);
					litMuteLED();
					if(isButtonPressed) {
						msProvider.startTone(ToneType.MUTE_ON_TONE.getId(), ToneDirection.PCM);
					}
				} else {
					if(isButtonPressed) {
						msProvider.startTone(ToneType.MUTE_OFF_TONE.getId(), ToneDirection.PCM);
					}
					unlitMuteLED();
					msProvider.setMute(false);
					saveBooleanProperty("device.settings.mediamanager.mutestate", false, false);
				}
			}
		}

		private void unMute() {
		}

		// Callers skip the mute re-sync when this returns false.
		private boolean processMuteNeeded() {
			boolean mute = true;

			// no mute handling while whispering or on a connected call of line type 2
			if(CallAgent.getInstance().isWhispering()
					|| (CallAgent.getInstance().getConnectedCall() != null
					&& CallAgent.getInstance().getConnectedCall().getLinetype() == 2)) {
				mute = false;
			}
			return mute;
		}

		// Tells the on-hook listener the call is going on hook, then releases the session manager
		// and clears the audio-path feature. The no-media timer also uses this to end a call whose
		// headset vanished.
		public void invokeOnHookSwitchFeature() {
			ResourceReservation rsrc = theOnHookSwitchResource.getGrantedReservation();
			if(rsrc != null)
				notice("[TR] invokeOnHookSwitchFeature rsrc receiver=" + rsrc.getPriority());

			notice("[TR] ONHOOK sent to SessionUI=" + onHookSwitchSentToSessionUI);
			onHookSwitchFeature.invoke();
			sessionMgr.release();

			audioPathFeature.setState(0);
		}

		// Pushes the default path's volume into the slider and sets the audio-path feature before
		// invoking the off-hook feature.
		public void invokeOffHookSwitchFeature() {
			ResourceReservation rsrc = theOffHookSwitchResource.getGrantedReservation();
			if(rsrc != null)
				notice("[TR] invokeOffHookSwitchFeature rsrc receiver=" + rsrc + " and its priority is " + rsrc.getPriority());
			else
				notice("invokeOffHookSwitchFeature rsrc receiver is null!!!!!! Which is supposed to be CallUi");
			notice("[TR] OFFHOOK sent to SessionUI=" + offHookSwitchSentToSessionUI);
			setSlideFeatureVolume(curDefaultAudioPath);
			audioPathFeature.setState(toAudioPathFeatureID(curDefaultAudioPath));

			offHookSwitchFeature.invoke();
		}

		// Maps a default path to its AudioPathFeature state id. Example: 2 gives HEADSET_STATE's
		// id. Any other value, including 0, gives 0.
		int toAudioPathFeatureID(int audioPath) {
			if(audioPath == 1) return AudioPathFeature.SPEAKER_STATE.getId();
			if(audioPath == 2) return AudioPathFeature.HEADSET_STATE.getId();
			if(audioPath == 3) return AudioPathFeature.HANDSET_STATE.getId();

			return 0;
		}

		/* NoAudio states */
		protected int NoAudioSpeakerFunc() {
			setDefaultAudioPath(1);
			if(!offHookProcessing) { // offhook
				invokeOffHookSwitchFeature();
				setSlideFeatureVolume(curDefaultAudioPath);
				audioPathFeature.setState(toAudioPathFeatureID(curDefaultAudioPath));
				// Native DTMF is enabled whenever the idle state goes off hook;
				// NoAudioRTPTxSessionEndedFunc turns it off.
				JniNativeMsApi.setNativeDtmf(true);
				offHookProcessing = true;
			} else {
				invokeOnHookSwitchFeature();
				audioPathFeature.setState(0);
				offHookProcessing = false;
			}

			setAudioPath();
			return 18;
		}

		// Headset pressed while idle. The default path is set to 2 only when it is not already 2,
		// because setDefaultAudioPath(2) on a headset default flips it to speaker or handset.
		// Off-hook and on-hook then toggle as in the speaker handler.
		protected int NoAudioHeadsetFunc() {
			if(curDefaultAudioPath != 2)
				setDefaultAudioPath(2);
			audioPathFeature.setState(toAudioPathFeatureID(curDefaultAudioPath));
			TraceDefaults.traceInterface.debug("MediaControl", "NoAudioHeadSetFunc",
					"offhookProcessing = " + offHookProcessing + " audioPathFeature.state=" + audioPathFeature.getState());
			setAudioPath();
			if(!offHookProcessing) {
				invokeOffHookSwitchFeature();
				setSlideFeatureVolume(curDefaultAudioPath);
				JniNativeMsApi.setNativeDtmf(true);
				offHookProcessing = true;
			} else {
				invokeOnHookSwitchFeature();
				offHookProcessing = false;
			}
			// Re-syncs mic, LED and saved mute to the current call or session without toggling.
			processMuteState(false);
			return 18;
		}

		// Handset lifted while idle. It is ignored until the phone is fully registered and the
		// call agent reports ready. Otherwise the handset becomes the default path, the hook
		// listener is told, the ringer reservation is requested and immediately withdrawn, and any
		// preview ring is stopped.
		protected int NoAudioHandsetOffHookFunc() {
			if(!((BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.fullyregistered")).getValue()) {
				return 18;
			}

			if(!CallAgent.getInstance().getCallAgentState()) {
				return 18;
			}

			setDefaultAudioPath(3);
			audioPathFeature.setState(toAudioPathFeatureID(curDefaultAudioPath));
			setAudioPath();
			invokeOffHookSwitchFeature();
			ringerReservation.setRequested(true);
			ringerReservation.setRequested(false);
			stopFeedbackRinger();

			JniNativeMsApi.setNativeDtmf(true);
			processMuteState(false);
			setSlideFeatureVolume(curDefaultAudioPath);
			return 18;
		}

		// Handset put back while idle. A handset default falls back to speaker, the hook state is
		// saved as ON_HOOK, the on-hook listener is told, and the path is reapplied.
		protected int NoAudioHandsetOnHookFunc() {
			isHandsetOnTheCradle = true;
			msProvider.setHandsetStatus(isHandsetOnTheCradle);

			if(curDefaultAudioPath == 3)
				setDefaultAudioPath(1);
			hookSwitchStateProperty.setValue(HookSwitchFeature.ON_HOOK.getId());
			hookSwitchStateProperty.commit();
			invokeOnHookSwitchFeature();
			audioPathFeature.setState(0);
			setAudioPath();
			return 18;
		}

		// Session started while idle: enables native DTMF, then runs the shared start logic.
		protected int NoAudioSessionStartedFunc() {
			JniNativeMsApi.setNativeDtmf(true);
			return NoAudioSessionStartedFuncNoDtmf();
		}

		// Moves to the active state matching the default path: 1 gives speaker, 2 gives headset,
		// and anything else, including 0, gives handset. The path and slider are applied, the
		// ringer reservation request is cycled, and mute is re-synced.
		protected int NoAudioSessionStartedFuncNoDtmf() {
			offHookProcessing = false;
			stopFeedbackRinger();

			if(curDefaultAudioPath == 1) {
				MediaLedController.setMediaLed(2, 0);
				curState = 1;
			} else if(curDefaultAudioPath == 2) {
				MediaLedController.setMediaLed(3, 0);
				curState = 2;
			} else { //handset
				curState = 3;
			}
			setSlideFeatureVolume(curDefaultAudioPath);
			audioPathFeature.setState(toAudioPathFeatureID(curDefaultAudioPath));
			setAudioPath();

			ringerReservation.setRequested(true);
			ringerReservation.setRequested(false);

			processMuteState(false);
			return 18;
		}

		// A TX stream start uses the shared start logic without enabling native DTMF.
		protected int NoAudioRTPTxSessionStartedFunc() {
			return NoAudioSessionStartedFuncNoDtmf();
		}

		protected int NoAudioRTPTxSessionEndedFunc() {
			offHookProcessing = false;

			JniNativeMsApi.setNativeDtmf(false);
			return 18;
		}

		// Receive-only stream started while idle. The state and path follow the default path as in
		// a session start, but the ringer and DTMF are left alone.
		protected int NoAudioRTPRxSessionStartedFunc() {
			if(curDefaultAudioPath == 1) {
				MediaLedController.setMediaLed(2, 0);
				curState = 1;
			} else if(curDefaultAudioPath == 2) {
				MediaLedController.setMediaLed(3, 0);
				curState = 2;
			} else { //handset
				curState = 3;
			}
			setSlideFeatureVolume(curDefaultAudioPath);
			audioPathFeature.setState(toAudioPathFeatureID(curDefaultAudioPath));
			setAudioPath();
			// Let the passive end know to mute
			setMicMode(true, false);

			return 18;
		}

		protected int NoAudioRTPRxSessionEndedFunc() {
			return 18;
		}

		/* Play one iteration of the ring */
		private void playRingOnce() {
			if(volumeRingerDone) {
				JniNativeMsApi.playRinger(primaryRingerSession.getSid(), true);
				volumeRingerDone = false;
			}
		}

		/* Local ringer while idle */
		protected int NoAudioVolUpFunc() {
			if(!allowVolumeMod)
				return 18; // must be enabled to modify the volume

			int currVolume = ringerVolumeProperty.getValue();
			// Set the volume for all ringtypes
			for(int i = 0; i < 7; i++) {
				if(ringerSessions[i] != null) {
					((AVSession) ringerSessions[i]).setLevel(currVolume + 1);
				}
			}
			int newVolume = ((AVSession) primaryRingerSession).setLevel(currVolume + 1);

			// When not already ringing, the reservation is requested so the preview ring has the
			// audio resource.
			if(!ringerActiveProperty.getValue() && !ringerReservation.isGranted()) {
				ringerReservation.setRequested(true);
			}
			// Without a grant, the request is withdrawn at once and newSetOfRingInCalls is
			// cleared, so the volume is still set but nothing plays.
			if(!ringerReservation.isGranted()) {
				newSetOfRingInCalls = false;
				ringerReservation.setRequested(false);
			} else {
				playRingOnce();
			}

			if(newVolume != currVolume) {
				ringerVolumeProperty.setValue(newVolume);
				ringerVolumeProperty.commit();
			}

			// During HFU in-band ringing the new level goes through setCurrentVolume to the active
			// output instead of the slider.
			if(mediaListener.bIsHfuInbandRinging()) {
				setCurrentVolume(newVolume);
			} else {
				showVolumeSlider(true, ringerVolumeMaxSteps, newVolume);
			}

			return 18;
		}

		/* Local ringer while idle */
		protected int NoAudioVolDownFunc() {
			int currVolume = 0, newVolume = 0;

			if(!allowVolumeMod)
				return 18; // must be enabled to modify the volume

			currVolume = ringerVolumeProperty.getValue();
			if(TraceDefaults.checkLevel(Level.DEBUG)) {
				TraceDefaults.traceInterface.debug(getClass().getName(), "?", "the minimumRingerVolume is " + minimumRingerVolumeLevel + " and currVolume is " + currVolume);
			}
			if(currVolume <= minimumRingerVolumeLevel) {
			}

			if(!ringerActiveProperty.getValue() && !ringerReservation.isGranted()) {
				ringerReservation.setRequested(true);
			}
			if(!ringerReservation.isGranted()) {
				ringerReservation.setRequested(false);
				// Silencing applies only to the first press after RINGIN; the flag is cleared so
				// later presses step the level normally.
				if(newSetOfRingInCalls) {
					newVolume = -1;
					for(int i = 0; i < 7; i++)
						if(ringerSessions[i] != null)
							((AVSession) ringerSessions[i]).setLevel(newVolume);
					((AVSession) primaryRingerSession).setLevel(newVolume);
					newSetOfRingInCalls = false;
				} else {
					int nextVolume = 0;
					if(currVolume <= minimumRingerVolumeLevel) {
						nextVolume = currVolume;
					} else if(currVolume < 1) {
						nextVolume = 0;
					} else {
						nextVolume = currVolume - 1;
					}

					for(int i = 0; i < 7; i++) {
						if(ringerSessions[i] != null) {
							((AVSession) ringerSessions[i]).setLevel(nextVolume);
						}
					}
					newVolume = ((AVSession) primaryRingerSession).setLevel(nextVolume);
				}
			} else {
				int nextVolume = 0;
				if(currVolume <= minimumRingerVolumeLevel) {
					nextVolume = currVolume;
				} else if(currVolume < 1) {
					nextVolume = 0;
				} else {
					nextVolume = currVolume - 1;
				}
				for(int i = 0; i < 7; i++) {
					if(ringerSessions[i] != null) {
						((AVSession) ringerSessions[i]).setLevel(nextVolume);
					}
				}
				newVolume = ((AVSession) primaryRingerSession).setLevel(nextVolume);

				playRingOnce();
			}

			// -1 marks the silenced case and is never saved, so the stored ringer volume survives
			// for the next call.
			if(newVolume != -1 && newVolume != currVolume) {
				ringerVolumeProperty.setValue(newVolume);
				ringerVolumeProperty.commit();
			}

			if(mediaListener.bIsHfuInbandRinging()) {
				setCurrentVolume(newVolume);
			} else {
				// The slider uses speakerVolumeMaxSteps, which equals ringerVolumeMaxSteps at 16.
				showVolumeSlider(true, speakerVolumeMaxSteps, newVolume);
			}

			return 18;
		}

		// Headset connected while idle. The new headset is adopted at once, and the path is
		// reapplied only when the headset is the default output.
		protected int NoAudioHeadsetConnectedFunc() {
			setCurDefaultHeadset(newDefaultHeadset);
			if(curDefaultAudioPath == 2)
				setAudioPath();

			return 18;
		}

		protected int NoAudioHeadsetDisconnectedFunc() {
			setCurDefaultHeadset(newDefaultHeadset);
			if(curDefaultAudioPath == 2)
				setAudioPath();

			return 18;
		}

		// Speaker pressed during speaker audio. With the handset on the cradle, the call goes on
		// hook once, and later presses during that on-hook toggle pendingEvent 0. With the handset
		// lifted, audio moves to the handset instead.
		protected int ActiveSpeakerSpeakerFunc() {
			if(isHandsetOnTheCradle) {
				// case: outgoing call offhook(speaker)-> onhook(speaker) and audio path is handset
				if(!onHookProcessing) {
					TraceDefaults.traceInterface.notice(getClass().getName(), "?", "ActiveSpeakerSpeakerFunc: going to call invokeOnHookSwitchFeature()");
					invokeOnHookSwitchFeature();

					audioPathFeature.setState(0);

					onHookProcessing = true;
				} else {
					if(pendingEvent == 18)
						pendingEvent = 0;
					else
						pendingEvent = 18;
				}
			} else { // case: offhook(speaker) -> end call(speaker) -> off cradle -> offhook(handset)
				setDefaultAudioPath(3);
				setSlideFeatureVolume(curDefaultAudioPath);
				audioPathFeature.setState(toAudioPathFeatureID(curDefaultAudioPath));
				setAudioPath();
				MediaLedController.setMediaLed(0, 2);
				curState = 3;
			}

			return 18;
		}

		// Headset pressed during speaker audio switches to the headset, unless on-hook processing
		// is under way, in which case the request is held in pendingEvent as 1.
		protected int ActiveSpeakerHeadsetFunc() {
			setDefaultAudioPath(2);
			if(!onHookProcessing) {
				MediaLedController.setMediaLed(3, 2);
				setSlideFeatureVolume(curDefaultAudioPath);
				audioPathFeature.setState(toAudioPathFeatureID(curDefaultAudioPath));
				setAudioPath();
				if(processMuteNeeded()) {
					processMuteState(false);
				}
				curState = 2;
			} else {
				if(pendingEvent == 18)
					pendingEvent = 1;
				else
					pendingEvent = 18;
			}
			mediaListener.showToastWhenBtHeadsetAnswerHFUCall();
			return 18;
		}

		// Handset lifted during speaker audio moves audio to the handset, or is held as
		// pendingEvent 2 during on-hook processing.
		protected int ActiveSpeakerHandsetOffHookFunc() {
			setDefaultAudioPath(3);
			if(!onHookProcessing) {
				MediaLedController.setMediaLed(0, 2);
				setSlideFeatureVolume(curDefaultAudioPath);
				audioPathFeature.setState(toAudioPathFeatureID(curDefaultAudioPath));
				setAudioPath();
				curState = 3;
			} else {
				if(pendingEvent == 18)
					pendingEvent = 2;
				else
					pendingEvent = 18;
			}

			return 18;
		}

		// Handset put back during speaker audio only records the hook state; the audio stays on
		// the speaker.
		protected int ActiveSpeakerHandsetOnHookFunc() { // incoming call offhook(speaker) -> onhook(speaker)
			isHandsetOnTheCradle = true;
			msProvider.setHandsetStatus(isHandsetOnTheCradle);
			hookSwitchStateProperty.setValue(HookSwitchFeature.ON_HOOK.getId());
			hookSwitchStateProperty.commit();

			return 18;
		}

		// A new session during active audio re-syncs mute unless whispering or the connected call
		// is on line type 2.
		protected int ActiveSpeakerSessionStartedFunc() {
			if(processMuteNeeded())
				processMuteState(false);

			return 18;
		}

		// Audio ended on the speaker. The state goes back to idle, mute and the path feature are
		// cleared, a lifted handset becomes the default path, and any event held during on-hook
		// processing is replayed.
		protected int ActiveSpeakerSessionEndedFunc() {
			MediaLedController.setMediaLed(0, 2);
			curState = 0;
			processMuteState(false);
			audioPathFeature.setState(0);

			if(!isHandsetOnTheCradle) { // change default audio path
				setDefaultAudioPath(3);
				setAudioPath();
			}

			if(onHookProcessing) {
				onHookProcessing = false;
				// pendingEvent is reset to 18 only after the replayed event has run.
				mediaMgrSm.execute(pendingEvent);
				pendingEvent = 18;
			}

			return 18;
		}

		protected int ActiveSpeakerRTPTxSessionStartedFunc() {
			return 18;
		}

		// A TX stream end is ignored while the connected call is a paging call; otherwise it is
		// handled as a session end.
		protected int ActiveSpeakerRTPTxSessionEndedFunc() {
			if(isHuronPagingCallConnected())
				return 18;
			else
				return ActiveSpeakerSessionEndedFunc();
		}

		protected int ActiveSpeakerRTPRxSessionStartedFunc() {
			return 18;
		}

		// Receive stream ended on the speaker. This works like a session end, but the mic is
		// unmuted with the mute button enabled, and the path is not reapplied.
		protected int ActiveSpeakerRTPRxSessionEndedFunc() {
			MediaLedController.setMediaLed(0, 2);
			curState = 0;
			setMicMode(false, true);
			audioPathFeature.setState(0);

			if(!isHandsetOnTheCradle) { // change default audio path
				setDefaultAudioPath(3);
			}

			if(onHookProcessing) {
				onHookProcessing = false;
				mediaMgrSm.execute(pendingEvent);
				pendingEvent = 18;
			}

			return 18;
		}

		protected int NoAudioSessionEndFunc() {
			TraceDefaults.traceInterface.debug(getClass().getName(), "?", "NoAudioSessionEndFunc, offhookprocess =  " + offHookProcessing);

			offHookProcessing = false;
			return 18;
		}

		/* Speaker state; Active call */
		protected int ActiveSpeakerVolUpFunc() {
			int currVolume = 0, newVolume = 0;
			if(!isExtSpeaker) {
				if(!allowVolumeMod)
					currVolume = tmpSpeakerVolume;
				else
					currVolume = speakerVolumeProperty.getValue();
				newVolume = setAudioPathVolume(4, curDefaultHeadset, currVolume + 1);
			} else {
				if(!allowVolumeMod)
					currVolume = tmpSpeakerVolume;
				else
					currVolume = extSpeakerVolumeProperty.getValue();
				newVolume = setAudioPathVolume(7, curDefaultHeadset, currVolume + 1);
			}
			showVolumeSlider(false, speakerVolumeMaxSteps, newVolume);
			// Restricted changes last only until setAudioPath next reloads tmpSpeakerVolume from
			// the saved property.
			if(!allowVolumeMod) {
				tmpSpeakerVolume = newVolume;
				return 18; // allow volume modification in calls
			}

			if(newVolume != currVolume) {
				if(!isExtSpeaker) {
					speakerVolumeProperty.setValue(newVolume);
					speakerVolumeProperty.commit();
					TraceDefaults.traceInterface.debug(getClass().getName(), "?", "int speaker volume set to : " + newVolume);

				} else {
					extSpeakerVolumeProperty.setValue(newVolume);
					extSpeakerVolumeProperty.commit();
					TraceDefaults.traceInterface.debug(getClass().getName(), "?", "ext speaker volume set to : " + newVolume);
				}
			}

			return 18;
		}

		// Speaker volume-down, stopping at 0. Example: 0 requests 0 again and 5 requests 4; it is
		// otherwise the same as volume-up.
		protected int ActiveSpeakerVolDownFunc() {
			int currVolume = 0, newVolume = 0, nextVolume = 0;
			if(!isExtSpeaker) {
				if(!allowVolumeMod)
					currVolume = tmpSpeakerVolume;
				else
					currVolume = speakerVolumeProperty.getValue();

				if(currVolume < 1)
					nextVolume = 0;
				else
					nextVolume = currVolume - 1;
				newVolume = setAudioPathVolume(4, curDefaultHeadset, nextVolume);
			} else {
				if(!allowVolumeMod)
					currVolume = tmpSpeakerVolume;
				else
					currVolume = extSpeakerVolumeProperty.getValue();

				if(currVolume < 1)
					nextVolume = 0;
				else
					nextVolume = currVolume - 1;
				newVolume = setAudioPathVolume(7, curDefaultHeadset, nextVolume);
			}
			showVolumeSlider(false, speakerVolumeMaxSteps, newVolume);
			if(!allowVolumeMod) {
				tmpSpeakerVolume = newVolume;
				return 18; // allow volume modification in calls
			}

			if(newVolume != currVolume) {
				if(!isExtSpeaker) {
					speakerVolumeProperty.setValue(newVolume);
					speakerVolumeProperty.commit();
					TraceDefaults.traceInterface.debug(getClass().getName(), "?", "int speaker volume set to : " + newVolume);
				} else {
					extSpeakerVolumeProperty.setValue(newVolume);
					extSpeakerVolumeProperty.commit();
					TraceDefaults.traceInterface.debug(getClass().getName(), "?", "ext speaker volume set to : " + newVolume);
				}
			}

			return 18;
		}

		protected int ActiveSpeakerMuteFunc() {
			processMuteState(true);
			return 18;
		}

		// Headset connect or disconnect during speaker audio only adopts the new headset; the
		// speaker output is untouched.
		protected int ActiveSpeakerHeadsetConnectedFunc() {
			setCurDefaultHeadset(newDefaultHeadset);
			return 18;
		}

		protected int ActiveSpeakerHeadsetDisconnectedFunc() {
			setCurDefaultHeadset(newDefaultHeadset);
			return 18;
		}

		/* Headset state; Active call */
		protected int ActiveHeadsetSpeakerFunc() {
			setDefaultAudioPath(1);
			if(!onHookProcessing) {
				MediaLedController.setMediaLed(2, 3);
				setSlideFeatureVolume(curDefaultAudioPath);
				audioPathFeature.setState(toAudioPathFeatureID(curDefaultAudioPath));
				setAudioPath();
				curState = 1;
				removeMSUIPrompts();
				if(noMediaTimer.getIsRunning())
					noMediaTimer.cancel();
				if(noMediaFeedbackTimer.getIsRunning())
					noMediaFeedbackTimer.cancel();
				setCurDefaultHeadset(newDefaultHeadset);
			} else {
				if(pendingEvent == 18)
					pendingEvent = 0;
				else
					pendingEvent = 18;
			}
			return 18;
		}

		// Headset pressed during headset audio. With the handset on the cradle, the call goes on
		// hook; with the handset lifted, audio moves to the handset. In both cases the no-media
		// timers are cancelled and the pending headset adopted. The local flag set on the on-hook
		// branch suppresses the Bluetooth answer toast.
		protected int ActiveHeadsetHeadsetFunc() {
			boolean mediaMgrSkypeCalling = false;
			if(isHandsetOnTheCradle) {
				if(!onHookProcessing) {
					TraceDefaults.traceInterface.notice(getClass().getName(), "?", "ActiveHeadsetHeadsetFunc: going to call invokeOnHookSwitchFeature()");
					invokeOnHookSwitchFeature();
					audioPathFeature.setState(0);

					mediaMgrSkypeCalling = true;
					onHookProcessing = true;
				} else {
					if(pendingEvent == 18)
						pendingEvent = 1;
					else
						pendingEvent = 18;
				}
			} else {
				setDefaultAudioPath(3);
				setSlideFeatureVolume(curDefaultAudioPath);
				audioPathFeature.setState(toAudioPathFeatureID(curDefaultAudioPath));
				MediaLedController.setMediaLed(0, 3);
				audioPathFeature.setState(toAudioPathFeatureID(curDefaultAudioPath));
				setAudioPath();
				curState = 3;
			}
			removeMSUIPrompts();
			if(noMediaTimer.getIsRunning())
				noMediaTimer.cancel();
			if(noMediaFeedbackTimer.getIsRunning())
				noMediaFeedbackTimer.cancel();
			setCurDefaultHeadset(newDefaultHeadset);

			if(mediaMgrSkypeCalling == false)
				mediaListener.showToastWhenBtHeadsetAnswerHFUCall();
			return 18;
		}

		// Handset lifted during headset audio moves to the handset, cancels the no-media timers
		// and adopts the pending headset, or is held as 2 during on-hook processing.
		protected int ActiveHeadsetHandsetOffHookFunc() {
			setDefaultAudioPath(3);
			if(!onHookProcessing) {
				MediaLedController.setMediaLed(0, 3);
				setSlideFeatureVolume(curDefaultAudioPath);
				audioPathFeature.setState(toAudioPathFeatureID(curDefaultAudioPath));
				setAudioPath();
				curState = 3;

				removeMSUIPrompts();
				if(noMediaTimer.getIsRunning())
					noMediaTimer.cancel();
				if(noMediaFeedbackTimer.getIsRunning())
					noMediaFeedbackTimer.cancel();
				setCurDefaultHeadset(newDefaultHeadset);
			} else {
				if(pendingEvent == 18)
					pendingEvent = 2;
				else
					pendingEvent = 18;
			}
			return 18;
		}

		protected int ActiveHeadsetHandsetOnHookFunc() {
			isHandsetOnTheCradle = true;
			msProvider.setHandsetStatus(isHandsetOnTheCradle);
			hookSwitchStateProperty.setValue(HookSwitchFeature.ON_HOOK.getId());
			hookSwitchStateProperty.commit();

			return 18;
		}

		protected int ActiveHeadsetSessionStartedFunc() {
			if(processMuteNeeded())
				processMuteState(false);
			return 18;
		}

		// Headset audio ended. Besides the speaker-style cleanup, the no-media timers are
		// cancelled and the pending headset adopted. With a Bluetooth default and no queued
		// VF_Service phrase, the path selection is cleared and volume 8 is applied to output 0.
		protected int ActiveHeadsetSessionEndedFunc() {
			MediaLedController.setMediaLed(0, 3);
			curState = 0;
			processMuteState(false);
			removeMSUIPrompts();
			audioPathFeature.setState(0);

			if(noMediaTimer.getIsRunning())
				noMediaTimer.cancel();
			if(noMediaFeedbackTimer.getIsRunning())
				noMediaFeedbackTimer.cancel();
			setCurDefaultHeadset(newDefaultHeadset);

			if(!isHandsetOnTheCradle) { // change default audio path
				setDefaultAudioPath(3);
				setAudioPath();
			}

			if(onHookProcessing) {
				onHookProcessing = false;
				mediaMgrSm.execute(pendingEvent);
				pendingEvent = 18;
			}
			// Saved after the path feature was reset, so it reflects the cleared state.
			saveBooleanProperty("device.settings.mediamanager.ehookactive",
					audioPathFeature.getState() == AudioPathFeature.HEADSET_STATE.getId(),
					false);
			if(curDefaultHeadset == 3
					&& VF_Service.isPhraseQueueEmpty()) {
				msProvider.setSelectedAudioPath(0, 0);
				setAudioPathVolume(0, 0, 8);
			}

			return 18;
		}

		protected int ActiveHeadsetRTPTxSessionStartedFunc() {
			return 18;
		}

		// A TX stream end is ignored during a paging call, as in the speaker state.
		protected int ActiveHeadsetRTPTxSessionEndedFunc() {
			if(isHuronPagingCallConnected())
				return 18;
			else
				return ActiveHeadsetSessionEndedFunc();
		}

		protected int ActiveHeadsetRTPRxSessionStartedFunc() {
			return 18;
		}

		// Receive stream ended on the headset: the headset cleanup, then the mic is unmuted with
		// the mute button enabled, and the path is not reapplied.
		protected int ActiveHeadsetRTPRxSessionEndedFunc() {
			MediaLedController.setMediaLed(0, 3);
			curState = 0;
			removeMSUIPrompts();
			audioPathFeature.setState(0);

			if(noMediaTimer.getIsRunning())
				noMediaTimer.cancel();
			if(noMediaFeedbackTimer.getIsRunning())
				noMediaFeedbackTimer.cancel();
			setCurDefaultHeadset(newDefaultHeadset);

			setMicMode(false, true);
			if(!isHandsetOnTheCradle) { // change default audio path
				setDefaultAudioPath(3);
			}

			if(onHookProcessing) {
				onHookProcessing = false;
				mediaMgrSm.execute(pendingEvent);
				pendingEvent = 18;
			}
			saveBooleanProperty("device.settings.mediamanager.ehookactive",
					audioPathFeature.getState() == AudioPathFeature.HEADSET_STATE.getId(),
					false);
			return 18;
		}

		// Headset volume-up reads the level for the current headset type: 1 wired, 2 USB, 3 the
		// connected Bluetooth entry. A Bluetooth default with no connected index does nothing. A
		// level of -1 means the headset has no remote volume control, so a notice is shown
		// instead. Other steps match the speaker handler, using output 5.
		protected int ActiveHeadsetVolUpFunc() {
			int currVolume = 0, newVolume = 0, nextVolume = 0;
			if(!allowVolumeMod)
				currVolume = tmpHeadsetVolume;
			else if(curDefaultHeadset == 1) {
				currVolume = headsetVolumeProperty.getValue();
			} else if(curDefaultHeadset == 2) {
				currVolume = usbHeadsetVolumeProperty.getValue();
			} else if(curDefaultHeadset == 3) {
				if(curConnectedBTHeadset == -1)
					return 18;
				currVolume = btHeadsetProperty.headsets[curConnectedBTHeadset].volume;
			}

			// A -1 can also come from tmpHeadsetVolume, because setAudioPath copies a -1 headset
			// level there.
			if(currVolume == -1) {  //BT headset doesn't support remote control.
				mediaListener.showRemoteVolumeNotSupportedHud();
				return 18;
			}
			else {
				nextVolume = currVolume + 1;
			}

			newVolume = setAudioPathVolume(5, curDefaultHeadset, nextVolume);
			showVolumeSlider(false, headsetVolumeMaxSteps, newVolume);
			if(!allowVolumeMod) {
				tmpHeadsetVolume = newVolume;
				return 18; // allow volume modification in calls
			}

			if(newVolume != currVolume) {
				if(curDefaultHeadset == 1) {
					headsetVolumeProperty.setValue(newVolume);
					headsetVolumeProperty.commit();
				} else if(curDefaultHeadset == 2) {
					usbHeadsetVolumeProperty.setValue(newVolume);
					usbHeadsetVolumeProperty.commit();
				} else if(curDefaultHeadset == 3) {
					// Bluetooth levels are stored in the connected entry and the whole table is
					// committed.
					btHeadsetProperty.headsets[curConnectedBTHeadset].volume = newVolume;
					btHeadsetProperty.setPropertyChanged();
					btHeadsetProperty.commit();
				}
			}
			return 18;
		}

		// Headset volume-down, stopping at 0, with the same -1 handling as volume-up.
		protected int ActiveHeadsetVolDownFunc() {
			int currVolume = 0, newVolume = 0, nextVolume = 0;
			if(!allowVolumeMod)
				currVolume = tmpHeadsetVolume;
			else if(curDefaultHeadset == 1) {
				currVolume = headsetVolumeProperty.getValue();
			} else if(curDefaultHeadset == 2) {
				currVolume = usbHeadsetVolumeProperty.getValue();
			} else if(curDefaultHeadset == 3) {
				if(curConnectedBTHeadset == -1)
					return 18;
				currVolume = btHeadsetProperty.headsets[curConnectedBTHeadset].volume;
			}

			if(currVolume == -1) {
				mediaListener.showRemoteVolumeNotSupportedHud();
				return 18;
			}
			else {
				if(currVolume < 1)
					nextVolume = 0;
				else
					nextVolume = currVolume - 1;
			}
			newVolume = setAudioPathVolume(5, curDefaultHeadset, nextVolume);
			showVolumeSlider(false, headsetVolumeMaxSteps, newVolume);
			if(!allowVolumeMod) {
				tmpHeadsetVolume = newVolume;
				return 18; // allow volume modification in calls
			}

			if(newVolume != currVolume) {
				if(curDefaultHeadset == 1) {
					headsetVolumeProperty.setValue(newVolume);
					headsetVolumeProperty.commit();
				} else if(curDefaultHeadset == 2) {
					usbHeadsetVolumeProperty.setValue(newVolume);
					usbHeadsetVolumeProperty.commit();
				} else if(curDefaultHeadset == 3) {
					btHeadsetProperty.headsets[curConnectedBTHeadset].volume = newVolume;
					btHeadsetProperty.setPropertyChanged();
					btHeadsetProperty.commit();
				}
			}
			return 18;
		}

		protected int ActiveHeadsetMuteFunc() {
			processMuteState(true);
			return 18;
		}

		// A headset arrives during headset audio. If a wired or USB headset is current and
		// Bluetooth arrives, audio switches at once only when the device name contains "730" and
		// the USB model check passes; otherwise the user is prompted. A USB or auxiliary arrival
		// switches at once and pushes the saved mute state to native code. If Bluetooth is
		// current, audio stays on Bluetooth only when both model checks pass, and only the USB
		// call state is cleared.
		protected int ActiveHeadsetHeadsetConnectedFunc() {
			if(curDefaultHeadset == 1
					|| curDefaultHeadset == 2) {
				if(newDefaultHeadset == 3) {
					if(getDeviceName().indexOf("730") != -1 && isUsbHeadsetSunkist()) {
						// for 730 device, change the default headset from usb headset to bt headset
						notice("MediaControl: ActiveHeadsetHeadsetConnectedFunc sunkist:clear USB state, change BT to default");
						setCurDefaultHeadset(newDefaultHeadset);
						setAudioPath();
					} else {
						// The prompt defers the switch; switchHeadsets completes it if the user
						// accepts.
						mediaListener.PromptToChangeHeadsets();
					}
				} else if(newDefaultHeadset == 2 || HeadsetHelper.isAuxHeadsetConnected()) {
					if(noMediaTimer.getIsRunning())
						noMediaTimer.cancel();
					if(noMediaFeedbackTimer.getIsRunning())
						noMediaFeedbackTimer.cancel();
					setCurDefaultHeadset(newDefaultHeadset);
					setAudioPath();

					syncMuteState();
				}
			} else {
				if(curDefaultHeadset == 3) {
					if(noMediaTimer.getIsRunning())
						noMediaTimer.cancel();
					if(noMediaFeedbackTimer.getIsRunning())
						noMediaFeedbackTimer.cancel();

					if(isBtHeadsetSunkist() && isUsbHeadsetSunkist()) {
						if(TraceDefaults.checkLevel(Level.INFO)) {
							TraceDefaults.traceInterface.info(getClass().getName(),
									"ActiveHeadsetHeadsetConnectedFunc:", "sunkist usb plugin no switch audio path");
						}
						clearUsbCallState();
					} else {
						setCurDefaultHeadset(newDefaultHeadset);
						setAudioPath();
					}
				}
			}
			return 18;
		}

		// The current headset left during headset audio. With no fallback (no other USB or
		// Bluetooth, no auxiliary), the 30-second on-hook and 3-second tone timers are armed, and
		// the output is cleared with volume 8. Otherwise the fallback headset takes over at once.
		// A wired current headset is not handled here.
		protected int ActiveHeadsetHeadsetDisconnectedFunc() {
			if(curDefaultHeadset == 3) {
				if(newDefaultHeadset != 2 && !HeadsetHelper.isAuxHeadsetConnected()) {
					noMediaTimer.setInterval(NO_MEDIA_TIMER, 1);
					noMediaFeedbackTimer.setInterval(NO_MEDIA_TONE_TIMER, 1);
					// no other headset left: reset audio path and volume
					msProvider.setSelectedAudioPath(0, 0);
					setAudioPathVolume(0, 0, 8);
				} else {
					setCurDefaultHeadset(newDefaultHeadset);
					setAudioPath();
				}
			} else if(curDefaultHeadset == 2) {
				if(newDefaultHeadset != 3 && !HeadsetHelper.isAuxHeadsetConnected()) {
					noMediaTimer.setInterval(NO_MEDIA_TIMER, 1);
					noMediaFeedbackTimer.setInterval(NO_MEDIA_TONE_TIMER, 1);
					// no other headset left: reset audio path and volume
					msProvider.setSelectedAudioPath(0, 0);
					setAudioPathVolume(0, 0, 8);
				} else {
					setCurDefaultHeadset(newDefaultHeadset);
					setAudioPath();
				}
			}
			return 18;
		}

		/* Handset state; active call */
		protected int ActiveHandsetSpeakerFunc() {
			setDefaultAudioPath(1);
			MediaLedController.setMediaLed(2, 0);
			setSlideFeatureVolume(curDefaultAudioPath);
			audioPathFeature.setState(toAudioPathFeatureID(curDefaultAudioPath));
			setAudioPath();
			curState = 1;

			return 18;
		}

		// Headset pressed during handset audio switches to the headset and re-syncs mute.
		protected int ActiveHandsetHeadsetFunc() {
			setDefaultAudioPath(2);
			MediaLedController.setMediaLed(3, 0);
			setSlideFeatureVolume(curDefaultAudioPath);
			audioPathFeature.setState(toAudioPathFeatureID(curDefaultAudioPath));
			setAudioPath();
			processMuteState(false);
			curState = 2;

			mediaListener.showToastWhenBtHeadsetAnswerHFUCall();
			return 18;
		}

		// Off-hook while handset audio is already active is only recorded. Example: on-hook then
		// off-hook during a transfer leaves the flag set, so the next on-hook or session end
		// consumes it.
		protected int ActiveHandsetHandsetOffHookFunc() {
			notice("[TR] ActiveHandsetHandsetOffHookFunc pendingHandsetOffHookEvent=" + pendingHandsetOffHookEvent);
			pendingHandsetOffHookEvent = true;
			return 18;
		}

		// The first on-hook after a recorded off-hook only clears the flag. A real on-hook marks
		// the cradle, saves ON_HOOK, falls back to speaker and tells the on-hook listener.
		protected int ActiveHandsetHandsetOnHookFunc() {
			notice("[TR] ActiveHandsetHandsetOnHookFunc pendingHandsetOffHookEvent=" + pendingHandsetOffHookEvent);
			if(pendingHandsetOffHookEvent == true) {
				pendingHandsetOffHookEvent = false;
				return 18;
			}

			isHandsetOnTheCradle = true;
			msProvider.setHandsetStatus(isHandsetOnTheCradle);

			hookSwitchStateProperty.setValue(HookSwitchFeature.ON_HOOK.getId());
			hookSwitchStateProperty.commit();

			setDefaultAudioPath(1); // after offhook->end->onhook the audio path is speaker, not handset
			audioPathFeature.setState(0);

			invokeOnHookSwitchFeature();

			return 18;
		}

		protected int ActiveHandsetSessionStartedFunc() {
			if(processMuteNeeded())
				processMuteState(false);
			return 18;
		}

		// Handset audio ended. After a recorded off-hook, the idle off-hook handler runs so the
		// lifted handset starts a new off-hook. Otherwise mute is re-synced, the path feature
		// cleared, and the path reapplied after a 200 ms pause.
		protected int ActiveHandsetSessionEndedFunc() {
			debug("[TR] ActiveHandsetSessionEndedFunc pendingHandsetOffHookEvent=" + pendingHandsetOffHookEvent);

			curState = 0;
			if(pendingHandsetOffHookEvent == true) {
				pendingHandsetOffHookEvent = false;
				return NoAudioHandsetOffHookFunc();
			} else {
				processMuteState(false);
				audioPathFeature.setState(0);
				try {
					// Blocks the calling thread for 200 ms; an interrupt only prints its stack
					// trace and the path is still reapplied.
					Thread.sleep(200L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				setAudioPath();
				return 18;
			}
		}

		protected int ActiveHandsetRTPTxSessionStartedFunc() {
			return 18;
		}

		protected int ActiveHandsetRTPTxSessionEndedFunc() {
			if(isHuronPagingCallConnected())
				return 18;
			else
				return ActiveHandsetSessionEndedFunc();
		}

		protected int ActiveHandsetRTPRxSessionStartedFunc() {
			return 18;
		}

		// Receive stream ended on the handset: back to idle, mute re-synced, path reapplied, then
		// the mic unmuted with the mute button enabled.
		protected int ActiveHandsetRTPRxSessionEndedFunc() {
			curState = 0;
			processMuteState(false);
			audioPathFeature.setState(0);
			setAudioPath();
			setMicMode(false, true);

			return 18;
		}

		// Handset volume-up on output 6, with the same restricted-mode handling as the speaker.
		protected int ActiveHandsetVolUpFunc() {
			int currVolume = 0, newVolume = 0, nextVolume = 0;
			if(!allowVolumeMod)
				currVolume = tmpHandsetVolume;
			else
				currVolume = handsetVolumeProperty.getValue();
			nextVolume = currVolume + 1;
			newVolume = setAudioPathVolume(6, curDefaultHeadset, nextVolume);
			showVolumeSlider(false, handsetVolumeMaxSteps, newVolume);
			if(!allowVolumeMod) {
				tmpHandsetVolume = newVolume;
				return 18; // allow volume modification in calls
			}

			if(newVolume != currVolume) {
				handsetVolumeProperty.setValue(newVolume);
				handsetVolumeProperty.commit();
			}
			return 18;
		}

		// Handset volume-down, stopping at 0.
		protected int ActiveHandsetVolDownFunc() {
			int currVolume = 0, newVolume = 0, nextVolume = 0;
			if(!allowVolumeMod)
				currVolume = tmpHandsetVolume;
			else
				currVolume = handsetVolumeProperty.getValue();
			if(currVolume < 1)
				nextVolume = 0;
			else
				nextVolume = currVolume - 1;
			newVolume = setAudioPathVolume(6, curDefaultHeadset, nextVolume);
			showVolumeSlider(false, handsetVolumeMaxSteps, newVolume);
			if(!allowVolumeMod) {
				tmpHandsetVolume = newVolume;
				return 18; // allow volume modification in calls
			}

			if(newVolume != currVolume) {
				handsetVolumeProperty.setValue(newVolume);
				handsetVolumeProperty.commit();
			}
			return 18;
		}

		protected int ActiveHandsetMuteFunc() {
			processMuteState(true);
			return 18;
		}

		protected int ActiveHandsetHeadsetConnectedFunc() {
			setCurDefaultHeadset(newDefaultHeadset);
			return 18;
		}

		protected int ActiveHandsetHeadsetDisconnectedFunc() {
			setCurDefaultHeadset(newDefaultHeadset);
			return 18;
		}

		//---- BT Headset  ----//
		protected int NoAudioBTInbandRingFunc() {
			TraceDefaults.traceInterface.debug(getClass().getName(), "?", "NoAudioBTInbandRingFunc, default audio path is " + audioPathToString(curDefaultAudioPath));
			setAudioPath();
			if((curDefaultAudioPath == 2) && (curDefaultHeadset == 1)) {
				startEHOOKRinger(-1, 1, -1);
			}

			return 18;
		}

		// The in-band flag is raised only around setAudioPath, so IgnoreHfuToMedia and the HFU
		// start check treat this as in-band ringing.
		protected int NoAudioBTInbandRingStartFunc() {
			TraceDefaults.traceInterface.debug(getClass().getName(), "?", "NoAudioBTInbandRingStartFunc, default audio path is " + audioPathToString(curDefaultAudioPath));
			isInBandRinging = true;
			setAudioPath();
			isInBandRinging = false;

			if((curDefaultAudioPath == 2) && (curDefaultHeadset == 1)) {
				startEHOOKRinger(-1, 1, -1);
			}

			return 18;
		}

		// Ends the listener ring only for the same wired-headset case in which it was started.
		protected int NoAudioBTInbandRingEndFunc() {
			TraceDefaults.traceInterface.debug(getClass().getName(), "?", "NoAudioBTInbandRingEndFunc, default audio path is " + audioPathToString(curDefaultAudioPath));
			if((curDefaultAudioPath == 2) && (curDefaultHeadset == 1)) {
				stopEHOOKRinger(-1, 1, -1);
			}
			return 18;
		}

		protected int ActiveHeadsetBTInbandRingEndFunc() {
			TraceDefaults.traceInterface.debug(getClass().getName(), "?", "ActiveHeadsetBTInbandRingEndFunc, default audio path is " + audioPathToString(curDefaultAudioPath));
			if((curDefaultAudioPath == 2) && (curDefaultHeadset == 1)) {
				stopEHOOKRinger(-1, 1, -1);
			}
			return 18;
		}

		// Event 17, fired by hfpMuteConfirmed, applies the headset's confirmed mute state.
		protected int ActiveHeadsetBTHfpMuteConfirmedFunc() {
			applyMute(hfpMuteResult);
			return 18;
		}
	};

    /**
     * Dispatches each timer by the name it was created with in onLoad or showVolumeSlider, so
     * those names and these strings must stay identical. Timers arrive through timerProxy on the
     * service queue.
     */
    private ITimerListener theTimerListener = new ITimerListener()
    {
        public void timerFired(Timer timer)
        {
            synchronized (this)
            {
                if (timer.timerName.equals("NoMediaTimer"))
                    handleNoMediaTimer();
                else if (timer.timerName.equals("NoMediaFeedbackTimer"))
                    handleNoMediaFeedbackTimer();
                else if (timer.timerName.equals("usbShutDownCheckTimer"))
                    handleUSBShutdownTimer();
                else if (timer.timerName.equals("VolumeDisplayTimer"))
                    handleVolumeDisplayTimer();
            }
        }

        public void timerCanceled(Timer timer) {}
    };

    protected void setHelpIds()
    {
    }

    protected Object getDynamicFeatureBundle()
    {
        return null;
    }

    public int getBundleId()
    {
        return -1;
    }

    /**
     * Example: 3 gives "AUDIO_PATH_HANDSET"; 0 or 8 gives "[Path Not Recognized]".
     */
    private String audioPathToString(int path)
    {
        if (path > 0 && path < 8 && audioPathNames[path] != null)
            return audioPathNames[path];
        else
            return "[Path Not Recognized]";
    }

    /**
     * Only ids 1 to 3 are named; 0 (none) and 4 give "[Headset Not Recognized]".
     */
    private String headsetToString(int headset)
    {
        if (headset > 0 && headset < 4 && headsetNames[headset] != null)
            return headsetNames[headset];
        else
            return "[Headset Not Recognized]";
    }

    /**
     * Only stores the collaborators; all other setup waits for onPreload and onLoad.
     */
    public MediaControl(MediaControlListener mediaListener,
                        MessageQueueManager queueManager)
    {
        this.mediaListener = mediaListener;
        this.queueManager = queueManager;
    }

    protected int getQueuePriority()
    {
        return 9;
    }

    /**
     * Sets the Mic Mode (mute or unmute)
     */
    public int setMicMode(boolean muted, boolean muteEnabled)
    {
        if (muted)
        {
            msProvider.setMute(true);
            litMuteLED();
        }
        else
		{
			unlitMuteLEDforMic();
            msProvider.setMute(false);
		}

        if (muteEnabled)
            muteFeature.setEnabled(true);
        else
            muteFeature.setEnabled(false);

        return 0;
    }

    public String getDeviceName()
    {
        return deviceName;
    }

    public void setDeviceName(String deviceName)
    {
        this.deviceName = deviceName;
    }

	public boolean isBtHeadsetOn()
    {
        // Bluetooth audio counts as on only while the state machine is in headset state 2 and
        // Bluetooth is the current headset.
        return isHeadsetOn() && (curDefaultHeadset == 3);
    }

    public boolean isUsbHeadsetOn()
    {
        return isHeadsetOn() && (curDefaultHeadset == 2);
    }

    public boolean isAuxHeadsetOn()
    {
        return isHeadsetOn() && (curDefaultHeadset == 1);
    }

	public boolean isHeadsetOn()
    {
        if (MediaMgrSM.curState == 2)
            return true;
        else
            return false;
    }

    /**
     * This function returns a boolean which says if a Cisco Usb headset is
     * connected and an alerting call is on.
     */
    private boolean isAlertingCallOnCiscoUsbHeadset()
    {
        return ((curDefaultHeadset == 2) &&
                HeadsetHelper.isCiscoUsbHeadsetConnected() &&
                (CallAgent.getInstance().isRinging() ||
                 CallAgent.getInstance().isReverted()));
    }

    /**
     * This function returns a boolean which says if a Cisco Analog headset is
     * connected and an alerting call is on.
     */
    private boolean isAlertingCallOnCiscoAuxHeadset()
    {
        return ((curDefaultHeadset == 1) &&
                HeadsetHelper.isCiscoAuxHeadsetConnected() &&
                (CallAgent.getInstance().isRinging() ||
                 CallAgent.getInstance().isReverted()));
    }


    public boolean isSpeakerOn()
    {
        if (MediaMgrSM.curState == 1)
            return true;
        else
            return false;
    }

    public boolean isHandsetOn()
    {
        if (MediaMgrSM.curState == 3)
            return true;
        else
            return false;
    }

    /**
     * @return <code>true</code> if the handset is physically on the cradle
     *         <code>false</code> if the handset is physically off the cradle
     */
    public boolean isHandsetOnTheCradle()
    {
        return isHandsetOnTheCradle;
    }

	/**
	 * Same test as isBtHeadsetOn.
	 */
	public boolean isBTAudioActive()
    {
        if ((MediaMgrSM.curState == 2) &&
            (curDefaultHeadset == 3))
            return true;
        else
            return false;
    }

    /**
     * Tells whether audio is currently on the handset, speaker, BT or the
     * classic headset.
     *
     * @return <code>true</code> if there is media on the handset, speaker, or
     *         headset; otherwise <code>false</code> is returned.
     */
    public boolean isAudioDeviceInUse()
    {
        if (MediaMgrSM.curState != 0)
            return true;
        else
            return false;
    }

    /**
     * Returns the MAC of the connected BT headset when BT is the default
     * headset, or the connected USB headset number when USB is the default
     * headset.
     *
     * @return String - the MAC or USB headset number, else an empty string
     */
    public String getCurrentHeadset()
    {
        if (curDefaultHeadset == 3 && curConnectedBTHeadset >= 0)
            return btHeadsetProperty.headsets[curConnectedBTHeadset].mac_addr;
        else if (curDefaultHeadset == 2 )
        {
            return Integer.toString(curConnectedUSBHeadset);
        }
        else
            return "";
    }

    /**
     * Returns the current headset being used
     *
     * @return curDefaultHeadset
     */
    public int getCurDefaultHeadset()
    {
        return curDefaultHeadset;
    }

    /**
     * Makes the headset the default audio path, through the state machine
     * when it is not idle.
     */
    public boolean setHeadsetAsDefaultAudioPath()
    {
        if (MediaMgrSM.curState != 0)
            mediaMgrSm.execute(1);
        else
            setDefaultAudioPath(2);

        return true;
    }

	public int startCall(){return 0;}
	public int endCall(){return 0;}

    /**
     * Inquires MediaManager features available.
     */
    public int mediaFeaturesAvailable()
    {
        // Restrict volume modification per vendor config
        // 0 volume modifications are not allowed, 1 is allowed
        if (((IntegerProperty) SystemManager.getPropertyManager().getProperty(
            "device.settings.config.vendorconfig.settingsrestriction")).getValue() == 0)
            allowVolumeMod = false;
        else
            allowVolumeMod = true;

        try
		{//headset availability status. this does not mean plugged in status
            BooleanProperty speakerEnable =
                (BooleanProperty) SystemManager.getPropertyManager().getProperty(
                "device.settings.config.vendorconfig.speakerenable");
            // The headset button follows the headsetEnabled setting read in onLoad.
            headsetFeature.setEnabled(headsetEnabled.getValue());
        }
        catch (PropertyException pe)
        {
            headsetFeature.setEnabled(true);
        }
        try
        {
            BooleanProperty speakerEnable =
                (BooleanProperty) SystemManager.getPropertyManager().getProperty(
                "device.settings.config.vendorconfig.speakerenable");
            speakerFeature.setEnabled(speakerEnable.getValue());
            // Speaker availability is mirrored into the call features property so call-control
            // code sees the same setting.
            callFeaturesEnabled.setSpeakerEnabled(speakerEnable.getValue());
        }
        catch (PropertyException pe)
        {
            speakerFeature.setEnabled(true);
            callFeaturesEnabled.setSpeakerEnabled(true);
        }
        return 0;
    }

    /**
     * Clears the streaming failure flag.
     */
    public int mediaFeaturesUnavailable()
    {
        BooleanProperty streamingfailure =
            (BooleanProperty) SystemManager.getPropertyManager().getProperty(
            "device.mediamanager.streamingfailure");
        // Clear streamingfailure feature
        streamingfailure.setValue(false);
        streamingfailure.commit();
        return 0;
    }

    /**
     * Sets the streaming failure flag when the destination is unreachable.
     */
    public int icmpUnreachableCallback()
    {
        BooleanProperty streamingfailure =
            (BooleanProperty) SystemManager.getPropertyManager().getProperty(
            "device.mediamanager.streamingfailure");
        // Set streamingfailure feature
        streamingfailure.setValue(true);
        streamingfailure.commit();
        return 0;
    }



	public int getNumberOfEgressChannels(int channelType)
	{
		return SessionManagerImpl.getInstance().getNumberOfEgressChannels(channelType);
	}

	public int getNumberOfIngressChannels(int channelType)
	{
		return SessionManagerImpl.getInstance().getNumberOfIngressChannels(channelType);
	}

	public int getNumberOfActiveRxStreams()
    {
        return SessionManagerImpl.getInstance().getNumberOfActiveRxStreams();
    }

 /*
 ** Local method for translating ToneDirection enum value
 ** into the ID passed to the native layer.
 */
  private int getToneDirectionOrdinal(ToneDirection direction)
  {
     int i = direction.getId();

     if ( (direction.equals(ToneDirection.PCM_RFC2833_AUTO_SELECT))       ||
          (direction.equals(ToneDirection.PCM_RFC2833_OR_INBAND))         ||
          (direction.equals(ToneDirection.PCM_RFC2833))                   )
        i = ToneDirection.NETWORK_PCM.getId();
        else
     if (direction.equals(ToneDirection.RFC2833))
        i = ToneDirection.NETWORK.getId();

    return i;
}


    /**
     * Keypad keys are translated to the native digit codes of translateKeypadKey.
     */
    public int dtmfOn(KeypadKey key, ToneDirection direction)
    {

        JniNativeMsApi.dtmfOn(translateKeypadKey(key), getToneDirectionOrdinal(direction));
        return 0;
    }


    public int dtmfOff()
	{
		JniNativeMsApi.dtmfOff();
		return 0;
	}


    public int dtmfBurst(KeypadKey key, ToneDirection direction,
                         int duration)
	{
		JniNativeMsApi.dtmfBurst(translateKeypadKey(key), getToneDirectionOrdinal(direction),
                duration);
 	return 0;
	}


    /**
     * The line argument is ignored; the tone is stopped by type alone.
     */
    public int stopTone(ToneType type, int line)
	{
		JniNativeMsApi.stopTone(type.getId());
		return 0;
	}



    public int getActiveStream()
    {
        return SessionManagerImpl.getInstance().getActiveStream();
    }

    public int getActiveStreamId()
    {
        return SessionManagerImpl.getInstance().getActiveStream();
    }

    public int getActiveGroupId()
    {
        return SessionManagerImpl.getInstance().getActiveGroupId();
    }

    public MediaRingerRequest getActiveRinger(){return null;}
    public int getActiveGroupEncryption(){return 0;}

    public int getLastActiveStream()
    {
        return SessionManagerImpl.getInstance().getLastActiveStream();
    }
    public boolean isMuteOn() { return false;}

  	/**
  	 * Returns a Statistics event filled by the device driver through JNI.
  	 * If the channel is invalid then the call will fail and an empty
  	 * statistics will be returned.
  	 */
    public int[] getPegs(int channel)
	{
		int[] statistics = new int[131];
		if (channel == -1)
		{
			TraceDefaults.traceInterface.error(this.getClass().getName(), "getPegs",
            		"The channel is invalid");

			return statistics;
		}

		JniNativeMsApi.getMediaStatistics(channel, statistics);
		return statistics;
	}

	/**
  	* Returns a Statistics event filled by the device driver through JNI,
  	* looking up the channel by its index among the RTP sessions.
    */
    public int[] getPegsByIndex(int index)
    {

        int[] statistics = new int[131];
        if (index >= 6)
            return statistics;

        int rtpID[] = new int[6];
        int count = JniNativeMsApi.getRTPSessions(6, rtpID);

		//mark the remaining channels (if any) as invalid
		for (;count < 6; count++)
			rtpID[count] = -1;

		if (-1 == rtpID[index])
			return statistics;

		int channel = rtpID[index];

		JniNativeMsApi.getMediaStatistics(channel, statistics);
		return statistics;
	}

	/**
  	 * Interface included to IMediaManager but not required.
  	 */
	public int getCodecList(int ipAddress) {return 0;}

	public int startRinger(MediaRingerRequest request) {return 0;}

	public int stopRinger(MediaRingerRequest request){return 0;}

	/**
	 * Turns call-control state changes into state-machine events. INACTIVE sends 5 only when no
	 * call is connected or whispering and no RTP stream is left; with a receive stream only, the
	 * mic stays muted. Hold, park, or REMOTEINUSE on a line of type 3 sends 5 once per call
	 * handle. Off-hook, proceeding, ringout, dialing, connected and whisper send 4; RINGIN resets
	 * ringer levels. Always returns 0.
	 */
	public int callState(CallControlState prevState,
                         CallControlState newState,
                         CallHandle callHandle)
    {
        if (TraceDefaults.checkLevel(Level.NOTICE))
        {
            TraceDefaults.traceInterface.notice(
                      getClass().getName(), "callState", "The CallControlState is"
                      + newState.toString());
        }

		// forward to the mic volume guard
        if ( volGuard != null){
           volGuard.callState(prevState,newState,callHandle);
		}

        int returnValue = 0;

        // A missing line property is treated as a normal line rather than an error.
        boolean lineIsInViewMode = false;
        try{
            // Line may not exist for fast transition states
            LineProperty lp = (LineProperty)SystemManager.getPropertyManager().getProperty(
                                                                LineProperty.createPropertyName(callHandle.getLineInstance()));
            lineIsInViewMode = (lp.getLineFeature().getLineType() == 3);
        }catch(Exception unused){
            lineIsInViewMode = false;
        }


        if (newState.equals(CallControlState.INACTIVE))
        {
            if (TraceDefaults.checkLevel(Level.DEBUG))
            {
                TraceDefaults.traceInterface.debug(getClass().getName(), "?",
                    "MediaManager: SessionUpdate: closed/parked");
            }
            if (!CallAgent.getInstance().isConnected() &&
                !CallAgent.getInstance().isWhispering())
            {
                if( (MsRTPHandler.getRTPRxSession() == null) &&
                    (MsRTPHandler.getRTPTxSession() == null) )
                {
                    mediaMgrSm.execute(5);
                }
                else if((MsRTPHandler.getRTPRxSession() != null) &&
                        (MsRTPHandler.getRTPTxSession() == null))
                {
                    // don't open the mic yet for silent listen.
                    setMicMode( true, false);
                }
            }
            isHeldStateUpdated.remove(callHandle);
        }
        else if (newState.equals(CallControlState.LOCALHOLD) ||
                 newState.equals(CallControlState.PARKED) ||
                 (lineIsInViewMode && newState.equals(CallControlState.REMOTEINUSE)))
        {
            if (TraceDefaults.checkLevel(Level.DEBUG))
            {
                TraceDefaults.traceInterface.debug(getClass().getName(), "?",
                    "MediaManager: SessionUpdate: held/parked/(embrace line on remoteinuse)");
            }
            // Hold or park only idles the audio when no other call holds it and the call did not
            // come from a reverted hold.
            if ((!CallAgent.getInstance().isConnected() ||
                 CallAgent.getInstance().isOffHook()) &&
                !CallAgent.getInstance().isWhispering() &&
                !prevState.equals(CallControlState.HOLDREVERTED))
            {
                // don't open the mic yet
                if(MsRTPHandler.getRTPRxSession() == null)
                {
                    // Prevents a repeated hold or park report for the same call from sending event
                    // 5 twice.
                    if ( (!isHeldStateUpdated.containsKey(callHandle)) ||
                         ((Boolean)isHeldStateUpdated.get(callHandle)).equals(Boolean.FALSE) )
                    {
                        isHeldStateUpdated.put(callHandle, Boolean.TRUE);

                        mediaMgrSm.execute(5);
                    }
                    else
                    {
                        if (TraceDefaults.checkLevel(Level.DEBUG))
                        {
                            TraceDefaults.traceInterface.debug(getClass().getName(), "?",
                                "MediaManager: SessionUpdate: held/parked has already been updated, skip this update");
                        }
                    }
                }else{
                    setMicMode(true, false);
                }
            }
        }
        else
        {
            // Any other state re-arms the hold deduplication for this call.
            if (isHeldStateUpdated.containsKey(callHandle))
                isHeldStateUpdated.put(callHandle, Boolean.FALSE);

            if (newState.equals(CallControlState.OFFHOOK) ||
                newState.equals(CallControlState.PROCEEDING) ||
                newState.equals(CallControlState.RINGOUT) ||
                newState.equals(CallControlState.DIALING))
            {
                if (TraceDefaults.checkLevel(Level.DEBUG))
                {
                    TraceDefaults.traceInterface.debug(getClass().getName(), "?",
                        "MediaManager: SessionUpdate: offhook");
                }
                mediaMgrSm.execute(4);
            }
            else if (newState.equals(CallControlState.CONNECTED) ||
                     newState.equals(CallControlState.WHISPER))
            {
                if (TraceDefaults.checkLevel(Level.DEBUG))
                {
                    TraceDefaults.traceInterface.debug(getClass().getName(), "?",
                        "MediaManager: SessionUpdate: connected/whisper/conference");
                }
                mediaMgrSm.execute(4);
            }
            else if (newState.equals(CallControlState.RINGIN))
            {
                // Restores every ringer session to the saved ringer level, undoing any -1
                // silencing left by an earlier volume-down, and marks a new set of ring-in calls.
                newSetOfRingInCalls = true;

                for (int i = 0; i < 7; i++)
                {
                    if (ringerSessions[i] != null) { ((AVSession)ringerSessions[i]).setLevel(ringerVolumeProperty.getValue()); }
                }

                if (TraceDefaults.checkLevel(Level.DEBUG))
                {
                    TraceDefaults.traceInterface.debug(getClass().getName(), "?",
                        "MediaManager: SessionUpdate: ringin");
                }
            }
        }
        // On platform 3 the native mic media is started or stopped after every call-state change,
        // depending on whether any call is active.
        if (DeviceOtherCapabilities.getPlatform() == 3)
			{
			  /*
				* set up the mic hardware according to whether a call is active.
				*/

				if (CallAgent.getInstance().isActiveCall() )
			    {
				    TraceDefaults.traceInterface.notice(getClass().getName(), "?", "MediaManager: hack start media as call is active");

					NativeMicManager.startMedia();
			    }else{
				    TraceDefaults.traceInterface.notice(getClass().getName(), "?", "MediaManager: hack stop media as no call is active");

					NativeMicManager.stopMedia();
				}

			}
		    //bt needs to be explicitly notified of call state changes
			if(DeviceOtherCapabilities.supportsBt() && !lineIsInViewMode)
			{
		       Service bt = SystemManager.getService(IBtHfgAudioGtwy.class);

		       if (bt != null)
		       {
				   ((IBtHfgAudioGtwy) bt.getInterface(IBtHfgAudioGtwy.class)).callState(prevState, newState, callHandle);
		       }
			}

        return returnValue;
    }


	public int subscribe(IMediaCameraListener listener){return 0;}
	public int unSubscribe(IMediaCameraListener listener){return 0;}
	public int subscribe(IMediaBrightListener listener){return 0;}
	public int unSubscribe(IMediaBrightListener listener){return 0;}
	public int subscribe(IMediaZoomListener listener){return 0;}
	public int unSubscribe(IMediaZoomListener listener){return 0;}
	public int subscribe(IMediaPanListener listener){return 0;}
	public int unSubscribe(IMediaPanListener listener){return 0;}

    /**
     * Listeners added here receive the stream and ringer notifications broadcast by sessionUpdate,
     * startEHOOKRinger and stopEHOOKRinger.
     */
    public int subscribe(IMediaManagerListener listener)
    {
        lsnrMgr.add(listener, IMediaManagerListener.class);
        return 0;
    }

    public int unSubscribe(IMediaManagerListener listener)
    {
        lsnrMgr.remove(listener, IMediaManagerListener.class);
        return 0;
    }
    public int getVersion(){return 0;}
	public String getDSPVersion(int dspId)
	{
		return (dspId == 3 ?
			    "0.95" : "No DSP");
	}

	public int getRTCPEnabled(){return 0;}

	public String getNetworkProtocol(){return "IPv4";}

 	/**
 	 * Configures audio profile 0 with the range from LCLPort to LCLPort + RTPPort. Example: 16384
 	 * and 100 give 16384..16484.
 	 */
 	public int setLocalIPPorts(int LCLPort, int RTPPort)
 	{
		return JniNativeMsApi.cfgMediaPort(LCLPort, LCLPort + RTPPort, 0);
 	}

	public VolumeState getVolumeState(){return null;}

	public int setVolumeState(VolumeState state){return 0;}

	public int playEarcon(String snd){return 0;}

	public int preLoadEarcon(String snd){return 0;}

	public int closeAllChannels()
	{
		SessionManagerImpl.getInstance().removeAllSessions();
		return 0;
	}

	public int closeTheseIpChannels(int ip){return 0;}

	/**
    * Clear the Cisco Compact USB Headset devices' call state to zero.
    */
    public int clearUsbCallState()
	{
	   JniNativeMsApi.usbHeadsetCallState(0);
	   return  0;
	}


	/**
	 * Synchronize the Cisco Compact USB Headset device call state with the
	 * state reported by the USB headset controller.
	 */
    public int syncUsbCallState()
	{
	   HeadsetController usb_headset = HeadsetController.getUsbHeadsetController();
	   int call_state = usb_headset.usbHeadsetGetCallState();
	   TraceDefaults.traceInterface.notice("MediaControl:","syncUsbCallState:","call state is:"+call_state);
	   JniNativeMsApi.usbHeadsetCallState(call_state);
	   return  0;
	}

   /**
    * Simulates a full press of the headset button through buttonHeadset, so a disabled headset
    * feature shows its toast on the down action.
    */
   public void toggleHeadsetHookSwitch()
   {
      buttonHeadset( KeyAction.DOWN);
      buttonHeadset( KeyAction.UP);
   }

   public void auxMute()
   {
      // Auxiliary mute is honoured only while the wired headset carries the audio.
      if ( isAuxHeadsetOn())
      {
         buttonMute( KeyAction.DOWN);
         buttonMute( KeyAction.UP);
      }
   }

   public void auxVolumeUp()
   {
      // Auxiliary volume keys also work while a call alerts on a qualifying wired headset.
      if ( isAuxHeadsetOn() || isAlertingCallOnCiscoAuxHeadset()) {
         buttonVolumeUp(KeyAction.DOWN);
         buttonVolumeUp(KeyAction.UP);
      }
   }

   public void auxVolumeDown()
   {
      if ( isAuxHeadsetOn()|| isAlertingCallOnCiscoAuxHeadset()){
         buttonVolumeDown(KeyAction.DOWN);
         buttonVolumeDown(KeyAction.UP);
      }
   }
   
   public void btMute(){
      // Bluetooth mute is honoured only while Bluetooth carries the audio.
      if(isBtHeadsetOn()) {      
         buttonMute( KeyAction.DOWN);
         buttonMute( KeyAction.UP);
      }
      
   }
   /**
    * Ignored unless Bluetooth audio is active. Stores the headset's answer and sends event 17,
    * whose handler applies it.
    */
   public void hfpMuteConfirmed(boolean result){
      if (!isBtHeadsetOn()) return;
      hfpMuteResult = result;
      mediaMgrSm.execute(17);
   }
   
   /* --------------------------------------------------------
    * from interface IMediaManagerUserInput 
    * for MSUI and Keypad local function
    * --------------------------------------------------------
    */
   // -----------------------------------
   // Muting Directive
   public Feature getMuteFeature() {
      return muteFeature;
  }

   /* --------------------------------------------------------
    * interface IMediaManagerMultiMedia
    * --------------------------------------------------------
    */
   // -----------------------------------
   // Multimedia Channel Directive
   public int openMultiMediaEgress(
         int            callRef,
         int            sessionID,
         int            egrNodeId,
         int            compressionType,
         int[]          compressionTypeArray,
         int            silenceCompressionType,
         int[]          mediaBufferLatency,
         CallHandle             callHandle,
         OpenChannelAckIF        openChannelAck,
         VideoCommandIF       videoCommand) 
    {
      return 0;
    }

      
   public int closeMultiMediaEgress(
         int         callRef,
         int         mediaStreamId,
         CallHandle     callHandle)
    {
      return 0;
    }

   public int openMultiMediaIngress(
         int        callRef,
         int         mmID,
         int         compressionType,
         IpAddress       remoteAddr,
         int         remotePortNum,
         CallHandle  callHandle, 
         int[]       ingressSupportedCompressionTypes,
         int         silCompType,
         int[]       mediaBufferLatency,
         VideoCommandIF videoCommand)
   {
      return 0;
   }

      
   public int closeMultiMediaIngress(
         int      callRef,
         int      mmID,
         CallHandle  callHandle)
   {
      return 0;
   }

   public int requestMultiMediaPort(
         int             callRef,
         CallHandle          callHandle,
         int             mediaType,
         int             numPorts,
         int             lowPort,
         int             highPort,
         PortReqAckIF    respHandler)
    {
      return 0;
    }

   public int closeMultiMediaPort(
         int         callRef,
         CallHandle     callHandle,
         int         portsBlockId,
         int         numPorts)
    {
      return 0;
    }

   // -----------------------------------
   // Video Command Callbacks
   
   public int miscVideoCommand(
      int                     callRef,
      int                      mediaType,
      CallHandle                handle,
      int                     vidCmdMask,
      int[]                   vidCmdArray)
   {
      return 0;
   }


   
   public int flowControlNotify(
       int                           callRef,
       int                           mediaStreamId,
       int                           mediaType,
       int                           flowControlID
       ) 
   {
      return 0;
   }
    
   public int flowControlCommand(
      int                      callRef,
      int                      mediaType,
      CallHandle                handle,
      int                     flowControlID
      )
   {
      return 0;
   }
      
   // -----------------------------------
   // Get Media Capability Info
   public MediaCapabilities.CapabilityList getMediaCapabilityList()
   {
      return null;
   }

   // get video media capability list
   public int[] getVideoCapabilityList( )
   {
      return null;
   }

   // ringerDoneCallback
   public int ringerDoneCallback(int ringerId, int reason) {
      return 0;
   }

   //dspStartedCallback
   public int dspStartedCallback() {
      return 0;
   }


   /* ---------------------------------------------
    * for interface - IMediaManagerStreaming
    * ---------------------------------------------
    */
   public int reserveChannel(
         int         callRef,
         int         sessionID,
         int         mediaDirection,
         short       channelUsage )
   {
      return 0;
   }

   public int releaseChannel(
         int         callRef,
         int         sessionID,
         int         channelId )
   {
      return 0;
   }

   public int setDtmfConfig(
         int         dtmfConfig )
   {
      // Passes the DTMF configuration straight to native code and returns its result.
      return JniNativeMsApi.configureDTMF( dtmfConfig );
   }

   public short openEgressChannel(
         int         callRef,
         int         sessionID,
         CallHandle     callHandle,
         int         encAlgID,
         int         compressionType,
         short       frameSize,
         IpAddress       remoteAddr,
         int[]       remoteRtpPortArray,
         int         remoteRtpPorts,
         int         packetPeriod,
         short       mmfmtp,
         short       rfc2833port,
         byte[]      cryptoKey,
         byte[]      cryptoSalt,
         int         ssrc,
         cip.mmgr.MixingMode mixMode,
         cip.mmgr.MixingParty pipartyMode ) 
   {
      return 0;
   }

   public int updateEgressChannelPacketPeriod(
         int         callRef,
         int         sessionID,
         CallHandle     callHandle,
         int         mmID,
         int         encAlgID,
         int         packetPeriod )
   {
      return 0;
   }

   public int closeEgressChannel(
         int      callRef,
         int      sessionID,
         CallHandle  callHandle,
         int      portRequestIn )
   { 
      return 0;
   }     

   public int[] openIngressChannel(
         int         callRef,
         int         sessionID,
         CallHandle     callHandle,
         IpAddress      remoteAddr,
         short       remoteRtpPort,
         int         mediaType,
         int         compressionType,
         boolean     silSupression,
         int         bufferFormatSize,
         int         packetPeriod,
         short       mmfmtp,
         short       rfc2833port,
         byte[]      cryptoKey,
         byte[]      cryptoSalt,
         int         ssrc,
         cip.mmgr.MixingMode mixMode,
         cip.mmgr.MixingParty pipartyMode )
   {
      return null;
   }

   public int closeIngressChannel(
         int         callRef,
         int         sessionID,
         CallHandle     callHandle,
         int         mmID )
   {
    
      return 0;
   }

   public int openHootNHollerEgressChannel(
         int         callRef,
         int         sessionID,
         int         encAlgID,
         int         compressionType,
         IpAddress       remoteAddr,
         short       remoteRtpPort,
         int         packetPeriod )
   {
      return 0;
   }
  
   // -----------------------------------
   //  closeHootNHollerEgressChannel
   public int closeHootNHollerEgressChannel(
         int         callRef,
         int         sessionID )
   {
      return 0;
   }

   //-----------------------------------------
   // openHootNHollerIngressChannel
   public int openHootNHollerIngressChannel(
         int         callRef,
         int         sessionID,
         int         encAlgID,
         int         compressionType,
         IpAddress       remoteAddr,
         short       remoteRtpPort,
         boolean     silSupression )
   {
      return 0;
   }

   // -----------------------------------
   // closeHootNHollerIngressChannel
   public int closeHootNHollerIngressChannel(
         int         callRef,
         int         sessionID )
   {
      
      return 0;
   }

   /* --------------------------------------------------------
    * IF:    IMediaManagerPrivate
    *
    */

   // -----------------------------------
   // startTone
   public int startTone(
         ToneType    toneType,
         ToneDirection  toneSource, 
         int         volLevel,
         boolean        onHeadsetOnly )
   {
      return 0;
   }

   public int setSpeakerMode(boolean speakerMode)
   {
      return 0;
   }
   
   public int startCustomTone(
        short  toneFrequency,
        short[] toneType,
        int    toneRunTime,
        short[] toneCadence,
        short[] WaveFormCmpTogParam,
        ToneDirection  toneSource,
        boolean        onHeadsetOnly )

   {
      return 0;
   }

   // -----------------------------------
   // toneInit
   public int toneInit(int enable)
   {
      return 0;
   }

   // -----------------------------------
   // toneSetSeq
   public void toneSetSeq(int deskPhone, int callMgr)
   {
      // does nothing - required by interface
   }
   
   // -----------------------------------
   // toneCommon
   public int toneCommon(int arg1, int arg2, int arg3)
   {
      return 0;
   }

   /* =============================================================================
    *
    * class Mediacontrol
    *
    * contains:   local functions to upper layer application, like MSUI etc.
    *
    * =============================================================================
    */


   private int translateKeypadKey( KeypadKey code)
   {
      if (code.equals( KeypadKey.ONE ))
         return 1;
      else if (code.equals( KeypadKey.TWO ))
         return 2;
      else if (code.equals( KeypadKey.THREE ))
         return 3;
      else if (code.equals( KeypadKey.FOUR ))
         return 4;
      else if (code.equals( KeypadKey.FIVE ))
         return 5;
      else if (code.equals( KeypadKey.SIX ))
         return 6;
      else if (code.equals( KeypadKey.SEVEN ))
         return 7;
      else if (code.equals( KeypadKey.EIGHT ))
         return 8;
      else if (code.equals( KeypadKey.NINE ))
         return 9;
      else if (code.equals( KeypadKey.ZERO ))
         return 0;
      else if (code.equals( KeypadKey.STAR ))
         return 10;
      else if (code.equals( KeypadKey.POUND ))
         return 11;
      else if (code.equals( KeypadKey.A ))
         return 12;
      else if (code.equals( KeypadKey.B ))
         return 13;
      else if (code.equals( KeypadKey.C ))
         return 14;
      else if (code.equals( KeypadKey.D ))
         return 15;
      else
         return (11);
   }


   /**
    * Returns the queued proxy for a supported interface, so callers' calls run on this service's
    * queue. Unknown interfaces give null, and so does every interface before onPreload.
    */
   public Interface getInterface( Class intf )
   {
      Interface result = null;

      if ( intf.equals( IMediaManager.class ))
         result = mediaManagerInterface;
      else if ( intf.equals( IMediaManagerStreaming.class ))
         result = mediaStreamingInterface;
      else if ( intf.equals( IMediaManagerMultiMedia.class  ))
         result = mediaMultiMediaInterface;
      else if ( intf.equals( IMediaManagerUserInput.class ))
         result = mediaUserInputInterface;
      else if ( intf.equals( IVieo.class))
         result = vieoInterface;
      
      return result;
   }

   /**
    * Handles ringer and raw RTP session events. A file-player event 300 from the primary ringer
    * ends a preview ring, releases the ringer reservation and runs a deferred ringer rebuild. Raw
    * RTP start and stop events drive events 11 to 14 or adjust the mic, and are then broadcast to
    * listeners as startStream/stopStream with direction 1 for receive, 2 otherwise.
    */
   public void sessionUpdate(SessionEvent event) {
    
      if (event instanceof FilePlayerEvent) {
         FilePlayerEvent fileEvent = (FilePlayerEvent)event;
         FilePlayerSession fileSession = (FilePlayerSession)fileEvent.getSession();
         // Session ids are compared by int value rather than as objects.
         if (primaryRingerSession != null && fileSession.getSid().intValue() == primaryRingerSession.getSid().intValue()) {
            // 300: file playback done
            if (fileEvent.getID() == 300 ) { 
               volumeRingerDone = true;
               ringerReservation.yield();
               ringerReservation.setRequested(false);
               if (ringerUpdatePending) {
                  updateRingers();
               }
            }
         }
      } else if (event instanceof RTPSessionEvent) {
         RTPSessionEvent rtpEvent = (RTPSessionEvent)event;
         RTPSession rtpSession = (RTPSession)rtpEvent.getSession();

         if (!rtpSession.isRawRTP()) {
            // Only deal with raw RTP sessions...
            return;
         }
       
         TraceDefaults.traceInterface.debug(this.getClass().getName(),
                                            "?",
                                            "MediaManager: SessionUpdate: raw RTP event: " 
                                            + rtpEvent.getID() + " direction: " + rtpSession.getDirection());
         // 1: stream active, 2: stream inactive; direction 1 is receive
         if (rtpEvent.getID() == 1) {
            // A receive stream starting while one is already registered only reopens the mic with
            // the mute button enabled.
            if (rtpSession.getDirection() == 1) {
               if (MsRTPHandler.getRTPRxSession() == null) {
                  mediaMgrSm.execute(11); //Commence Receive
               } else {
                  setMicMode(false, true);
               }
               
            } else {
               if (MsRTPHandler.getRTPTxSession() == null) {
                  mediaMgrSm.execute(13); //Commence Transmit
               } 
            }
            //Notify listeners
            Interface[] listeners = lsnrMgr.getListeners( IMediaManagerListener.class);
            for (int pos = 0; pos < listeners.length; pos ++) {
               IMediaManagerListener listener = (IMediaManagerListener)listeners[pos];
               if (listener != null) {
                  listener.startStream(CallHandle.NO_CALL_HANDLE, 
                                       (rtpSession.getDirection() == 1 ? 1 : 2), 
                                       1, 
                                       "",
                                       "", 
                                       (short)0, (short)0, 0, 0, 
                                       0, 0, 0);
               }
            }

         } else if (rtpEvent.getID() == 2) {
            // A receive stream stopping while another is registered keeps the mic muted with the
            // button disabled.
            if (rtpSession.getDirection() == 1) {
               if (MsRTPHandler.getRTPRxSession() == null) {
                  mediaMgrSm.execute(12); //Stop Receive
               } else {
                  setMicMode(true, false);
               }
               
            } else {
               // A transmit stop is ignored while another call is connected on hook or whispering.
               if ((CallAgent.getInstance().isConnected() == false || CallAgent.getInstance().isOffHook()) &&
                    CallAgent.getInstance().isWhispering() == false) {
                  if (MsRTPHandler.getRTPTxSession() == null) {
                     mediaMgrSm.execute(14); //Stop Transmit
                  } 
               }
            }
            //Notify listeners
            Interface[] listeners = lsnrMgr.getListeners( IMediaManagerListener.class);
            for (int pos = 0; pos < listeners.length; pos ++) {
               IMediaManagerListener listener = (IMediaManagerListener)listeners[pos];
               if (listener != null) {
                  listener.stopStream(CallHandle.NO_CALL_HANDLE,
                                      (rtpSession.getDirection() == 1 ? 1 : 2));
               }
            }
         }
      }
   }

   /**
    * A new Bluetooth headset with id 1 gets volume 8 in its connected entry, provided the index is
    * within the 50-entry table. For a non-Bluetooth report, id 1 gives a USB volume still at -1 a
    * default of 8 and applies it if USB audio is on; any other id stores -1.
    */
   public void setHeadsetRemoteVolumeCapability(boolean isNewHeadset, int headsetId) {
   

      if(isNewHeadset && headsetId == 1) { // Bluetooth
         if (curConnectedBTHeadset < 0 || curConnectedBTHeadset >= 50) {
             if (TraceDefaults.checkLevel(Level.NOTICE)) {
                 TraceDefaults.traceInterface.notice(this.getClass().getName(), 
                                                     "?",
                                                     "MediaManager: setHeadsetRemoteVolumeCapability: current index is out of bounds");
             }
             return;
         }
         btHeadsetProperty.headsets[curConnectedBTHeadset].volume = 8;
         btHeadsetProperty.setPropertyChanged();
         btHeadsetProperty.commit();
      
    } else if (!isNewHeadset) {
         if (headsetId == 1) {
            // -1 means the volume was never set, default it to 8
            if (usbHeadsetVolumeProperty.getValue() == -1) {
               usbHeadsetVolumeProperty.setValue(8);
               usbHeadsetVolumeProperty.commit();
            }
            if(isUsbHeadsetOn())
                    setAudioPathVolume(5, 2,
                      usbHeadsetVolumeProperty.getValue());
            
         } else {
            // Clear the stored USB headset volume
            usbHeadsetVolumeProperty.setValue(-1);
            usbHeadsetVolumeProperty.commit();
         }
      } 
   } 


   /**
    * Completes a switch the user accepted from the change-headsets prompt: cancels the no-media
    * timers, adopts the pending headset and reapplies the path.
    */
   public void switchHeadsets() {
      if (noMediaTimer.getIsRunning())
         noMediaTimer.cancel();

      if (noMediaFeedbackTimer.getIsRunning())
         noMediaFeedbackTimer.cancel();

      setCurDefaultHeadset(newDefaultHeadset);
      setAudioPath();
   }

   public void setNewDefaultHeadsetToBeBT() {
      newDefaultHeadset = 3;
   }
   
   
    /**
     * Linear search of the accessory list's Bluetooth devices (category 8) for an exact address
     * match.
     */
    public boolean isBtHeadsetInAccList(String addr)
    {
        AccessoryListProperty accessoryListProperty;
        accessoryListProperty = (AccessoryListProperty) SystemManager.getPropertyManager().getProperty("device.settings.accessories.accessorylist");
        List btDevices =  accessoryListProperty.getDevices(8);//BLUETOOTH        
        for (int i = 0; i < btDevices.size(); i++)
        {
            if( ((BTDevice)btDevices.get(i)).getDeviceAddr().equals(addr) )
            {
                return true;
            }
        }
        return false;
    }
    
    /**
     * this one for usb
     */
    private boolean isUsbHeadsetSunkist() {
       String usbHeadsetName = HeadsetHelper.getUsbHeadsetModelType();
       return HeadsetHelper.isCiscoSunkistHeadset( usbHeadsetName );

    }

    
     /**
     * this one for bt: checks the name of the connected bt headset
     */
    public boolean isBtHeadsetSunkist() {
        String curBtName = getConnectedBTHeadsetName(); //Product name from bt device

        if( (curBtName.length() > 0) && (curBtName.indexOf("730") != -1) ) {//730 is sunkist headset
            TraceDefaults.traceInterface.debug("MSUI | MediaControll", "isBtHeadsetSunkist", "It is sunkist bt device");
           return true;
        } else {
           return false;
        }
    }

    public boolean isBtHeadsetCisco() {

        return PropertyHelper.getBooleanPropertyValue("device.settings.accessories.isciscovendor");
    }
    
    /**
     * Runs on accessory-list changes. Entries whose MAC is no longer in the accessory list get an
     * empty MAC, which makes the slot free for headsetConnected; their volume and id are left as
     * they were. The table is committed once.
     */
    private void updateHeadsetList() {

        //clear stored bt headsets that are no longer in the accessory list
        for (int  i =0; i < 50; i++) {
            if ((btHeadsetProperty.headsets[i].mac_addr.length() != 0) &&
            (!isBtHeadsetInAccList(btHeadsetProperty.headsets[i].mac_addr))) {  
                System.out.println("MSUI: updateHeadsetList: " + btHeadsetProperty.headsets[i].mac_addr + "removed" );
                btHeadsetProperty.headsets[i].mac_addr = new String("");
            } 
        }

         btHeadsetProperty.setPropertyChanged();
         btHeadsetProperty.commit();        
    }
       
    
       
    /**
     * A headset connected. For Bluetooth, the entry is found by MAC or placed in the first free
     * slot with volume -1 and remote-volume discovery; a known volume is applied unless an HFU
     * call is up. For USB, the id is stored and discovery started. newDefaultHeadset is then
     * chosen and event 9 sent.
     */
    public void headsetConnected(boolean isNewHeadset, int headsetId, String mac_addr, String device_name) {
 
       TraceDefaults.traceInterface.info(getClass().getName(), 
                                         "headsetConnected", 
                                         "isBlueTooth: " + isNewHeadset + ", headsetId: " 
                                         + headsetId + ", mac_addr: " + mac_addr 
                                         + ", device_name: " + device_name);
       int i;
       
       if(isNewHeadset) { // Bluetooth 
            if (device_name.length() > 0) {
                setDeviceName(device_name);                
                TraceDefaults.traceInterface.info(getClass().getName(), 
                                                  "headsetConnected", 
                                                  "device_name:" + device_name);
            } else {
                TraceDefaults.traceInterface.info(getClass().getName(), 
                                                  "headsetConnected", 
                                                  "no device name");
               setDeviceName("");
            }
            // Example: a MAC already stored at index 2 stops the loop with i = 2, so the existing
            // entry and its volume are reused.
            for (i=0; i<50; i++) 
            {
               if (mac_addr.equals(btHeadsetProperty.headsets[i].mac_addr)) 
               {
                  break;
               } 
            }
            if (i == 50) 
            {
               // Not stored yet: take the first free slot
               for (i=0; i<50; i++) 
               {
                  if (btHeadsetProperty.headsets[i].mac_addr.equals("")) 
                  {
                     btHeadsetProperty.headsets[i].mac_addr = new String(mac_addr);
                     btHeadsetProperty.headsets[i].volume = -1;
                     msProvider.discoverRemoteVolumeCapability(isNewHeadset);
                     break;
                  }
               }
            }         
            
            // With all 50 slots taken the report is dropped: no index, no default change and no
            // event 9.
            if (i == 50) 
            {
               return;
            } 
            else if (btHeadsetProperty.headsets[i].volume != -1) 
            {
               // During an HFU call the stored Bluetooth volume is not pushed to the output.
               if (!mediaListener.bIshfuCall())
               setAudioPathVolume(5,
                  3,
                  btHeadsetProperty.headsets[i].volume);
            }
            // An id of 0 leaves the stored id unchanged.
            if (headsetId != 0) 
               btHeadsetProperty.headsets[i].id = headsetId;

            btHeadsetProperty.setPropertyChanged();
            btHeadsetProperty.commit(); 
         
            curConnectedBTHeadset = i;
       
       } else {
          removeMSUIPrompts();
          curConnectedUSBHeadset = headsetId;
          msProvider.discoverRemoteVolumeCapability(isNewHeadset);
       }
       
       if(isNewHeadset)
       {
           newDefaultHeadset = 3;
           /* Scenario: Sunkist bt headset connected while a sunkist usb headset is present:
            * clear the usb state.
            */
           if(getDeviceName().indexOf("730") != -1 && isUsbHeadsetSunkist()) {
              if (TraceDefaults.checkLevel(Level.INFO)) {
                 TraceDefaults.traceInterface.info(getClass().getName(), 
                                                   "headsetConnected", 
                                                   "sunkist Bt plugin, clear sunkist Usb state");
              }
              clearUsbCallState();
           }
       } else {
            // A USB headset does not become the pending default while a Bluetooth default and the
            // USB headset both pass their model checks.
            if(curDefaultHeadset == 3 && isBtHeadsetSunkist() && isUsbHeadsetSunkist()) {
               if (TraceDefaults.checkLevel(Level.INFO)) {
                  TraceDefaults.traceInterface.info(getClass().getName(), 
                                                    "headsetConnected", 
                                                    "sunkist Bt is current default, sunkist usb plugin clear Usb state");
               }
               clearUsbCallState();
            } else {
               if (TraceDefaults.checkLevel(Level.INFO)) {
                  TraceDefaults.traceInterface.info(getClass().getName(), 
                                                    "headsetConnected",
                                                    "usb plugin set to new default headset");
               }
               newDefaultHeadset = 2;
            }
       }
       
       if (TraceDefaults.checkLevel(Level.INFO)) {
          TraceDefaults.traceInterface.info(getClass().getName(), 
                                            "headsetConnected", 
                                            "isBlueTooth=" + isNewHeadset + ", curDefaultHeadset=" + curDefaultHeadset + ", newDefaultHeadset=" + newDefaultHeadset);
       } 
       mediaMgrSm.execute( 9 );
   }
	
	public void startBTInBandRing() {
		mediaMgrSm.execute(15);
	}
	public void stopBTInBandRing() {
		mediaMgrSm.execute(16);
	}
	/**
	 * Looks up the connected Bluetooth headset's name in the accessory list by MAC. The result is
	 * "" when no headset is connected or its MAC is not listed.
	 */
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

	
	/**
	 * A headset disconnected. The fallback is chosen in this order: losing Bluetooth gives USB if
	 * present, else wired; losing USB gives Bluetooth if present, else wired. Event 10 goes to the
	 * state machine only when the lost headset was the current default.
	 */
	public void headsetDisconnected(boolean isBTDevice, int id, String macAddr) 
	{
		TraceDefaults.traceInterface.info
			(this.getClass().getName(),
			 "headsetDisconnected", 
			 "isBlueTooth: "+isBTDevice+", headsetId: "+id+", mac_addr: "+macAddr);
		
		// The connected marker for the lost type is cleared first, so the fallback choice below
		// never picks the headset that just left.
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

	
	/**
	 * Stores a volume reported by the headset with this id in the first matching entry, commits
	 * the table and shows the slider.
	 */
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

	
	/**
	 * Runs only while Bluetooth audio is active. When the headset's reported mute differs from the
	 * saved mutestate, the mute event 8 is sent for a matching stored entry, so the state machine
	 * toggles mute.
	 */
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
	
	/**
	 * Records the speaker choice and reapplies that speaker's saved volume. With volume changes
	 * restricted nothing is applied. Before onLoad creates the volume properties, only the flag is
	 * set.
	 */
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
	
	/**
	 * Attaches a listener to the feature whose resource name matches. Names not listed are
	 * ignored.
	 */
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
	
	/**
	 * The help id is not used.
	 */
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
	
	/**
	 * Only the first proxy is kept; later subscriptions are ignored until unsubscribe clears it.
	 */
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
	
	

	/**
	 * Picks the default path from settings, in this order: headset when enabled and the saved
	 * headset-default flag is set; handset when the hook-switch setting is on and the handset is
	 * lifted; speaker when enabled; otherwise none, with the active flags cleared. Every
	 * non-headset choice clears the saved flag. The path is applied only when it is not 0.
	 */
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

	/**
	 * Property changes arrive here through the queued proxy and are matched by name. The settings
	 * restriction returns at once after setting allowVolumeMod; every other branch finishes the
	 * whole method.
	 */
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
			// Enabling or disabling the speaker re-evaluates the default path, so a disabled
			// speaker cannot stay the default.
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
			// On devices using the RT-like softkey template, ringing changes the lamp: a ringing
			// pattern when ringing starts, and the message-waiting state of message instance 0
			// when it stops. A ringer rebuild deferred during ringing runs when ringing stops.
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
			// The headset and handset UI-control, admin-enable and user wideband properties each
			// re-run the matching bandwidth decision.
			setDeviceBandwidth("device.settings.mediamanager.widebandheadset");

		}else  if(PropName.equals("device.settings.config.vendorconfig.handsetwidebanduicontrol")
			||PropName.equals("device.settings.config.vendorconfig.handsetwidebandenable")
			||PropName.equals("device.settings.mediamanager.widebandhandset")){
			setDeviceBandwidth("device.settings.mediamanager.widebandhandset");

		} else if (PropName.equals("device.settings.accessories.accessorylist")) {
			// Accessory list changes prune stored Bluetooth headsets that were unpaired.
			updateHeadsetList();

		} else if (PropName.equals("device.settings.config.sipprofile.dscpforaudio")) {
			JniNativeMsApi.setDscpForRtcp();

		}else if (property.getName().equalsIgnoreCase(
				"device.settings.config.vendorconfig.usb1status") || 
				  property.getName().equalsIgnoreCase(
				"device.settings.config.vendorconfig.usb2status") ){
			  // Either USB port's status change alerts the user only when the port reports
			  // shutdown.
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

	/**
	 * A user ringer value of 0 clears the line ringers' user-configured flag.
	 */
	private void cfgUserRinger() 
	{
		if(userRingerProperty != null && ( userRingerProperty.getValue()==0 ) ) { // Reset the user configured flag
			TraceDefaults.traceInterface.debug(this.getClass().getName(),
					   "?",
				 		"cfgUserRinger: RESET USER CONFIGURED");					
			lineRingProperty.resetUserConfigured();
		}
	}

    static Class class$cip$mmgr$IMediaManager;
    static Class class$cip$mmgr$IMediaManagerStreaming;
    static Class class$cip$mmgr$IMediaManagerMultiMedia;
    static Class class$cip$mmgr$IMediaManagerUserInput;
    static Class class$cip$vieo$IVieo;
    static Class class$cip$sys$IReset;

    /**
     * Resolves a class by name, wrapping ClassNotFoundException in NoClassDefFoundError. The
     * static Class fields above cache each result, so each lookup happens only once.
     */
    static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    /**
     * An admin ringer number other than 0 is mapped to a ring name. Only a default ring name is
     * accepted: the ring list is cleared unless the user configured ringers, the name's slot is
     * reused or an empty slot filled, and that slot is assigned to every line. Unknown numbers are
     * only traced.
     */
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

    /**
     * Returns false when the media provider's init reports a negative code.
     */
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

        // Reset requests are queued like every other callback, so the factory-reset listener runs
        // on the service queue.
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
            // The headset and speaker active flags are reused if they already exist, so their
            // objects stay the ones other code holds.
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

        // ringerActiveProperty is always added as a new object; onUnload clears the field.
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
            // The active-path property starts from the path feature's current state.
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
    static Class class$cip$sessionmgr$impl$SessionManagerImpl;
    static Class class$cip$userio$InputManager;


    /**
     * Service start-up. The session manager and msProvider come first, because everything after
     * calls them. Then come hook state, volume, headset, sidetone and video-mute properties,
     * settings listeners, button reservations, the session listener, ringer sessions, recording
     * and localized tones, initial volumes, timers, the default headset and path, and finally the
     * ringer reservation. Always returns true.
     */
    public boolean onLoad() {
    	boolean result = true;

    	// The volume guard exists only on devices that support noise alert; callState and onUnload
    	// check for null.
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
	        // Hook resources become available before any button resource.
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
            	// New installs start the speaker, headset, USB headset and handset volumes at 7.
            	// The external speaker starts at the provider's factory volume for output 4.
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
            	// Example: with minimum 9 a new ringer property starts at 9; with minimum 3 it
            	// starts at 7. An existing value below the minimum is raised and committed.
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
                // An existing saved default headset replaces the field's initial wired value.
                curDefaultHeadset = curDefaultHeadsetProperty.getValue();
            }

         // Headset Sidetone volume
            if (!SystemManager.getPropertyManager().propertyExists("device.settings.mediamanager.headsetsidetone"))
            {
            	// Sidetone defaults are 3 for the headset and 1 for the handset.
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

            // Speaker, headset and line-mode settings reach propertyChanged, which re-evaluates
            // features and line ringers.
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
            	// Runs the restriction handler once directly, so allowVolumeMod is correct before
            	// any volume key is handled.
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
	            // Handlers are called directly to apply the current ringer settings at start-up.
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
            // Each output's saved volume is pushed to the provider once at start-up.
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

            // Ringer sessions start at the saved ringer level.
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

	        // Choice order: saved USB if connected, saved Bluetooth if connected, any Bluetooth,
	        // any USB, then wired. Example: saved 2 with no USB but Bluetooth at index 0 gives 3.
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
	        // The default path is chosen after the default headset, so setAudioPath uses the right
	        // headset volume.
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

        // These subscriptions are made even when start-up takes the non-result path.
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
        // Bluetooth/USB media setup runs only on devices that support either.
        if(DeviceOtherCapabilities.supportsBt() || DeviceOtherCapabilities.supportsUsb()) {
            JniNativeMsApi.initMsBtUsb();
        }

        return result;
    }
    
    /**
     * Null-safe. Closes the session, then removes it from the session provider.
     */
    private void closeSession(Session session)
    {
        if(session != null)
        {
             session.close();
    	      SessionManagerImpl.getInstance().getSessionProvider().removeSession(session);
        }
    }
    
    private void updateLineRingers()
    {
        for (int i = 0; i < DeviceLines.getEffectiveLineFeatureCount(); i++)
        {   if(ringerSessions[lineRingProperty.get(i + 1)] != null && (ringerSessions[lineRingProperty.get(i + 1)].getSid().intValue() != lineRingerArray[i]))
       {  
            lineRingerArray[i] = ringerSessions[lineRingProperty.get(i + 1)].getSid().intValue();
            
            /* 
             * tell the media server there's a new mapping of line number to session ID
             */
            msProvider.setLineRingerHandle(i + 1, lineRingerArray[i]);            
        }
        }
    }
    
    private void updateRingers()
    {
        // ensure that we're not in a ringing state
        if (ringerActiveProperty.getValue())
        {
            if (TraceDefaults.checkLevel(Level.DEBUG))
            {
                TraceDefaults.traceInterface.debug(this.getClass().getName(), "?", "Phone is ringing. Delay ringer update until phone stops ringing");
            }
            // Ringing marks the update pending so the ringing-stopped branch of propertyChanged
            // reruns it.
            ringerUpdatePending = true;
            return;
        }
        
        if (!volumeRingerDone) {
        	if (TraceDefaults.checkLevel(Level.DEBUG)) {
        		TraceDefaults.traceInterface.debug(this.getClass().getName(), "?", "Ringer is playing. Delay ringer update until sessionUpdate for FILEPLAYER_PLAYED is processed");
        	}     	
        	// Returns without rebuilding; sessionUpdate's playback-done branch calls updateRingers
        	// again when ringerUpdatePending is set.
        	return;
        }
        
        ringerUpdatePending = false;
        /* access the property information */
        ringListProperty = (RingListProperty) SystemManager.getPropertyManager().getProperty(PropertyNames.RING_INFO);
        lineRingProperty = (LineRingProperty) SystemManager.getPropertyManager().getProperty(PropertyNames.RING_LINES);

        if (ringfiles == null)
        {
        	ringfiles = new String[7];
        }

        if (ringerSessions == null)
        {
            ringerSessions = new Session[7];
        }
        
        if (lineRingerArray == null)
        {
            lineRingerArray = new int[DeviceLines.getMaxLineCount()];
            for(int i=0; i< lineRingerArray.length; i++)
                    lineRingerArray[i] =0;
        }
        
        /* now check the ring list... */
        for (int i = 0; i < 7; i++)
        {
            /* if it has changed... */
            if(DeviceOtherCapabilities.useRTLikeSoftkeyTemplate())
            {
                /* ringtone type 2 is compared by display name */
                if(ringListProperty.getValue(i).getRingtoneType() == 2) { 
                    // Under the RT-like template, ringtones of type 2 are matched by display name
                    // and the rest by filename; the name used becomes ringfiles[i].
                    if (ringListProperty.getValue(i).getDisplayName().length() != 0 &&
                         (!ringListProperty.getValue(i).getDisplayName().equals(ringfiles[i])))
                    {
                        closeSession(ringerSessions[i]);
                        if (TraceDefaults.checkLevel(Level.INFO))
                        {
                            TraceDefaults.traceInterface.info(this.getClass().getName(), "?", "++++++++++creating a ringer for file: " +
                                ringListProperty.getValue(i).getDisplayName() + "and Filename is: " + ringListProperty.getValue(i).getFilename() );
                        }
                        String getRingUri = ringListProperty.getRingUri(ringListProperty.getValue(i).getDisplayName(),
                                FileSystem.CACHE_FILESYSTEM + ringListProperty.getValue(i).getFilename(), 
                                ringListProperty.getValue(i).getRingtoneType(),0,0);
                        ringerSessions[i] = sessionMgr.createSession(getRingUri);    // create a loop=ringing session for this file
                        ringfiles[i] = new String(ringListProperty.getValue(i).getDisplayName());
                    }
                } else if ((ringListProperty.getValue(i).getFilename().length() != 0 && 
                         (!ringListProperty.getValue(i).getFilename().equals(ringfiles[i]))) ||
                         (ringListProperty.getValue(i).getRingtoneType() == 2))
                {
                    closeSession(ringerSessions[i]);
                    System.out.println("+++++++++++++creating a ringer for file: " + ringListProperty.getValue(i).getFilename());
                    String getRingUri = ringListProperty.getRingUri(ringListProperty.getValue(i).getDisplayName(),
                            FileSystem.CACHE_FILESYSTEM + ringListProperty.getValue(i).getFilename(), 
                            ringListProperty.getValue(i).getRingtoneType(),0,0);
                    ringerSessions[i] = sessionMgr.createSession(getRingUri);   // create a loop=ringing session for this file
                    ringfiles[i] = new String(ringListProperty.getValue(i).getFilename());                  
                }
            } else if (ringListProperty.getValue(i).getDisplayName().length() != 0 &&
                         (!ringListProperty.getValue(i).getDisplayName().equals(ringfiles[i])))
            {
                closeSession(ringerSessions[i]);
		 // Without that template, the URI is built from the cached file path and the ring number
		 // derived from the display name.
		 String getRingUri = ringListProperty.getRingUri(FileSystem.CACHE_FILESYSTEM + ringListProperty.getValue(i).getFilename(), 
                            ringListProperty.getValue(i).ringNameToRingNumber(ringListProperty.getValue(i).getDisplayName()),0,0);
		if (TraceDefaults.checkLevel(Level.INFO))
                {
                    TraceDefaults.traceInterface.info(this.getClass().getName(), "?", "++++++++++creating a ringer for file: " +
                        ringListProperty.getValue(i).getDisplayName() + "and Filename is: " + ringListProperty.getValue(i).getFilename() + "getRingUir: "+getRingUri);
                }
                
		 ringerSessions[i] = sessionMgr.createSession(getRingUri);    // create a loop=ringing session for this file
                 ringfiles[i] = new String(ringListProperty.getValue(i).getDisplayName());
            }
        }
        
        if (TraceDefaults.checkLevel(Level.INFO))
        {
            TraceDefaults.traceInterface.info(this.getClass().getName(), "?", "Checkpoint: LineCount: " + DeviceLines.getEffectiveLineFeatureCount() +
                    " lineRingProperty length: " + lineRingProperty.get().length);
        }
        /* get each line's ring setting */
        updateLineRingers();
        // primaryRingerSession maps to Line1
        
        if (primaryRingerSession != null)
        {
            ((SessionImpl)primaryRingerSession).removeListener(this.sessionLsnrProxy);
            closeSession(primaryRingerSession);
        }
        /* createa new primary ringer session */
        int defaultLine = lineRingProperty.get(1);
        String getRingUri;
        // get RingUri
        if(DeviceOtherCapabilities.useRTLikeSoftkeyTemplate())
        {
            getRingUri = ringListProperty.getRingUri(ringListProperty.getValue(defaultLine).getDisplayName(), 
                         FileSystem.CACHE_FILESYSTEM + ringListProperty.getValue(defaultLine).getFilename(), 
                         ringListProperty.getValue(defaultLine).getRingtoneType(),0,1);
        } else {
            getRingUri = ringListProperty.getRingUri(FileSystem.CACHE_FILESYSTEM + ringListProperty.getValue(defaultLine).getFilename(), 
                         ringListProperty.getValue(defaultLine).ringNameToRingNumber(ringListProperty.getValue(defaultLine).getDisplayName()),0,1);
        }
        primaryRingerSession = sessionMgr.createSession(getRingUri);
        if (primaryRingerSession != null)
        {
            ((SessionImpl)primaryRingerSession).addListener(this.sessionLsnrProxy);
        }
        else 
            if (TraceDefaults.checkLevel(Level.WARN))
            {
                TraceDefaults.traceInterface.warn(this.getClass().getName(), "?", "failed to create primaryRingerSession for " + getRingUri);
            }
        /* recreate the mlpp ringer */     
        if  (mlppRingerSession!= null)
               closeSession(mlppRingerSession);
        
        if (DeviceOtherCapabilities.useRTLikeSoftkeyTemplate())
        {
            // The preemption ringer always uses the fixed chirp file; its session id is handed to
            // msProvider.
            getRingUri = ringListProperty.getRingUri("Chirp1","token/chirp1.raw",2,0,1);
        } else {
            getRingUri = ringListProperty.getRingUri("token/chirp1.raw",1,0,1);
        }
        /* ring the preemption */
        mlppRingerSession = sessionMgr.createSession(getRingUri);
        if (mlppRingerSession != null)
        {
            
            msProvider.setMlppRingerHandle(mlppRingerSession.getSid().intValue());
        }
        else
        {
            if (TraceDefaults.checkLevel(Level.WARN))
            {
                TraceDefaults.traceInterface.warn(this.getClass().getName(), "?", "failed to create mlppRingerSession for " + getRingUri);
            }
        }
    } //updateRingers
    
    /**
     * The first cadence entry of the localized recording tone. Any exception falls back to the
     * first entry of the default cadence table.
     */
    private static final int getDefaultRecToneDuration()
    {
        short nlcadencepairs[] = null;
        try
        {
            TonesProperty recordingProperty = (TonesProperty) TonesProperty.getProperty("device.localization.tones");
            nlcadencepairs = recordingProperty.getCadencePairs(TonesProperty.TONES_RECORDING);
        }
        catch (Exception exception)
        {
            return TonesProperty.DEFAULT_RECORDING_TONE_CADENCE_TIMES[0];
        }
        return nlcadencepairs[0];
    }
    
    /**
     * When the localized default duration changes, an admin setting still equal to the old default
     * follows the new one, and a custom value is kept. Example: old default 500 and new 400, a
     * setting of 500 becomes 400, while 300 stays 300.
     */
    private void updateDefaultRecToneDuration()
    {
        int currentDefault = getDefaultRecToneDuration();
        if (currentDefault == defaultRecToneDuration)
        {
            return;
        }
        
        IntegerProperty recToneDuration = (IntegerProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.recordingtoneduration");
        int recToneDurationValue = recToneDuration.getValue();

        if (TraceDefaults.checkLevel(Level.INFO))
        {
            TraceDefaults.traceInterface.info(this.getClass().getName(), "?", "updateDefaultRecToneDuration--" +
                "(currentDefault:" + currentDefault + 
                ",defaultRecToneDuration:"+ defaultRecToneDuration + 
                ",recToneDurationValue:" + recToneDurationValue +
                ")" + "\n");
        }

        if (recToneDurationValue == defaultRecToneDuration)
        {
            recToneDuration.setValue(currentDefault);
            recToneDuration.commit();
        }
        
        defaultRecToneDuration = currentDefault;
    }
    
    /**
     * Sends the recording beep to the provider. Localized memory, coefficients, 8 cadence values,
     * descriptor and repeat count are combined with the configured volumes. The configured
     * duration replaces the first cadence value only if it is at most a third of the cadence
     * total. Example: total 3000, duration 800 is used, 1200 is ignored. Missing config properties
     * abort; a failed tone lookup falls back to defaults.
     */
    private void setRecordingToneConfiguration()
    // update the recording tone parameters in the MediaTermination object 
    {
        // get the local and remote volume 
        IntegerProperty recordingToneLocalVolumeProperty=null;
        IntegerProperty recordingToneRemoteVolumeProperty=null;
        IntegerProperty recordingToneDurationProperty=null;
        try
        {
            recordingToneLocalVolumeProperty = (IntegerProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.recordingtonelocalvolume");
            recordingToneRemoteVolumeProperty = (IntegerProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.recordingtoneremotevolume");          
            recordingToneDurationProperty = (IntegerProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.recordingtoneduration");
        }
        catch (PropertyException exception)
        {
            if (TraceDefaults.checkLevel(Level.ERROR))
            {
                TraceDefaults.traceInterface.printStackTrace(exception);
            }
            return;
        }
        short                nlrecordingToneN1=1; 
        int                nlrecordingToneInterval=65535;
        int                nlrecordingToneCadenceTimesTemp=0;
        short             nlrecordingToneYTemp[]=TonesProperty.DEFAULT_RECORDING_TONE_YN2;
        short                nlcoefficients[]=TonesProperty.DEFAULT_RECORDING_TONE_COEF;
        short nlcadencepairs[] =new short[8];
        short                nlrecordingToneDuration=(short)recordingToneDurationProperty.getValue();    
        try
        {
            TonesProperty recordingProperty = (TonesProperty) TonesProperty.getProperty("device.localization.tones");
            nlrecordingToneYTemp = recordingProperty.getMemory(TonesProperty.TONES_RECORDING);
            nlcoefficients = recordingProperty.getCoefficients(TonesProperty.TONES_RECORDING);
            
            short nlrecordingtonecadencepairs[] = recordingProperty.getCadencePairs(TonesProperty.TONES_RECORDING);
            for (int i =0 ; i < nlcadencepairs.length; i ++)
            {
                // Exactly 8 cadence values are copied into the local array, whatever length the
                // localized table has.
                nlcadencepairs[i]= nlrecordingtonecadencepairs[i];
            }
            for (int i =0 ; i < nlcadencepairs.length; i ++)
            {
                nlrecordingToneCadenceTimesTemp +=    nlcadencepairs[i];
            }
            nlrecordingToneN1=recordingProperty.getDescriptor(TonesProperty.TONES_RECORDING);
            nlrecordingToneInterval=recordingProperty.getRepeatCount(TonesProperty.TONES_RECORDING);
                              
            /* Be reasonable about how the recording tone duration can be interpreted */
            if(nlrecordingToneDuration <= nlrecordingToneCadenceTimesTemp/3)
            {
                nlcadencepairs[0]=nlrecordingToneDuration;
            }
            else if (TraceDefaults.checkLevel(Level.INFO))
            {
                TraceDefaults.traceInterface.info(this.getClass().getName(), "?", "setRecordingTone--, " +
                "WARNING:DURATION VALUE SPECIFIED EXCEEDED LIMIT, USING DEFAULTS" +
                "(recordingToneDurationValue:" + nlrecordingToneDuration + 
                ",nl_recordingToneInterval/3:"	  + nlrecordingToneCadenceTimesTemp/3 + 
                ")" + "\n");
            }

            if (TraceDefaults.checkLevel(Level.INFO))
            {
                TraceDefaults.traceInterface.info(this.getClass().getName(), "?", "setPeriodicTone, VALUES PASSED " +
                    "TO MEDIATERMINATION--" + recordingProperty.printString(TonesProperty.TONES_RECORDING) +
                    "Local Volume = " + recordingToneLocalVolumeProperty.getValue() + '\n' + 
                    "Remote Volume = " + recordingToneRemoteVolumeProperty.getValue() + '\n' + 
                    "ToneType = " + ToneType.RECORDING_TONE.getId());
            }
        }
        catch (PropertyException exception)
        {                        /* Use defaults */
            nlrecordingToneN1=1;
            nlrecordingToneInterval=65535;
            nlrecordingToneYTemp=TonesProperty.DEFAULT_RECORDING_TONE_YN2;
            nlcoefficients=TonesProperty.DEFAULT_RECORDING_TONE_COEF;
            nlcadencepairs=TonesProperty.DEFAULT_RECORDING_TONE_CADENCE_TIMES;
            if (TraceDefaults.checkLevel(Level.INFO))
            {
                TraceDefaults.traceInterface.info(this.getClass().getName(), "?", "setRecordingTone--, " +
                    "EXCEPTION, DEFAULTS USED--()" + "\n");
            }
        }
        msProvider.setBeepToneConfiguration(ToneType.RECORDING_TONE.getId(), nlrecordingToneN1, 
            nlcadencepairs, nlrecordingToneInterval, nlrecordingToneYTemp, nlcoefficients, 
            recordingToneLocalVolumeProperty.getValue(), recordingToneRemoteVolumeProperty.getValue(),
            ToneDirection.NETWORK_PCM.getId());
    }     
    /**
     * Sends the localized monitoring tone with the local 100 and remote 50 volumes toward
     * NETWORK_PCM; nothing is sent when the tones property is absent.
     */
    private void setMonitoringToneConfiguration()
    { 
        TonesProperty monitoringProperty = 
                (TonesProperty) TonesProperty.getProperty("device.localization.tones");;
        if(monitoringProperty != null)
        {        
            if (TraceDefaults.checkLevel(Level.INFO))
            {
                TraceDefaults.traceInterface.info(this.getClass().getName(), "?", "setPeriodicTone, VALUES PASSED " +
                    "TO MEDIATERMINATION--" +  monitoringProperty.printString(TonesProperty.TONES_MONITORING) +
                    "Local Volume = " +  100 + '\n' + 
                    "Remote Volume = " + 50 + '\n' + 
                    "ToneType = " + ToneType.MONITORING_TONE.getId());
            }
        System.out.println("setting beep tone configuration");
            msProvider.setBeepToneConfiguration(ToneType.MONITORING_TONE.getId(), 
                monitoringProperty.getDescriptor(TonesProperty.TONES_MONITORING),
                         monitoringProperty.getCadencePairs(TonesProperty.TONES_MONITORING),
                         monitoringProperty.getRepeatCount(TonesProperty.TONES_MONITORING),
                monitoringProperty.getMemory(TonesProperty.TONES_MONITORING) ,
                         monitoringProperty.getCoefficients(TonesProperty.TONES_MONITORING),
                100,
                50,
                ToneDirection.NETWORK_PCM.getId());
        }
    }
    
    /**
     * Enables or disables the recording tone (provider configuration 2) and returns the provider's
     * result. A failed lookup leaves it disabled.
     */
    private int controlRecordingToneConfiguration()
    // enable or disable the recording tone in the MediaTermination object 
    {
        int result = -1;
        // get the enabled/disabled setting
        boolean recordingToneEnabled = false; 
        try
        {
            RecordingToneProperty recordingToneEnabledProperty = (RecordingToneProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.recordingtone");
            recordingToneEnabled = recordingToneEnabledProperty.isEnabled();
        }
        catch (PropertyException exception)
        {
            if (TraceDefaults.checkLevel(Level.ERROR))
            {
                TraceDefaults.traceInterface.printStackTrace(exception);
            }
        }

        if (TraceDefaults.checkLevel(Level.INFO))
        {
            TraceDefaults.traceInterface.info(this.getClass().getName(), "?", "controlRecordingToneConfiguration, " +
                "VALUES PASSED TO MEDIATERMINATION--" + 
                "(type:2" + 
                ",recordingToneEnabled:"	  + recordingToneEnabled + 
                ")" + "\n");
        }
        result = msProvider.setConfiguration(2, recordingToneEnabled);
        return result;
    }  

    /**
     * Pushes the localized busy, alerting, reorder, inside and outside dial, stutter and
     * secure/non-secure warning tones to the provider. A failure is traced and the remaining tones
     * are still sent. The recording default, recording tone and monitoring tone are refreshed
     * afterwards. Nothing happens when the tones property is absent.
     */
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

        // After this, ringer code that reads ringerActiveProperty must not run.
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

    /**
     * All five button reservations use priority 31 and the shared listener.
     */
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

	/**
	 * Changes the default path and its saved flags. Asking for the headset while it is already the
	 * default moves audio to speaker (handset on the cradle) or handset instead. Choosing the
	 * handset marks it lifted and saves OFF_HOOK even without a hardware report. Example: current
	 * 2, request 2, handset on the cradle gives 1.
	 */
	private void setDefaultAudioPath(final int audioPath)
	{
		final BooleanProperty isHeadsetDefaultAudio = (BooleanProperty) SystemManager.getPropertyManager().getProperty(
				"device.settings.isheadsetdefaultaudio");

		if (curDefaultAudioPath == 2 && audioPath == 2)
		{
			// if we are already using headset for media
			// we really can't switch over to headset but we can switch to the handset or speaker
			if (isHandsetOnTheCradle == true)
			{
				curDefaultAudioPath = 1;
			}
			else
			{
				curDefaultAudioPath = 3;
			}

			isHeadsetDefaultAudio.setValue(false);
			isHeadsetDefaultAudio.commit();

			if (TraceDefaults.checkLevel(Level.DEBUG))
			{
				TraceDefaults.traceInterface.debug(getClass().getName(), "?", "curDefaultAudioPath : "
						+ audioPathToString(curDefaultAudioPath));
			}

			return;
		}
		else if (curDefaultAudioPath == 2 && audioPath != 2)
		{
			isHeadsetDefaultAudio.setValue(false);
			isHeadsetDefaultAudio.commit();
		}

		curDefaultAudioPath = audioPath;

		if (curDefaultAudioPath == 3)
		{
			isHandsetOnTheCradle = false;
			msProvider.setHandsetStatus(isHandsetOnTheCradle);
			hookSwitchStateProperty.setValue(HookSwitchFeature.OFF_HOOK.getId());
			hookSwitchStateProperty.commit();
		}

		if (curDefaultAudioPath == 2)
		{
			isHeadsetDefaultAudio.setValue(true);
			isHeadsetDefaultAudio.commit();
		}

		if (TraceDefaults.checkLevel(Level.DEBUG))
		{
			TraceDefaults.traceInterface.debug(getClass().getName(), "?", "curDefaultAudioPath : "
					+ audioPathToString(curDefaultAudioPath));
		}
	}

	/**
	 * Stops a preview ring only when one is playing, and marks it done.
	 */
	private void stopFeedbackRinger()
	{
		if (!volumeRingerDone)
		{
			primaryRingerSession.pause();

			volumeRingerDone = true;
		}

	}

	/**
	 * Common method to set audio path volume. Requirement: need synchronize the changes of local volume for remote config to native code
	 * 
	 * @param audioPath
	 * @param headset
	 * @param volume
	 * @return
	 */
	private int setAudioPathVolume(int audioPath, int headset, int volume)
	{
		if (DeviceOtherCapabilities.supportsBtHFP())
		{
			mediaListener.setBtHfuVolume(volume);
		}
		
		int retVolume = msProvider.setAudioPathVolume(audioPath, headset, volume);
		
		// only the headset path is synchronized to the local config
		if (audioPath != 5)
		{
			notice("ignore updating local volume " + retVolume + " for remote config, " + "audioPath="
					+ audioPathToString(audioPath));
			return retVolume;
		}

		notice("updating local volume " + retVolume + " for remote config, " + "headset="
				+ headsetToString(headset) + ", cisco usb connected=" + HeadsetHelper.isCiscoUsbHeadsetConnected()
				+ ", cisco aux connected=" + HeadsetHelper.isCiscoAuxHeadsetConnected());
				
		if (headset == 2 && HeadsetHelper.isCiscoUsbHeadsetConnected())
		{
			NativeHeadSetManager.updateLocalConfig(1, 32, retVolume);
		}
		else if (headset == 1 && HeadsetHelper.isCiscoAuxHeadsetConnected())
		{
			AuxDevice.getInstance().setVolume(retVolume);
			NativeHeadSetManager.updateLocalConfig(1, 32, retVolume);
		}

		return retVolume;
	}

	public int getUSBHeadsetVolume()
	{
		return usbHeadsetVolumeProperty.getValue();
	}

	public int getAuxHeadsetVolume()
	{
		return headsetVolumeProperty.getValue();
	}

	/**
	 * Remote USB volume is saved, then passed to the provider as a remote change rather than
	 * through setAudioPathVolume.
	 */
	public void setUSBHeadsetVolume(int volume)
	{
		usbHeadsetVolumeProperty.setValue(volume);
		usbHeadsetVolumeProperty.commit();
		msProvider.setUSBVolumeFromRemote(volume);
	}

	public void setAuxHeadsetVolume(int volume)
	{
		headsetVolumeProperty.setValue(volume);
		headsetVolumeProperty.commit();
		// update aux headset volume
		AuxDevice.getInstance().setVolume(volume);
	}

	/**
	 * Stores a volume for the current default output, shows the slider and applies it. Headset
	 * levels go to the wired, USB or connected Bluetooth store. With no default path, nothing is
	 * saved and the level is applied to handset output 6.
	 */
	public void setCurrentVolume(int volume)
	{
		int audioPath = 6;
		if (curDefaultAudioPath == 2)
		{
			if (curDefaultHeadset == 1)
			{
				headsetVolumeProperty.setValue(volume);
				headsetVolumeProperty.commit();
			}
			else if (curDefaultHeadset == 2)
			{
				usbHeadsetVolumeProperty.setValue(volume);
				usbHeadsetVolumeProperty.commit();
			}
			else if (curDefaultHeadset == 3)
			{
				if (curConnectedBTHeadset == -1)
					return;
				btHeadsetProperty.headsets[curConnectedBTHeadset].volume = volume;
				btHeadsetProperty.setPropertyChanged();
				btHeadsetProperty.commit();
			}

			audioPath = 5;
			showVolumeSlider(false, headsetVolumeMaxSteps, volume);
		}
		else if (curDefaultAudioPath == 1)
		{
			if (isExtSpeaker == false)
			{
				speakerVolumeProperty.setValue(volume);
				speakerVolumeProperty.commit();
				audioPath = 4;
			}
			else
			{
				extSpeakerVolumeProperty.setValue(volume);
				extSpeakerVolumeProperty.commit();
				audioPath = 7;
			}

			showVolumeSlider(false, speakerVolumeMaxSteps, volume);
		}
		else if (curDefaultAudioPath == 3)
		{
			handsetVolumeProperty.setValue(volume);
			handsetVolumeProperty.commit();
			showVolumeSlider(false, handsetVolumeMaxSteps, volume);
			audioPath = 6;
		}

		// always set volume to local config
		setAudioPathVolume(audioPath, curDefaultHeadset, volume);
	}

	/**
	 * Sends the current output's saved volume to the Bluetooth HFU side when HFP is supported.
	 * With no default path the value sent is 8; a Bluetooth default with no connected index sends
	 * nothing.
	 */
	public void syncVolumeToSmartPhone()
	{
		int vol = 8;
		if (curDefaultAudioPath == 2)
		{
			if (curDefaultHeadset == 1)
			{
				vol = headsetVolumeProperty.getValue();
			}
			else if (curDefaultHeadset == 2)
			{
				vol = usbHeadsetVolumeProperty.getValue();
			}
			else if (curDefaultHeadset == 3)
			{
				if (curConnectedBTHeadset == -1)
				{
					return;
				}
				vol = btHeadsetProperty.headsets[curConnectedBTHeadset].volume;
			}
		}
		else if (curDefaultAudioPath == 1)
		{
			if (isExtSpeaker == false)
			{
				vol = speakerVolumeProperty.getValue();
			}
			else
			{
				vol = extSpeakerVolumeProperty.getValue();
			}
		}
		else if (curDefaultAudioPath == 3)
		{
			vol = handsetVolumeProperty.getValue();
		}
		if (DeviceOtherCapabilities.supportsBtHFP())
		{
			mediaListener.setBtHfuVolume(vol);
		}
	}

	/**
	 * True when the Bluetooth headset is the default output and an HFU call or in-band ring is
	 * under way; audio is then not routed to media.
	 */
	public boolean IgnoreHfuToMedia()
	{
		if ((curDefaultAudioPath == 2)
				&& (isInBandRinging || mediaListener.bIshfuCall()) && curDefaultHeadset == 3)
		{
			return true;
		}

		return false;
	}

	public int getSelectedAudioPath()
	{
		return msProvider.getSelectedAudioPath();
	}

	/**
	 * Applies curDefaultAudioPath and curDefaultHeadset to hardware. Under IgnoreHfuToMedia the
	 * HFU session is stopped and the selection cleared; otherwise the path is selected, and the
	 * HFU session starts when another output serves an HFU call. The output volume comes from the
	 * RTP receive level when one is set, else the saved level. The active flags and saved path
	 * properties are updated last.
	 */
	public void setAudioPath()
	{
		debug("set Audio Path curDefaultAudioPath = " + audioPathToString(curDefaultAudioPath) + " curDefaultHeadset= "
				+ curDefaultHeadset + " isInBandRinging= " + isInBandRinging);
		HFUSession hfuSession = (HFUSession) sessionMgr.getHFUSession();
		// BT headset on an HFU line: stop the HFU session and clear the selected audio path
		if (IgnoreHfuToMedia())
		{
			if (TraceDefaults.checkLevel(Level.DEBUG))
			{
				TraceDefaults.traceInterface.debug(getClass().getName(), "?", "cannot set audio to BT headset for HFU line");
			}

			if (hfuSession != null)
			{
				hfuSession.stop();
				msProvider.setSelectedAudioPath(0, 0);
			}
		}
		else
		{
			if (TraceDefaults.checkLevel(Level.DEBUG))
			{
				TraceDefaults.traceInterface.debug(getClass().getName(), "?", "setting audio path to : "
						+ audioPathToString(curDefaultAudioPath));
			}
		}

		// start the HFU session when the BT headset is not the selected audio path
		if (!((curDefaultAudioPath == 2) && (curDefaultHeadset == 3))
				&& (isInBandRinging || mediaListener.bIshfuCall()) && hfuSession != null)
		{
			hfuSession.start();
		}

		if (!IgnoreHfuToMedia())
		{
			msProvider.setSelectedAudioPath(curDefaultAudioPath, curDefaultHeadset);
		}

		int currVolume = 0;
		int audioPath = 6;
		if (curDefaultAudioPath == 1)
		{
			if (isExtSpeaker == false)
			{
				currVolume = speakerVolumeProperty.getValue();
				audioPath = 4;
			}
			else
			{
				currVolume = extSpeakerVolumeProperty.getValue();
				audioPath = 7;
			}
			// Selecting a path reloads its tmp* working volume from the saved property, ending any
			// restricted in-call change.
			tmpSpeakerVolume = currVolume;
		}
		else if (curDefaultAudioPath == 2)
		{
			if (curDefaultHeadset == 1)
			{
				currVolume = headsetVolumeProperty.getValue();
			}
			else if (curDefaultHeadset == 2)
			{
				currVolume = usbHeadsetVolumeProperty.getValue();
			}
			else if (curDefaultHeadset == 3)
			{
				if (curConnectedBTHeadset >= 0)
				{
					currVolume = btHeadsetProperty.headsets[curConnectedBTHeadset].volume;
				}
			}
			audioPath = 5;
			tmpHeadsetVolume = currVolume;
		}
		else
		{
			currVolume = handsetVolumeProperty.getValue();
			audioPath = 6;
			tmpHandsetVolume = currVolume;
		}

		AVSession rtpSession = (AVSession) sessionMgr.getRTPSession();
		int volume;
		if ((rtpSession != null) && (MsRTPHandler.getRxVolume() != -1))
		{
			// The RTP receive level is a percentage scaled to the 16 steps. Example: 50 gives 50 *
			// 16 / 100 = 8.
			volume = (MsRTPHandler.getRxVolume() * speakerVolumeMaxSteps / 100) * (1);
			if (TraceDefaults.checkLevel(Level.DEBUG))
			{
				TraceDefaults.traceInterface.debug(getClass().getName(), "?", "Set rtp session volume level. "
						+ "volume=" + volume);
			}

			if (!IgnoreHfuToMedia())
			{
				setAudioPathVolume(audioPath, curDefaultHeadset, volume);
			}
		}
		else
		{
			if (TraceDefaults.checkLevel(Level.DEBUG))
			{
				TraceDefaults.traceInterface.debug(getClass().getName(), "?", "set rtp default audio: " + "audioPath="
						+ audioPath + " curDefaultHeadset=" + curDefaultHeadset + " currVolume=" + currVolume);
			}

			if (!IgnoreHfuToMedia())
			{
				// A saved -1 (no remote volume) is replaced with 8 when applying.
				if (currVolume != -1)
					setAudioPathVolume(audioPath, curDefaultHeadset, currVolume);
				else
					setAudioPathVolume(audioPath, curDefaultHeadset, 8);
			}
		}

		if (curDefaultAudioPath == 1)
		{
			speakerActiveProperty.setValue(true);
		}
		else
		{
			speakerActiveProperty.setValue(false);
		}

		if (curDefaultAudioPath == 2)
		{
			headsetActiveProperty.setValue(true);
		}
		else
		{
			headsetActiveProperty.setValue(false);
		}

		saveIntegerProperty("device.settings.mediamanager.activeaudiopath", audioPathFeature.getState(), false);
		saveBooleanProperty("device.settings.mediamanager.ehookactive", (audioPathFeature.getState() == AudioPathFeature.HEADSET_STATE
				.getId()), false);
	}

	/**
	 * Only when Bluetooth is the default headset: clears the path selection and sets volume 8 on
	 * output 0.
	 */
	public void disableBTHeadset()
	{
		// don't do discovery, just disable
		if (curDefaultHeadset == 3)
		{
			TraceDefaults.traceInterface.debug(getClass().getName(), "?", "disableBTHeadset: setting audio path to "
					+ "AUDIO_PATH_NONE");

			msProvider.setSelectedAudioPath(0, 0);
			// make sure 'speaker' notification volume is not too loud
			int volume = 8;
			setAudioPathVolume(0, 0, volume);
		}
	}

	/**
	 * Updates and commits an existing integer property, or adds a new one. It does nothing when
	 * there is no property manager.
	 */
	private void saveIntegerProperty(String theProperty, int theValue, boolean ifNew)
	{
		PropertyManagerServices props = SystemManager.getPropertyManager();

		if (props != null)
		{
			if (props.propertyExists(theProperty))
			{
				final IntegerProperty p = (IntegerProperty) props.getProperty(theProperty);
				p.setValue(theValue);
				p.commit();
			}
			else
			{
				props.addProperty(new IntegerProperty(theValue), theProperty, true);
			}
		}

	}

	private void saveBooleanProperty(String theProperty, boolean theValue, boolean ifNew)
	{
		PropertyManagerServices props = SystemManager.getPropertyManager();

		if (props != null)
		{
			if (props.propertyExists(theProperty))
			{
				final BooleanProperty p = (BooleanProperty) props.getProperty(theProperty);
				p.setValue(theValue);
				p.commit();
			}
			else
			{
				props.addProperty(new BooleanProperty(theValue), theProperty, true);
			}
		}

	}

	public void unlitMuteLEDforMic()
	{
		MediaLedController.setMediaLed(0, 1);
	}

	private void unlitMuteLED()
	{
		MediaLedController.setMediaLed(0, 1);
	}

	private void litMuteLED()
	{
		MediaLedController.setMediaLed(1, 0);
	}

	/**
	 * Shows the slider through the UI and restarts a 4000 ms display timer, created on first use.
	 * When it fires, the slider is disabled.
	 */
	private void showVolumeSlider(boolean isMicMuted, int maxSteps, int currVolume)
	{
		debug("---------showVolumeSlider-----" + "maxSteps=" + maxSteps + ";" + "currVolume=" + currVolume);
		mediaListener.showVolumeSlider(isMicMuted, maxSteps, currVolume);
		if (volumeDisplayTimer == null)
		{
			volumeDisplayTimer = new Timer(timerProxy, 4000L, 1, "VolumeDisplayTimer");
		}
		else
		{
			volumeDisplayTimer.setInterval(4000L);
		}
	}

	/**
	 * Decides wideband (2) or narrowband (1) for the headset (device 2) or handset (device 3).
	 * With UI control on, the user's property decides; otherwise the admin setting does.
	 * Handset-only wideband devices always use 2. Example: headset UI control off and admin enable
	 * true gives 2. An unknown name is traced and nothing is sent.
	 */
	private final void setDeviceBandwidth(final String thePropertyName)
	{
		final BooleanProperty p1 = (BooleanProperty) SystemManager.getPropertyManager().getProperty(thePropertyName);

		int whichDevice;
		int whatBandwidth;
		if (thePropertyName.equals("device.settings.mediamanager.widebandheadset"))
		{
			whichDevice = 2;

			// headset UI control ?
			final BooleanProperty p2 = (BooleanProperty) SystemManager.getPropertyManager().getProperty(
					"device.settings.config.vendorconfig.headsetwidebanduicontrol");
			final BooleanProperty p3 = (BooleanProperty) SystemManager.getPropertyManager().getProperty(
					"device.settings.config.vendorconfig.headsetwidebandenable");
			if (p2.getValue())
			{
				whatBandwidth = p1.getValue() ? 2 : 1;
			}
			else
			{
				whatBandwidth = p3.getValue() ? 2 : 1;
			}
		}
		else if (thePropertyName.equals("device.settings.mediamanager.widebandhandset"))
		{
			whichDevice = 3;
			if (DeviceMediaOutputCapabilities.supportsWideBandHandSetOnly())
			{
				whatBandwidth = 2;
			}
			else
			{
				// handset UI control ?
				final BooleanProperty p2 = (BooleanProperty) SystemManager.getPropertyManager().getProperty(
						"device.settings.config.vendorconfig.handsetwidebanduicontrol");
				final WideBandAdminHandsetProperty p3 = (WideBandAdminHandsetProperty) SystemManager.getPropertyManager().getProperty(
						"device.settings.config.vendorconfig.handsetwidebandenable");
				if (p2.getValue())
				{
					whatBandwidth = p1.getValue() ? 2 : 1;
				}
				else
				{
					whatBandwidth = p3.isAdminWidebandHandsetEnabled() ? 2 : 1;
				}
			}
		}
		else
		{
			if (TraceDefaults.checkLevel(Level.ERROR))
			{
				TraceDefaults.traceInterface.error(this.getClass().getName(), "?",
						"setDeviceBandwidth--ERROR(thePropertyName:" + thePropertyName + ")");
			}
			return;
		}

		final int rc = msProvider.setDeviceBandwidth(whichDevice, whatBandwidth);

		notice("whichDevice=" + whichDevice + ";" + "whatBandwidth=" + whatBandwidth + ";" + "rc=" + rc);
	}

	/**
	 * G.722 is advertised when the device setting is enabled, or when it defers to the system
	 * setting and that is enabled. The result goes to provider configuration 3.
	 */
	private final void setDeviceG722Codec()
	{
		final SystemG722AdvertiseProperty systemG722Property = (SystemG722AdvertiseProperty) SystemManager.getPropertyManager()
				.getProperty("device.settings.mediamanager.systemg722");

		final DeviceG722AdvertiseProperty deviceG722Property = (DeviceG722AdvertiseProperty) SystemManager.getPropertyManager()
				.getProperty("device.settings.mediamanager.deviceg722");

		boolean enabled = false;
		if (deviceG722Property.isEnabled())
		{
			enabled = true;
		}
		else
		{
			if (deviceG722Property.isDefaultToSystem())
			{
				if (systemG722Property.isEnabled())
				{
					enabled = true;
				}
			}
		}

		if (TraceDefaults.checkLevel(Level.INFO))
		{
			TraceDefaults.traceInterface.info(this.getClass().getName(), "?",
					"setDeviceG722Codec--(systemG722Property.getValue():" + systemG722Property.getValue() + ","
							+ "deviceG722Property.getValue():" + deviceG722Property.getValue() + "," + "enabled:" + enabled + ")\n");
		}
		msProvider.setConfiguration(3, enabled);
	}

	protected final void removeMSUIPrompts()
	{
	}

	/**
	 * No media timer handler
	 * 
	 */
	private void handleNoMediaTimer()
	{
		mediaMgrSm.invokeOnHookSwitchFeature();
	}

	/**
	 * Plays the zip-zip tone toward the network side as feedback that no headset is left.
	 */
	private void handleNoMediaFeedbackTimer()
	{
		msProvider.startTone(ToneType.ZIP_ZIP_TONE.getId(), ToneDirection.NETWORK);
	}

	/**
	 * Volume Display Timer handler
	 * 
	 */
	private void handleVolumeDisplayTimer()
	{
		sliderFeature.setEnabled(false);
	}

	/**
	 * Alerts for each USB port whose status reports shutdown; a missing status property is
	 * skipped.
	 */
	private void handleUSBShutdownTimer()
	{
		USBPortStatusProperty pro1 = (USBPortStatusProperty) SystemManager.getPropertyManager().getProperty(
				"device.settings.config.vendorconfig.usb1status");

		USBPortStatusProperty pro2 = (USBPortStatusProperty) SystemManager.getPropertyManager().getProperty(
				"device.settings.config.vendorconfig.usb2status");

		if (pro1 != null && pro1.isShutdown())
		{
			mediaListener.alertUSBPortShutdown(1);
		}

		if (pro2 != null && pro2.isShutdown())
		{
			mediaListener.alertUSBPortShutdown(2);
		}
	}

	/**
	 * Pushes the saved mutestate to native code, if that property exists.
	 */
	private void syncMuteState()
	{
		if (SystemManager.getPropertyManager().propertyExists("device.settings.mediamanager.mutestate"))
		{
			JniNativeMsApi.setMute(((BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.mediamanager.mutestate"))
					.getValue());
		}
	}

	public int getCurDefaultAudioPath()
	{
		return curDefaultAudioPath;
	}

	/**
	 * Updates the field and its saved property, then tells AccessoryData the identifier from
	 * getCurrentHeadset, so curConnectedBTHeadset and curConnectedUSBHeadset must be current
	 * first.
	 */
	private void setCurDefaultHeadset(int headset)
	{
		curDefaultHeadset = headset;
		curDefaultHeadsetProperty.setValue(headset);
		curDefaultHeadsetProperty.commit();
		AccessoryData.setDefaultHeadset(getCurrentHeadset());
	}

    //Set the volume of the SliderFeature based on the active output device
    private void setSlideFeatureVolume(int slidFeatureIndex)
    {
        int volume = 0;
        int maxVolume = this.speakerVolumeMaxSteps;

        switch (slidFeatureIndex)
        {
            case 1: // speaker
                volume = this.speakerVolumeProperty.getValue();
                maxVolume = this.speakerVolumeMaxSteps;
                break;
            case 2: // headset
                switch (this.curDefaultHeadset)
                {
                    case 1: // wired headset
                        volume = this.headsetVolumeProperty.getValue();
                        break;

                    case 2: // USB headset
                        volume = this.usbHeadsetVolumeProperty.getValue();
                        break;

                    case 3: // Bluetooth headset
                        volume = this.btHeadsetProperty.headsets[this.curConnectedBTHeadset]
                                                                 .volume;
                        break;

                    default:
                        volume = this.headsetVolumeProperty.getValue();
                        break;
                }
                maxVolume = this.headsetVolumeMaxSteps;

                break;
            case 3: // handset
                volume = this.handsetVolumeProperty.getValue();
                maxVolume = this.handsetVolumeMaxSteps;
                break;
            default:
                volume = this.speakerVolumeProperty.getValue();
                maxVolume = this.speakerVolumeMaxSteps;
                break;
        }

        int vol = volume / 1;

        this.sliderFeature.setValuesOnly(0,
                                         maxVolume,
                                         vol);
    }

    private void debug(String str)
    {
        if (TraceDefaults.checkLevel(Level.DEBUG))
        {
            TraceDefaults.traceInterface.debug(this.getClass().getName(),
                                               "?",
                                               str);
        }

    }

    private void notice(String str)
    {
        if (TraceDefaults.checkLevel(Level.NOTICE))
        {
            TraceDefaults.traceInterface.notice(this.getClass().getName(),
                                                "?",
                                                str);
        }

    }

    public int getPartyID(int channelID)
    {
        
        return 0;
    }

    public boolean isActiveStream(int channelID)
    {
        
        return false;
    }

    public int clearPegs(int channelID) throws MediaManagerException,
                                       MethodCanceledException
    {
        
        return 0;
    }

    /** Method to get min ringer volume level and update ringer volume */
    private void updateMinimumRingerVolume()
    {
        minimumRingerVolumeLevel = ((IntegerProperty) SystemManager.getPropertyManager()
                                                                     .getProperty("device.settings.config.vendorconfig.minimumringvolume")).getValue();
        
        if (TraceDefaults.checkLevel(Level.DEBUG))
        {
            TraceDefaults.traceInterface.debug(this.getClass().getName(),
                                               "?",
                                               "updateMinimumRinerVolume | minimumRingerVolumeLevel="
                                                   + minimumRingerVolumeLevel);
        }
        
        //update ringer volume property and session volume
        int currentRingerVolume = ringerVolumeProperty.getValue();
        if(currentRingerVolume < minimumRingerVolumeLevel)
        {
          ringerVolumeProperty.setValue(minimumRingerVolumeLevel);
          ringerVolumeProperty.commit();
          
          //update ringer volume of currently ringing sessions
          for (int i=0; i<7; i++) {
              if (ringerSessions[i] != null) {
                  ((AVSession)ringerSessions[i]).setLevel(minimumRingerVolumeLevel);
              }
          }
        
          ((AVSession)primaryRingerSession).setLevel(minimumRingerVolumeLevel);
        }
    }

    /**
     * Sets ringer sessions to a level for voice feedback. With volumeOnly and a positive level,
     * the level is scaled down; otherwise the saved level is used. Example: 12 gives 12 * 0.3 =
     * 3.6, truncated to 3; 8 gives 0.8, truncated to 0, then raised to 1.
     */
    public void updateRingerVolumeVF(boolean volumeOnly)
    {
        int volumeLevelVF = ringerVolumeProperty.getValue();

        if (volumeOnly && volumeLevelVF > 0)
        {
            if (volumeLevelVF <= 15 && volumeLevelVF >= 10.5)
            {
                // Compound assignment casts the product back to int, truncating the fraction.
                volumeLevelVF *= 0.3;
            }
            else if (volumeLevelVF < 10.5 && volumeLevelVF > 12.0)
            {
                volumeLevelVF *= 0.2;
            }
            else
            {
                volumeLevelVF *= 0.1;
            }

            if (volumeLevelVF == 0)
                volumeLevelVF = 1;
        }

        TraceDefaults.traceInterface.info(this.getClass().getName(),
                                          "?",
                                          "updateRingerVolumeVF | volumeLevelVF="
                                              + volumeLevelVF);

        for (int i=0; i<7; i++) {
            if (ringerSessions[i] != null) {
                ((AVSession)ringerSessions[i]).setLevel(volumeLevelVF);
            }
        }
        ((AVSession)primaryRingerSession).setLevel(volumeLevelVF);
    }

    public int getChannelByStreamId(int channelID)
    {
        
        return 0;
    }

    public boolean isRingerPlaying()
    {
        
        return false;
    }

    public int updateEgressChannelAudio(int i,
                                        int j,
                                        CallHandle callhandle,
                                        int k,
                                        int l,
                                        int i1,
                                        int j1,
                                        short word0,
                                        short word1,
                                        byte abyte0[],
                                        byte abyte1[],
                                        int k1,
                                        cip.mmgr.MixingMode mixingmode,
                                        cip.mmgr.MixingParty mixingparty)
        throws MediaManagerException,
            MethodCanceledException
    {
        return 0;
    }

    /**
     * Broadcasts startRinger(index, modulus, callHandle) to every subscribed media manager
     * listener.
     */
    public void startEHOOKRinger(int callHandle, int index, int modulus)
    {
        Interface[] mmgrListener = lsnrMgr.getListeners(IMediaManagerListener.class);

        for (int i = 0; i < mmgrListener.length; ++i)
        {
            IMediaManagerListener listener = (IMediaManagerListener) mmgrListener[i];

            if (listener != null)
                listener.startRinger(index, modulus, callHandle);
        }
    }

    /**
     * Broadcasts stopRinger to every listener; the arguments are ignored.
     */
    public void stopEHOOKRinger(int x, int y, int z)
    {
        Interface[] mmgrListener = lsnrMgr.getListeners(IMediaManagerListener.class);

        for (int i = 0; i < mmgrListener.length; ++i)
        {
            IMediaManagerListener listener = (IMediaManagerListener) mmgrListener[i];

            if (listener != null)
                listener.stopRinger();
        }
    }

    /**
     * Returns the saved video exposure, or 8 when that property does not exist.
     */
    public int getCameraExposure()
    {
        int exposureLevel = 8;
        
        if (Property.propertyExists("device.preferences.video.exposure")) {
            VideoExposureProperty videoExposureProperty = (VideoExposureProperty) SystemManager.getPropertyManager().
                getProperty("device.preferences.video.exposure");
            exposureLevel = videoExposureProperty.getValue();   
        }
        
        return exposureLevel;
    }

    /**
     * Clears the state machine's off-hook toggle, so the next idle speaker or headset press goes
     * off hook.
     */
    public void defaultOffHookProcessing() throws MediaManagerException,
                                          MethodCanceledException
    {
        this.mediaMgrSm.offHookProcessing = false;
    }

    public void popupAlert(int alertId, Object call, String ucid, String ani) throws MediaManagerException, MethodCanceledException {
        this.mediaListener.popupAlert(alertId, call, ucid, ani);
    }

    public void dismissAlert(int alertId) {
        this.mediaListener.dismissAlert(alertId);
    }
    
    /**
     * True when a connected call's handle marks it as a paging call; used to ignore TX stream ends
     * during such calls.
     */
    private boolean isHuronPagingCallConnected() {
        Call call = CallAgent.getInstance().getConnectedCall();
        return  call!= null &&  call.getCallHandle() != null &&   (call.getCallHandle().isHuronPagingCall());
    }

    /**
     * This and the report handlers below log the USB headset value and store it under a fixed
     * property name through PropertyHelper.
     */
    public void usbHeadsetMicGain(int level)
    {
        TraceDefaults.traceInterface.notice(getClass().getName(),
                "usbHeadsetMicGain", "gain: " + level);

        PropertyHelper.createIntegerProperty(
            "device.settings.mediamanager.usbheadsetgainlevel",
            level, true, false);
    }

    public void usbHeadsetAdjustEq(int type)
    {
        TraceDefaults.traceInterface.notice(getClass().getName(),
                "usbHeadsetAdjustEq", "type: " + type);

        PropertyHelper.createIntegerProperty(
            "device.settings.mediamanager.usbheadsetequalizationlevel",
            type, true, false);
    }

    public void usbHeadsetSetSidetoneLevel(int level)
    {
        TraceDefaults.traceInterface.notice(getClass().getName(),
                "usbHeadsetSetSidetoneLevel", "level: " + level);

        PropertyHelper.createIntegerProperty(
            "device.settings.mediamanager.usbheadsetsidetonelevel",
            level, true, false);
    }

    public void usbHeadsetSetNoiseCancellationLevel(int level)
    {
        TraceDefaults.traceInterface.notice(getClass().getName(),
                "usbHeadsetSetNoiseCancellationLevel", "level: " + level);

        PropertyHelper.createIntegerProperty(
            "device.settings.mediamanager.usbheadsetnoisecancellationlevel",
            level, true, false);
    }

    public void usbHeadsetFwVersion(String version)
    {
        TraceDefaults.traceInterface.notice(getClass().getName(),
                "usbHeadsetFwVersion", "version: " + version);

        PropertyHelper.createStringProperty(
            "device.settings.mediamanager.usbheadsetfirmwareversion",
            version, true, false);
    }

    public void usbDongleFwVersion(String version)
    {
        TraceDefaults.traceInterface.notice(getClass().getName(),
                "usbDongleFwVersion", "version: " + version);

        PropertyHelper.createStringProperty(
            "device.settings.mediamanager.skdonglefirmwareversion",
            version, true, false);
    }

    public void usbDongleModelName(String name)
    {
        TraceDefaults.traceInterface.notice(getClass().getName(),
                "usbDongleModelName", "name: " + name);

        PropertyHelper.createStringProperty(
            "device.settings.mediamanager.skdonglemodelname",
            name, true, false);
    }

    public void usbDongleSerialNumber(String number)
    {
        TraceDefaults.traceInterface.notice(getClass().getName(),
                "usbDongleSerialNumber", "number: " + number);

        PropertyHelper.createStringProperty(
            "device.settings.mediamanager.skdongleserialnumber",
            number, true, false);
    }

    public void usbDockModelName(String name)
    {
        TraceDefaults.traceInterface.notice(getClass().getName(),
                "usbDockModelName", "name: " + name);

        PropertyHelper.createStringProperty(
            "device.settings.mediamanager.usbdockmodelname",
            name, true, false);
    }

    public void usbHeadsetModelName(String name)
    {
        TraceDefaults.traceInterface.notice(getClass().getName(),
                "usbHeadsetModelName", "name: " + name);

        PropertyHelper.createStringProperty(
            "device.settings.mediamanager.usbheadsetmodelname",
            name, true, false);
    }

    public void usbHeadsetUpgradeStatus(int status, String version)
    {
        TraceDefaults.traceInterface.notice(getClass().getName(),
                "usbHeadsetUpgradeStatus", "status: " + status + ", version: "
                        + version);

        // 2 = USB headset
        HeadsetHelper.parseHeadsetUpgradeResult(status,
            2, version);
    }

    public void usbHeadsetUpgradeReady()
    {
        TraceDefaults.traceInterface.notice(getClass().getName(),
                "usbHeadsetUpgradeReady", "");

        HeadsetHelper.notifyUpgrade(2);
    }

    public void usbHeadsetSettingDone()
    {
        TraceDefaults.traceInterface.notice(getClass().getName(),
                "usbHeadsetSettingDone", "");

        PropertyHelper.createBooleanProperty(
            "device.settings.mediamanager.usbheadsetsettingdone",
            true, true, false);
    }

    public void usbHeadsetReportState(int moduleType, int state)
    {
        TraceDefaults.traceInterface.notice(getClass().getName(),
                "usbHeadsetReportState", "moduleType: " + moduleType
                        + ", state: " + state);

        HeadsetHelper.notifyHeadsetState(2,
            moduleType, state);
    }

    public void usbHeadsetUserReady(int state)
    {
        TraceDefaults.traceInterface.notice(getClass().getName(),
                "usbHeadsetUserReady", "status: " + state);

        HeadsetCCManager.getInstance().sendSetAgentStateReq(state);
    }

    public void usbHeadsetSerialNumber(String number)
    {
        TraceDefaults.traceInterface.notice(getClass().getName(),
                "usbHeadsetSerialNumber", "number: " + number);

        PropertyHelper.createStringProperty(
            "device.settings.mediamanager.usbheadsetserialnumber",
            number, true, false);
    }

    /**
     * The first character's numeric code becomes the hardware version and the rest is the serial.
     * Example: "A123" gives hardware "65" and serial "123".
     */
    public void usbDockSerialNumber(String serial)
    {
        int hwVer = serial.charAt(0);

        String hardwareVersion = hwVer + "";
        String serialnumber = serial.substring(1);

        PropertyHelper.createStringProperty(
            "device.settings.mediamanager.usbdockserialnumber",
            serialnumber, true, false);

        TraceDefaults.traceInterface.notice(getClass().getName(),
                "usbDockSerialNumber",
                "hardware version: " + hardwareVersion
                + ", serialnumber: " + serialnumber);
    }

    public void usbCallStatisticsFormat(String format)
    {
        TraceDefaults.traceInterface.notice(getClass().getName(),
                "usbCallStatisticsFormat", "format: " + format);

        HeadsetStatisticsMgr.getInstance().setCallStatisticsFormat(format);
    }

    public void usbCallStatisticsData(String data)
    {
        TraceDefaults.traceInterface.notice(getClass().getName(),
                "usbCallStatisticsData", "data: " + data);

        // The first character's code minus 1 is the statistics index. Example: a leading character
        // with code 1 gives index 0, while the digit character '1' would give 48.
        int index = data.charAt(0) - 1;
        String stats = data.substring(1);
        HeadsetStatisticsMgr.getInstance().setCallStatisticsData(index, stats);
    }

    public void usbHeadsetRadioRange(int level)
    {
        TraceDefaults.traceInterface.notice(getClass().getName(),
                "usbHeadsetRadioRange", "level: " + level);

        PropertyHelper.createIntegerProperty(
            "device.settings.mediamanager.usbheadsetradiorange",
            level, true, false);
    }

    public void usbHeadsetBandwidth(int level)
    {
        TraceDefaults.traceInterface.notice(getClass().getName(),
                "usbHeadsetBandwidth", "level: " + level);

        PropertyHelper.createIntegerProperty(
            "device.settings.mediamanager.usbheadsetvoicebandwidth",
            level, true, false);
    }

    public void usbHeadsetBtState(int state)
    {
        TraceDefaults.traceInterface.notice(getClass().getName(),
                "usbHeadsetBtState", "value: " + state);

        PropertyHelper.createIntegerProperty(
            "device.settings.mediamanager.usbheadsetbtstate",
            state, true, false);
    }

    public void usbHeadsetGetPIO(int pio)
    {
        TraceDefaults.traceInterface.notice(getClass().getName(),
                "usbHeadsetGetPIO", "value: " + pio);

        PropertyHelper.createIntegerProperty(
            "device.settings.mediamanager.usbheadsetgetpio",
            pio, true, false);
    }

    public void usbHeadsetConferenceState(int status)
    {
        TraceDefaults.traceInterface.notice(getClass().getName(),
                "usbHeadsetConferenceState", "value: " + status);

        PropertyHelper.createIntegerProperty(
            "device.settings.mediamanager.usbheadsetconferencestate",
            status, true, false);
    }

    public void usbHeadsetUpgradeMethod(int method)
    {
        TraceDefaults.traceInterface.notice(getClass().getName(),
                "usbHeadsetUpgradeMethod", "value: " + method);

        PropertyHelper.createIntegerProperty(
            "device.settings.mediamanager.usbheadsetupgradesource",
            method, true, false);
    }

    /**
     * Routes one common-config value by usage id: 6 auto mute, 7 auto play/pause, 1 equalizer, 10
     * do-not-disturb, 9 auto answer, 11 voice assistant, 17 end call on dock, 19 upgrade source,
     * 16 battery level, 4 noise cancellation, 38 always on. Unknown ids are traced as errors.
     */
    public void usbHeadsetGetCommonConfig(int usage_id, int value)
    {
        TraceDefaults.traceInterface.notice(getClass().getName(),
                "usbHeadsetGetCommonConfig", "usage_id: " + usage_id
                        + ", value: " + value);

        HeadsetController usbHeadsetController = HeadsetController.getUsbHeadsetController();
        switch (usage_id)
        {
            case 6: // auto mute
                usbHeadsetController.getAutoMuteProp().setValue(value);
                break;
            case 7: // auto play/pause
                usbHeadsetController.getAutoPlayPauseProp().setValue(value);
                break;
            case 1: // equalizer
                usbHeadsetAdjustEq(value);
                break;
            case 10: // DND
                // The headset supports DND sync. A pending DND change is sent to it first;
                // otherwise the phone adopts the headset's DND value.
                usbHeadsetController.setHeadsetSupportDNDSync(true);
                if (usbHeadsetController.isWaitingDNDSync())
                {
                    usbHeadsetController.setWaitingDNDSync(false);
                    usbHeadsetController.sendHeadsetDNDState();
                }
                else
                    usbHeadsetController.syncDNDFromUsbHeadset(value);
                break;
            case 9: // auto answer
                usbHeadsetController.getAutoAnswerCallProp().setValue(value);
                break;
            case 11: // voice assistant
                usbHeadsetController.getVoiceAssistantProp().setValue(value);
                break;
            
            case 17: // end call on dock
                usbHeadsetController.getEndCallOnDockProp().setValue(value);
                break;
            case 19: // upgrade source
                usbHeadsetController.getUpgradeSourceProp().setValue(value);
                break;
            case 16: // battery level
                PropertyHelper.createIntegerProperty(
                    "device.settings.mediamanager.usbheadsetbatterylevel",
                    value, true, false);
                break;
            case 4: // noise cancellation
                usbHeadsetController.getNoiseCancellationProp().setValue(value);
                break;
            case 38: // always on
                usbHeadsetController.getAlwaysOnProp().setValue(value);
                break;
            default:
                TraceDefaults.traceInterface.error(getClass().getName(), "usbHeadsetGetCommonConfig",
                                                              "Unknown usage_id: " + usage_id);
                                break;
        }
    }

    /**
     * Parses notification pairs of 4 hex bytes each, with the low byte first. Example:
     * "0x01,0x00,0x02,0x00,ff,ff,ff,ff" becomes "01,00,02,00", so type = 0x0001 and method =
     * 0x0002. Data that is empty or whose element count is not a multiple of 4 is rejected.
     */
    public void usbHeadsetGetNotificationType(String data)
    {
        TraceDefaults.traceInterface.notice(getClass().getName(),
                "usbHeadsetGetNotificationType", "eventData: [" + data + "]");

        //cut 0x and trailing ,ff,ff,ff,ff
        data = StringUtil.replaceText(data, "0x", "");
        int endIdx = data.indexOf(",ff,ff,ff,ff");
        if (endIdx != -1)
        {
            data = data.substring(0, endIdx);
        }

        //split string
        String[] elements = StringUtil.split(data, ',');
        int elements_count = 4;
        int notification_count = elements.length / elements_count;
        int modulus = elements.length % elements_count; //must be 0

        if ((notification_count < 1) || (modulus != 0))
        {
            TraceDefaults.traceInterface.error(getClass().getName(),
                                              "usbHeadsetGetNotificationType",
                                              "Invalid data. Length = "
                                                  + elements.length);

            return;
        }

        final int HEX_RADIX = 16;
        HeadsetController usbHeadsetController = HeadsetController.getUsbHeadsetController();
        for (int i = 0; i < notification_count; i++)
        {
            int idx = elements_count * i;
            
            // Concatenating the second element before the first turns the low-byte-first pair into
            // one hex number.
            int ntfType = Integer.parseInt(elements[idx + 1] + elements[idx + 0],
              HEX_RADIX);

            int ntfMethod = Integer.parseInt(elements[idx + 3] + elements[idx + 2],
                        HEX_RADIX);

            usbHeadsetController.setNotificationMethodData(ntfType, ntfMethod);
        }
    }

    /**
     * Stores the USB headset's locale string as reported.
     */
    public void usbHeadsetGetLocale(String data)
    {
        TraceDefaults.traceInterface.notice(getClass().getName(),
                "usbHeadsetGetLocale", "locale: [" + data + "]");
        PropertyHelper.createStringProperty(
            "device.settings.mediamanager.usbheadsetlocale", data, true, false);
    }

}
