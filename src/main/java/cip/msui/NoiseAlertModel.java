/*
 * Drives a short-lived noise alert screen that counts down and then closes itself. initialize
 * looks up services, subscribes proxies and creates a four-beat countdown. activated starts the
 * countdown and attaches the key and toast listeners, and deactivated detaches them. Each beat
 * updates the prompt, and the app closes when the countdown finishes, when a key goes down while
 * the screen is open, when a toast becomes active, or when IGNORE or BACK is invoked. Service
 * interfaces are found through class objects that are loaded by name once and cached in static
 * fields.
 */
package cip.msui;

import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.app.INotifier;
import cip.app.IToastActivityListener;
import cip.app.IUserActivityListener;
import cip.comp.ListItemModel;
import cip.comp.SLComponentModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.sys.CountDown;
import cip.sys.ICountDownListener;
import cip.sys.SystemManager;
import cip.userio.KeyAction;

public class NoiseAlertModel extends SLComponentModel implements ICountDownListener, IUserActivityListener, IToastActivityListener {
    private IUserActivityListener.Source userActivityManager;
    private IUserActivityListener.Proxy userActivityProxy;
    private INotifier notifier;
    private IToastActivityListener.Proxy toastActivityProxy;
    /**
     * Beats the countdown runs before onFinish closes the app.
     */
    private static final int COUNT_DOWN_NUMBER = 4;
    private static final String SETUP_DISPLAY_TIMER = "setup_display_timer";
    private CountDown countDown ;
	/**
	 * constructor
	 */
	public NoiseAlertModel() {
		super("NoiseAlert");
	}

    /**
     * Four soft-feature slots: the third carries IGNORE, which featureInvoked treats as exit, and
     * the others are UNDEFINED.
     */
    protected Feature[] getFeatures() {
        Feature[] res = new Feature[4];

        res[0] = Features.createApplicationFeature(Features.UNDEFINED);
        res[1] = Features.createApplicationFeature(Features.UNDEFINED);
        res[2] = Features.createApplicationFeature(Features.IGNORE);
        res[3] = Features.createApplicationFeature(Features.UNDEFINED);

        return res;
    }

	/* (non-Javadoc)
	 * @see cip.comp.SLComponentModel#initialize()
	 */
	protected void initialize() {
        // Each class object is loaded by name on first use and cached in a static field; a missing
        // class fails through loadClass with NoClassDefFoundError.
        userActivityManager = ((IUserActivityListener.Source)SystemManager.getService(userActivityClass==null?(userActivityClass = loadClass("cip.app.IUserActivity")):userActivityClass).getInterface(userActivityListenerSourceClass==null?(userActivityListenerSourceClass=loadClass("cip.app.IUserActivityListener$Source")):userActivityListenerSourceClass));
        // The proxies are subscribed here but attached to their sources only in activated.
        userActivityProxy  = (IUserActivityListener.Proxy)getApplicationProxy().subscribe(IUserActivityListener.FAMILY, new IUserActivityListener.Dispatcher(this));
        // The first test loads notifierClass, so the second test reuses it for getInterface.
        notifier           = (INotifier)SystemManager.getService(notifierClass==null?(notifierClass=loadClass("cip.app.INotifier")):notifierClass).getInterface(notifierClass==null?(notifierClass=loadClass("cip.app.INotifier")):notifierClass);
        toastActivityProxy = (IToastActivityListener.Proxy)getApplicationProxy().subscribe(IToastActivityListener.FAMILY, new IToastActivityListener.Dispatcher(this));
		setTitle("");
        // The countdown is created here but not started; activated starts it.
        countDown =  new CountDown(COUNT_DOWN_NUMBER , SETUP_DISPLAY_TIMER,this);
		setDynamicFeatures(getFeatures())        ;
	}

    protected void activated(int mode) {
        super.activated(mode);
        countDown.start();
        userActivityManager.addListener(userActivityProxy, userActivityListenerClass == null ? (userActivityListenerClass = loadClass("cip.app.IUserActivityListener")) : userActivityListenerClass);
        notifier.subscribeListener(toastActivityProxy);
    }

    protected void deactivated() {
        // Detaches the listeners attached in activated, then unsubscribes the proxies subscribed
        // in initialize, before the base class deactivates.
        userActivityManager.removeListener(userActivityProxy, userActivityListenerClass == null ? (userActivityListenerClass = loadClass("cip.app.IUserActivityListener")) : userActivityListenerClass);
        getApplicationProxy().unsubscribe(userActivityProxy);
        notifier.unSubscribeListener(toastActivityProxy);
        getApplicationProxy().unsubscribe(toastActivityProxy);
        super.deactivated();
    }

    protected void dispose() {
        super.dispose();
        // The countdown is disposed after the base class has disposed.
        countDown.dispose();
    }

	/* (non-Javadoc)
	 * @see cip.comp.SLComponentModel#featureInvoked(cip.app.Feature, int)
	 */
	protected void featureInvoked(Feature feat, int eventType) {
        // Only IGNORE and BACK close the app; any other feature data is ignored.
        Object o = feat.getData();

        if (o.equals(Features.IGNORE) || o.equals(Features.BACK)) {
            exitApp();
        }
	}

    /*
     * (non-Javadoc)
     *
     * @see cip.comp.SLComponentModel#createChildModel(cip.comp.ListItemModel)
     */
    protected SLComponentModel createChildModel(ListItemModel item) {
        return null;
    }

    private void exitApp() {
        // Stops the countdown before asking the application proxy to close with EXIT_INACTIVE.
        countDown.stop();
        getApplicationProxy().requestCloseApp(IApplicationListener.ActiveStateChangeCause.EXIT_INACTIVE);
    }

    private void setCountDownPrompt(int number) {
        String prompt = "";

        // Counts above 1 give a seconds-remaining prompt with the number, e.g. 3; at 1 or below, a
        // fixed phrase looked up by id is shown instead.
        if(number >1) {
            prompt = PhraseTags.SETUP_TIMEOUT_IN_SECONDS_PROMPT.toString(number);
        } else {
            prompt = PhraseTags.getPhraseText(5351);
        }

        setPrompt(prompt,true);
    }

    /*
     ***************************** ICountDownListener implementation ********************************
     */
    public void onBeat(int number) {
        // The first beat re-applies the features, then every beat refreshes the prompt.
        if(countDown.isFirstBeat(number)){
            setDynamicFeatures(getFeatures());
        }

        setCountDownPrompt(number);
    }

    public void onFinish() {
        exitApp();
    }

    /*
     ***************************** IUserActivityListener implementation ********************************
     */
    public void userActive(Integer keyCode, Integer repeatCount, KeyAction action) {
        // Only a key-down closes the app, and only while the model is open; other key actions are
        // ignored.
        if(action == KeyAction.DOWN) {
            if(opened) {
                exitApp();
            }
        }
    }

    /*
     ***************************** IToastActivityListener implementation ********************************
     */
   public void toastActivity(boolean toastActive) {
        // A toast becoming active closes this screen; a toast ending does nothing.
        if(toastActive){
            exitApp();            
        }
    }

    // Cached class lookups.
    static Class userActivityListenerSourceClass, userActivityClass, notifierClass, userActivityListenerClass;

    // Loads a class by name for the cached class lookups.
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            // ClassNotFoundException becomes an unchecked NoClassDefFoundError that keeps the
            // original as its cause, so the lookups need no try block.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
        }
    }

}
