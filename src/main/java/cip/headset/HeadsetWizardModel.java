/*
 * Shows a headset setup prompt with a 10-beat countdown that starts when the page is activated.
 * Each beat rewrites the prompt, and the first beat rebuilds the softkeys so SETUP can appear.
 * SETUP stops the countdown and opens a HeadsetConfigModel child page, while EXIT, BACK or the
 * countdown finishing closes the app and asks HeadsetBoardingManager for a "headsetconnect"
 * boarding request. initialize must run before getFeatures, since it builds the feature sets and
 * the countdown.
 */
package cip.headset;

import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.base.HeadsetHelper;
import cip.comp.ListItemModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.sys.CountDown;
import cip.sys.ICountDownListener;

public class HeadsetWizardModel extends SLComponentModel implements ICountDownListener {

    private Feature[] noReadyFatureSet = null;
    private Feature[] setupFeatureSet = null;

    private static final int COUNT_DOWN_NUMBER = 10;
    private static final String SETUP_DISPLAY_TIMER = "setup_display_timer";
    private CountDown countDown;

    private HeadsetController headsetController = null;

    public HeadsetWizardModel(HeadsetController headsetController)
    {
        super("HeadsetWizard");
        this.headsetController = headsetController;
    }

    /**
     * SETUP is offered only while the countdown runs and the dongle is not connected without a
     * paired headset; before activation and after the countdown stops, only EXIT is shown.
     */
    protected Feature[] getFeatures(){
        if (countDown.isRunning()) {
            if(HeadsetHelper.isCiscoDongleConnected() && !HeadsetHelper.isCiscoDongleHeadsetPaired())
                return noReadyFatureSet;
            else
                return setupFeatureSet;
        }
        else
            return noReadyFatureSet;
    }

    private void prepareSoftkeyset() {
        if (setupFeatureSet == null) {
            setupFeatureSet = new Feature[4];
            setupFeatureSet[0] = Features.createApplicationFeature(Features.EXIT);
            // Two placeholders keep SETUP in the fourth softkey slot.
            setupFeatureSet[1] = Features.createApplicationFeature(Features.UNDEFINED); //for two gap holders
            setupFeatureSet[2] = Features.createApplicationFeature(Features.UNDEFINED);
            setupFeatureSet[3] = Features.createApplicationFeature(Features.SETUP);
        }

        if (noReadyFatureSet == null) {
            noReadyFatureSet = new Feature[1];
            noReadyFatureSet[0] = Features.createApplicationFeature(Features.EXIT);
        }
    }

    protected void initialize()
    {
        HeadsetUtils.debug(this.getClass().getName(), "initialize", "access in it");
        prepareSoftkeyset();

        setTitle("");

        countDown = new CountDown(COUNT_DOWN_NUMBER, SETUP_DISPLAY_TIMER, this);
        // The countdown has not started yet, so this first set shows EXIT only until onBeat
        // refreshes it.
        setDynamicFeatures(getFeatures());
    }


    protected void activated(int category) {
        HeadsetUtils.debug(this.getClass().getName(), "activated", "headsetWizard is showing");
        super.activated(category);
        countDown.start();
    }


    protected void dispose()
    {
        super.dispose();
        countDown.dispose();
    }

    protected void featureInvoked(Feature feature, int selectedIndex) {
        Object data = feature.getData();

        if (data.equals(Features.EXIT) || data.equals(Features.BACK)){
            exitApp();
        }else if(data.equals(Features.SETUP)){
            setup();
        }else {
            HeadsetUtils.debug(this.getClass().getName(), "featureInvoked", "undefined feature in this page");
        }
    }

    protected SLComponentModel createChildModel(ListItemModel selection) {
        HeadsetUtils.debug(this.getClass().getName(), "createChildModel", "performDefaultAction");
        return null;
    }

    /**
     * Shared by EXIT, BACK and onFinish, so a timeout and an explicit exit produce the same close
     * request and boarding request.
     */
    private void exitApp() {
        //stop the timer if it is running!
        countDown.stop();

        getApplicationProxy().requestCloseApp(IApplicationListener.ActiveStateChangeCause.EXIT_INACTIVE);
        HeadsetUtils.debug(this.getClass().getName(), "exitApp",
                "Exit button is clicked or timeout in Wizard page, invoke boardingRequest");
        HeadsetBoardingManager.getInstance().boardingRequest("headsetconnect");
    }

    private void setup() {
        //stop the timer if it is running!
        countDown.stop();
        openSetup();
    }

    private void openSetup() {
        HeadsetUtils.debug(this.getClass().getName(), "openSetup", "start to open config page");
        // The config page gets its own full-screen view and becomes a child of this page before
        // being opened by name.
        HeadsetConfigModel hcm = new HeadsetConfigModel(headsetController);
        new SLComponentView(hcm, new SLFullDisplay(hcm.getName()));
        addChild(hcm);
        openChild(hcm.getName());
    }


    private void setCountDownPrompt(int beat)
    {
        String value = "";
        // A beat above 1 is formatted into the timeout prompt, so 5 gives that prompt filled with
        // 5; the last beat and any lower value use a fixed phrase instead.
        if(beat > 1)
        {
            String seconds = PhraseTags.SETUP_TIMEOUT_IN_SECONDS_PROMPT.toString(beat);
            value = seconds;
        }
        else
            value = PhraseTags.getPhraseText(5351);

        setPrompt(value,true);

    }

    public void onBeat(int beat)
    {
        // Refreshing only on the first beat is enough, because getFeatures depends on the
        // countdown running, which changes when it starts.
        if(countDown.isFirstBeat(beat))
        {
            setDynamicFeatures(getFeatures());
        }
        setCountDownPrompt(beat);
    }

    public void onFinish()
    {
        exitApp();

    }
}
