/*
 * Runs the call screen application. On load it looks up the call agent and builds the static
 * CallUiModel with its view and the overview task container. It then starts the event thread and
 * the line key manager, and hooks into session status, hardware keys, sidecar keys and three
 * fixed-feature URIs. Key presses and URI hits are routed to the model's process methods, and text
 * returned for hold, transfer, conference and release is spoken when VF_Service is enabled. Focus
 * changes resume, pause or close the task container, and onApplicationUnload undoes the load
 * steps. getCallUIModel and getCallUIEventThread return null until onApplicationLoad has run.
 */
package cip.callui;

import cip.accessibility.VF_Params;
import cip.accessibility.VF_Service;
import cip.app.ApplicationEnvironment;
import cip.app.IApplicationListener;
import cip.app.INotifier;
import cip.callagent.Call;
import cip.callagent.CallAgent;
import cip.callagent.ICallAgent;
import cip.callhist.ICallHistory;
import cip.comp.ComponentApplication;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.contacts.QtContactsListener;
import cip.l10n.PhraseTags;
import cip.notif.SLNotification;
import cip.props.BooleanProperty;
import cip.props.IntegerProperty;
import cip.props.PropertyHelper;
import cip.push.IUriListener;
import cip.push.PendingElement;
import cip.push.UriRegistryEntry;
import cip.sessionmgr.impl.SessionManagerImpl;
import cip.sidecar.ISidecar;
import cip.sys.InterfaceProxy;
import cip.sys.Service;
import cip.sys.SystemManager;
import cip.userio.IInputListener;
import cip.userio.InputManager;
import cip.userio.KeyAction;

import com.cisco.sessionapi.SessionManagerEvent;
import com.cisco.sessionapi.SessionManagerListener;

public class CallUi extends ComponentApplication implements SessionManagerListener, IInputListener, QtContactsListener
{
	private LineKeyManager lineKeyManager = null;
	/**
	 * Static so that the static helpers below can reach the thread and model; both are assigned in
	 * onApplicationLoad.
	 */
	private static CallUiEventThread callUiEventThread = null;
	protected static CallUiModel callUiModel = null;
	private SessionManagerImpl sessionMgr = null;
	/**
	 * Proxy created by the queue manager around a dispatcher for this object, registered with both
	 * InputManager and the sidecar and removed from the queue manager last in onApplicationUnload.
	 */
	private IInputListener inputListener = null;
	private InputManager inputManager = null;
	/**
	 * Stays null when no sidecar service exists, which makes unregisterAuxService do nothing.
	 */
	private ISidecar sidecarManager = null;
	
	/**
	 * Maps the three fixed-feature URIs registered in onApplicationLoad to transfer, conference
	 * and hold by prefix match, and answers every fired URI with Success, including one that
	 * matches no prefix.
	 */
	private IUriListener theUriListener = new IUriListener()
	{
		public void uriFired(String uri, PendingElement pendingElement)
		{
			if (uri.startsWith("Key:FixedFeature1"))
			{
				CallUi.getCallUIModel().processXferKey();
			}
			else if (uri.startsWith("Key:FixedFeature2"))
			{
				CallUi.getCallUIModel().processConfKey();
			}
			else if (uri.startsWith("Key:FixedFeature3"))
			{
				CallUi.getCallUIModel().processHoldKey();
			}
			pendingElement.addUriResponse(uri, "Success", 0);
		}
		
		// The cookie is ignored, so this overload behaves exactly like the two-argument one.
		public void uriFired(String uri, int cookie, PendingElement pendingElement)
		{
			uriFired(uri, pendingElement);
		}
	};
	
	/**
	 * Cached Class objects, loaded by name through loadClass on first use and reused afterwards
	 * for both getService and getInterface.
	 */
	static Class iCallAgentClass;
	static Class inputManagerClass;
	static Class iCallHistoryClass;
	
	public static CallUiModel getCallUIModel()
	{
		return callUiModel;
	}
	
	protected boolean onPreload()
	{
		boolean status = super.onPreload();
		
		// Both properties are created whether or not the base preload succeeded; only the trace
		// registration below depends on status.
		PropertyHelper.createIntegerProperty("device.sessionui.activefilter", CallUiConstants.SESSION_FILTER_IDLE, true, false);
		PropertyHelper.createIntegerProperty("device.sessionui.personaicon", CallUiConstants.PERSONA_ICON_NONE, false, true);
		
		if (status)
		{
			TraceDefaults.traceManager.registerCategory(TraceDefaults.category, TraceDefaults.listener);
			TraceDefaults.traceManager.registerCmd(TraceDefaults.category_showfeature, TraceDefaults.listener_showfeature);
			TraceDefaults.traceManager.registerCmd(TraceDefaults.category_showsession, TraceDefaults.listener_showsession);
			TraceDefaults.traceManager.registerCmd(TraceDefaults.category_showlineinfocus, TraceDefaults.listener_showlineinfocus);
		}
		
		return status;
	}

	/**
	 * Order matters: the model must exist before the overview container and line key manager
	 * receive it, and raise runs only after every listener is in place.
	 */
	protected boolean onApplicationLoad()
	{
		// Get the call agent
		ICallAgent theCallAgent = (ICallAgent) SystemManager.getService(iCallAgentClass != null ? iCallAgentClass : (iCallAgentClass = loadClass("cip.callagent.ICallAgent"))).getInterface(iCallAgentClass != null ? iCallAgentClass : (iCallAgentClass = loadClass("cip.callagent.ICallAgent")));
		
		callUiModel = new CallUiModel(theCallAgent);
		new SLComponentView(callUiModel, new CallUiFullDisplay(""));
		
		theTaskContainer = new OverviewModel(this, getCallUIModel());
		new OverviewView((OverviewModel) theTaskContainer, new SLFullDisplay(""));
		
		//Initialize CallUiEventThread
		callUiEventThread = new CallUiEventThread(this);
		callUiEventThread.start();
		
		//Initialize Line Key Manager
		lineKeyManager = LineKeyManager.createInstance(this.getQueueManager(), getCallUIModel());
		lineKeyManager.initialize();
		
		theTaskContainer.initialize();
		
		sessionMgr = SessionManagerImpl.getInstance();
		sessionMgr.addListener("EVENT_STATUS_CHANGE", this);
		
		//add listeners
		inputManager = (InputManager) SystemManager.getService(inputManagerClass != null ? inputManagerClass : (inputManagerClass = loadClass("cip.userio.InputManager"))).getInterface(inputManagerClass != null ? inputManagerClass : (inputManagerClass = loadClass("cip.userio.InputManager")));
		// Created before registerAuxService, which hands this same proxy to the sidecar; called
		// earlier, the sidecar would get null.
		inputListener = (IInputListener)getQueueManager().createProxy(new IInputListener.Dispatcher(this), IInputListener.FAMILY);
		inputManager.addListener(this.inputListener, 15);
		
		// Register for Aux key events
		registerAuxService();
		new UriRegistryEntry(theUriListener, CallUiConstants.URI_FIXED_FEATURE1);
		new UriRegistryEntry(theUriListener, CallUiConstants.URI_FIXED_FEATURE2);
		new UriRegistryEntry(theUriListener, CallUiConstants.URI_FIXED_FEATURE3);
		
		raise();
		
		// The base result is returned, so a failure there is reported after all the registrations
		// above have already been made.
		return super.onApplicationLoad();
	}
	
	/**
	 * Reverses onApplicationLoad: trace entries, task hierarchy, line keys and event thread go
	 * first, then the listeners. The proxy leaves the queue manager only after both InputManager
	 * and the sidecar have dropped it.
	 */
	protected void onApplicationUnload()
	{
		TraceDefaults.traceManager.unregisterCategory(TraceDefaults.category);
		TraceDefaults.traceManager.unregisterCmd(TraceDefaults.category_showfeature);
		TraceDefaults.traceManager.unregisterCmd(TraceDefaults.category_showsession);
		TraceDefaults.traceManager.unregisterCmd(TraceDefaults.category_showlineinfocus);
		
		theTaskContainer.disposeHierarchy();
		lineKeyManager.dispose();
		callUiEventThread.shutDown();
		
		sessionMgr.removeListener(this);
		inputManager.removeListener(this.inputListener, 15);
		
		unregisterAuxService();	
		
		getQueueManager().removeProxy((InterfaceProxy)inputListener);
		
		super.onApplicationUnload();
	}
	
	public void gotFocus(ApplicationEnvironment lastEnv)
	{
		super.gotFocus(lastEnv);
		
		// If the phone is idle we ask for the idle token
		IntegerProperty callCount = (IntegerProperty) SystemManager.getPropertyManager().getProperty("device.callagent.callcount");
		// A call count of 0 means no calls. Only then is reserveIdleToken(false) requested, while
		// onLostFocus always passes true.
		if (callCount.getValue() == 0)
		{
			reserveIdleToken(false);
		}
	}
	
	/**
	 * isActive is false on the first focus and after a close in onLostFocus, so the overview is
	 * activated once per opening rather than on every resume.
	 */
	protected void onGotFocus(ApplicationEnvironment lastEnv)
	{
		theTaskContainer.resumeApp();
		
		// Activate the overview when the app is not active yet
		if (isActive() != true)
		{
			((OverviewModel) theTaskContainer).activate();
			setActive(true, IApplicationListener.ActiveStateChangeCause.ACTIVE);
		}
	}

	/**
	 * Every focus loss calls reserveIdleToken(true) and disables features. Closing also
	 * deactivates the model and clears the active state with closeCause, so the next onGotFocus
	 * activates the overview again; a plain focus loss only pauses.
	 */
	protected void onLostFocus(ApplicationEnvironment newEnv, boolean closing)
	{
		reserveIdleToken(true);
		theTaskContainer.disableFeatures();
		
		if (closing)
		{
			getCallUIModel().deactivated();
			setActive(false,  closeCause);
			theTaskContainer.closeApp();
		}
		else
			theTaskContainer.pauseApp();
	}
	
	/**
	 * These hooks do nothing: there is no minimise handling, no help ids, no dynamic feature
	 * bundle, and the bundle id is 0.
	 */
	protected void onMinimized(ApplicationEnvironment newEnv) {}

	protected void setHelpIds() {}
	
	protected Object getDynamicFeatureBundle()
	{
		return null;
	}
	
	public int getBundleId()
	{
		return 0;
	}
	
	/*
	 * Returns true if one or more Embrace line is selected
	 */
	public static boolean bIsEmbraceLineSelected()
	{
		// Returns false before onApplicationLoad has created the model instead of failing.
		if (callUiModel != null)
			return callUiModel.bIsEmbraceLineSelected();
		else
			return false;
	}
	
	static Class iNotifierClass;
	/**
	 * Get a reference to the Notifier service
	 */
	private static INotifier getNotifierService()
	{
		// Looked up anew on each call; only the Class object is cached.
		return (INotifier) SystemManager.getService(iNotifierClass != null ? iNotifierClass : (iNotifierClass = loadClass("cip.app.INotifier"))).getInterface(iNotifierClass != null ? iNotifierClass : (iNotifierClass = loadClass("cip.app.INotifier")));
	}
	
	/**
	 * Returns true and shows a toast when call features must be blocked. Call preservation is
	 * checked first, and the connected call's paging state is checked only when preservation is
	 * off, so at most one toast is shown per call.
	 */
	public static boolean callFeaturesUnavailable()
	{
		boolean rval = false;
		
		// Put up a toast & return true if call preservation is active
		BooleanProperty callPreservationIsActive = ((BooleanProperty) SystemManager.getPropertyManager().getProperty("device.callagent.callpreservationisactive"));
		if (callPreservationIsActive.getValue())
		{
			CallUiHelper.debug("CallUi", "callFeaturesUnavailable", "Feature is unavailable: phone is in call preserved mode");
			getNotifierService().startToastNotification
			(
				new SLNotification
				(
					1, 
					3000, 
					PhraseTags.getPhraseText(5128),
					PhraseTags.getPhraseText(5131),
					8
				)
			);
			rval = true;
		}
		else // Return true if we are in paging mode
		{
			CallAgent ca = CallAgent.getInstance();
			// When getInstance gives null, paging is not checked and the result stays false.
			if (ca != null)
			{
				Call call = ca.getConnectedCall();
				// Only the connected call is considered; with no connected call the result is
				// false.
				if (call != null && call.getCallHandle().isHuronPagingCall())
				{
					CallUiHelper.debug("CallUi", "callFeaturesUnavailable", "Feature is unavailable: phone is in Spark Call paging mode");
					getNotifierService().startToastNotification
					(
						new SLNotification
						(
							1, 
							3000, 
							PhraseTags.getPhraseText(341),
							"",
							5
						)
					);
					rval = true;
				}
			}
		}
		return rval;
	}
	
	protected static CallUiEventThread getCallUIEventThread()
	{
		return callUiEventThread;
	}
	
	/**
	 * Only event ID 1 is handled. Any other ID, and any status other than 1 or 2, is ignored.
	 */
	public void sessionManagerUpdate(SessionManagerEvent update)
	{
		// Status change event
		if(update.getID() == 1)
		{
			// The event data must be an Integer; any other type fails this cast.
			int status = ((Integer) update.getData()).intValue();
			switch(status)
			{
			case 1: // in service
				getCallUIModel().inService();
				
				//Show any missed calls
				((ICallHistory) SystemManager.getService(iCallHistoryClass != null ? iCallHistoryClass : (iCallHistoryClass = loadClass("cip.callhist.ICallHistory"))).getInterface(iCallHistoryClass != null ? iCallHistoryClass : (iCallHistoryClass = loadClass("cip.callhist.ICallHistory")))).missedCallNotify();
				
				break;

			case 2: // out of service
				getCallUIModel().outOfService();
				break;
			}
		}
	}
	
	// Need a pointer to the Sidecar Service
	static Class iSidecarClass;
	/**
	 * If the sidecar service is absent, aux keys are simply not registered. The family value 15 is
	 * the same one used for InputManager, so sidecar keys reach processInput the same way.
	 */
	protected void registerAuxService()
	{
		// Use the Sidecar service to handle events from Aux keys.
		Service sidecarManagerService = SystemManager.getService(iSidecarClass != null ? iSidecarClass : (iSidecarClass = loadClass("cip.sidecar.ISidecar")));
		if (sidecarManagerService != null)
		{
			sidecarManager = (ISidecar) sidecarManagerService.getInterface(iSidecarClass != null ? iSidecarClass : (iSidecarClass = loadClass("cip.sidecar.ISidecar")));
			sidecarManager.addListener(this.inputListener, 15);
		}
	}
	
	protected void unregisterAuxService()
	{
		// Unregister with the sidecarManager for event notifications
		if (sidecarManager != null)
		{
			sidecarManager.removeListener(this.inputListener, 15);
		}
	}

	/**
	 * Handles only family 15, the value both listeners were registered with. Hold, transfer and
	 * conference act on key down, release on key up, and the headset actions on key down; unknown
	 * actions fall to default and nothing is spoken.
	 */
	public void processInput(int nFamily, int nAction, KeyAction action)
	{
		String callText = null;
		if(nFamily == 15)
		{
			switch(nAction)
			{
			case 1: // hold
				if(action.equals(KeyAction.DOWN))
				{
					callText = callUiModel.processHoldKey();
				}
				break;
	
			case 3: // transfer
				if(action.equals(KeyAction.DOWN))
				{
					callText = callUiModel.processXferKey();
				}
				break;
					
			case 4: // conference
				if(action.equals(KeyAction.DOWN))
				{
					callText = callUiModel.processConfKey();
				}
				break;
				
			case 5: // release, handled when the key is not pressed down
				if(!action.equals(KeyAction.DOWN))
				{
					callText = callUiModel.processReleaseKey();
				}
				break;
				
			case 6:
			case 8:
				if(action.equals(KeyAction.DOWN))
				{
					callUiModel.processHeadsetHoldKey();
				}
				break;
				
			case 7:
			case 9:
				if(action.equals(KeyAction.DOWN))
				{
					callUiModel.processHeadsetRejectKey();
				}
				break;
				
			default:
				break;
			}
			
			//VF: speak the resulting call text
			if (VF_Service.isEnabled())
			{
				// callText stays null for the headset cases and for key events in the other
				// direction, so nothing is spoken for them.
				if (callText != null)
				{
					VF_Service.vf_doTTS(new String[]{callText}, 0, 0, 4, new VF_Params() );
				}
			}
		}
	}
	
	/**
	 * Scans the model's children in order and returns the first DialModel whose view is in the
	 * foreground. Every child is cast to SLComponentModel first. Logs a warning and returns null
	 * when no dial model is in front.
	 */
	private static DialModel findActiveDialModel()
	{
		Object[] children = callUiModel.getChildrenObjects();
		for (int i = 0; i < children.length; i++)
		{
			SLComponentModel model = (SLComponentModel) children[i];
			if ( model instanceof DialModel )
			{
				// Only send UI setting messages to the active DialModel
				DialModel dialModel = (DialModel) model;
				if (dialModel.getView().isInForeground())
					return dialModel;
			}
		}

		CallUiHelper.warn("CallUi", "findActiveDialModel", "Could not find DialModel from " + callUiModel.getName());
		return null;
	}
	
	/**
	 * This setter and the ones below forward to the foreground DialModel and silently do nothing
	 * when there is none.
	 */
	public void setDialStringAndName(String dialString, String name)
	{
		DialModel dialModel = findActiveDialModel();
		if (dialModel != null)
		{
			dialModel.setDialStringAndName(dialString, name);
		}
	}
	
	public void setPhoneNumber(String phoneNumber)
	{
		DialModel dialModel = findActiveDialModel();
		if (dialModel != null)
		{
			dialModel.setPhoneNumber(phoneNumber);
		}
	}
	
	public void setSecondaryPhoneNumber(String phoneNumber)
	{
		DialModel dialModel = findActiveDialModel();
		if (dialModel != null)
		{
			dialModel.setSecondaryPhoneNumber(phoneNumber);
		}
	}
	
	public void setPrimaryEmail(String email)
	{
		DialModel dialModel = findActiveDialModel();
		if (dialModel != null)
		{
			dialModel.setPrimaryEmail(email);
		}
	}
	
	public void dialFromContactsList(String dialString)
	{
		DialModel dialModel = findActiveDialModel();
		if (dialModel != null)
		{
			dialModel.dialFromContactsList(dialString);
		}
	}
	
	public void updateSoftkeys(int callID)
	{
		DialModel dialModel = findActiveDialModel();
		if (dialModel != null)
		{
			dialModel.updateSoftkeys(callID);
		}
	}
	
	/**
	 * Resolves a class by name for the cached Class fields. A missing class becomes a
	 * NoClassDefFoundError that carries the ClassNotFoundException as its cause, so callers need
	 * no checked-exception handling.
	 */
	static Class loadClass(final String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch (ClassNotFoundException e)
		{
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
}
