/*
 * Runs a headset record-and-playback test page. RECORD starts recording under a 20-second timeout
 * timer whose running state defines isRecording, and PLAY starts playback; both start a 50 ms
 * timer that refreshes the input level and watches for playback ending. Call-count and ringer
 * property changes stop any recording or playback once the phone is busy, and record, play,
 * timeout and busy changes each rebuild the RECORD and PLAY softkeys. initialize subscribes the
 * timer proxy and property listeners that dispose later releases, so dispose expects initialize to
 * have run.
 */
package cip.headset;

import cip.app.Feature;
import cip.base.PhoneHelper;
import cip.comp.ListItemModel;
import cip.comp.SLComponentModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyManagerServices;
import cip.sys.ITimerListener;
import cip.sys.SystemManager;
import cip.sys.Timer;

public class HeadsetTestModel extends SLComponentModel implements IPropertyListener, ITimerListener{
    public static final String AUDIO_STRENGTH_UPDATE_TIMER = "audio_strength_update_timer";
    public static final String AUDIO_RECORD_TIMEOUT_TIMER = "audio_record_timeout_timer";
    private Timer update_strength_timer = Timer.NULL_TIMER;
    private Timer record_Timer = Timer.NULL_TIMER;
    private ITimerListener.Proxy timerProxy;
    private PropertyManagerServices propertyManager = null;
    private HeadsetController headsetController = null;
    /**
     * Set once a recording has ended, by the user or by the timeout; it is what enables PLAY.
     */
    private boolean hasRecorded = false;
    private boolean isPlaying = false;
    private Feature[] myFeatureSet = null;

    public HeadsetTestModel(HeadsetController headsetController)
    {
        super("HeadsetTest");
        this.headsetController = headsetController;
    }

    private void perpareFeatures(){
        if(myFeatureSet == null){
            // Slot 2 is a placeholder so PLAY stays in slot 3, the position getFeatures updates by
            // index.
            myFeatureSet = new Feature[4];
            myFeatureSet[0] = Features.createApplicationFeature(Features.EXIT);
            myFeatureSet[1] = Features.createApplicationFeature(Features.RECORD);
            myFeatureSet[2] = Features.createApplicationFeature(Features.UNDEFINED);// for 3 gap
            myFeatureSet[3] = Features.createApplicationFeature(Features.PLAY);
        }
    }

    protected Feature[] getFeatures(){
        if(myFeatureSet == null) perpareFeatures();

        // Labels and enabled states are recomputed on every call, so callers rerun
        // setDynamicFeatures after any state change to refresh the softkeys.
        myFeatureSet[1].setEnabled(getRecordkeyState());
        myFeatureSet[1].setLabel(getRecordkeyLabel());

        myFeatureSet[3].setEnabled(getPlaykeyState());
        myFeatureSet[3].setLabel(getPlaykeyLabel());

        return myFeatureSet;
    }


    protected void initialize(){
        HeadsetUtils.debug(this.getClass().getName(), "initialize", "HeadsetTestModel init");

        setTitle(PhraseTags.getPhraseText(5345));

        // subscribe to time fired events
        timerProxy = (ITimerListener.Proxy) proxy.subscribe(ITimerListener.FAMILY, new ITimerListener.Dispatcher(this));

        if (propertyManager == null) {
            propertyManager = SystemManager.getPropertyManager();
        }
        propertyManager.addListener(this, "device.callagent.callcount");
        propertyManager.addListener(this, "device.mediamanager.ringeractive");
        setDynamicFeatures(getFeatures());

        // Reset here so reopening the page starts with PLAY disabled until a new recording is
        // made.
        hasRecorded = false;
        isPlaying = false;
    }

    /**
     * Stops the controller's recording and playback before cancelling both timers and releasing
     * the proxy they fire through, then removes the listeners added in initialize.
     */
    protected void dispose()
    {
        headsetController.headsetStopRec();
        headsetController.headsetStopPlay();
        update_strength_timer.cancel();
        record_Timer.cancel();
        update_strength_timer = Timer.NULL_TIMER;
        record_Timer = Timer.NULL_TIMER;

        timerProxy.dispose();
        hasRecorded = false;
        isPlaying = false;

        propertyManager.removeListener(this, "device.callagent.callcount");
        propertyManager.removeListener(this, "device.mediamanager.ringeractive");
        super.dispose();
    }

    /**
     * Uses the same toggles as the softkeys, so pausing flips the flags and softkeys just as
     * pressing the keys again would.
     */
    protected void pauseMe()
    {

        // stop record
        if (isRecording())
            handleRecord();

        // stop Playing
        if (isPlaying)
            handlePlay();

        super.pauseMe();
    }

    protected SLComponentModel createChildModel(ListItemModel selection) {
        return null;
    }

    protected void featureInvoked(Feature feature, int selectedIndex) {
        Object data = feature.getData();

        if (data.equals(Features.BACK) || data.equals(Features.EXIT)){
            removeMe();
        }else if(data.equals(Features.RECORD)){
            handleRecord();
        }else if(data.equals(Features.PLAY)){
            handlePlay();
        }
    }

    /**
     * isPlaying is flipped after the controller call and before the softkeys are rebuilt, so the
     * new label and enabled state match the new playback state.
     */
    private void handlePlay(){
        if(isPlaying){
            //play stop button is selected, stop playing!
            headsetController.headsetStopPlay();
            stopAutomaticUpdate();
        }
        else{
            //play start button is selected, start playing!
            // once play is completed, notify the view to refresh the display data and softkey!
            headsetController.headsetStartPlay(0);
            automaticUpdate();
        }
        isPlaying = !isPlaying;
        setDynamicFeatures(getFeatures());
    }

    private String getPlaykeyLabel()
    {
        return (isPlaying)? PhraseTags.getPhraseText(761) :
                PhraseTags.getPhraseText(582);
    }

    /**
     * PLAY needs a finished recording, no recording in progress, an idle phone and no ringing;
     * getRecordkeyState differs only in requiring no playback instead of a recording.
     */
    private boolean getPlaykeyState()
    {
        return (hasRecorded) && (!isRecording()) &&
                PhoneHelper.isIDLE() && !PhoneHelper.isRingerActive() ;
    }

    /**
     * Recording state lives in record_Timer, so the stop path cancels and replaces it while the
     * start path creates it before the controller begins recording.
     */
    private void handleRecord(){
        if(isRecording()){
            headsetController.headsetStopRec();
            stopAutomaticUpdate();
            record_Timer.cancel();
            record_Timer = Timer.NULL_TIMER;
            hasRecorded = true;
        }
        else{
            //REC key is selected, stop recording after 20 seconds !
            record_Timer = new Timer(timerProxy, 20000L, 1, AUDIO_RECORD_TIMEOUT_TIMER);

            headsetController.headsetStartRec();
            automaticUpdate();
        }
        setDynamicFeatures(getFeatures());
    }


    private String getRecordkeyLabel()
    {
        return (isRecording())? PhraseTags.getPhraseText(1235) :
                PhraseTags.getPhraseText(1234);
    }

    private boolean getRecordkeyState()
    {
        return (!isPlaying) &&
                PhoneHelper.isIDLE() && !PhoneHelper.isRingerActive() ;
    }

    //recording is in progress while the record timeout timer runs.
    private boolean isRecording(){
        return record_Timer.getIsRunning();
    }

    private void updateAudioInputLevel() {
        // The level is the controller's reading divided by 15 as a float, so 9 gives "0.6"; when
        // neither recording nor playing the field is forced to "0".
        int volume = headsetController.GetHeadsetInputLevel();
        String tmp = "0";
        if(isRecording() || isPlaying) {
            float strength = volume/15f;
            tmp = String.valueOf(strength);
            HeadsetUtils.debug(this.getClass().getName(), "updateAudioInputLevel", " update current audio input level: "+strength);
        }
        setReservedField(tmp, true);
    }

    private void mointorPlayingState() {
        HeadsetUtils.debug(this.getClass().getName(), "mointorPlayingState","isPlaying: "+isPlaying + ", msPlaying:"+ headsetController.headsetIsPlayStopped());
        // Playback ending on its own is caught here on each 50 ms tick and routed through
        // handlePlay, so flags, timer and softkeys reset as for a manual stop.
        if(isPlaying && headsetController.headsetIsPlayStopped()){
            handlePlay();
        }        
    }

    private void automaticUpdate()
    {
        // Set a timer to fire every 50ms
        if (!update_strength_timer.getIsRunning()) {
            update_strength_timer = new Timer(timerProxy, 50L, 0, AUDIO_STRENGTH_UPDATE_TIMER);
        }
        updateAudioInputLevel();
    }

    private void stopAutomaticUpdate()
    {
        // Stop updating the audio level
        if (update_strength_timer.getIsRunning()) {
            update_strength_timer.cancel();
            update_strength_timer = Timer.NULL_TIMER;
        }
        //get current data and show it to customer.
        updateAudioInputLevel();
    }

    public void timerFired(Timer t)
    {
        String name = t.timerName;
        if(name.equals(AUDIO_STRENGTH_UPDATE_TIMER))
        {
            updateAudioInputLevel();
            mointorPlayingState();
        }
        else if(name.equals(AUDIO_RECORD_TIMEOUT_TIMER))
        {
            // Mirrors the stop path of handleRecord but leaves record_Timer in place, so
            // isRecording relies on the fired timer reporting itself as no longer running.
            hasRecorded = true;
            headsetController.headsetStopRec();
            stopAutomaticUpdate();
            setDynamicFeatures(getFeatures());
        }
    }

    public void timerCanceled(Timer t) {
        HeadsetUtils.debug(this.getClass().getName(), "timerCanceled", " stop timer " + t.timerName);
    }

    public void propertyChanged(Property p)
    {
        String propertyName = p.getName();
        HeadsetUtils.debug(this.getClass().getName(), "propertyChanged", "propertyName="+ propertyName);

        // A call count of zero counts as idle; for the ringer, idle means the ringer property is
        // false.
        if((propertyName).equals("device.callagent.callcount"))
        {
            IntegerProperty ip = (IntegerProperty)p;
            handleBusyState((ip.getValue()==0));
        }
        else if((propertyName).equals("device.mediamanager.ringeractive"))
        {
            BooleanProperty bp = (BooleanProperty)p;
            handleBusyState((bp.getValue()==(Boolean.FALSE).booleanValue()));
        }
        else
        {
            HeadsetUtils.warn(this.getClass().getName(), "propertyChanged", "it is not my interested properties");
        }
    }

    /**
     * Only a busy phone stops recording and playback; becoming idle just refreshes the softkeys so
     * they can be enabled again.
     */
    private void handleBusyState(boolean idle){
        if (!idle){
            if(isRecording()){
                handleRecord();
            }
            if (isPlaying)
                handlePlay();
        }
        // Update the soft keys
        setDynamicFeatures(getFeatures());
    }

    public void propertyAdded(Property p)
    {
    }

    public void propertyRemoved(Property p)
    {
    }
}
