/*
 * Bridges the phone's property, media-manager and input services to the native SideCar library.
 * That library drives up to two attached modules, each either an add-on line-key module or an
 * e-hook headset. Outbound ISidecar calls (text, call-state icons, contrast, brightness, page
 * selection) go to NativeSideCarManager, mostly only while the addressed module is flagged online.
 * Inbound native events are consumed by SidecarCallbackThread, which updates the per-module
 * online, model, line-count and load-id properties and the AuxDevice, and routes headset buttons
 * to the media manager or registered input listeners. Headset audio, mute, ringing, hold and DECT
 * state are folded into a bit mask by ehookGetAudioStatus and pushed to the e-hook module whenever
 * the mask changes. Registration and e-hook-enable property changes drive start and stop, and the
 * module lifecycle registers and tears down the listeners.
 */
package cip.sidecar;

import cip.accessories.AuxDevice;
import cip.app.Feature;
import cip.base.HeadsetHelper;
import cip.callagent.CallControlState;
import cip.callagent.CallHandle;
import cip.callagent.MessageFeature;
import cip.cfg.DeviceInputCapabilities;
import cip.cfg.DeviceLines;
import cip.headset.HeadsetCCManager;
import cip.headset.HeadsetStatisticsMgr;
import cip.logger.Level;
import cip.logger.TraceManagerService;
import cip.mmgr.IMediaManager;
import cip.mmgr.IMediaManagerListener;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.PropertyHelper;
import cip.props.StringProperty;
import cip.sipcc.JPlatUi;
import cip.sys.ITimerListener;
import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Module;
import cip.sys.Service;
import cip.sys.SystemManager;
import cip.sys.SystemThread;
import cip.sys.Timer;
import cip.userio.IFeatureKeyListener;
import cip.userio.IInputListener;
import cip.userio.InputManager;
import cip.userio.KeyAction;

import java.util.ArrayList;

/**
 * The Sidecar module drives the connected sidecars (add-on modules and
 * e-hook headsets) through the native SideCar library.
 */
public final class Sidecar
            extends Module
            implements ISidecar,
                       Service,
                       IPropertyListener,
                       IMediaManagerListener,
                       IFeatureKeyListener,
                       IInputListener.Source {

    /**
     * Method to check the FW Support
     * @param value the version of the firmware
     * @return the comparison of its first three characters against "2-4"
     */
    protected int isFwSupport(String value) {
        // Compares the first three characters of the firmware version lexicographically with
        // "2-4", and callbacks 33 to 35 treat a result of zero or more as supported. For example
        // "2-4" or "2-5…" gives 0 or a positive value, while "2-3…" gives a negative one. The
        // comparison is character by character, not numeric. The argument must have at least three
        // characters, or substring throws StringIndexOutOfBoundsException.
        int ret = 0;
        String version = value.substring(0, 3);
        ret = version.compareTo("2-4");
        return ret;
    }

    /**
     * Loads the native library "SideCar"
     */
    static {
        try {
            // Any Throwable from loading the library, including UnsatisfiedLinkError, is only
            // printed, so class initialization still completes.
            System.loadLibrary("SideCar");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Module configuration shared by all instances
     */
    private static String module_1_deviceType = null;
    /**
     * These static fields are shared across instances and filled by start(): device types, line
     * counts and load IDs are read from configuration only when autoAdapting is false.
     * sidecarRunning is the guard that makes start and stop idempotent.
     */
    private static String module_2_deviceType = null;
    private static int module_1_deviceLine = 0;
    private static int module_2_deviceLine = 0;
    private static boolean autoAdapting = true;
    private static String module_1_loadID = null;
    private static String module_2_loadID = null;
    private static boolean sidecarRunning = false;
    /**
     * Length in milliseconds of the one-shot timer armed by startRinger for pattern 2. When it
     * fires, phoneRinging is cleared even if stopRinger never arrives.
     */
    private static final int EHOOK_RING_TIMEOUT = 3000; //3s

    /**
     * Every flag from here to headsetDectLinkState is an input to ehookGetAudioStatus. Each setter
     * snapshots the mask before changing a flag and resends only when the mask differs afterwards.
     */
    private boolean headsetMuted;
    private boolean headsetAudioAvailable;
    private boolean phoneRinging;
    private boolean phoneRingContinuous;
    private boolean callHeld;
    private boolean callRingin;
    private boolean headsetDectLinkState;
    /**
     * A value of 0 means the e-hook ringer follows the phone ringer: startRinger and stopRinger
     * act only then. A value of 1 turns the separately controlled ringer on in
     * auxHeadsetRingerPref and callback 32.
     */
    private int headsetRingerPref;

    //Interface to listen on mediamanager
    private IMediaManagerListener mmgrProxy = null;
    // Interface to mediamanager
    private IMediaManager mMgrIf = null;

    /**
     * Help indexes handed out alternately by PageKeyFactoy: keys 1 and 3 get the first, keys 2 and
     * 4 the second.
     */
    private static final int HELP_ID_PAGEKEY_1 = 8251;
    private static final int HELP_ID_PAGEKEY_2 = 8252;

    /**
     * Non-null only while a pattern-2 ring timer is pending. Both listener callbacks reset it to
     * null, so startRinger either reuses a live timer or builds a new one.
     */
    private Timer ringTimer;
    private ITimerListener.Proxy ringTimerProxy;

    // Interface to the Sidecar
    private ISidecar sidecarInterface;
    // Registered input listeners
    private final ArrayList inputListeners = new ArrayList();
    /**
     * Indexed by module number minus one (callback uData minus one), so index 0 is module 1. These
     * property objects are registered in onPreload, so writes from the callback thread are visible
     * through the property manager.
     */
    private BooleanProperty[] module_online = {new BooleanProperty (false), new BooleanProperty (false)};
    /**
     * module_type has three slots where the other arrays have two, so ehookModule can report an
     * index from 1 to 3. An empty string marks a slot as unused.
     */
    private String[] module_type = {new String (""), new String (""),new String("")};
    private StringProperty[] module_modelnumber = {new StringProperty (""), new StringProperty ("")};
    private IntegerProperty[] module_linecount = {new IntegerProperty (0), new IntegerProperty (0)};
    private StringProperty[] module_loadId = {new StringProperty(""), new StringProperty("")};
    /**
     * Filled in onPreload with whichever contrast and brightness properties the property manager
     * already holds or newly creates.
     */
    private SidecarContrastProperty[] module_contrast = new SidecarContrastProperty[2];
    private SidecarBrightnessProperty[] module_brightness = new SidecarBrightnessProperty[2];
    // Aux Device object
    private AuxDevice auxDevice = null;

    // Featurekey interface listener
    private IFeatureKeyListener.Proxy featurekeyListener;
    private InputManager inputManager;
    private PageKeyFactoy pageKeyFatctory;
    /**
     * Factory for program keys
     */
    class PageKeyFactoy {
        /** Pagekey store*/
        private Feature[] pageKeys = new Feature[4];
        /** Null Feature*/
        final Feature NULL = new Feature() {
          // No-op feature returned for key ids above 4, so processFeatureKey can invoke the result
          // without a null check.
          protected void onInvoke(int keyId){};
        };

        /** Page key help index*/
        int[] helpIndexs = {HELP_ID_PAGEKEY_1, HELP_ID_PAGEKEY_2};

        /**
         * Private constructor: only the enclosing Sidecar creates the factory, in onPreload.
         */
        private PageKeyFactoy() {
        }

        /** factory method*/
        Feature getPageKey(int keyId){
            // Ids 1 to 4 map to slots 0 to 3. Anything larger returns the shared no-op NULL
            // feature instead of touching the array.
            if( keyId > 4 ){
                return NULL;
            }
            Feature key = null;
            // Keys are created lazily and cached, so their enabled state reflects module 1's line
            // count at the moment of the first request. disposeAll is the only way to refresh it.
            if( pageKeys[keyId - 1] == null ){
              key = new Feature(){
                  protected void onInvoke(int keyId){
                    // The key id stored as data becomes the page number. It passes through the
                    // queued sidecarInterface proxy to setPage, so key 3, for example, selects
                    // module 2, sub-page 1.
                    sidecarInterface.setPage(((Integer)this.getData()).intValue());
                  }
              };
              key.setData(new Integer(keyId));
              key.setHelpIndex(helpIndexs[(keyId - 1) % 2]);
              // Second-page keys (ids 2 and 4) are disabled when module 1 reports 12 or fewer
              // lines. For example, a 7914 with the default 14 lines enables them, while a module
              // not yet online (line count 0) leaves them disabled.
              if((keyId - 1) % 2  > 0 && module_linecount[0].getValue() <= 12)
                  key.setEnabled(false);
              else
                  key.setEnabled(true);
              pageKeys[keyId - 1] = key;
              if (TraceDefaults.checkLevel(Level.DEBUG)) {
                TraceDefaults.traceInterface.debug(getClass().getName(),
                                                         "?",
                                                         "Create PageKey " + keyId + " with help index " + helpIndexs[(keyId - 1) % 2] + " enabled = " + key.getEnabled());
              }
            }
            return pageKeys[keyId - 1];
        }

        /** dispose all*/
        void disposeAll(){
            if (TraceDefaults.checkLevel(Level.DEBUG)) {
                TraceDefaults.traceInterface.debug(getClass().getName(),
                                                         "?",
                                                         "Dispose all feature keys");
            }
            // Replacing the whole array drops every cached key, so the next getPageKey rebuilds
            // keys with current help indexes and enabled flags.
            pageKeys = new Feature[4];
        }
    }

    /**
     * Pairs an input listener with the event family it registered for. Headset button callbacks
     * deliver only to entries whose family is 15, and removeListener matches on the listener
     * alone.
     */
    class EventListener {

        public IInputListener listener = null;
        public int eventFamily = -1;

        public EventListener(IInputListener listener, int eventFamily) {
            this.eventFamily  = eventFamily;
            this.listener = listener;
        }

    }

    /**
     * Default line count used when autoAdapting is on: "7914" gives 14, "7915" or "7916" give 24,
     * and null or any other model gives 0.
     */
    private int getDefaultDeviceLine(String mn){
      int dl = 0;
      if(mn == null)
        dl = 0;
      else if(mn.equals("7914"))
        dl = 14;
      else if(mn.equals("7915") || mn.equals("7916"))
        dl = 24;
      return dl;
    }

    /**
     * Maps a configured device type string to the numeric type passed to NativeSideCarManager.init
     * in manual mode: "7914" gives 20, "7915" gives 21, "7916" gives 22, and anything else gives
     * 0.
     */
    private int convertToDeviceTypeIdx(String mn){
        int ind = 0;
        if(mn.equals("7914"))
            ind = 20;
        else if(mn.equals("7915"))
            ind = 21;
        else if(mn.equals("7916"))
            ind = 22;
        return ind;
    }

    /////////////////////////////////////
    /**
     * <@link IPropertyListener#propertyAdded>
     */
    public void propertyAdded(Property property) {
        // A newly added property is handled exactly like a change, so values that already exist
        // when the listener attaches still update the flags.
        propertyChanged(property);
    }

    /**
     * <@link IPropertyListener#propertyChanged>
     */
    public void propertyChanged(Property property) {
        int oldStatus = 0;

        String name = property.getName();

        // Snapshot of the audio mask before this change. The comparison at the end resends the
        // status only if one of the handled properties actually altered a bit.
        oldStatus = ehookGetAudioStatus();

        if (name.equals("device.settings.mediamanager.mutestate")) {
            // The value is read back from the property manager by name rather than from the passed
            // property object. The cast assumes the registered property is a BooleanProperty.
            headsetMuted = ((BooleanProperty)SystemManager.getPropertyManager().
                                  getProperty("device.settings.mediamanager.mutestate")).getValue();
        }
        else if (name.equals("device.settings.mediamanager.ehookactive")) {
            BooleanProperty bool = (BooleanProperty)SystemManager.getPropertyManager().
                                       getProperty("device.settings.mediamanager.ehookactive");

            TraceDefaults.traceInterface.notice(this.getClass().getName(),
                                                "In the PropertyChanged",
                                                "EHOOK_ACTIVE and it is "+bool.getValue());

            if (bool.getValue()) {
                headsetAudioAvailable = true;
            } else {
                headsetAudioAvailable = false;
            }
        }
        else if (name.equals("device.callagent.phoneidle")) {
            // Phone idle changes are only traced. They do not modify any flag, so the mask
            // comparison below never differs for this property.
            BooleanProperty bool = (BooleanProperty) SystemManager.getPropertyManager().
                                        getProperty("device.callagent.phoneidle");

            TraceDefaults.traceInterface.notice(this.getClass().getName(),
                                                "In the PropertyChanged",
                                                "PHONE_IDLE_PROPERTY_NAME and it is "+bool.getValue());

        } else if(name.equals("device.settings.fullyregistered")) {
          // Becoming fully registered starts the sidecar layer. start returns at once if it is
          // already running.
          if(((BooleanProperty)property).getValue())
              this.start();
          else{
              // On unregistration the reason is recorded and traced. stop runs only when call
              // preservation is inactive and the reason is neither 23 nor 104, so in those cases
              // the modules stay initialized.
              phoneUnregReason = JPlatUi.getUnregReason();
              SidecarUtils.debug(getClass().getName(), "propertyChanged", "phone become unregistered, reason: "+phoneUnregReason);
              BooleanProperty pepB = (BooleanProperty)Property.getProperty("device.callagent.callpreservationisactive");
              if(pepB.getValue() == false && phoneUnregReason != 23 && phoneUnregReason != 104)
                this.stop();
          }
        } else if(name.equals("device.settings.ehookheadsetenable")){
            // Enabling the e-hook headset starts the layer only if the phone is also fully
            // registered. Disabling, or enabling while unregistered, stops it.
            if(((BooleanProperty)property).getValue() && ((BooleanProperty)Property.getProperty("device.settings.fullyregistered")).getValue() )
                this.start();
            else
               this.stop();
            SidecarUtils.notice(getClass().getName(), "propertyChanged", "EHOOK enabled? " + ((BooleanProperty)property).getValue());
            // The enable flag reaches the native layer as 1 or 0 whichever branch ran above, and
            // after start or stop has finished.
            NativeSideCarManager.setEHookEnable(((BooleanProperty)property).getValue()?1:0);
        }
        if (oldStatus != ehookGetAudioStatus()) {
            ehookSendAudioStatus();
        }
    }   //propertyChanged

    /** function implementation of IPropertyListener*/
    public void propertyRemoved(Property property){
        // Removal uses conservative defaults: a missing mute state counts as muted, and a missing
        // e-hook active state counts as no headset audio.
        int oldStatus = 0;
        String name = property.getName();
        oldStatus = ehookGetAudioStatus();
        if (name.equals("device.settings.mediamanager.mutestate")) {
            headsetMuted = true;
        } else if (name.equals("device.settings.mediamanager.ehookactive")) {
            headsetAudioAvailable = false;
        } else if (name.equals("device.callagent.phoneidle")) {
        }
        if (oldStatus != ehookGetAudioStatus()) {
            ehookSendAudioStatus();
        }
    }

    /**
     * <@link IMediaManagerListener#startRinger>
     */
    public void startRinger(int pattern, int volume, int firstOccurance) {
        SidecarUtils.debug(getClass().getName(), "startRinger()", "ringMode=" + volume + " ringNumber=" + firstOccurance + " ringerPref=" + headsetRingerPref + " ringerCtlMode=" + separatedEhookRingerCtl());
        // With any non-zero preference the phone ringer does not drive the e-hook ringer, so
        // neither the flags nor the timer change.
        if (headsetRingerPref != 0)   // not handle ehook ringer
            return;
        int oldStatus = ehookGetAudioStatus();
        phoneRinging = true;
        // Pattern 2 is treated as a single burst: a one-shot timer clears phoneRinging after 3000
        // ms. Any other pattern marks ringing as continuous and cancels a pending timer, so
        // ringing lasts until stopRinger. Once continuous, later pattern-2 calls do not re-arm the
        // timer.
        if(pattern == 2 && !phoneRingContinuous){
            // If there is a old timer
            if(ringTimer != null){
                // An existing timer is re-armed with a fresh 3000 ms single shot rather than being
                // replaced. Repeated bursts therefore extend one timer.
                ringTimer.setInterval(EHOOK_RING_TIMEOUT, 1);
            }else{
                ringTimer = new Timer(ringTimerProxy,
                                      EHOOK_RING_TIMEOUT,
                                      1,
                                      "ehookRingTimer");
            }
        }
        else {
            phoneRingContinuous = true;
            // Cancel timer anyway
            if(ringTimer != null)
                ringTimer.cancel();
        }
        // When the aux device controls its ringer separately, the ringer is switched through
        // native parameter 42 and the mask is not resent. In that mode bit 2 comes only from
        // callRingin. headsetRingerPref is already 0 at this point, so the inner check passes.
        if (separatedEhookRingerCtl()) {
            if (isEhookRingerFollowPhones())
                ehookRingerCtl(1);
        }
        else if (oldStatus != ehookGetAudioStatus()) {
            ehookSendAudioStatus();
        }
    }

    /**
     * <@link IMediaManagerListener#stopRinger>
     */
    public void stopRinger() {
        SidecarUtils.debug(getClass().getName(), "stopRinger()", "ringerPref=" + headsetRingerPref + " ringerCtlMode=" + separatedEhookRingerCtl());

        if (headsetRingerPref != 0)   // not handle ehook ringer
            return;
        int oldStatus = ehookGetAudioStatus();
        // Both ringing flags are cleared together, so a later pattern-2 ring starts a timer again
        // instead of being treated as continuous.
        phoneRingContinuous = phoneRinging =false;
        if(ringTimer != null)
            ringTimer.cancel();
        if (separatedEhookRingerCtl()) {
            if (isEhookRingerFollowPhones())
                ehookRingerCtl(0);
        }
        else if (oldStatus != ehookGetAudioStatus()) {
            ehookSendAudioStatus();
        }
    }

    /**
     * <@link IMediaManagerListener#auxHeadsetCallState>
     */
    public void auxHeadsetCallState(boolean incoming, boolean activeHold) {
        // The incoming and held flags feed bits 2 and 3 of the mask. Bit 2 uses callRingin in
        // separate-control mode, or when the ringer does not follow the phone.
        int oldStatus = ehookGetAudioStatus();
        callRingin = incoming;
        callHeld = activeHold;
        if (oldStatus != ehookGetAudioStatus()) {
            ehookSendAudioStatus();
        }
    }

    /**
     * <@link IMediaManagerListener#auxHeadsetRingerPref>
     */
    public void auxHeadsetRingerPref(int pref)
    {
        SidecarUtils.info(getClass().getName(), "auxHeadsetRingerPref()", "pref=" + pref);
        // Storing the preference also changes how bit 2 is derived. In separate-control mode the
        // ringer is set at once: preference 1 switches it on and any other value off.
        headsetRingerPref = pref;
        if(separatedEhookRingerCtl())
            ehookRingerCtl(headsetRingerPref==1?1:0);
    }

    /**
     * <@link IMediaManagerListener#setHeadsetDectLink>
     */
    public void setHeadsetDectLink(boolean isUp){
        int oldStatus = ehookGetAudioStatus();
        // The DECT link feeds bit 4, and also lets the mute bit be set when headset audio is not
        // available.
        headsetDectLinkState = isUp;
        if (oldStatus != ehookGetAudioStatus()) {
            ehookSendAudioStatus();
        }
    }

    /**
     * <@link IMediaManagerListener#syncHeadsetMute>
     */
     public void syncHeadsetMute(boolean isMute){
        // Unlike the other setters, this one sends the status every time, even if the mask is
        // unchanged.
        headsetMuted = isMute;
        ehookSendAudioStatus();
    }

    //////////////////////////////////////////////////////////////////////
    /**
     * <@link IMediaManagerListener#startTone>
     */
    public void startTone(int fileId, int location, int ringInterval) {
    }

    /**
     * <@link IMediaManagerListener#stopTone>
     */
    public void stopTone(int fileId, int location) {
    }

    /**
     * <@link IMediaManagerListener#startStream>
     */
    public void startStream(CallHandle callHandle,
                              int peerIdx,
                              int streamType,
                              String codec,
                              String phoneIP,
                              short phonePort,
                              short headsetPort,
                              int payloadType,
                              int sampleRate,
                              int headsetIP,
                              int packetInterval,
                              int streamSelector) {
    }

    /**
     * <@link IMediaManagerListener#stopStream>
     */
    public void stopStream(CallHandle callHandle, int streamId) {
    }

    /////////////////////////////////////
    private boolean isEhookRingerFollowPhones()
    {
        // The e-hook ringer follows the phone ringer only for preference 0.
        return (headsetRingerPref == 0);
    }

    private boolean separatedEhookRingerCtl()
    {
        // Separate ringer control requires a present aux device reporting ringer control mode 1.
        // With no aux device the shared mask path is used.
        if(auxDevice != null)
            return (auxDevice.getRingerCtlMode()==1);
        else
            return false;
    }

    private void ehookRingerCtl(int ctl){
        SidecarUtils.debug(getClass().getName(), "ehookRingerCtl", " ctl=" + ctl);
        // Sends parameter 42 with the on/off value straight to the aux device's module index.
        // Without an aux device nothing is sent.
        if(auxDevice != null)
              NativeSideCarManager.setParamTransparently(auxDevice.getModuleIndex(), 42, ctl);
    }

    /** send event notify new audio status*/
    private void ehookSendAudioStatus() {
        SidecarUtils.debug(getClass().getName(),"ehookSendAudioStatus", "The status is "+ehookGetAudioStatus());
        // ehookModule returns 0 when no slot holds an e-hook, so status updates are dropped until
        // an e-hook module comes online.
        if (ehookModule() > 0) {
            NativeSideCarManager.setAudioStatus(ehookModule(), ehookGetAudioStatus());
        }
    }

    /**
     * Builds the audio status bit mask sent to the e-hook module.
     */
    private int ehookGetAudioStatus() {
        /* EHook Bits: */
        int status = 0;

        /* Bit 0 - Headset Audio Available */
        if (headsetAudioAvailable) {
            // For example, available audio plus mute, with the phone ringing in follow mode, gives
            // 0x01 | 0x02 | 0x04 = 0x07. Adding a held call makes it 0x0F.
            status |= 0x01;
        }

        /* Bit 1 - Headset Transmit Mute */
        if (headsetMuted && (headsetAudioAvailable || headsetDectLinkState)) {
            // Mute is reported only when there is an audio path, either wired audio available or a
            // DECT link, so an idle headset shows no mute.
            status |= 0x02;
        }

        /* Bit 2 - Ringing */
        if (separatedEhookRingerCtl()) {
            // In separate-control mode the ringer itself is driven through parameter 42, so only
            // an incoming call sets the ringing bit.
            if (callRingin) {
                status |= 0x04;
            }
        }
        else{
          // In shared mode, follow-the-phone uses the phone ringer flag, and any other preference
          // uses the incoming-call flag. Only one of the two conditions can apply.
          if (phoneRinging && isEhookRingerFollowPhones()) {
              status |=  0x04;
          }
          if (callRingin && !isEhookRingerFollowPhones()) {
              status |=  0x04;
          }
        }

        /* Bit 3 - Call held */
        if (callHeld) {
            status |=  0x08;
        }

        /* Bit 4 - DECT headset link status */
        if(headsetDectLinkState)
            status |= 0x10;

        return status;
    }   //ehookGetAudioStatus

    /** Support Dual E-Hook*/
    private int ehookModule()
    {
        // Returns the 1-based slot of the first module typed "EHOOK", or 0 if none. For example,
        // an e-hook on module 2 with module 1 empty gives 2.
        int j=0;
        for (int i=0; i<module_type.length; i++) {
            if(module_type[i].equals("EHOOK")) {
                j=i+1;
                break;
            }
        }
        return j;
    }

    ////////////////////////////////////////////////////////
    /**
     * Thread waiting for and dispatching the native Sidecar callbacks
     */
    class SidecarCallbackThread extends SystemThread {
      /**
       * Delay in milliseconds applied before toggling the hook switch for headset key 1. It is 150
       * by default and 50 for the four listed CP- model numbers.
       */
      private int headsetButtonEvtDelay = 150;

      SidecarCallbackThread(Sidecar parent) {
        super(parent, "Sidecar");
        // Runs while Sidecar's own fields initialize, because callbackThread is created in a field
        // initializer. The model number property must therefore already exist when the module is
        // constructed.
        String modelNumber = ((StringProperty) SystemManager.getPropertyManager().getProperty("device.settings.modelnumber")).getValue();
        if (modelNumber != null && (modelNumber.equals("CP-7811") ||
                modelNumber.equals("CP-7821") || modelNumber.equals("CP-7841") ||
                modelNumber.equals("CP-7861")))
          headsetButtonEvtDelay = 50;
        SidecarUtils.info(getClass().getName(), "?",
                          "Set ehookswitch event delay " + headsetButtonEvtDelay +
                          " ms, modelNumber:" + modelNumber);
      }

      /** <@link cip.sys.SystemThread#onRun>*/
      protected void onRun() {
        // Loops while the thread is running. waitForCallback blocks in native code, and
        // provokeShutDown cancels it so the loop can re-check isRunning. A failed wait is logged
        // and a null result is skipped.
        SidecarCallback callback = null;
        while(isRunning()) {
          callback = null;
          try {
            // blocks until the native layer delivers a callback
            callback = (SidecarCallback) NativeSideCarManager.waitForCallback();
          }
          catch (Exception e) {
            if (TraceDefaults.checkLevel(Level.ERROR)) {
              TraceDefaults.traceInterface.printStackTrace(e);
            }
          }

          if(callback == null )
            continue;

          try {
            // uData usually carries the 1-based module number and sData a string payload. The
            // whole dispatch sits inside one try, so a bad payload such as non-numeric text for
            // parseInt is logged and the loop goes on to the next callback.
            switch (callback.eventNumber) {
                case 1: { // module online

                  SidecarUtils.notice(getClass().getName(),
                                      "?",
                                      "Sidecar callback: status=" + "online");
                  SidecarUtils.notice(getClass().getName(),
                                      "?",
                                      "Sidecar callback: module=" + callback.uData + ",deviceType=" + callback.sData);

                  // The reported type decides the branch. An "EHOOK" module gets the current audio
                  // mask and an initialized AuxDevice singleton, while any other type is handled
                  // as an add-on line module.
                  module_type[callback.uData - 1] = callback.sData;
                  if (module_type[callback.uData - 1].equals("EHOOK")) {
                    ehookSendAudioStatus();
                    auxDevice = AuxDevice.getInstance();
                    auxDevice.init(callback.uData, callback.sData);
                  }
                  else {
                    String deviceType = callback.sData;
                    int deviceLine = 0;

                    module_modelnumber[callback.uData - 1].setValue(deviceType);

                    // The line count comes from the model table in auto mode, or from the
                    // per-module config property otherwise. A uData other than 1 or 2 leaves it at
                    // 0.
                    if (autoAdapting) {
                      deviceLine = getDefaultDeviceLine(deviceType);
                    }
                    else {
                      if (callback.uData == 1) {
                            deviceLine = ((IntegerProperty)SystemManager.getPropertyManager().
                                                                   getProperty("device.settings.config.sidecar.addonmodule1.deviceline")).getValue();
                      }
                      if (callback.uData == 2) {
                            deviceLine = ((IntegerProperty)SystemManager.getPropertyManager().
                                                                   getProperty("device.settings.config.sidecar.addonmodule2.deviceline")).getValue();
                      }
                    }
                    SidecarUtils.info(getClass().getName(),
                                      "?",
                                      "deviceType" + deviceType + ",deviceLine="+ deviceLine);
                    // The line count is published before the online flag, so anything reacting to
                    // online already sees the line count. UDI and load-name requests then come
                    // back later as callbacks 9 to 13 and 5.
                    module_linecount[callback.uData - 1].setValue(deviceLine);
                    module_online[callback.uData - 1].setValue(true);
                    NativeSideCarManager.requestUDI(callback.uData);
                    NativeSideCarManager.requestLoadName(callback.uData);
                  }
                }
                break;

              case 2: // module offline
                SidecarUtils.notice(getClass().getName(),
                                    "?",
                                    "Sidecar callback: " + "status=" + "offline");
                SidecarUtils.notice(getClass().getName(),
                                    "?",
                                    "Sidecar callback: module=" + callback.uData + ",deviceType=" +  module_type[callback.uData - 1]);

                // An e-hook going offline clears its slot and drops the AuxDevice reference.
                // Add-on modules are cleared only if they were online, so a duplicate offline
                // event does nothing. Their model number and line count properties keep their last
                // values.
                if (module_type[callback.uData - 1].equals("EHOOK")) {
                  module_type[callback.uData - 1] = "";
                  auxDevice.offLine();
                  auxDevice = null;
                }
                else {
                  if( module_online[callback.uData - 1].getValue() ) {
                    module_type[callback.uData - 1] = "";
                    //clear SidecarUDI
                    SidecarUDI.clearSidecarUDI(callback.uData);

                    module_loadId[callback.uData-1].setValue("");
                    module_online[callback.uData - 1].setValue(false);
                    if( auxDevice != null )
                      auxDevice.resetAttributes();
                  }
                }
                break;

             case 3: {
                SidecarUtils.info(getClass().getName(),
                                  "?",
                                  "Sidecar callback: " + "module=" + 1 + " contrast=" + callback.uData);
                // The stored contrast is inverted for the hardware: a property value of 10 means a
                // device value of 21. If the module reports anything else, the absolute value
                // (mode 0) is sent again, so the module converges on the stored setting.
                int desiredContrast = 31 - module_contrast[0].getValue();
                if (callback.uData != desiredContrast) {
                  NativeSideCarManager.setContrast(1, 0, desiredContrast);
                }
              }
              break;

             case 4: {
                SidecarUtils.info(getClass().getName(),
                                  "?",
                                  "Sidecar callback: " + "module=" + 2 + " contrast=" + callback.uData);
                // Same correction as case 3, applied to module 2's contrast property.
                int desiredContrast = 31 - module_contrast[1].getValue();
                if (callback.uData != desiredContrast) {
                  NativeSideCarManager.setContrast(2, 0, desiredContrast);
                }
              }
              break;

             case 5: {
                 SidecarUtils.notice(getClass().getName(),
                                     "?",
                                     "Sidecar callback: " + "module=" + callback.uData  + " loadId=" + callback.sData);
                 // Publishes the load name requested when the module came online, and mirrors it
                 // into the aux device if one exists.
                 module_loadId[callback.uData-1].setValue(callback.sData);
                 if (auxDevice != null ) {
                     auxDevice.setLoadId(callback.sData);
                 }
             }
             break;

             case 6: { // headset key press
                 try {
                     // Headset buttons 1 to 6 map to hook switch, mute, headset key, speaker key,
                     // volume up and volume down. Other values fall through the switch and are
                     // ignored. Any exception, including a missing media manager, is logged as a
                     // failed key press.
                     IMediaManager mmgr = (IMediaManager)SystemManager.getService(IMediaManager.class).
                                                                       getInterface(IMediaManager.class);
                     SidecarUtils.debug(getClass().getName(),
                                        "?",
                                        "key value: " + callback.uData);
                     switch(callback.uData) {
                     case 1:

                       SidecarUtils.info(getClass().getName(), "?", "Delay " + headsetButtonEvtDelay + "ms so that ehookswitch complete internal recover");
                       // The sleep runs on the callback thread itself, so every other native
                       // callback waits for this delay before it is handled.
                       Thread.sleep(headsetButtonEvtDelay);
                       mmgr.toggleHeadsetHookSwitch();
                       break;
                     case 2:
                       mmgr.auxMute();
                       break;
                     case 3:
                       // In headset mode the button is delivered as a key-down for family 15, key
                       // 8 to every listener registered for that family. Otherwise the media
                       // manager obtained in onLoad makes the headset the default audio path.
                       if (HeadsetHelper.isHeadsetMode())
                       {
                         // forward a headset feature key press (family 15, key 8)
                         for (int i = 0; i<inputListeners.size(); i++) {
                             if (((EventListener)inputListeners.get(i)).eventFamily == 15) {
                                 ((EventListener)inputListeners.get(i)).listener.processInput(15, 8, KeyAction.DOWN);
                             }
                         }
                       }
                       else
                         mMgrIf.setHeadsetAsDefaultAudioPath();
                       break;
                     case 4:
                       // forward a speaker feature key press (family 15, key 9)
                       for (int i = 0; i<inputListeners.size(); i++) {
                           if (((EventListener)inputListeners.get(i)).eventFamily == 15) {
                               ((EventListener)inputListeners.get(i)).listener.processInput(15, 9, KeyAction.DOWN);
                           }
                       }
                       break;
                     case 5:
                       // Volume buttons go through the media manager looked up at the start of
                       // this case, not through mMgrIf.
                       mmgr.auxVolumeUp();
                       break;
                     case 6:
                       mmgr.auxVolumeDown();
                       break;
                     }
                 }
                 catch( Exception e ){
                     SidecarUtils.error(getClass().getName(),
                                        "?",
                                        "Sidecar callback: " + "keypress=" + callback.uData + " unable to press key");
                 }
             }
             break;

             case 7: {
                SidecarUtils.info(getClass().getName(),
                                  "?",
                                  "Sidecar callback: " + "module=" + 1 + " brightness=" + callback.uData);
                // Brightness is inverted with 15 instead of 31: a stored value of 5 means a device
                // value of 10, and a mismatch resends the absolute value to module 1.
                int desiredBrightness = 15 - module_brightness[0].getValue();
                if (callback.uData != desiredBrightness) {
                  NativeSideCarManager.setBrightness(1, 0, desiredBrightness);
                }
              }
              break;

             case 8: {
                SidecarUtils.info(getClass().getName(),
                                  "?",
                                  "Sidecar callback: " + "module=" + 2 + " brightness=" + callback.uData);
                // Same correction as case 7, applied to module 2's brightness.
                int desiredBrightness = 15 - module_brightness[1].getValue();
                if (callback.uData != desiredBrightness) {
                  NativeSideCarManager.setBrightness(2, 0, desiredBrightness);
                }
              }
              break;

              case 9: {
                 SidecarUtils.notice(getClass().getName(),
                                     "?",
                                     "Sidecar callback: " + "module=" + callback.uData  + " udi class=" + callback.sData);

                 // Cases 9 to 13 fill the module's UDI record field by field, and copy each field
                 // into the aux device when one is present.
                 SidecarUDI.getSidecarUDI(callback.uData).setProductClass(callback.sData);
                 if (auxDevice != null ) {
                     auxDevice.setProductClass(callback.sData);
                 }
             }
             break;

             case 10: {
                 SidecarUtils.notice(getClass().getName(),
                                     "?",
                                     "Sidecar callback: " + "module=" + callback.uData + " udi description=" + callback.sData);
                 SidecarUDI.getSidecarUDI(callback.uData).setDescription(callback.sData);
                 if (auxDevice != null ) {
                     auxDevice.setDescription(callback.sData);
                 }
             }
             break;

             case 11: {
                 SidecarUtils.notice(getClass().getName(),
                                     "?",
                                     "Sidecar callback: " + "module=" + callback.uData + " udi name=" + callback.sData);
                 SidecarUDI.getSidecarUDI(callback.uData).setProductName(callback.sData);
                 if (auxDevice != null ) {
                     auxDevice.setProductName(callback.sData);
                 }
             }
             break;

             case 12: {
                 SidecarUtils.notice(getClass().getName(),
                                     "?",
                                     "Sidecar callback: " + "module=" + callback.uData  + " udi versionId=" + callback.sData);
                 SidecarUDI.getSidecarUDI(callback.uData).setVersionId(callback.sData);
                 if (auxDevice != null ) {
                     auxDevice.setVersionId(callback.sData);
                 }
             }
             break;

             case 13: {
                 SidecarUtils.notice(getClass().getName(),
                                     "?",
                                     "Sidecar callback: " + "module=" + callback.uData + " udi dock sn=" + callback.sData);
                 SidecarUDI.getSidecarUDI(callback.uData).setSerialnumber(callback.sData);
                 if (auxDevice != null ) {
                     auxDevice.setDockSerialNum(callback.sData);
                 }
             }
             break;

             case 17: {
                 SidecarUtils.notice(getClass().getName(),
                                     "?",
                                     "Sidecar callback: " + "module=" + callback.uData + " config gain=" + callback.sData);
                 // Cases 15 to 17 parse sData as an integer before using it. A
                 // NumberFormatException is caught by the outer handler, which skips the update.
                 int gain = Integer.parseInt(callback.sData);
                 if (auxDevice != null ) {
                     auxDevice.setMicGain(gain);
                 }
             }
             break;

             case 16: {
                 SidecarUtils.notice(getClass().getName(),
                                     "?",
                                     "Sidecar callback: " + "module=" + callback.uData + " config sidetone=" + callback.sData);
                 int sidetone = Integer.parseInt(callback.sData);
                 if (auxDevice != null ) {
                     auxDevice.setSidetoneLevel(sidetone);
                 }
             }
             break;

             case 15: {
                 SidecarUtils.notice(getClass().getName(),
                                     "?",
                                     "Sidecar callback: " + "module=" + callback.uData  + " config eq=" + callback.sData);
                 int eq = Integer.parseInt(callback.sData);
                 if (auxDevice != null ) {
                     auxDevice.setTuningType(eq);
                 }
             }
             break;

             case 18:
               SidecarUtils.notice(getClass().getName(),
                                     "?",
                                     "Sidecar callback: " + "docker event=" + callback.uData + " eventValue=" + callback.sData);
               // Docker event 1 reports an upgrade, and event 2 reports a headset state carrying
               // the parsed value. Other event numbers are only traced.
               if(callback.uData == 1)
                 HeadsetHelper.notifyUpgrade(1);
               else if (callback.uData == 2) {
                 HeadsetHelper.notifyHeadsetState(1, 0, Integer.parseInt(callback.sData));
               }
               break;

             case 19:
               SidecarUtils.notice(getClass().getName(),
                                     "?",
                                     "Sidecar callback: " + "headset event=" + callback.uData + " eventValue=" + callback.sData);
               // Only headset event 1 is acted on, reported as state source 1 with the parsed
               // value.
               if(callback.uData == 1)
                 HeadsetHelper.notifyHeadsetState(1, 1, Integer.parseInt(callback.sData));
               break;

            case 20:
               SidecarUtils.notice(getClass().getName(),
                                     "?",
                                     "Sidecar callback: " + "upgrade status=" + callback.uData + " upgrade version=" + callback.sData);
               // The status code, module 1 and the version string are passed to HeadsetHelper,
               // which interprets the upgrade result.
               HeadsetHelper.parseHeadsetUpgradeResult(callback.uData, 1, callback.sData);
               break;
              case 21:
              SidecarUtils.notice(getClass().getName(),
                                  "?",
                                  "Sidecar callback: " + "module=" + callback.uData + " dockModelName =" + callback.sData);
              // The aux device is marked online only here, once the dock model name has arrived,
              // not when the module-online callback arrives.
              if (auxDevice != null ) {
                  auxDevice.setDockModelName(callback.sData);
                  auxDevice.onLine();
              }
              break;
              case 22:
                  SidecarUtils.notice(getClass().getName(),
                      "?",
                      "Sidecar callback: " + "module=" + callback.uData + " headsetModelName=" + callback.sData);
                  if (auxDevice != null ) {
                      auxDevice.setHeadsetModelName(callback.sData);
                  }
                  break;
              case 23:
                  SidecarUtils.notice(getClass().getName(),
                      "?",
                      "Sidecar callback: " + "module=" + callback.uData + " headsetSerialNum=" + callback.sData);
                  if (auxDevice != null ) {
                      auxDevice.setHeadsetSerialNum(callback.sData);
                  }
                  break;
              case 24:
                  SidecarUtils.notice(getClass().getName(),
                                      "?",
                                      "Sidecar callback: CALL_STATISTICS_FORMAT, callback.sData=" + callback.sData);
                  // Call statistics arrive as a format description followed by data records keyed
                  // by uData. Both go to the statistics manager singleton.
                  HeadsetStatisticsMgr.getInstance().setCallStatisticsFormat(callback.sData);
                  break;
              case 25:
                  SidecarUtils.debug(getClass().getName(),
                                      "?",
                                      "Sidecar callback: CALL_STATISTICS_DATA, callback.uData=" + callback.uData + " callback.sData=" + callback.sData);
                  HeadsetStatisticsMgr.getInstance().setCallStatisticsData(callback.uData, callback.sData);
                  break;
               case 26: {
                   SidecarUtils.notice(getClass().getName(), "?", "Sidecar callback: radioRange="
                       + callback.sData);
                   // Cases 26 to 29 and 31 publish headset settings as integer properties named
                   // per setting, created from the parsed sData value.
                   PropertyHelper.createIntegerProperty(
                       "device.settings.mediamanager.auxheadsetradiorange", Integer
                           .parseInt(callback.sData), true, false);
               }
               break;
               case 27: {
                   SidecarUtils.notice(getClass().getName(), "?", "Sidecar callback: bandwidth="
                       + callback.sData);
                   PropertyHelper.createIntegerProperty(
                       "device.settings.mediamanager.auxheadsetvoicebandwidth", Integer
                           .parseInt(callback.sData), true, false);
               }
               break;
               case 28: {
                   SidecarUtils.notice(getClass().getName(), "?", "Sidecar callback: bt_enable="
                       + callback.sData);
                   PropertyHelper.createIntegerProperty(
                       "device.settings.mediamanager.auxheadsetbtstate", Integer
                           .parseInt(callback.sData), true, false);
               }
               break;
               case 29: {
                   SidecarUtils.notice(getClass().getName(), "?", "Sidecar callback: cnf_enable="
                       + callback.sData);
                   PropertyHelper.createIntegerProperty(
                       "device.settings.mediamanager.auxheadsetconferencestate", Integer
                           .parseInt(callback.sData), true, false);
               }
               break;
               case 30: {
                   SidecarUtils.notice(getClass().getName(), "?",
                                       "Sidecar callback: agentStatus=" + callback.sData);
                   // The agent state reported by the headset is forwarded as a set-agent-state
                   // request to the call-center manager.
                   int agentState = Integer.parseInt(callback.sData);
                   HeadsetCCManager.getInstance().sendSetAgentStateReq(agentState);

               }
               break;
               case 31: {
                   SidecarUtils.notice(getClass().getName(), "?", "Sidecar callback: firmwareSource="
                       + callback.sData);
                   PropertyHelper.createIntegerProperty(
                       "device.settings.mediamanager.auxheadsetupgradesource", Integer
                           .parseInt(callback.sData), true, false);
               }
               break;
               case 32: {
                   // The ringer control mode is stored on the aux device. Mode 1 immediately
                   // applies the current preference through parameter 42, so the ringer matches
                   // without waiting for the next ring.
                   int mode = Integer.parseInt(callback.sData);
                   SidecarUtils.info(getClass().getName(), "?",
                                     "Sidecar callback: ringer_ctl_mode =" + mode);
                   if(auxDevice != null){
                      auxDevice.setRingerCtlMode(mode);
                      if(mode == 1)
                        ehookRingerCtl(headsetRingerPref==1?1:0);
                   }
               }
               break;
                case 33: {
                  // Cases 33 to 35 update their properties only when module 1's firmware passes
                  // isFwSupport. Otherwise the reported value is ignored.
                  if(isFwSupport(HeadsetHelper.getFirmwareVersion(1)) >= 0){
                    SidecarUtils.notice(getClass().getName(), "?", "Sidecar callback: module=" + callback.uData + " auto answer=" + callback.sData);
                    PropertyHelper.setIntegerPropertyValue("device.settings.mediamanager.auxheadsetautoanswercall", Integer.parseInt(callback.sData));
                  }
                }
                break;
                case 34: {
                  if(isFwSupport(HeadsetHelper.getFirmwareVersion(1)) >= 0){
                    SidecarUtils.notice(getClass().getName(), "?", "Sidecar callback: module=" + callback.uData + " endcall ondock=" + callback.sData);
                    PropertyHelper.setIntegerPropertyValue("device.settings.mediamanager.auxheadsetendcallondock", Integer.parseInt(callback.sData));
                  }
                }
                break;
                case 35: {
                  if(isFwSupport(HeadsetHelper.getFirmwareVersion(1)) >= 0){
                    SidecarUtils.notice(getClass().getName(), "?", "Sidecar callback: module=" + callback.uData + " always on=" + callback.sData);
                    PropertyHelper.setIntegerPropertyValue("device.settings.mediamanager.auxheadsetalwayson", Integer.parseInt(callback.sData));
                  }
                }
                break;
                default:
              SidecarUtils.error(getClass().getName(),
                    "?",
                    "Sidecar callback: " + "unknown type=" + callback.eventNumber);
              break;
            }
          }
          catch (Exception e) {
            TraceDefaults.traceInterface.printStackTrace(e);
          }
        }
      }
      /**
       * Unblocks the native wait so onRun can return once the thread is no longer running.
       */
      protected void provokeShutDown() {
        SidecarUtils.info(getClass().getName(),
                "provokeShutDown",
                "Sidecar provokeShutdown()");
        NativeSideCarManager.cancelWaitForCallback();
      }
      /**
       * Prepares the native callback wait before onRun begins looping, and always reports success.
       */
      public boolean onInitialize() {
        SidecarUtils.info(getClass().getName(),
                "onInitialize",
                "Sidecar initialization started ...");
        NativeSideCarManager.initWaitForCallback();
        SidecarUtils.info(getClass().getName(),
                "onInitialize",
                "Sidecar initialization complete.");
        return true;
      }
    }

    /**
     * Listener for the pattern-2 ring timer, reached through ringTimerProxy so it runs on this
     * module's queue.
     */
    private ITimerListener MyEhookRingTimerListener = new ITimerListener(){

        public final void timerFired(Timer timer){
            // On expiry the burst ends: phoneRinging is cleared, and either the separately
            // controlled ringer is switched off or the changed mask is sent. This mirrors
            // stopRinger but leaves phoneRingContinuous unchanged.
            int oldStatus  = ehookGetAudioStatus();
            ringTimer = null;
            phoneRinging = false;
            if(separatedEhookRingerCtl()){
                if(isEhookRingerFollowPhones())
                  ehookRingerCtl(0);
            }
            else if( oldStatus != ehookGetAudioStatus()){
                ehookSendAudioStatus();
            }
        }

        public final void timerCanceled(Timer timer){
            // Clearing the reference after a cancel makes the next pattern-2 ring build a new
            // timer instead of re-arming a cancelled one.
            ringTimer = null;
        }
    };

    ////////////////////////////////////////////////////////
    // Variable for the Sidecar thread and ringer timer
    private SidecarCallbackThread callbackThread = new SidecarCallbackThread(this);

    /**
     * Reason code from JPlatUi on the last unregistration, used to decide whether stop runs.
     */
    int phoneUnregReason = 0;

    /**
     * <@link Service#getInterface>
     */
    public Interface getInterface(Class search) {
        // Only ISidecar is served, through the queue proxy so callers' requests run on this
        // module's queue. Any other interface yields null.
        Interface iface = null;

        if (search.equals(ISidecar.class)) {
            iface = sidecarInterface;
        }
        return iface;
    }

    /**
     * Priority of this module's queue.
     */
    protected int getQueuePriority() {
        return 9;
    }

    /**
     * <@link cip.sys.Module#onPreload>
     */
    protected boolean onPreload() {

        // Trace category and the AUX control command are registered first, so the trace calls
        // below can use them.
        TraceDefaults.traceManager.registerCategory(TraceDefaults.category, TraceDefaults.listener);
        TraceDefaults.traceManager.registerCmd(TraceDefaults.controlAUX, TraceDefaults.controlAUXListener);

        if (TraceDefaults.checkLevel(Level.INFO)) {
            TraceDefaults.traceInterface.info(this.getClass().getName(),
                                                    "?",
                                                    "Sidecar.onPreload()");
        }
        // The ISidecar proxy must exist before service registration, because getInterface returns
        // it to callers.
        sidecarInterface = (ISidecar) getQueueManager().createProxy(new ISidecar.Dispatcher(this),
                ISidecar.FAMILY);

        // create page key
        pageKeyFatctory = new PageKeyFactoy();

        SystemManager.registerService(ISidecar.class, this);



        // Registers the per-module property objects under fixed names, so values set by the
        // callback thread are published through the property manager.
        SystemManager.getPropertyManager().addProperty(module_online[0], "device.settings.sidecar.online.1", false);
        SystemManager.getPropertyManager().addProperty(module_online[1], "device.settings.sidecar.online.2", false);
        SystemManager.getPropertyManager().addProperty(module_modelnumber[0], "device.settings.sidecar.modelnumber.1", false);
        SystemManager.getPropertyManager().addProperty(module_modelnumber[1], "device.settings.sidecar.modelnumber.2", false);
        SystemManager.getPropertyManager().addProperty(module_linecount[0], "device.settings.sidecar.addonmodule1.deviceline", false);
        SystemManager.getPropertyManager().addProperty(module_linecount[1], "device.settings.sidecar.addonmodule2.deviceline", false);
        SystemManager.getPropertyManager().addProperty(module_loadId[0], "device.settings.sidecar.addonmodule1.loadId", false);
        SystemManager.getPropertyManager().addProperty(module_loadId[1], "device.settings.sidecar.addonmodule2.loadId", false);

        inputManager = (InputManager)SystemManager.getService(InputManager.class).
                                                                           getInterface(InputManager.class);

        // Feature key events come through a queue proxy. processFeatureKey therefore runs on this
        // module's queue and uses the page key factory created above.
        featurekeyListener = (IFeatureKeyListener.Proxy) getQueueManager().createProxy( new IFeatureKeyListener.Dispatcher( this ), IFeatureKeyListener.FAMILY );
        inputManager.addListener(featurekeyListener);

        // Contrast and brightness properties are created only if absent, then always fetched back.
        // An existing stored value is kept, and the arrays refer to the registered instances.
        if(!SystemManager.getPropertyManager().propertyExists(SidecarContrastProperty.createPropertyName(1)))
          SystemManager.getPropertyManager().addProperty(new SidecarContrastProperty(1),
                                                         SidecarContrastProperty.createPropertyName(1), true);
        module_contrast[0] = (SidecarContrastProperty)SystemManager.getPropertyManager().getProperty(SidecarContrastProperty.createPropertyName(1));

        if(!SystemManager.getPropertyManager().propertyExists(SidecarContrastProperty.createPropertyName(2)))
          SystemManager.getPropertyManager().addProperty(new SidecarContrastProperty(2),
                                                         SidecarContrastProperty.createPropertyName(2), true);
        module_contrast[1] = (SidecarContrastProperty)SystemManager.getPropertyManager().getProperty(SidecarContrastProperty.createPropertyName(2));

        if(!SystemManager.getPropertyManager().propertyExists(SidecarBrightnessProperty.createPropertyName(1)))
          SystemManager.getPropertyManager().addProperty(new SidecarBrightnessProperty(1),
                                                         SidecarBrightnessProperty.createPropertyName(1), true);
        module_brightness[0] = (SidecarBrightnessProperty)SystemManager.getPropertyManager().getProperty(SidecarBrightnessProperty.createPropertyName(1));
        if(!SystemManager.getPropertyManager().propertyExists(SidecarBrightnessProperty.createPropertyName(2)))
          SystemManager.getPropertyManager().addProperty(new SidecarBrightnessProperty(2), SidecarBrightnessProperty.createPropertyName(2), true);
        module_brightness[1] = (SidecarBrightnessProperty)SystemManager.getPropertyManager().getProperty(SidecarBrightnessProperty.createPropertyName(2));

        // Flags start cleared. The first mask computed is therefore 0 until properties and
        // media-manager callbacks fill them in.
        headsetMuted = false;
        headsetAudioAvailable = false;
        phoneRinging = false;
        callRingin = false;
        callHeld = false;
        phoneRingContinuous = false;
        return true;
    }

    /**
     * <@link cip.sys.Module#onLoad>
     */
    protected boolean onLoad() {

        if (TraceDefaults.checkLevel(Level.INFO)) {
            TraceDefaults.traceInterface.info(this.getClass().getName(),
                                                    "?",
                                                    "Sidecar Module loaded.");
        }
        // ordinary property listener
        IPropertyListener listenerProxy = (IPropertyListener) getQueueManager().createProxy( new IPropertyListener.Dispatcher( this ), IPropertyListener.FAMILY );
        // One queued proxy serves every watched property, so propertyChanged always runs on this
        // module's queue, not on the caller's thread.
        SystemManager.getPropertyManager().addListener(listenerProxy, "device.settings.mediamanager.mutestate");
        SystemManager.getPropertyManager().addListener(listenerProxy, "device.settings.mediamanager.ehookactive");
        SystemManager.getPropertyManager().addListener(listenerProxy, "device.settings.mediamanager.headsetvolumelevel");
        SystemManager.getPropertyManager().addListener(listenerProxy, "device.callagent.phoneidle");

        //add register status listener
        SystemManager.getPropertyManager().addListener(listenerProxy, "device.settings.fullyregistered");
        // The e-hook enable property defaults to true when absent, and is created before its
        // listener is added.
        if(!SystemManager.getPropertyManager().propertyExists("device.settings.ehookheadsetenable"))
            SystemManager.getPropertyManager().addProperty(new BooleanProperty(true),
                "device.settings.ehookheadsetenable", true);

        SystemManager.getPropertyManager().addListener(listenerProxy, "device.settings.ehookheadsetenable");

        // Timer events are routed through a queue proxy, so the ring timer's fire and cancel
        // callbacks run on this module's queue.
        ringTimerProxy = (ITimerListener.Proxy) getQueueManager().
                createProxy(new ITimerListener.Dispatcher(MyEhookRingTimerListener),
                            ITimerListener.FAMILY);

        // A failure to reach or subscribe to the media manager is only logged. The module then
        // loads without media-manager callbacks.
        try {
        	// IMediaManagerListener
        	mmgrProxy = (IMediaManagerListener) getQueueManager().createProxy(new IMediaManagerListener.Dispatcher(this), IMediaManagerListener.FAMILY);

            mMgrIf =(IMediaManager) SystemManager.getService(IMediaManager.class).
                    getInterface(IMediaManager.class);

            mMgrIf.subscribe(mmgrProxy);

        } catch(Exception e) {
            if (TraceDefaults.checkLevel(Level.ERROR)) {
                TraceDefaults.traceInterface.printStackTrace(e);
            }
        }

        // Get the values
        if(((BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.mediamanager.ehookactive")).getValue()) {
            headsetAudioAvailable = true;
        } else {
            headsetAudioAvailable = false;
        }
        headsetRingerPref = 0;
        return true;
    }

    protected void onUnload() {

        if (TraceDefaults.checkLevel(Level.INFO)) {
            TraceDefaults.traceInterface.info(this.getClass().getName(), "?", "Sidecar Module unloaded.");
        }
        // The native layer is shut down before the callback thread, so no new callbacks are
        // produced while the thread is being stopped.
        this.stop();

        if (callbackThread.isRunning())
            callbackThread.shutDown();

        inputManager.removeListener(this);
        SystemManager.getPropertyManager().removeListener(this,"device.settings.mediamanager.mutestate");
        SystemManager.getPropertyManager().removeListener(this,"device.settings.mediamanager.ehookactive");
        SystemManager.getPropertyManager().removeListener(this,"device.settings.mediamanager.headsetvolumelevel");
        SystemManager.getPropertyManager().removeListener(this,"device.settings.fullyregistered");
        // Cached page keys are dropped so a later load rebuilds them with fresh state.
        pageKeyFatctory.disposeAll();

        //un-register the Sidecar Service
        SystemManager.unregisterService(ISidecar.class);

        TraceDefaults.traceManager.unregisterCategory(TraceDefaults.category);

        // Proxy removal and the media-manager unsubscribe share one try, so an exception from one
        // step skips the steps after it and is only logged.
        try {
          getQueueManager().removeProxy( featurekeyListener );

          getQueueManager().removeProxy( ringTimerProxy );

          mMgrIf.unSubscribe(mmgrProxy);
          getQueueManager().removeProxy((InterfaceProxy)mmgrProxy);
        }catch(Exception e) {
            if (TraceDefaults.checkLevel(Level.ERROR)) {
              TraceDefaults.traceInterface.printStackTrace(e);
            }
        }

        super.onUnload();
    }

    public void addListener(IInputListener listener, int eventFamily) {
      // Duplicates are allowed, and each entry receives events separately.
      EventListener el = new EventListener(listener, eventFamily);
      inputListeners.add(el);
    }

    public void removeListener(IInputListener listener, int eventFamily) {
      // Removes every entry for the listener whatever its family. Decrementing i after a removal
      // keeps the element that shifted into the same position from being skipped.
      for (int i = 0; i<inputListeners.size(); i++) {
          if (((EventListener)inputListeners.get(i)).listener.equals(listener)) {
              inputListeners.remove(i);
              i--;
          }
      }
    }

    public synchronized void start() {
      int deviceType = 0;
      int deviceLine = 0;

      boolean ehookEnableFlag = false;
      // sidecarRunning is static, so only one initialization takes effect until stop succeeds.
      if (sidecarRunning)
        return;

      try{
          // A missing auto-adapting property falls back to auto mode.
          autoAdapting = ((BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.sidecar.autoadapting")).getValue();
      }catch(PropertyException pe) {
          autoAdapting = true;
          TraceDefaults.traceInterface.debug(getClass().getName(),
                  "?", pe.getMessage());
      }
      try {
        // The configured load ID gets ".SBN" appended, so "abc" becomes "abc.SBN". An empty
        // configured value becomes exactly ".SBN", which the checks below reset to the empty
        // string.
        module_1_loadID = ((StringProperty) SystemManager.getPropertyManager().
                                                                     getProperty("device.settings.config.sidecar.addonmodule1.loadId")).getValue();
        module_1_loadID += ".SBN";
      }catch( PropertyException e ){
        TraceDefaults.traceInterface.debug(getClass().getName(),
                                           "?", e.getMessage());
      }

      try {
        module_2_loadID = ((StringProperty) SystemManager.getPropertyManager().
                                                                     getProperty("device.settings.config.sidecar.addonmodule2.loadId")).getValue();
        module_2_loadID += ".SBN";
      }catch( PropertyException e ){
        TraceDefaults.traceInterface.debug(getClass().getName(),
                                           "?", e.getMessage());
      }
      if(module_2_loadID.equals(".SBN"))
        module_2_loadID = "";
      if(module_1_loadID.equals(".SBN"))
        module_1_loadID = "";

      // The e-hook flag is read only on devices that support an e-hook, so on other devices it
      // stays false.
      if(DeviceInputCapabilities.supportsEhookDevice())
        ehookEnableFlag = ((BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.ehookheadsetenable")).getValue();

      // With no e-hook and no module 1 load ID, logging is re-enabled and start returns without
      // setting sidecarRunning. A later registration or enable event can therefore try again.
      if(!ehookEnableFlag && module_1_loadID.equals("")) { //there is no aux module
        TraceManagerService.setLoggingEnabled(true);
        return;
      }
      // Logging stays disabled while the sidecar layer runs, and stop turns it back on.
      TraceManagerService.setLoggingEnabled(false);

      /** set Glyph Info*/
      if(DeviceLines.supportAddOnModules()){
        SidecarFontProperty font = (SidecarFontProperty)SystemManager.getPropertyManager().getProperty("device.localization.sidecar.font");
        String[] glayphText = new String [256];
        int []glyphCode = new int[256];
        int []glyphWidth = new int[256];
        String []glyphName = new String [256];
        if(font.getGlyphInfo(glayphText, glyphCode, glyphWidth, glyphName)){
          if(TraceDefaults.checkLevel(Level.DEBUG))
            TraceDefaults.traceInterface.debug(this.getClass().getName(),
                                           "?", "Calling JNI setGlyphInfo ");
          NativeSideCarManager.setGlyphInfo(glayphText, glyphCode, glyphWidth, glyphName);
        }
        else{
          if(TraceDefaults.checkLevel(Level.ERROR))
            TraceDefaults.traceInterface.error(this.getClass().getName(),
                                           "?", "Font file parsing failed");
        }
      }
      else {
       // Without add-on module support both load IDs are cleared, so the native layer starts with
       // the e-hook flag alone.
       module_1_loadID = "";
       module_2_loadID = ""; //if not support addon modules, clear it
      }

      // The callback thread starts before native init, so callbacks raised by init have a
      // consumer. It is started only once across start and stop cycles.
      if (!callbackThread.isRunning())
        callbackThread.start();

      if(autoAdapting)
         NativeSideCarManager.init(
           deviceType,
           deviceType,
           deviceLine,
           deviceLine,
           module_1_loadID,
           module_2_loadID,
           DeviceLines.getDisplayLineCount(),
           DeviceLines.supportBananarama()?1:0,
           ehookEnableFlag?1:0);
      else{
        try {
          module_1_deviceType = ((StringProperty) SystemManager.getPropertyManager().
                                                                       getProperty("device.settings.config.sidecar.addonmodule1.devicetype")).getValue();
        }catch( PropertyException e ){
          TraceDefaults.traceInterface.debug(getClass().getName(),
                                           "?", e.getMessage());
        }

        try {
          module_2_deviceType = ((StringProperty) SystemManager.getPropertyManager().
                                                                       getProperty("device.settings.config.sidecar.addonmodule2.devicetype")).getValue();
        }catch( PropertyException e ){
          TraceDefaults.traceInterface.debug(getClass().getName(),
                                           "?", e.getMessage());
        }

        try {
          module_1_deviceLine = ((IntegerProperty) SystemManager.getPropertyManager().
                                                                       getProperty("device.settings.config.sidecar.addonmodule1.deviceline")).getValue();
        }catch( PropertyException e ){
          TraceDefaults.traceInterface.debug(getClass().getName(),
                                           "?", e.getMessage());
        }

        try {
          module_2_deviceLine = ((IntegerProperty) SystemManager.getPropertyManager().
                                                                       getProperty("device.settings.config.sidecar.addonmodule2.deviceline")).getValue();
        }catch( PropertyException e ){
          TraceDefaults.traceInterface.debug(getClass().getName(),
                                           "?", e.getMessage());
        }

        NativeSideCarManager.init(
          convertToDeviceTypeIdx(module_1_deviceType),
          convertToDeviceTypeIdx(module_2_deviceType),
          module_1_deviceLine,
          module_2_deviceLine,
          module_1_loadID,
          module_2_loadID,
          DeviceLines.getDisplayLineCount(),
          DeviceLines.supportBananarama()?1:0,
          ehookEnableFlag?1:0);
      }

      // The layer is marked running only after init has been called on either path.
      sidecarRunning = true;

      if (TraceDefaults.checkLevel(Level.INFO)) {
        TraceDefaults.traceInterface.info(this.getClass().getName(),
                                          "?",
                                          "Sidecar Module started.");
      }
    }

    /**
     * Shuts the native sidecar layer down; keeps running if that fails.
     */
    public synchronized void stop(){
      if(sidecarRunning) {
          // If the native shutdown returns -1, the module stays marked running and nothing else is
          // cleaned up, so a later stop can retry. The stopped trace below is skipped in that
          // case.
          if( NativeSideCarManager.shutDown() == -1) {
              TraceDefaults.traceInterface.error(this.getClass().getName(),
                  "?", "Error Stopping SideCar Module - keeping sidecarRunning="+sidecarRunning);
              return;
          }

          // After a successful shutdown logging resumes, page keys are discarded, and UDI records
          // for modules 1 and 2 are cleared. The callback thread keeps running until onUnload.
          TraceManagerService.setLoggingEnabled(true);
          pageKeyFatctory.disposeAll();
          for( int i=0; i<2; i++){
            SidecarUDI.clearSidecarUDI(i + 1);
          }
          sidecarRunning = false;
      }
      if (TraceDefaults.checkLevel(Level.INFO)) {
          TraceDefaults.traceInterface.info(this.getClass().getName(),
                                              "?",
                                              "Sidecar Module stopped.");
      }
    }

    /**
     * <@link ISidecar#setText>
     */
    public void setText(int linePosition, String text, boolean included, boolean diverted, boolean selected) {
        if (TraceDefaults.checkLevel(Level.INFO)) {
            String trace = "Sidecar.setText() " +
                    "line= " +
                    "text=" + text + " " +
                    "hasFocus=" + selected;
            TraceDefaults.traceInterface.info(this.getClass().getName(),
                                                "?",
                                                trace);
        }
        // Text is drawn only on module 1, and only when it is online and its model is known.
        if ((module_online[0].getValue() == true) &&( module_modelnumber[0] != null)&&( !module_modelnumber[0].getValue().equals("UNKNOWN")) ) {
          if(module_modelnumber[0].getValue().equals("7914")) {
            // Mode bits: included sets 2 and diverted sets 1, so included but not diverted gives
            // 2. A selected line is drawn with draw mode 3, others with 1.
            int mode = (included?2:0) | (diverted?1:0);
            int drawMode = selected?3:1;
            int lineNumber = linePosition;
            // The line is drawn at the 0-based position before the text is sent, and at
            // linePosition itself after the text and optional highlight.
            NativeSideCarManager.drawLine(lineNumber-1, drawMode);
            String charset = ((StringProperty)Property.getProperty("device.settings.config.localization.userlocale.charset")).getValue();
            byte[] bytes = null;
            try {
              if (TraceDefaults.checkLevel(Level.INFO)) {
                String trace1 = "Sidecar.setText() " +
                   "encoding=" + charset;
                TraceDefaults.traceInterface.info(this.getClass().getName(),
                  "?",
                  trace1);
              }
              // The text is encoded in the user locale's charset, then copied into an array one
              // byte longer with a trailing zero. For example, 4 encoded bytes become 5 with the
              // last set to 0.
              bytes = text.getBytes(charset);
              byte[] temNull =  new byte[bytes.length+1];
              System.arraycopy(bytes, 0, temNull, 0, bytes.length);
              temNull[temNull.length-1] = '\0';
              NativeSideCarManager.setText(linePosition,temNull,mode);
            } catch (Exception e) {
              if (TraceDefaults.checkLevel(Level.WARN)) {
                String trace1 = "Exception in Sidecar.setText():" + e.getMessage();
                TraceDefaults.traceInterface.warn(this.getClass().getName(),
                  "?",
                  trace1);
              }
            }
            if(selected)
              NativeSideCarManager.hilightText(lineNumber);
            NativeSideCarManager.drawLine(lineNumber, drawMode);
          }
          else if(module_modelnumber[0].getValue().equals("7915") || module_modelnumber[0].getValue().equals("7916")) {
            // nothing is drawn here for 7915 and 7916
          }
          else if (TraceDefaults.checkLevel(Level.DEBUG)) {
              // This message is logged at error level but only built when DEBUG tracing is on, so
              // unknown models are silent at lower levels.
              String trace1 = "Unsupported device type [" + module_modelnumber[0] + "]";
              TraceDefaults.traceInterface.error(this.getClass().getName(),
                                                 "?",
                                                 trace1);
          }
        }
        else {
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
          String trace1 = "Module is not online , ignore setting text";
          TraceDefaults.traceInterface.debug(this.getClass().getName(),
                                             "?",
                                             trace1);
       }
      }
    }




    /**
     * <@link ISidecar#setState>
     */
    public void setState(int linePosition, CallControlState callControlState, int featureState, int lineType)
    {
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            String trace = "Sidecar.setState() " +
                    "line= " +
                    "callState=" + callControlState + " " +
                    "lineType " + lineType;
            TraceDefaults.traceInterface.debug(this.getClass().getName(),
                                                "?",
                                                trace);
        }
        // Icons are set only for module 1. Line type 2 selects a separate icon family, and states
        // shown with two icon ids pass a non-zero third value.
        if ((module_online[0].getValue() == true)) {
            // line type 2 is a shared line
            if (callControlState.isConnected()){
                // Within the connected states, CONNECTED gets its own icon and any other connected
                // state gets the alternate icon.
                if (lineType == 2) {
                    if (callControlState == CallControlState.CONNECTED)
                        NativeSideCarManager.setIcon(linePosition, 131, 131, 0x00);
                    else
                        NativeSideCarManager.setIcon(linePosition, 130, 130, 0x00);
                } else {
                    if (callControlState == CallControlState.CONNECTED)
                        NativeSideCarManager.setIcon(linePosition, 17, 17, 0x00);
                    else
                        NativeSideCarManager.setIcon(linePosition, 6, 6, 0x00);
                }
            } else if(callControlState == CallControlState.RINGIN)
                if (lineType == 2)
                    NativeSideCarManager.setIcon(linePosition, 130, 130, 0x00);
                else
                    NativeSideCarManager.setIcon(linePosition, 29, 34, 100);
            else if(callControlState == CallControlState.LOCALHOLD)
            {
                NativeSideCarManager.setIcon(linePosition, 11, 12, 300);
            } else if(callControlState == CallControlState.REMOTEHOLD)
            {
                NativeSideCarManager.setIcon(linePosition, 138, 139, 300);
            } else if(callControlState == CallControlState.HOLDREVERTED)
            {
                NativeSideCarManager.setIcon(linePosition, 123, 128, 100);
            } else if(callControlState == CallControlState.REMOTEINUSE)
            {
                NativeSideCarManager.setIcon(linePosition, 117, 117, 0);
            } else if(callControlState == CallControlState.WHISPER)
            {
                NativeSideCarManager.setIcon(linePosition, 130, 130, 0);
            } else if(callControlState == CallControlState.INACTIVE)
            {
                // An inactive line shows the paired icons with 500 when the message feature is
                // active. Otherwise it shows the plain idle icon for its line type.
                if (featureState == MessageFeature.STATE_ACTIVE.getId()) {
                    NativeSideCarManager.setIcon(linePosition, 78 , 79, 500);
                } else {
                    if (lineType == 2)
                        NativeSideCarManager.setIcon(linePosition, 129, 129, 0);
                    else
                        NativeSideCarManager.setIcon(linePosition, 9, 9, 0);
                }
            }
        }
    }

    /**
     * <@link ISidecar#setIcon>
     */
    public void setIcon(int linePosition, int iconId) {
        if (TraceDefaults.checkLevel(Level.INFO)) {
            String trace = "Sidecar.setIcon() " +
                    "line= " +
                    "lineState=" + iconId;
            TraceDefaults.traceInterface.info(this.getClass().getName(),
                                                "?",
                                                trace);
        }
        if (module_online[0].getValue() == true) {
            // Application icon ids map to native icon ids, sometimes the same native id for
            // several inputs (6 and 10 both give 68). Only id 21 passes a pair with a non-zero
            // value, and unknown ids are ignored.
            switch (iconId) {
                case 6:
                    NativeSideCarManager.setIcon(linePosition, 68, 68, 0);
                    break;
                case 7:
                    NativeSideCarManager.setIcon(linePosition, 113, 113, 0);
                    break;
                case 8:
                    NativeSideCarManager.setIcon(linePosition, 114, 114, 0);
                    break;
                case 9:
                    NativeSideCarManager.setIcon(linePosition, 2, 2, 0);
                    break;
                case 10:
                    NativeSideCarManager.setIcon(linePosition, 68, 68, 0);
                    break;
                case 11:
                    NativeSideCarManager.setIcon(linePosition, 121, 121, 0);
                    break;
                case 12:
                    NativeSideCarManager.setIcon(linePosition, 122, 122, 0);
                    break;
                case 13:
                    NativeSideCarManager.setIcon(linePosition, 114, 114, 0);
                    break;
                case 14:
                    NativeSideCarManager.setIcon(linePosition, 113, 113, 0);
                    break;
                case 15:
                    NativeSideCarManager.setIcon(linePosition, 136, 136, 0);
                    break;
                case 16:
                    NativeSideCarManager.setIcon(linePosition, 137, 137, 0);
                    break;
                case 17:
                    NativeSideCarManager.setIcon(linePosition, 133, 133, 0);
                    break;
                case 18:
                    NativeSideCarManager.setIcon(linePosition, 135, 135, 0);
                    break;
                case 19:
                    NativeSideCarManager.setIcon(linePosition, 134, 134, 0);
                    break;
                case 20:
                    NativeSideCarManager.setIcon(linePosition, 132, 132, 0);
                    break;
                case 21:
                    NativeSideCarManager.setIcon(linePosition, 29, 34, 100);
                    break;
                case 100:
                    NativeSideCarManager.setIcon(linePosition, 113, 113, 0);
                    break;
                case 101:
                    NativeSideCarManager.setIcon(linePosition, 114, 114, 0);
                    break;
                case 102:
                    NativeSideCarManager.setIcon(linePosition, 112, 112, 0);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * <@link ISidecar#setContrast>
     */
    public void setContrast(int module, int value) {
        if (TraceDefaults.checkLevel(Level.INFO)) {
            String trace = "Sidecar.setContrast() " +
                    "module=" + module + " " +
                    "contrast=" + value;
            TraceDefaults.traceInterface.info(this.getClass().getName(),
                                                "?",
                                                trace);
        }
        // module is 1-based. The absolute value is inverted as 31 minus value, matching the
        // correction done in callbacks 3 and 4, so a value of 10 is sent as 21.
        if (module_online[module-1].getValue() == true) {
            NativeSideCarManager.setContrast(module, 0x00, 31 - value);
        }
    }

    /**
     * <@link ISidecar#contrastUp>
     */
    public void contrastUp(int module, int value) {
        if (TraceDefaults.checkLevel(Level.INFO)) {
            String trace = "Sidecar.contrastUp() " +
                    "module=" + module + " " +
                    "delta=" + value;
            TraceDefaults.traceInterface.info(this.getClass().getName(),
                                                "?",
                                                trace);
        }
        if (module_online[module-1].getValue() == true) {
            // Relative adjustment: mode 0x11 raises and 0x10 lowers by the given delta, and the
            // delta is sent without inversion.
            NativeSideCarManager.setContrast(module, 0x11, value);
        }
    }

    /**
     * <@link ISidecar#contrastDown>
     */
    public void contrastDown(int module, int value) {
        if (TraceDefaults.checkLevel(Level.INFO)) {
            String trace = "Sidecar.contrastDown() " +
                    "module=" + module + " " +
                    "delta=" + value;
            TraceDefaults.traceInterface.info(this.getClass().getName(),
                                                "?",
                                                trace);
        }
        if (module_online[module-1].getValue() == true) {
            NativeSideCarManager.setContrast(module, 0x10, value);
        }
    }

    /**
     * <@link ISidecar#setBrightness>
     */
    public void setBrightness(int module, int value) {
        if (TraceDefaults.checkLevel(Level.INFO)) {
            String trace = "Sidecar.setBrightness() " +
                    "module=" + module + " " +
                    "brightness=" + value;
            TraceDefaults.traceInterface.info(this.getClass().getName(),
                                                "?",
                                                trace);
        }
        if (module_online[module-1].getValue() == true) {
            // Brightness uses the same scheme as contrast with a ceiling of 15, so a value of 5 is
            // sent as 10 with mode 0.
            NativeSideCarManager.setBrightness(module, 0x00, 15 - value);
        }
    }

    /**
     * <@link ISidecar#brightnessUp>
     */
    public void brightnessUp(int module, int value) {
        if (TraceDefaults.checkLevel(Level.INFO)) {
            String trace = "Sidecar.brightnessUp() " +
                    "module=" + module + " " +
                    "delta=" + value;
            TraceDefaults.traceInterface.info(this.getClass().getName(),
                                                "?",
                                                trace);
        }
        if (module_online[module-1].getValue() == true) {
            // Relative brightness step: mode 0x11 with the delta sent as given.
            NativeSideCarManager.setBrightness(module, 0x11, value);
        }
    }

    /**
     * <@link ISidecar#brightnessDown>
     */
    public void brightnessDown(int module, int value) {
        if (TraceDefaults.checkLevel(Level.INFO)) {
            String trace = "Sidecar.brightnessDown() " +
                    "module=" + module + " " +
                    "delta=" + value;
            TraceDefaults.traceInterface.info(this.getClass().getName(),
                                                "?",
                                                trace);
        }
        if (module_online[module-1].getValue() == true) {
            // Relative brightness step down: mode 0x10 with the delta sent as given.
            NativeSideCarManager.setBrightness(module, 0x10, value);
        }
    }

    /**
     * <@link ISidecar#displayOn>
     */
    public void displayOn() {
        if (module_online[0].getValue() == true) {
            // Display power is switched only when module 1 is online. displayOn passes 1 to
            // powerSave and displayOff passes 0.
            NativeSideCarManager.powerSave(1);
        }
    }

    /**
     * <@link ISidecar#displayOff>
     */
    public void displayOff() {
        if (module_online[0].getValue() == true) {
            NativeSideCarManager.powerSave(0);
        }
    }

    /**
     * <@link ISidecar#setPage>
     */
    public void setPage(int page) {
        if (module_online[0].getValue() == true) {
            // Page numbers map to module and sub-page as module (page-1)/2+1 and sub-page
            // (page-1)%2+1. So 1 gives (1,1), 2 gives (1,2), 3 gives (2,1) and 4 gives (2,2). The
            // call is gated only on module 1 being online.
            NativeSideCarManager.setPage(((page - 1) / 2) + 1, (page - 1) % 2 + 1);
        }
    }

    /**
     * <@link ISidecar#setCallInfo>
     */
    public void setCallInfo(int line) {
    }

    public void processFeatureKey( int keyId, KeyAction action ){
        // Only key-down actions select a page. Ids above 4 get the no-op feature from the factory.
        if( action == KeyAction.DOWN ){
          pageKeyFatctory.getPageKey(keyId).invoke();
        }
    }
}
