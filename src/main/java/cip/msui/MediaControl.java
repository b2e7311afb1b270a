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
    private ISessionListener.Proxy        sessionLsnrProxy        =null;
    private static int                    NO_MEDIA_TIMER          =30000;
    private static int               NO_MEDIA_TONE_TIMER     =3000;
    private static int                    USB_INIT_CHECK_TIMER    =5000;
    private static final int              HEADSET                 =1;
    private static final int              HEADSET_VOLUME_USAGE_ID =32;
    private MicVolGuard                   volGuard                =null;
    private int                           volGuardLev;
    private static final int              DEFAULT_VOLGUARD_LEV    =11;
    private final ListenerManager         lsnrMgr                 = new ListenerManager(
                                                                          IMediaManagerListener.class);
    private boolean                       activeCall;
    private boolean                       muteState;
    private MediaResource                 theOnHookSwitchResource, theOffHookSwitchResource, theHeadsetResource,
                                  theSpeakerResource, theMuteResource, theVolumeUpResource,
                                  theVolumeDownResource;
    private ResourceReservation           theHeadsetReservation,theSpeakerReservation,theMuteReservation,
    theVolumeUpReservation,theVolumeDownReservation;
    private HookSwitchFeature             onHookSwitchFeature,   offHookSwitchFeature;
    private InputFeature                  headsetFeature,speakerFeature;
    private final Feature                 servicesStreamFeature=new ServicesStreamFeature("",false,0,null);
    private InputFeature                  muteFeature;
    private MediaFeature                  volumeUpFeature, volumeDownFeature;
    private MediaControlListener          mediaListener;
    private MessageQueueManager           queueManager;
    private InputManager                  inputManager;
    private InterfaceProxy                propertyListener;
    private IFeatureListener              featureEventProxy;
    private IMediaManager                 mediaManagerInterface;
    private IMediaManagerMultiMedia       mediaMultiMediaInterface;
    private IMediaManagerStreaming        mediaStreamingInterface;
    private IMediaManagerUserInput        mediaUserInputInterface;
    private IVieo                         vieoInterface;
    private IVieoListener.Proxy           vieoProxy;
    private ITimerListener.Proxy          timerProxy;
    private Timer                         noMediaTimer            =null;
    private Timer                         noMediaFeedbackTimer    =null;
    private Timer                         volumeDisplayTimer;
    private final SliderFeature           sliderFeature           =new SliderFeature("",false,0,null);
    private final Feature                 audioPathFeature        =new AudioPathFeature("",false,0,null);
    public static String headsetAlert="MSUIPrompt";
    public static String usb1Alert="USB1Prompt";
    public static String usb2Alert="USB2Prompt";

    private SessionManagerImpl            sessionMgr              =null;
    private MsProvider msProvider          =null;

    public static final   int    AUDIO_PATH_NONE        =0,AUDIO_PATH_SPEAKER=1,AUDIO_PATH_HEADSET=2,
                                AUDIO_PATH_HANDSET=3, AUDIO_PATH_SPEAKER_OUT=4,
                                AUDIO_PATH_HEADSET_OUT=5,AUDIO_PATH_HANDSET_OUT=6,
                                AUDIO_PATH_EXT_SPEAKER_OUT=7,
                                AUDIO_PATH_MAX=8;

    static final int DEFAULT_MONITORING_TONE_LOCAL_VOLUME=100,
                     DEFAULT_MONITORING_TONE_REMOTE_VOLUME=50;

    private static final int VOLUME_DISPLAY_TIMEOUT=3000,
                             VOLUME_RINGER_DISPLAY_TIMEOUT=4000;

    private String deviceName;
    private static final String[] audioPathNames={
        "AUDIO_PATH_NONE","AUDIO_PATH_SPEAKER","AUDIO_PATH_HEADSET",
        "AUDIO_PATH_HANDSET","AUDIO_PATH_SPEAKER_OUT",
        "AUDIO_PATH_HEADSET_OUT","AUDIO_PATH_HANDSET_OUT",
        "Audio_PATH_MAX"
    };
    private AdminConfigurableRingerProperty     adminRingerProperty;
    private IntegerProperty               userRingerProperty      =null;
    private Timer                         usbShutDownCheckTimer;
    private int                           curDefaultAudioPath     =0;
    private boolean                       isHandsetOnTheCradle   =true;
    private LineRingProperty              lineRingProperty;
    private RingListProperty              ringListProperty;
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
    private int                           minimumRingerVolumeLevel=0;
    public static final int                    VOLUME_STEP_MULTIPLIER = 1;
    private IntegerProperty               ringerVolumeProperty,speakerVolumeProperty,extSpeakerVolumeProperty,
    headsetVolumeProperty,handsetVolumeProperty;
    private HeadsetProperty               btHeadsetProperty;
    private boolean isExtSpeaker = false;
    private BooleanProperty               headsetEnabled, lineMode;
    public static final int                    DEFAULT_VOLUME         =8,
                                          NO_REMOTE_SUPPORT_VOLUME=-1;
    private IntegerProperty               usbHeadsetVolumeProperty;
    private  IntegerProperty              headsetSidetoneProperty,handsetSidetoneProperty;
    public static final int               HEADSET_NONE=0,HEADSET_WIRED_ANALOG=1,HEADSET_USB=2,HEADSET_BT=3,HEADSET_MAX=4;
    private static final String[]         headsetNames={
        "HEADSET_NONE","HEADSET_WIRED_ANALOG",
        "HEADSET_USB","HEADSET_BT","HEADSET_MAX"};
    private  IntegerProperty              curDefaultHeadsetProperty;
    private int                           curDefaultHeadset=HEADSET_WIRED_ANALOG;
    private int                           newDefaultHeadset=HEADSET_WIRED_ANALOG;
    private final int                     MAX_BT_HEADSETS=50;
    private int                           curConnectedBTHeadset=-1;
    private int                           curConnectedUSBHeadset=0;
    private boolean                       newSetOfRingInCalls=false;
    private IntegerProperty               hookSwitchStateProperty;
    private BooleanProperty               speakerActiveProperty,headsetActiveProperty;
    private int                           defaultRecToneDuration;
    private RingerReservation ringerReservation;
    private Session                       primaryRingerSession=null;
    private boolean                       volumeRingerDone=true;
    private boolean                       isInBandRinging=false;
    private boolean                       allowVolumeMod=true;
    private int                           tmpSpeakerVolume=0,tmpHeadsetVolume=0,tmpHandsetVolume=0;
    private Hashtable isHeldStateUpdated = new Hashtable();
    private CallFeaturesProperty  callFeaturesEnabled;
    private boolean hfpMuteResult=false;

    // reset manager
    private IResetListener.Proxy resetProxy;
    private  IReset resetService;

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

    private                               boolean                 ringerUpdatePending=false;
    private                               String[]                ringfiles=null;
    private                               Session[]               ringerSessions=null;
    private                               int[]                   lineRingerArray=null;
    private                               Session					mlppRingerSession;
    private                               boolean                 onHookSwitchSentToSessionUI=false,  offHookSwitchSentToSessionUI=false;
    private final IResourceListener reservationListener = new IResourceListener() {

        public void resourceAdded(ResourceReservation rr, Resource r) {
        }

        public void resourceRemoved(ResourceReservation rr, Resource r) {
        }

        public void reservationGranted(ResourceReservation rr, Resource r) {
            try {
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
                if (TraceDefaults.checkLevel(Level.ERROR)) {
                    TraceDefaults.traceInterface.printStackTrace(e);
                }
            }
        }

        public void reservationRevoked(ResourceReservation rr, Resource r,
                boolean immediate) {
            try {
                if (rr.equals(theHeadsetReservation)) {
                    ((MediaResource) r).unsubscribe();
                    rr.yield();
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

}
