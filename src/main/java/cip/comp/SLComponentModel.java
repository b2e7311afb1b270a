/*
 * Abstract base for a screen component that keeps a selectable list, text fields and softkey
 * features, and sits in a tree of parent and child components that share one
 * SLTaskModel.ApplicationProxy. Input messages enter through inputEvent, where an inner listener
 * sorts keypad, navigation and softkey features to the matching handler and sends anything it does
 * not take towards the parent. Changes to the list, the selection and the text fields go to the
 * attached SLComponentView, and while highlited is set the status and dynamic features also go to
 * the proxy. The lifecycle runs from setApplicationProxy and initializeControl, which subscribe
 * the property listener and build the view, to the dispose methods, which unsubscribe, cancel the
 * back timer and unlink children. When VF_Service is enabled, titles, summaries and selections are
 * announced through VF_Service.vf_doTTS.
 */
package cip.comp;

import cip.accessibility.SLComponentTypeAccessibility;
import cip.accessibility.VF_Params;
import cip.accessibility.VF_Service;
import cip.app.AppSoftkeyFeature;
import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.app.IFeatureListener;
import cip.app.KateInputFeature;
import cip.app.KeypadFeature;
import cip.app.KeypadKey;
import cip.app.ModeInfoIF;
import cip.app.NavigationFeature;
import cip.app.NavigationKey;
import cip.app.Status;
import cip.callhist.CallHistoryItemModel;
import cip.callui.CallDetailItemModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.srvc.XsiModel;
import cip.sys.ITimerListener;
import cip.sys.Message;
import cip.sys.MessageSink;
import cip.sys.Timer;
import cip.util.List;
import cip.util.ListIterator;
import cip.util.ListValue;
import cip.util.TimeFormat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * component 的实现基类
 */

public abstract class SLComponentModel implements SLControllerIF, InputWatcher {

    /*
     * Field identifier constants; used by the (Object,int) version of the
     * view's update() method.
     */
    public static final int FIELD_LABEL = 1;
    public static final int FIELD_TITLE = 2;
    public static final int FIELD_SUB_TITLE = 3;
    public static final int FIELD_PROMPT = 4;
    public static final int FIELD_INPUT_TEXT = 5;
    public static final int FIELD_STATE = 6;
    public static final int FIELD_SELECTED_INDEX = 7;
    public static final int FIELD_LIST = 8;
    public static final int FIELD_REPLACE_LIST = 9;
    public static final int FIELD_RESERVED_FIELD = 10;
    public static final int MAX_FIELD = 11;
    
    /*
     * Status, dynamic Features, navigation hot keys
     */
    protected Feature[] dynamicFeatureSet = {};
    /**
     * Set through setStatus and pushed to the proxy by activated, highlite and activate, the same
     * way as the dynamic features.
     */
    protected Status theStatus;
    private String name = null;
    
    /*
     * Our feature listener.
     */
    private IFeatureListener featureListener;
    /*
     * View information
     */
    protected boolean highlited = false;
    protected boolean opened = false;
    protected String highlitedName = null;

    /**
     * Becomes true in processInitialize and false again on dispose. While it is false, the setters
     * and setList skip their view notifications, and setSelectedIndex neither announces nor
     * notifies the view.
     */
    private boolean isInitialized = false;
    /**
     * pauseMe sets it only when this model owned the active input editing. resumeMe reads it to
     * re-enter input mode and then clears it.
     */
    private boolean isInputEditingBeforePause = false;

    /*
     * SLController data members. Some of these may not apply to all SLComponent
     * implementations.
     */
    private String label = null;
    private String title = null;
    private String subTitle = null;
    private String prompt = null;
    private String reservedField = null; // for subclass use _only_, do not use
                                         // in SlComponentModel
    private int state = -1;
    private boolean isLocked = false;
    /**
     * getList, setList and removeAllElements create it lazily. Entries are expected to be
     * ListItemModel objects whose index field matches their position, which deleteRow, deleteRows
     * and insertRow renumber after changes.
     */
    protected ListValue theList = null;
    /**
     * Not clamped when set, so it may be -1 or past the end of the list. getListItem then returns
     * null, and setSelectedIndex skips its per-item work.
     */
    private int selectedIndex = 0;
    /**
     * When non-null, its display value replaces the prompt in getPromptText. resumeMe falls back
     * to it when the selected list entry is not an input item.
     */
    protected InputItemModel inputField = null;

    /*
     * The SLComponent's SLTaskModel.ApplicationProxy
     */
    protected SLTaskModel.ApplicationProxy proxy;
    /*
     * The SLComponent's SLComponentView
     */
    private SLComponentView view = null;
    /*
     * should receive features
     */
    private boolean isReceivingFeatureEvents = true;
    /*
     * is receiving keypad features
     */
    protected boolean isModelReceivingKeypad = false;
    /**
     * isModelReceivingKeypad is toggled by startKeyEvents and stopKeyEvents, including through
     * inputStateChanged, and decides whether keys go to the input proxy and the processKey*Event
     * hooks or to the view. isReceivingKeypad decides whether MyFeatureListener takes keypad
     * features at all.
     */
    protected boolean isReceivingKeypad = true;
    /*
     * is receiving navigation features
     */
    protected boolean isReceivingNavigation = true;

    /**
     * parent model.
     */
    private SLComponentModel _parent = null;

    /*
     * Our hierarchical children, if any.
     */
    private Hashtable _children = null;

    /**
     * Holds either LIST or INPUT_FIELD. notifyInputUpdate and resumeMe use it to choose between
     * the selected list row and the input field.
     */
    protected String focusElement = LIST;

    /**
     * The dispatcher is created in the constructor. The proxy exists only after
     * setApplicationProxy subscribes the dispatcher, so items added earlier are not bound to
     * property changes, and getPropertyListener returns null until then.
     */
    private IPropertyListener.Dispatcher propertyListenerDispatcher = null;
    private IPropertyListener.Proxy propertyListenerProxy = null;

    /**
     * Used for the back key. A press with reason 2 starts a one-shot timer of BACK_TIMER_INTERVAL,
     * and if the timer fires the app is exited. A release with reason 4 while the timer still runs
     * counts as a short press and sends BACK instead.
     */
    private ITimerListener.Dispatcher backTimerListener = null;
    private ITimerListener.Proxy backTimerProxy = null;
    private Timer backTimer = null;
    private static final int BACK_TIMER_INTERVAL = 1000;
    private static final String BACK_TIME_OUT = "timer_back_timeout";

    /* focus element identifiers */
    public static final String INPUT_FIELD = "INPUT_FIELD";
    public static final String LIST = "LIST";

    /**
     * Only stored and returned by this class; views and subclasses read it through isShowIndex.
     */
    private boolean showIndex = true;// by default, true
    /***
     * the flag, 
     * set to true while a navigation feature is handled,
     * set to false when it is finished.
     */
    private boolean isUserInteraction = false;
    
    /**
     * getTitleVF adds an extra leading phrase when this equals TYPE_SELECTION. Change it through
     * setTypeAccessibility.
     */
    private int type_accessibility = SLComponentTypeAccessibility.TYPE_DEFAULT;
    

    public boolean isShowIndex() {
		return showIndex;
	}

	public void setShowIndex(boolean showIndex) {
		this.showIndex = showIndex;
	}
	
	/**
	 * Returns null until setApplicationProxy has subscribed the dispatcher.
	 */
	public IPropertyListener getPropertyListener(){
		return propertyListenerProxy;
	}
	/**
     * CONSTRUCTOR
     * 
     * @param name
     *            String with the name for the new SLComponent.
     */
    public SLComponentModel(String name) {
    	// Uses TYPE_DEFAULT accessibility. Every constructor ends in the (String, Feature, int)
    	// form.
    	this(name,SLComponentTypeAccessibility.TYPE_DEFAULT);
    }
    /**
     * CONSTRUCTOR
     * 
     * @param name
     *            String with the name for the new SLComponent.
     */
    public SLComponentModel(String name, Feature feature) {
    	this(name,feature,SLComponentTypeAccessibility.TYPE_DEFAULT);
    }
    public SLComponentModel(String name, int type_accessibility) {
    	// Supplies a new ComponentFeature with an empty name, false, 0 and null.
    	this(name,new ComponentFeature("", false, 0, null),type_accessibility);
    }
    /**
     *  
     * @param name
     *            String with the name for the new SLComponent.
     * @param type_accessibility
     * 		  int for accessibility CA operation
     */
    public SLComponentModel(String name,Feature feature , int type_accessibility) {
    	// Field initializers have already run, so backTimerListener is null here and one timer
    	// dispatcher is created per instance.
    	this.type_accessibility = type_accessibility;
    	if(backTimerListener == null) {
            backTimerListener = new ITimerListener.Dispatcher(
                new ITimerListener() {
                    public void timerFired(Timer timer) {
            		// Clears the reference before acting, so a later release finds no running
            		// timer and disposeBackTimer has nothing to cancel.
            		backTimer = null;
            		// An XsiModel asks the proxy to close the app. Every other model receives an
            		// EXIT application feature through its own featureInvoked.
            		if(SLComponentModel.this instanceof XsiModel){
        				getApplicationProxy().requestCloseApp(IApplicationListener.ActiveStateChangeCause.EXIT_INACTIVE);
            		}
            		else {
            			featureInvoked(Features.createApplicationFeature(Features.EXIT),0);
            		}
        	    }
        	    public void timerCanceled(Timer timer) {
        		
        	    }
    		});
    	}
    	// With VF enabled and supported by this model, a KateInputFeature always passes through.
    	// Any other feature passes only when check_key_voice_feedback returns false. With VF off
    	// or unsupported, every feature passes.
    	this.featureListener = new IFeatureListener() {
		    public void featureInvoked(Feature feature, int reason) {
			if (VF_Service.isEnabled()&& isVFAnnouncementSupported()) {
			    if(feature instanceof KateInputFeature){
					SLComponentModel.this.featureInvoked(feature, reason);
			    } else if (!VF_Service.check_key_voice_feedback(feature)) {
				SLComponentModel.this.featureInvoked(feature, reason);
			    }
			} else {
			    SLComponentModel.this.featureInvoked(feature, reason);
			}

		    }
		};
    	propertyListenerDispatcher = new IPropertyListener.Dispatcher(
                new IPropertyListener() {
                    // Scans the list for the first ListItemModel whose property has the same name
                    // as the changed one. That item's data is refreshed from its property value
                    // and its row is redrawn. If it is the selected entry, the dynamic features
                    // are recomputed, because getFeatures may depend on it.
                    public void propertyChanged(Property property){
                        debug("component model propertyChanged enter.");
                        ListItemModel changed_item = null;
                        if (property != null && theList != null) {
                            ListIterator iter = theList.get()
                                    .listIterator();
                            ListItemModel item = null;
                            while (iter.hasNext()) {
                                Object obj = iter.next();
                                if (obj instanceof ListItemModel) {
                                    item = (ListItemModel) obj;
                                    if((item.getProperty() != null) &&
                                            item.getProperty().getName().equals(property.getName())) {
                                        changed_item = item;
                                        break;
                                    }
                                }
                            }
                        }
                        if (changed_item != null) {
                            debug("propertyChanged", "property changed for " +
                                    property.getName() + ", to update the view");
                            changed_item.setData(changed_item.getPropertyValue());
                            updateListItem(changed_item.getIndex());
                            // The comparison is by reference. getSelectedEntry returns null for an
                            // out-of-range selection, so no item matches then.
                            if(changed_item == (ListItemModel)getSelectedEntry()) {
                                setDynamicFeatures(getFeatures());
                            }
                        }
                    }

                    public void propertyAdded(Property property) {

                    }

                    public void propertyRemoved(Property property) {

                    }
                });
        this.name = name;
    }
    
    /**
     * Accessor - name
     */
    public final String getName() {
        return name;
    }

    /**
     * Set the name. Be very careful to ensure that SLComponents have unique
     * names; if you violate name uniqueness, bad things will happen.
     */
    public final void setName(String name) {
        // Children are stored under the name they had when added. Renaming one afterwards leaves
        // its old table key, while getChild matches on the new name and isChild on the old key.
        this.name = name;
    }

    /**
     * Another accessor - features
     */
    public final Feature[] getDynamicFeatures() {
        return dynamicFeatureSet;
    }

    /**
     * Another accessor - status
     */
    public final Status getStatus() {
        return theStatus;
    }


    /**
     * Accessor - view
     *
     * @return the SLComponentView associated with this SLComponent.
     */
    public SLComponentView getView() {
        return view;
    }

    public void setView(SLComponentView view) {
        this.view = view;
    }

    public final void receiveNavigationEvents(boolean event) {
        isReceivingNavigation = event;
    }

    public final void receiveKeypadEvents(boolean event) {
        isReceivingKeypad = event;
    }

    public final void receiveFeatureEvents(boolean event) {
        isReceivingFeatureEvents = event;
    }

    /**
     * A message of the feature family is decoded by the dispatcher of a new MyFeatureListener,
     * which calls back into its featureInvoked. A message of any other family goes straight to the
     * parent, which must exist.
     */
    public final void inputEvent(Message event) {
        if(event.getFamily().getID() == IFeatureListener.FAMILY.getID()) {
            new MyFeatureListener().dispatcher.sinkMessage(event);
        }
        else {
            getParent().inputEvent(event);
        }
    }

    /**
     * Reasons 2, 4 and 8 go to key down, up and repeat; any other reason is ignored.
     * processKeyByView and processKeyDown/Up/Repeat use the same three codes.
     */
    protected void invokeKeyPadFeature(Feature feature, int reason) {
        switch (reason) {
            case 2:
                processKeyDown(((KeypadFeature) feature).getKey());
                break;
            case 4:
                processKeyUp(((KeypadFeature) feature).getKey());
                break;
            case 8:
                processKeyRepeat(((KeypadFeature) feature).getKey());
                break;
            default:

                break;
        }
    }

    protected void invokeNavigationFeature(Feature feature, int reason) {
        NavigationKey key = ((NavigationFeature) feature).getKey();
        // Matches only when the runtime class name is exactly cip.callui.CallUiModel, so a
        // subclass of it does not match. It also needs reason 4 on SELECT and a locale that
        // VF_Service supports.
        if(key == NavigationKey.SELECT && reason == 4
				&& getClass().getName().equals("cip.callui.CallUiModel") && VF_Service.isLocaleSupported()){
			TraceDefaults.notice(getClass().getName(),"?","key is NavigationKey.SELECT for CallUiModel reason - " + reason);
			VF_Service.check_selectkey_threepress();
		}
        // BACK never reaches the input proxy or the view; both press and release end in the return
        // below.
        if(key == NavigationKey.BACK) {
		if(reason == 2) {
                // The timer listener is subscribed once and kept until disposeBackTimer
                // unsubscribes it. Each press then creates a new Timer on that subscription.
                if(backTimerProxy == null) {
		    backTimerProxy = (ITimerListener.Proxy)getApplicationProxy().subscribe(ITimerListener.FAMILY, backTimerListener);
			}
		    backTimer = new Timer(backTimerProxy, BACK_TIMER_INTERVAL, 1, BACK_TIME_OUT);
		    backTimer.disableCancelCallBack();
		}
		else if((reason == 4) && (backTimer != null && backTimer.getIsRunning())) {
		    backTimer.cancel();
		    backTimer  = null;
		    announceBack();
		    featureInvoked(Features.createApplicationFeature(Features.BACK),0);
		}
            /**
             * back key is handled here, return.
             */
            return;
        }
        SLInputProxy inputProxy = SLInputProxy.getInstance(
                getApplicationProxy().getAppName());
		/**
		 * while this model receives the keypad and is editing input, the
		 * input proxy gets the navigation key first; otherwise the view
		 * handles it.
		 */
		if (isModelReceivingKeypad && inputProxy != null
						&& inputProxy.isEditing()
						&& (inputProxy.getInputWatcher() == this)
						&& inputProxy.processNavigationKey(key)){
		    return;
		}
		
		// view must be set by this point; setView is the only place it is assigned.
		view.processNavigationKey(key);
		}
    

    protected void invokeBuiltinAppFeature(Feature feature, int reason) {
        ((AppSoftkeyFeature) feature).invokeApp();
    }

    /**
     * If this model owns the active editing, the input proxy gets the key. If the model does not
     * take keys and useNumeric is true, the view gets it. processKeyDownEvent also runs whenever
     * the model takes keys, so an editing owner sees each key both in the input proxy and in the
     * subclass hook.
     */
    public void processKeyDown(KeypadKey key) {
        /**
         * when parent exit, the enter key event may be handle by new activated
         * model.
         */
        SLInputProxy inputProxy = SLInputProxy.getInstance(
                getApplicationProxy().getAppName());
        if(isModelReceivingKeypad && inputProxy != null
                && inputProxy.isEditing()
                && inputProxy.getInputWatcher() == this) {
        		inputProxy.processKeyDownEvent(key);
        }
        else if (!isModelReceivingKeypad && useNumeric()) {
		this.processKeyByView(key, 2);
        }
        if (isModelReceivingKeypad)
        {
		processKeyDownEvent(key);

        }
    }

	/**
	 * Follows the same routing as processKeyDown, using reason 4 for the view and
	 * processKeyUpEvent for the subclass hook.
	 */
	public void processKeyUp(KeypadKey key) {
		SLInputProxy inputProxy = SLInputProxy.getInstance(
				getApplicationProxy().getAppName());
		if (isModelReceivingKeypad && inputProxy != null
				&& inputProxy.isEditing()
				&& inputProxy.getInputWatcher() == this) {
			inputProxy.processKeyUpEvent(key);
		}
		else if (!isModelReceivingKeypad && useNumeric()) {
			processKeyByView(key, 4);
		}
		if (isModelReceivingKeypad) {
			processKeyUpEvent(key);
		}
	}

    /**
     * Repeats reach only the view. While the model takes keys, repeats are dropped, because the
     * input proxy and the subclass hooks have no repeat path.
     */
    public void processKeyRepeat(KeypadKey key) {
        if (!isModelReceivingKeypad && useNumeric()) {
		this.processKeyByView(key, 8);
		}
	}

    /**
     * view must be non-null; any reason other than 2, 4 or 8 is ignored.
     */
    public final void processKeyByView(KeypadKey key, int reason) {
        switch (reason) {
            case 2:
                view.processKeyDown(key);
                break;
            case 4:
                view.processKeyUp(key);
                break;
            case 8:
                view.processKeyRepeat(key);
                break;
            default:
                break;
        }
    }

    /**
     * INDICATES whether key events that are not handled by the input proxy
     * are passed to the view. Default value is true, for subclass can
     * override.
	 */
    protected boolean useNumeric(){
    		return true;
    }
    
	
    /**
     * Stores the array even when not highlighted, so activated, highlite or activate can push it
     * later. The array is shared, not copied.
     */
    protected void setDynamicFeatures(Feature[] features) {
	dynamicFeatureSet = features;
        if(highlited) {
            proxy.controlDynamicFeatures(features);
        }
    }

    protected final void showSoftkeyBar(boolean visibility) {
	if (highlited)
	    proxy.showSoftkeyBar(visibility);
    }

    /**
     * sets the dynamic feature set and enables the features whose bit is set in mask
     */
    protected final void setDynamicFeatures(Feature[] features, int mask) {
        dynamicFeatureSet = features;
        setDynamicFeatures(mask);
    }

    /**
     * using a mask of bits to enable the indexes (in dynamic feature set) that correspond
     * to them
     *
     * @param mask
     */
    protected final void setDynamicFeatures(int mask) {
        // Bit i of mask enables entry i. For example, mask 5 (binary 101) over three features
        // enables entries 0 and 2 and disables entry 1. Null entries are skipped and keep no
        // state.
        for(int i=0; i < dynamicFeatureSet.length; i++) {
            if(dynamicFeatureSet[i] != null) {
                dynamicFeatureSet[i].setEnabled((mask & (1 << i)) != 0);
            }
        }
        if(highlited) {
            proxy.controlDynamicFeatures(dynamicFeatureSet);
        }
    }

    /**
     * Stored regardless of highlighting; the proxy is updated now only while highlited is true.
     */
    public void setStatus(Status status) {
        theStatus = status;
        if(highlited) {
            proxy.controlStatus(status);
        }
    }

    /**
     * Needs the proxy to be set through setApplicationProxy first.
     */
    protected final Status createStatus(String statusName) {
        return proxy.createStatus(statusName);
    }

    protected void userInteraction() {
    }

    protected void userInteraction(boolean tapped) {
    }
    
    /**
     * tapped true calls the one-argument hook and false calls the no-argument hook.
     * MyFeatureListener and deferUserInteraction always pass false.
     */
    protected void processUserinteraction(boolean tapped) {
        if(!tapped)
            userInteraction();
        else {
            userInteraction(true);
        }
    }

    /**
     * access to children by name, returns children SLComponents
     */
    public final SLComponentModel getChild(String name) {
        // Linear scan over a snapshot of the children, comparing each child's current name.
        // Returns null when none match, and a null name never matches.
        Object[] children = getChildrenObjects();
        for(int x=0;x<children.length;x++) {
            SLComponentModel child = (SLComponentModel)children[x];
            if(child.getName().equals(name)) {
                return child;
            }
        }
        return null;
    }

    /**
     * Access to our SLComponent children, if any.
     */
    public final Enumeration getChildren() {
        // Creates the table on first use, so callers always get an enumeration, empty when there
        // are no children.
        if(_children == null) {
            _children = new Hashtable();
        }
        return _children.elements();
    }

    public final boolean hasChildren() {
        if(_children == null) {
            return false;
        } else {
            return _children.size() > 0;
        }
    }

    /**
     * ApplicationProxy accessor.
     */
    public final SLTaskModel.ApplicationProxy getApplicationProxy() {
        return proxy;
    }

    public final void setApplicationProxy(final SLTaskModel.ApplicationProxy proxy) {
        // A null proxy is ignored and the current one kept. Passing the same proxy again is a
        // no-op, so only a change makes a new property subscription.
        if (proxy == null) {
            return;
        }
        if (this.proxy != proxy) {
            this.proxy = proxy;
            propertyListenerProxy = (IPropertyListener.Proxy) this.proxy
					.subscribe(IPropertyListener.FAMILY, propertyListenerDispatcher);
        }
    }

    /**
     * Defer the given Feature to our parent.
     */
    protected final void deferFeature(Feature event, int reason) {
        // The feature is dropped at the root of the tree.
        if(hasParent()) {
            getParent().featureInvoked(event, reason);
        }
    }

    protected final void deferUserInteraction() {
        if (hasParent()) {
            getParent().processUserinteraction(false);
        }
    }
    
    /**
     * Close us.
     */
    protected final void closeMe() {
        debug("closeMe", "closeMe enter");
        // The view must exist; closing is driven entirely by the view.
        getView().processClose();
        debug("closeMe", "closeMe exit");
    }
    
    /**
     * Open a child.
     */
    public final void openChild(String name) {
        // Escapes input mode if this model owns it, so keys stop going to the old editor. It then
        // activates the child, which opens the child's view and informs this parent through
        // childOpened. getChild(name) must find a child, or the activate call fails.
        debug("openChild", "open child " + name + " enter");
		// the child takes over, so this model is no longer highlighted
		highlited = false;

		/**
		 * leave input mode if this model is the one editing.
		 */
        SLInputProxy inputProxy = SLInputProxy.getInstance(
                getApplicationProxy().getAppName());
		if (inputProxy.isEditing() && inputProxy.getInputWatcher() == this) {
			inputProxy.escapeInputMode();
		}
		this.getChild(name).activate();
        debug("openChild", "open child " + name + " exit");
    }
    
    /**
     * Close a child.
     */
    protected final void closeChild(String name) {
        debug("closeChild", "close child " + name + " enter");
        // Closes only the child's view; the child stays in the table and keeps its initialized
        // state.
        getChild(name).getView().processClose();
        debug("closeChild", "close child " + name + " exit");
    }

    /**
     * Open us.
     */
    protected void openMe() {
        // The model's own view opens first, then the parent's view and finally the parent model
        // are told. Order matters because childOpened may rely on the child's view being open.
        debug("openMe", "openMe enter");
        getView().processOpen();
        if(hasParent()) {
            getParent().getView().processChildOpened();
            getParent().childOpened(getName());
        }
        debug("openMe", "openMe exit");
    }

    /**
     * Back space
     */
    public final void backspace() {
        // Acts only when this model is the current input watcher and editing is active.
        SLInputProxy inputProxy = SLInputProxy.getInstance(
                getApplicationProxy().getAppName());
        if(inputProxy.isEditing() && inputProxy.getInputWatcher() == this) {
            inputProxy.backspace();
        }
    }
    protected final void addCharacter(String character) {
        getView().processAddChar(character);
    }

    protected final void forward() {
        getView().processForward();
    }

    protected final void backward() {
        getView().processBackward();
    }

    protected final void deleteCharacter() {
        getView().processDeleteChar();
    }
    
    /**
     * Sends the whole model to the view; the int overload names the single field that changed.
     */
    public final void notifyUpdateToView() {
        getView().update(this);
    }
    
    public final void notifyUpdateToView(int field) {
        getView().update(this, field);
    }
    
    protected final void notifyChildUpdate() {
    }
    
    /**
     * Goes through the parent's removeChild, which disposes this model's whole subtree and then
     * announces the removal.
     */
    protected void removeMe() {
        if (hasParent()) {
            getParent().removeChild(this);
        }
    }
    /**
     * inputStateChanged calls these two. They switch processKeyDown and processKeyUp between
     * input-proxy routing and view routing.
     */
    public final void startKeyEvents() {
        isModelReceivingKeypad = true;
    }
    public final void stopKeyEvents() {
        isModelReceivingKeypad = false; 
    }
    protected final void notifyHighliteThisToView(String field) {
        getView().processSelectThis(field);
    }
    
    protected final void notifyScrollToHomeToView() {
        getView().scrollControlToHome();
    }
    
    protected final void redrawAll(Object forWhat) {
    }
    
    protected final void hideApp() {
        getView().hideApp();
    }
    
    protected final void showApp() {
        getView().showApp();
    }
    protected boolean hasParent() {
        return getParent() != null;
    }
    /**
     * Goes through processAddChild, which initializes the child; addChildren instead uses the
     * overridable two-argument addChild.
     */
    public final void addChild(SLComponentModel child) {
        processAddChild(child);
    }
    protected final void addChildren(SLComponentModel[] children) {
        processAddChildren(children);
    }
    private void processAddChild(SLComponentModel child) {
        // Stores the child under its current name. An earlier child with the same name is replaced
        // in the table without being disposed.
        String name = child.getName();
        if(_children == null) {
            _children = new Hashtable();
        }
        _children.put(name, child);
        // The proxy is passed down before initialization, so the child's property subscription
        // exists when its initialize fills the list. The view and model are initialized once, and
        // then updateMe runs.
        child.setApplicationProxy(this.proxy);
        child.setParent(this);
        child.initializeControl();
        updateMe();
    }

    private void processAddChildren(SLComponentModel[] children) {
        // Uses the public addChild(String, SLComponentModel), which subclasses may override, and
        // initializes each child right after adding it. notifyChildUpdate on the first child does
        // nothing in this class.
        for(int i = 0; i<children.length;i++){
            this.addChild(children[i].getName(), children[i]);
            children[i].initializeControl();
        }
        if(children.length > 0){
            children[0].notifyChildUpdate();
        }
    }
    private void processRemoveChild(String name, boolean announce) {
        // Acts only when a child with that name exists. The child loses its parent link. With
        // announce true, this model runs childRemoved, which reactivates it by default, and then
        // announces its window information.
        if(isChild(name)) {
            SLComponentModel child = getChild(name);
            if(_children != null) {
                child = (SLComponentModel)_children.remove(name);				
                if (child !=null) {
                    child.setParent(null);
                }
            }
            if (announce) {
                childRemovedNotifyAccessibility(name);
            }
        }// end isChild
    }
    
    protected final void removeAllChildren() {
        // Each child is disposed with its subtree and announced, so childRemoved and the
        // reactivation run once per child.
        Enumeration children = getChildren();
        while (children.hasMoreElements()) {
            removeChild((SLComponentModel)children.nextElement());
        }
    }
    
    /**
     * Remove a specific child
     */
    public final void removeChild(SLComponentModel child) {
        // Disposes the child and its subtree first, then unlinks it and announces. A null child is
        // ignored.
        if (child != null) {
            child.disposeHierarchyControl();
            processRemoveChild(child.getName(), true);
        }
    }
    
    /**
     * The same as removeChild(child), with the announcement controlled by the flag;
     * disposeHierarchyControl uses false.
     */
    public final void removeChild(SLComponentModel child, boolean accessibility) {
        if (child != null) {
            child.disposeHierarchyControl();
            processRemoveChild(child.getName(), accessibility);
        }
    }
    
    /**
     * disposeMeControl unlinks the child's own children without disposing them. No announcement is
     * made.
     */
    public final void removeChildOnly(SLComponentModel child){
        if (child != null) {
            child.disposeMeControl();
            processRemoveChild(child.getName(), false );
        }
    }
    
    /**
     * Unlike addChild(SLComponentModel), this sets the parent before the proxy and neither
     * initializes the child nor calls updateMe. The key may differ from the child's own name, in
     * which case getChild matches on the child's name and isChild(String) on the key.
     */
    public void addChild(String name, SLComponentModel child) {
        if(_children == null) {
            _children = new Hashtable();
        }
        _children.put(name, child);
        debug("addChild", "Adding child " + name + " to parent " + getName());
        child.setParent(this);
        child.setApplicationProxy(this.proxy);
    }
    
    /**
     * Looks up by table key only.
     */
    public boolean isChild(String name) {
        if(_children != null) {
            Object obj = _children.get(name);
            if(obj != null) {
                return true;
            }
        }
       return false;
    }
    
    /**
     * Searches the stored values with Hashtable.containsValue, which compares with equals.
     */
    public boolean isChild(SLComponentModel child) {
        if(_children != null) {
            if(_children.containsValue(child)) {
                return true;
            }
        }
        return false;
    }
    
    public String[] getChildrenByNames() {
        // NOTE - is it worth making this optimization ? to store this as another data structure (array of names) and
        // dirtying it when children are added and removed and initially at least?
        // we'd have to provide methods to dirty it when the children remove each other and then when we get names,
        // check that it was dirty, otherwise just return the last list given
        String[] children;
        if(_children != null) {
            // Names come in Hashtable enumeration order, not insertion order.
            children = new String[_children.size()];
            Enumeration keys = _children.keys();
            int index = 0;
            while(keys.hasMoreElements()) {
                children[index++] = (String)keys.nextElement();
            }
        } else {
            children = new String[0];
        }
        return children;
    }
    
    public Object[] getChildrenObjects() {
        // NOTE - is it worth making this optimization ? to store this as another data structure (array of names) and
        // dirtying it when children are added and removed and initially at least?
        // we'd have to provide methods to dirty it when the children remove each other and then when we get names,
        // check that it was dirty, otherwise just return the last list given
        Object[] children;

        if(_children != null) {
            // Objects come in Hashtable enumeration order, so getChild and the dispose loops visit
            // children in no fixed order.
            children = new Object[_children.size()];
            Enumeration objs = _children.elements();
            int index = 0;
            while(objs.hasMoreElements()) {
                children[index++] = objs.nextElement();
            }
        } else {
            children = new Object[0];
        }

        return children;
    }
    
    public void setParent(SLComponentModel parent) {
        this._parent = parent;
    }
    
    public SLComponentModel getParent() {
        return _parent;
    }
    /**
     *  delete elements that begin from startrow to endrow. the begining row is the number zero.
     * @param startrow
     * @param endrow
     */
    public final void deleteRows(int startrow, int endrow) {
        if(startrow > endrow){
            return;
        }

        // delete all elements begin from startrow to endrow.
        int i = 0;
        int amount = endrow + 1 - startrow;
        ListIterator iter = theList.look().listIterator();
        while(iter.hasNext()) {
            ListItemModel listItem = (ListItemModel)iter.next();
            if(listItem == null){
                i++;
                continue;
            }
            if(i >= startrow){
                if(amount > 0){
                    theList.look().remove(listItem);
                    amount--;
                    continue;
                }
                else{
                    listItem.setIndex(i);
                }
            }
             i++;
        }
    }
    
    protected final void deleteRow (ListItemModel model) {
        // TODO -this method is questionable, why /when we need the item index and sizes
        // of list separated from the list _and_ the view?
        if (model == null) {
            return ;
        }
        // Row and size are read before the removal. The renumbering starts at the removed item's
        // old index, and removing the last row skips it.
        int row = model.getIndex();
	int size = getSize();
	
        theList.get().remove(model);

        // Note: need to update index following
        if (row < size - 1) {
            // Example: removing row 1 of four items leaves three, and the items now at positions 1
            // and 2 get indexes 1 and 2. Null entries are skipped but still counted.
            int i = 0;
            ListIterator iter = theList.look().listIterator();
            while (iter.hasNext()) {
                ListItemModel listItem = (ListItemModel) iter.next();
                if (i >= row && listItem != null) {
                    listItem.setIndex(i);
                }
                i++;
            }
        }
    }
    
    protected final void removeListItem(ListItemModel model, boolean enable) {
        // An itemIdx of -1 keeps the selection unless it pointed at or past the end.
        removeListItem(model,enable,-1);
    }
    /**
     * removeListItem from theList, then update the view.
     *
     * @param model the model of the list item to remove
     * @param enable whether or not the view, the selected index and the dynamic
     *               features/softkeys should be updated
     * @param itemIdx the index to set the selected index to - if this is < 0 (eg -1) then the
     *                selected index is moved to the last element in the list only if it
     *                pointed at or past the last element; otherwise it is kept.
     */
    protected final void removeListItem(ListItemModel model, boolean enable
            , int itemIdx) {
        if (model == null) {
            return;
        }

        // Read before deleteRow renumbers the list, so the view is told the removed row's old
        // position.
        int indexInList = model.getIndex();
        deleteRow(model);
        if(enable) {
		// if enable, will update the view and selected index
		view.deleteListItem(indexInList);
            int size = getSize();

            int prerSelectedIndex = selectedIndex;

            // Example with itemIdx -1: five items, selection 4, one removed leaves size 4. Since 4
            // >= 3, the selection moves to 3. With selection 1, the selection stays put and only
            // the features are recomputed. With itemIdx 7 and size 4, the selection becomes 3.
            if (size > 0) {
                if (itemIdx >= 0) {
                    if (itemIdx < size) {
                        setSelectedIndex(itemIdx);
                    }
                    else {
                        setSelectedIndex(getSize() - 1);
                    }
                }
                else if (prerSelectedIndex >= size - 1){
                    // was at or past the last item, move to the last item
                    setSelectedIndex(size - 1);
                }
                else {
                    setDynamicFeatures(getFeatures());
                }
            }
            else {
                setDynamicFeatures(getFeatures());
            }
        }
    }
    
    protected final void removeAllElements() {
        // Called from dispose too. It leaves an empty ListValue, not null, so later getList calls
        // still work.
        if(theList == null || theList.get() == null) {
            theList = new ListValue();
        }
	theList.get().clear();
    }
    
    // try to get item with this id... slow... should store as one time mapping instead
    public final Object getListItem(String id) {
        // Returns the first ListItemModel whose id equals the argument, or null when none matches.
        ListIterator iter = getList().look().listIterator();
        while (iter.hasNext()) {
            Object obj = iter.next();
            if(obj instanceof ListItemModel && ((ListItemModel)obj).getId().equals(id)) {
                return obj;
            }
        }
        return null;
    }
    public final Object getListItemByData(Object data){
        // Compares data by reference, not by equals.
        ListIterator iter = getList().look().listIterator();
        while (iter.hasNext()) {
            Object obj = iter.next();
            if(obj instanceof ListItemModel && ((ListItemModel)obj).getData() == data) {
                return obj;
            }
        }
        return null;
    }

	/**
	 * Returns the first enabled ListItemModel, or null if there is none.
	 */
	public final Object getListItemEnabled() {
		ListIterator iter = getList().look().listIterator();
        while (iter.hasNext()) {
            Object obj = iter.next();
            if(obj instanceof ListItemModel && ((ListItemModel)obj).isEnabled()) {
                return obj;
            }
        }
        return null;
	}
	
    /**
     * Relies on the list throwing IndexOutOfBoundsException for a bad index, including -1, and
     * turns that into null.
     */
    public final Object getListItem(int index) {
        try {
        	return getList().get().get(index);
        } catch (IndexOutOfBoundsException e) {
        	return null;
        }
    }
    
    /**
     * Creates the list lazily, so callers never receive null.
     */
    public final ListValue getList() {
        if (theList == null) {
            theList = new ListValue();
        }
        return theList;
    }
    
    public final int getSize() {
        return getList().get().size();
    }
    
    protected final int getListItemNumber(String id){
        // Counts every entry, including non-ListItemModel ones, so the result is the raw position.
        // Returns -1 when no id matches.
        ListIterator iter = getList().look().listIterator();
        int i = 0;    
        while (iter.hasNext()) {
            Object obj = iter.next();
            if(obj instanceof ListItemModel && ((ListItemModel)obj).getId().equals(id)) {
                return i;
            }
            i++;
        }
        return -1;
    }
    
    /**
     * Replaces the contents and binds each property-backed item to this model's listener, which
     * needs the proxy to be set. A non-empty list selects row 0. With sendUpdate, the view gets
     * FIELD_SELECTED_INDEX from setSelectedIndex, if initialized, and then FIELD_LIST.
     */
    protected final void setList(List list, boolean sendUpdate) {
        Object obj;
        ListItemModel item;
        if (theList == null) {
            theList = new ListValue();
        }

        theList.set(list);

       ListIterator iter = list.listIterator();
        while (iter.hasNext()) {
            obj = iter.next();
            if (obj instanceof ListItemModel) {
                item = (ListItemModel)obj;
                if (item.getProperty() != null && propertyListenerProxy != null) {
                    item.getProperty().addListener(propertyListenerProxy);
                }
            }
        }
        if(list.size() > 0) {
            setSelectedIndex(0);
        }
        if(sendUpdate) {
            notifyUpdateToView(FIELD_LIST);
        }
    }

    /**
     * Before initialization the view is not told. Once initialized, setList always notifies.
     */
    protected final void setList(List list) {
        if(isInitialized) {
            setList(list, true);
        }
        else {
            setList(list, false);
        }
    }

    /**
     * Appending at index == size leaves the new item's index field as the caller set it. Inserting
     * in the middle renumbers only the items after the new one. Example: inserting at 1 into three
     * items gives the items at positions 2 and 3 indexes 2 and 3.
     */
    public final void insertRow(ListItemModel model, int index){
        if(index == getSize()){
            getList().get().add(model);
        }
        else{
            // items after the inserted one are shifted, so their index needs to be changed.
            theList.get().add(index, model);
            int i = 0;
            ListIterator iter = theList.look().listIterator();
            while (iter.hasNext()) {
                ListItemModel listItem = (ListItemModel) iter.next();
                if (i > index && listItem != null) {
                    listItem.setIndex(i);
                }
                i++;
            }
        }
    }

    protected final void addListItem(ListItemModel item) {
        // The item is added and bound, the view is told, and only then is its index set to the
        // last position.
        getList().get().add(item);
        if (item.getProperty() != null && propertyListenerProxy != null) {
            item.getProperty().addListener(propertyListenerProxy);
        }
        view.addListItem(item);
        item.setIndex(getSize() - 1);
    }

    protected final void addListItem(ListItemModel item, int index) {
        // insertRow handles renumbering. The new item's own index is whatever the caller set.
        insertRow(item, index);
        if (item.getProperty() != null && propertyListenerProxy != null) {
            item.getProperty().addListener(propertyListenerProxy);
        }
        view.addListItem(item, index);
    }

    protected final void setListItem(int index, ListItemModel item){
        // Copies the new values into the existing item at that position, keeping the object the
        // view already refers to. An index with no entry does nothing.
        ListItemModel  model = (ListItemModel)getListItem(index);
        if (model != null) {
            copyItem(item, model);            
            view.updateEntry(index);
        }
    }

    protected void updateListItem(int index) {
        view.updateItem(index);
    }

    protected void updateListItemNoJason(int index){
        view.updateEntry(index);
    }
    
    protected void updateListItems(int startIndex, int endIndex) {
        view.updateListItems(startIndex, endIndex);
    }

    private void copyItem(ListItemModel item, ListItemModel model) {
        // Copies id, index, label, label value, editable, enabled and property. The data field is
        // not part of the copy.
        model.setId(item.getId());
        model.setIndex(item.getIndex());
        model.setLabel(item.getLabel());
        model.setLabelValue(item.getLabelValue());
        model.setEditable(item.isEditable());
        model.setEnabled(item.isEnabled());
        model.setProperty(item.getProperty());
    }    

    protected void getModelData() {
    }


    public final IFeatureListener getFeatureListener(){
        return featureListener;
    }

    protected final void processInitialize() {
        // Runs initialize once. Setters and setList called from a subclass's initialize run while
        // isInitialized is still false, so they skip view notifications. The window announcement
        // comes after the flag is set.
        if (!isInitialized) {
            initialize();
            notifyChildUpdate();
            isInitialized = true;
            announceWindowInformation();
        }
    }

    public final String getLabel() {
        return label;
    }
    
    public final String getTitle() {
        return title;
    }
    
    public final String getSubTitle() {
        return subTitle;
    }
    
    public final String getPrompt() {
        return prompt;
    }
    
    public final String getReservedField() {
        return reservedField;
    }
    
    public final int getState() {
        return state;
    }
    protected boolean getListEnabled() {
        return true;
    }
    public final void setLabel(String label) {
        setLabel(label, false);
    }
    public final void setTitle(String title) {
        setTitle(title, false);
    }
    public final void setSubTitle(String subTitle) {
        setSubTitle(subTitle, false);
    }
    public final void setPrompt(String prompt) {
        setPrompt(prompt, false);
    }
    public final void setReservedField(String reservedField) {
        setReservedField(reservedField, false);
    }
    public final void setState(int state) {
        setState(state, false);
    }
    
    /**
     * The view is told only when notifyView is true and the model is initialized. The one-argument
     * forms never notify.
     */
    public final void setLabel(String label, boolean notifyView) {
        this.label = label;
        if (isInitialized && notifyView) {
            notifyUpdateToView(FIELD_LABEL);
        }
    }
    public final void setTitle(String title, boolean notifyView) {
        this.title = title;
        if (isInitialized && notifyView) {
            notifyUpdateToView(FIELD_TITLE);
        }
    }
    public final void setSubTitle(String subTitle, boolean notifyView) {
        this.subTitle = subTitle;
        if (isInitialized && notifyView) {
            notifyUpdateToView(FIELD_SUB_TITLE);
        }
    }
    public final void setPrompt(String prompt, boolean notifyView) {
        this.prompt = prompt;
        if (isInitialized && notifyView) {
            notifyUpdateToView(FIELD_PROMPT);
        }
    }
    public final void setReservedField(String field, boolean notifyView) {
        reservedField = field;
        if (isInitialized && notifyView) {
            notifyUpdateToView(FIELD_RESERVED_FIELD);
        }
    }
    protected final void setState(int state, boolean notifyView) {
        this.state = state;
        if (isInitialized && notifyView) {
            notifyUpdateToView(FIELD_STATE);
        }
    }
    protected void startThrobber() {
        // Both throbber methods notify the view once initialized. stopThrobber picks 1 or 0 from
        // the lock flag.
        setState(3, true);
    }
    protected void stopThrobber() {
        setState(isLocked ? 1 : 0, true);
    }
    /**
     * The state changes without an update notification; the view is instead told directly through
     * setLockState, so view must be set.
     */
    public void setLockState(boolean isLocked){
        this.isLocked = isLocked;
        setState(isLocked ? 1 : 0, false);
	view.setLockState(this.isLocked);
    }
    /**
     * Only clears flags. Pushing status and features away is left to whichever model becomes
     * active next.
     */
    protected void deactivated() {
        debug("SLComponent.deactivated()..."+getName());
	    highlited = false;
        opened = false;
    }
    
    protected void activated(int reason) {
        // Pushes status and features even before highlited takes effect for later setters, then
        // marks the model opened.
        debug("activated", "activated entry:" + reason + " enter");
	    highlited = true;
        proxy.controlStatus(theStatus);
        proxy.controlDynamicFeatures(dynamicFeatureSet);
        opened = true;
        debug("activated", "activated entry:" + reason + " exit");
    }
    
    protected void highlite(String name) {
        // Same pushes as activated, without touching opened.
        highlited = true;
        proxy.controlStatus(theStatus);
        proxy.controlDynamicFeatures(dynamicFeatureSet);
        highlitedName = name;
    }
    
    protected void unhighlite(String name) {
        highlited = false;
        // Clears the name to an empty string, not null.
        highlitedName = "";
    }
    /**
     * activate THIS screen, the mask is ignored
     */
    protected void activate(int mask) {
        activate();
    }
    
    /**
     * Pushes softkey bar, status and features regardless of highlited, then opens the view and
     * informs the parent. highlited itself is not changed here.
     */
    protected void activate() {
        /**
         * activate THIS screen, brings it up in the view
         */
        debug("activate", "activate enter");
        proxy.showSoftkeyBar(true);
        proxy.controlStatus(theStatus);
        proxy.controlDynamicFeatures(dynamicFeatureSet);
        openMe();
        debug("activate", "activate exit");
    }
    public void childUpdate() {
    }
    public void updateMe() {
    }
    /**
     * Runs the overridable childRemoved and then the window announcement; processRemoveChild calls
     * it when announce is true.
     */
    protected void childRemovedNotifyAccessibility(String name) {
    	childRemoved(name);
    	announceWindowInformation();
    }
    /**
     * By default this reactivates this model, so its softkeys and status come back after a child
     * goes. An override that skips super loses that.
     */
    public void childRemoved(String name) {
        // re-activate this model after a child was removed
        debug("childRemoved", "childRemoved child:" + name);
        activate();
    }

    protected void childOpened(String childName) {
        debug("childOpened", "childOpened child:" + childName);
    }
    
    protected final boolean isInitialized() {return isInitialized;}
    
    public void performKeyPadAclrAction() {
        performDefaultAction();
    }
    
    /**
     * Does nothing on an empty list or selection -1, and also when the selection is past the end,
     * since getListItem returns null. An InputItemModel starts editing only when no editing is in
     * progress. Any other ListItemModel asks createChildModel for a child; a non-null child is
     * added, initialized and opened.
     */
    public void performDefaultAction(){
        /**
         * enter input mode for a selected input item, otherwise open the
         * child model of the selected item.
         */
        debug("performDefaultAction","performDefaultAction enter");
            int index = getSelectedIndex();
            
            if(( getList().get().size()==0) || (index == -1)){return;}
            Object obj = getListItem(index);

            SLInputProxy inputProxy = SLInputProxy.getInstance(
                    getApplicationProxy().getAppName());
            
            if(obj != null && obj instanceof InputItemModel && !inputProxy.isEditing()){
                inputProxy.enterInputMode((InputItemModel)obj, this, getApplicationProxy());
            }else if(obj != null &&obj instanceof ListItemModel){
                SLComponentModel model = createChildModel((ListItemModel)obj);
                if(model != null){
                    addChild(model);
                    openChild(model.getName());
                }
            }
        debug("performDefaultAction","performDefaultAction exit");
    }
    
    public void handleNavKeyAction(KeypadKey key){
        
    }
    
    public void performOneTapDefaultAction(){
        
    }
    
    /**
     * Returns null for a selection outside the list.
     */
    public Object getSelectedEntry(){
        return getListItem(getSelectedIndex());

    }
    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        setSelectedIndex(index, false);
    }

    /**
     * The index is stored even when out of range. Only an in-range index triggers the default
     * action, the VF announcement or onItemSelected. With action true and an item that
     * canInvokeBySelect accepts, performDefaultAction runs instead of the announcement. Features
     * are recomputed, and the view is told once initialized, in every case.
     */
    public void setSelectedIndex(int index, boolean action) {
        selectedIndex = index;
        if(index >= 0 && index < getList().get().size()) {
            ListItemModel item = (ListItemModel)getSelectedEntry();
            if(action && canInvokeBySelect(item)) {
                performDefaultAction();
            } else if(isInitialized && !action && item != null){
            	if(VF_Service.isEnabled()) {
            		onSetSelectedIndexVF(item);
            	}
            }
            onItemSelected(item);
        }
        setDynamicFeatures(getFeatures());
        
        if(isInitialized) {
            notifyUpdateToView(FIELD_SELECTED_INDEX);
        }
    }
    
    public int getFirstVisibleIndex() {
        return view.getFirstVisibleIndex();
    }

    
    protected void processFullyOpened() {
        
    }
    protected void processKeyUpEvent(KeypadKey key){
    }
    protected void processKeyDownEvent(KeypadKey key){
    }
    protected void processAddCharEvent(String character){
    }
    public void incrementVal() {
        
    }
    public void decrementVal() {
        
    }
    /**
     * The view must be set, because its initialize runs before the model's. The guard makes a
     * second call a no-op.
     */
    public final void initializeControl() {
        debug("initializeControl","isInitialized:" + isInitialized);
        if(!isInitialized) {
            getView().initialize(this.name);
            processInitialize();
            isInitialized = true;
        } 
    }
    public final void disposeMeControl(){
        // Leaves input mode, clears the flag, and unlinks each child without disposing it. It then
        // cancels the back timer, runs dispose (deactivation, listener detach, list clear,
        // property unsubscribe) and disposes the view. A second call does nothing.
        if(isInitialized) {

            SLInputProxy inputProxy = SLInputProxy.getInstance(
                    getApplicationProxy().getAppName());
            if (inputProxy.isEditing() && inputProxy.getInputWatcher() == this) {
                inputProxy.escapeInputMode();
            }

            // Dispose me.
            isInitialized = false;
            Object[] objs = getChildrenObjects();
            for (int x = 0; x < objs.length; x++) {
                SLComponentModel child = (SLComponentModel)objs[x];
                processRemoveChild(child.getName(), false);
            }
            disposeBackTimer();
            dispose();
            getView().dispose();
        }
    }

    public final void disposeControl() {
        // Also tells the parent through childRemoved, which reactivates the parent by default.
        // This model is not removed from the parent's table.
        if(isInitialized) {
            disposeMeControl();

            // Dispose me.
            if (hasParent()) {
                getParent().childRemoved(getName());
            }
            isInitialized = false;
        }
    }

    public final void disposeHierarchyControl() {
        // Same steps as disposeMeControl, except each child is disposed recursively through
        // removeChild without announcements. The children finish their own dispose before this
        // model's dispose runs.
        if(isInitialized) {

            SLInputProxy inputProxy = SLInputProxy.getInstance(
                    getApplicationProxy().getAppName());
            if (inputProxy.isEditing() && inputProxy.getInputWatcher() == this) {
                inputProxy.escapeInputMode();
            }

            // Dispose me.
            isInitialized = false;
            Object[] objs = getChildrenObjects();
            for (int x = 0; x < objs.length; x++) {
                SLComponentModel child = (SLComponentModel)objs[x];
                removeChild(child, false);
            }
            disposeBackTimer();
            dispose();
            getView().dispose();
        }
    }

    public String getFocusElement() {
        return focusElement;
    }

    public void setFocusElement(String field) {
        // The value is expected to be LIST or INPUT_FIELD; other strings match neither branch in
        // notifyInputUpdate.
        debug("==! notify update focus, field=" + field);
        focusElement = field;
    }

    protected void pauseMe() {
        SLInputProxy inputProxy = SLInputProxy.getInstance(
                getApplicationProxy().getAppName());
        // Records and escapes only when this model owns the editing. isEditing is true at that
        // point, so the flag becomes true.
        if (inputProxy.isEditing() && inputProxy.getInputWatcher() == this) {
            isInputEditingBeforePause = inputProxy.isEditing();
            inputProxy.escapeInputMode();
        }
    }
    protected void resumeMe() {
        // Prefers the selected list entry when focus is LIST and that entry is an input item, and
        // otherwise uses inputField. With neither, editing is not resumed, but the flag is still
        // cleared.
        if (isInputEditingBeforePause) {
            InputItemModel inputField = getInputField();
            if (getFocusElement().equals(LIST)) {
                int index = getSelectedIndex();
                if (index < getList().get().size()) {
                    ListItemModel  model = (ListItemModel) getListItem(index);
                    if (model instanceof InputItemModel) {
                        inputField = (InputItemModel) model;
                    }
                }
            }
            if (inputField != null) {
                SLInputProxy.getInstance(
                        getApplicationProxy().getAppName()).enterInputMode(
                            inputField, this, getApplicationProxy());
            }
            isInputEditingBeforePause = false;
        }
    }
    /**
     * Called by processInitialize after the view's initialize, once per initialization cycle.
     */
    protected abstract void initialize();
    /**
     * Detaches every property-backed item from this model's listener, empties the list, and ends
     * the property subscription on the proxy, so the proxy must be set.
     */
    protected void dispose() {
	deactivated();
    	if (theList != null) {
    		//disconnect the property on dispose the model
    		ListIterator iter = theList.get().listIterator();
	    	
    		Object obj = null;
  	    	while (iter.hasNext()) {
  	    		obj = iter.next();
  	    		if (obj instanceof ListItemModel) {
  	    			ListItemModel item = (ListItemModel) obj;
  	    			if (item.getProperty() != null) {
  	    				item.getProperty().removeListener(propertyListenerProxy);
  	    			}
  	    			
  	    		}
  	    	}
    	}
    	removeAllElements();
        proxy.unsubscribe(propertyListenerProxy);
    }
    /**
     * Cancels a running back timer and drops the timer subscription. The next back press
     * subscribes again.
     */
    private void disposeBackTimer() {
        if(backTimer != null) {
            backTimer.cancel();
            backTimer = null;
        }
        if(backTimerProxy != null) {
            proxy.unsubscribe(backTimerProxy);
            backTimerProxy = null;
        }
    }    
    /**
     * Receives features that MyFeatureListener passes through featureListener, features deferred
     * by children, and BACK or EXIT from the back-key logic.
     */
    protected abstract void featureInvoked(Feature event, int reason);
    /**
     * Returning null makes performDefaultAction do nothing for that item.
     */
    protected abstract SLComponentModel createChildModel(ListItemModel itemModel);
    /**
     * Recomputed on selection changes, property changes of the selected item and list removals,
     * then passed to setDynamicFeatures.
     */
    protected abstract Feature[] getFeatures();
    /**
     * Input feild.
     */
    public InputItemModel getInputField() {
        return inputField;
    }
    /**
     * callback from inputProxy.
     */
    public void inputTextChanged(String text) {
        
    }
    /**
     * Editing start makes this model take keypad events, so processKeyDown routes keys to the
     * input proxy. Editing end returns them to the view. The subclass hook runs last.
     */
    public void inputStateChanged(boolean bool) {
        /**
         *  input begin/end notify.
         */
        if(bool){
            startKeyEvents();
        }else{
            stopKeyEvents();
        }
        onInputStateChanged(bool);
        
    }
    public void onInputStateChanged(boolean bool){
		
	}
    
    /**
     * notify update to view, usually called after user input.
     */
    public void notifyInputUpdate() {
        // With focus on the input field, only the input text is updated. With focus on the list,
        // only the selected row is redrawn.
        debug("==! notify Input update, field=" + getFocusElement());
        if(getFocusElement().equals(INPUT_FIELD)) {
            notifyUpdateToView(SLComponentModel.FIELD_INPUT_TEXT);
        }else if(getFocusElement().equals(LIST)){
            updateListItem(getSelectedIndex());
        }
    }

    /**
     * only some kinds of list Item have a default action when
     * selected.
     */
    protected boolean canInvokeBySelect(ListItemModel item) {
	// Accepts only items whose getType returns one of the five listed codes. item must not be
	// null.
	return item.getType() == 1
			|| item.getType() == 7
			|| item.getType() == 9
			|| item.getType() == 15
			|| item.getType() == 18;
    }
    
    protected void onItemSelected(ListItemModel item){};
    
    protected String getTitleText(){
		// Falls back to QtProvider.getPageInfo with this model's name and 1 when no title is set.
		String title = getTitle();
		if (title == null || title == "") {
			title = QtProvider.getPageInfo(name,1);
		}
        return title;
    }
    
    protected String getPromptText(){
        // An input field overrides the prompt even when its display value is null. Without one,
        // the prompt falls back to QtProvider.getPageInfo with slot 2.
        String prompt = null;
        if(inputField != null) {
            prompt = inputField.getDisplayValue();
        }else {
            prompt = getPrompt();
            if (prompt == null || prompt == "") {
    			prompt = QtProvider.getPageInfo(name,2);
    		}
        }
        return prompt;
    }
    public void getModeInfo(ModeInfoIF modeInfoReqObj){
		// Example: three list entries produce modeInfoRequest(title, prompt, 0, 3, 3, entries). A
		// missing or empty list passes zeros and null.
		String title = getTitleText();
		String prompt = getPromptText();
		debug("  tittle=" + title + "  prompt=" + prompt + " class=" + this.getClass().getName());

		ModeInfoIF.ModeInfoItemData[] itemDatas = getModeInfoData();
		if(itemDatas !=null && itemDatas.length >0){
			modeInfoReqObj.modeInfoRequest(title, prompt, 0,itemDatas.length,itemDatas.length,itemDatas);
		}else{
			modeInfoReqObj.modeInfoRequest(title, prompt, 0,0,0,null);
		}
	}
	public List getListItems(){
		return theList != null ? theList.get() : null;
	}
	
    protected ModeInfoIF.ModeInfoItemData[] getModeInfoData(){
		// Builds one entry per list slot. A ListItemModel supplies name, value, type and helpIndex
		// "0". Call history items replace name with their name joined to the combined count and
		// value with number, comma and relative time. Call detail items use description and
		// duration with date. Ready-made ModeInfoItemData is used as is, and anything else keeps
		// an empty default entry.
		List listItems = getListItems();
		if(listItems != null) {
			ModeInfoIF.ModeInfoItemData[] itemDatas = null;
	        Object itemObj = null ;
	        int visibleCount = listItems.size();
	        if (listItems != null && visibleCount > 0){
		        itemDatas = new ModeInfoIF.ModeInfoItemData[visibleCount];
		        for (int i = 0; i < visibleCount; i++) {
		        	itemDatas[i] = new ModeInfoIF.ModeInfoItemData();
		            itemObj = listItems.get(i);
		            if (itemObj instanceof ListItemModel){
		                ListItemModel itemModel = (ListItemModel) itemObj;
		    			itemDatas[i].helpIndex = "0";
		    			itemDatas[i].name = itemModel.getDisplayName();
		    			itemDatas[i].value = itemModel.getDisplayValue();
		    			itemDatas[i].type = itemModel.getType();
		            	if(itemObj instanceof CallHistoryItemModel){
			        		CallHistoryItemModel itemModel2 = (CallHistoryItemModel)itemObj;
			        		itemDatas[i].name = itemModel2.getName() + itemModel2.getCombinedCallCount();
			        		String callTime  = TimeFormat.formatRelativeDateString(itemModel2.getCallTime().getTime(),true,true);
			        		itemDatas[i].value = itemModel2.getDn() + ", " + callTime;
		            	} else if(itemObj instanceof CallDetailItemModel) {
		            	    CallDetailItemModel detailItem = (CallDetailItemModel)itemObj;
		            	    itemDatas[i].name = detailItem.getDescription();
		            	    itemDatas[i].value = detailItem.getCallDuration() + ", " + detailItem.getFormatedDateString();
		            	}
		            } else if(itemObj instanceof ModeInfoIF.ModeInfoItemData){
		                itemDatas[i] = (ModeInfoIF.ModeInfoItemData) itemObj;
		            }else {
		            	if(itemObj != null){
		            		debug("getModeInfoData obj.class="+itemObj.getClass().getName());
		            	}
		            }
		        }
	        }
	        return itemDatas;
		}
		return null;
    }

    private void debug(String logInfo) {
        TraceDefaults.debug(this.getClass().getName(), "?", logInfo);
 	}
    private void debug(String method,String logInfo) {
        TraceDefaults.debug(this.getClass().getName(), method, logInfo);
 	}
 	private void notice(String method,String noticeInfo) {
        TraceDefaults.notice(this.getClass().getName(), method, noticeInfo);
 	}
	public void announceWindowInformation() {
		// The title phrases and the subclass's initialize summary go out in one vf_doTTS call with
		// the type-1 parameters. Nothing is announced when both are empty.
		if(VF_Service.isEnabled()){
			Collection titleCollection = getTitleVF();
			if(titleCollection == null) {
				titleCollection = new ArrayList();
			}
			
			Collection summaryCollection = getInitializeSummaryVF();
			if(summaryCollection != null && !summaryCollection.isEmpty()) {
				titleCollection.addAll(summaryCollection);
			}
			if(titleCollection.size() > 0) {
				VF_Service.vf_doTTS((String[])titleCollection.toArray(new String[titleCollection.size()]),getParamsVF(1), 
						getTypeVF(1), getFlagsVF(1), getVFStringParams());
			}
		}
	}
    
	/**
	 * Uses zeros for params, type and flags instead of the getParamsVF, getTypeVF and getFlagsVF
	 * hooks.
	 */
	public void announceTitle(){
        if(VF_Service.isEnabled()){
            Collection titleCollection = getTitleVF();
            if(titleCollection != null && titleCollection.size() > 0) {
                VF_Service.vf_doTTS((String[])titleCollection.toArray(new String[titleCollection.size()]),0, 0, 0,getVFStringParams());
            }
        }
    }
    /**
     * Announces the item's summary for slot 2 using the item's own VF_Params rather than this
     * model's. A null item or empty summary announces nothing.
     */
    public void onSetSelectedIndexVF(ListItemModel item) {
		
    	ArrayList summaryColleciton = new ArrayList();
    	VF_Params params = new VF_Params();
    	if(item != null) {
    		Collection summaryColl = item.getSummaryTextVF(2);
    		if(summaryColl != null && !summaryColl.isEmpty()) {
    			summaryColleciton.addAll(summaryColl);
    		}
    		params = item.getVFStringParams();
    	}
		if(summaryColleciton != null && summaryColleciton.size() > 0 ) {
	    	VF_Service.vf_doTTS((String[])summaryColleciton.toArray(new String[summaryColleciton.size()]),getParamsVF(2),
	    			getTypeVF(2), getFlagsVF(2), params);
		}
	}
	/**
	 * The label and params come from the view's model through view.getModel(), with the type-3
	 * parameters.
	 */
	public void onNavSelectVF() {
        if(VF_Service.isEnabled()){
            Collection defaultActionColleciton = view.getModel().getDefaultActionLabelVF();
            VF_Params params = view.getModel().getVFStringParams();
            if(defaultActionColleciton != null && !defaultActionColleciton.isEmpty()){
                VF_Service.vf_doTTS((String[])defaultActionColleciton.toArray(new String[defaultActionColleciton.size()]),getParamsVF(3), 
                        getTypeVF(3), getFlagsVF(3),params);
            }
        }
	}
    
    /**
     * @return int
     *          params for VF lib.
     */
    protected int getParamsVF(int type){
        return 0;
    }
    /**
     * @return int
     *          controll the announcement 
     */
    protected int getTypeVF(int type){
        return 0;
    }
    /**
     * Only type 2 sets a flag. For example, a selection made outside navigation handling yields
     * flags 1, and one made during navigation yields 0.
     */
    protected int getFlagsVF(int type){
        int flags = 0;
        switch (type) {
            case 2:
                flags |= (isUserInteraction)?0:1;
                break;
            default:
                break;
        }       
        return flags;
    }
    protected Collection getTitleVF(){
        // Returns a new mutable list, so announceWindowInformation can append the summary to it.
        ArrayList titleColleciton = new ArrayList();
    	if(getTypeAccessibility()==SLComponentTypeAccessibility.TYPE_SELECTION){
    		titleColleciton.add(PhraseTags.getPhraseText(683));
    	}
        String title  = getTitle();
        if(title==null ||  title == ""){
        	title = QtProvider.getPageInfo(name,1);
        }
    	if(title != null) {
    		titleColleciton.add(title);
    	}

        return titleColleciton;
    }

    protected Collection getInitializeSummaryVF(){
        return null;
    }

    protected Collection getDefaultActionLabelVF(){
        return null;
    }
	public int getTypeAccessibility() {
		return type_accessibility;
	}
	public void setTypeAccessibility(int type_accessibility) {
		this.type_accessibility = type_accessibility;
	}
	
	/**
	 * Hook run on a short back press, just before BACK is sent to featureInvoked.
	 */
	public void announceBack(){
		
	}
	
	protected boolean isUserInteraction() {
		return isUserInteraction;
	}
	
	public void handleDbusSignal(int signal){
		
	}
	/**
	 * whether announcements are supported, default true;
	 * @return
	 */
	protected boolean isVFAnnouncementSupported(){
		return true;
	}
	/**
	 * 
	 * @return VF_Params for the announcements
	 */
	public VF_Params getVFStringParams(){
		VF_Params vf_params = new VF_Params();
		return vf_params;
	}
	
    /**
     * Sorts a feature by its exact class. Keypad, navigation and softkey features go to their own
     * handler when the matching receive flag is on. Any other feature goes through featureListener
     * unless its data equals Features.UNDEFINED. A feature that is taken runs the user-interaction
     * hook; otherwise it goes to the proxy built on this listener, and sinkMessage hands messages
     * to the parent's inputEvent.
     */
    private final class MyFeatureListener implements IFeatureListener, MessageSink
    {
        final IFeatureListener.Dispatcher dispatcher
                = new IFeatureListener.Dispatcher(this);
        private final IFeatureListener.Proxy proxy
                = new IFeatureListener.Proxy(this);

        public void  featureInvoked(Feature feature, int reason) {

            boolean mine = false;

            Object data = feature.getData();

           // Exact class comparison, so a subclass of KeypadFeature falls into the generic branch.
           // Each Class object is looked up once and cached in a static field.
           if(feature.getClass() == (keypadFeatureClass == null ? keypadFeatureClass = loadClass("cip.app.KeypadFeature") : keypadFeatureClass)) {
                mine = isReceivingKeypad;
                if(mine) {
                    invokeKeyPadFeature(feature, reason);
                }
            } else if(feature.getClass() == (navigationFeatureClass == null ? navigationFeatureClass = loadClass("cip.app.NavigationFeature") : navigationFeatureClass ) )  {
                mine = isReceivingNavigation;
                if(mine) {
                    // The flag is true only while the navigation handler runs, so VF calls made
                    // inside it see a user interaction.
                    isUserInteraction = true;
                    invokeNavigationFeature(feature, reason);
                    isUserInteraction = false;
                }
            } else if(feature.getClass() == (appSoftkeyFeatureClass == null ? appSoftkeyFeatureClass = loadClass("cip.app.AppSoftkeyFeature") : appSoftkeyFeatureClass)) {
                mine = isReceivingFeatureEvents;
                if(mine) {
                    invokeBuiltinAppFeature(feature, reason);
                }
            } else {
                // feature.getData() must be non-null here.
                boolean undefined = data.equals(Features.UNDEFINED);
                mine = isReceivingFeatureEvents && !undefined;
                if (mine) {
                    featureListener.featureInvoked(feature, reason);
                }
            }
            if(!mine) {
                proxy.featureInvoked(feature, reason);
            } else {
                processUserinteraction(false);
            }
        }

        public void sinkMessage(Message event) {
            // The parent must exist; at the root this forwarding has no target.
            getParent().inputEvent(event);
        }
    }

    /**
     * A missing class becomes a NoClassDefFoundError whose cause is the ClassNotFoundException.
     */
    static Class loadClass(String className)
    {
        try {
            return Class.forName(className);
        } catch(ClassNotFoundException x) {
            throw (NoClassDefFoundError)
                (new NoClassDefFoundError()).initCause(x);
        }
    }

    /**
     * Filled lazily on first use by MyFeatureListener and shared by all instances.
     */
    static Class keypadFeatureClass;
    static Class navigationFeatureClass;
    static Class appSoftkeyFeatureClass;
}
