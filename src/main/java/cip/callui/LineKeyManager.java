/*
 * Routes line-key presses and URI-fired key commands to the right processing path, and owns three
 * line resources that it registers with the system manager. The single instance is built by
 * createInstance. initialize then registers the resources, hooks key and property listeners
 * through queue proxies, and creates URI registry entries for line, feature, session and release
 * keys; dispose undoes those steps. A line key goes either to a handler chosen by the line's key
 * type or to the line list model, with key numbers remapped by the enhanced line mode property and
 * the reversed-UI skin setting. Line feature invocations are forwarded to whichever listener
 * subscribed to the line resource.
 */
package cip.callui;

import cip.accessibility.VF_Service;
import cip.app.Feature;
import cip.app.IFeatureListener;
import cip.callagent.CallControlFeature;
import cip.callagent.LineFeature;
import cip.cfg.DeviceLines;
import cip.g3.r2d.Skin;
import cip.logger.Level;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.push.IUriListener;
import cip.push.PendingElement;
import cip.push.UriRegistryEntry;
import cip.sipcc.SipLineProperty;
import cip.sys.MessageQueueManager;
import cip.sys.SystemManager;
import cip.userio.ILineKeyListener;
import cip.userio.InputManager;
import cip.userio.KeyAction;

/**
 *  singleton instance that manages logical line keys:<br>
 *  it controls access to generic line resource and lifetime of LineFeature and SpeedDialFeature objects<br>
 *    <br>
 *  it receives low level key messages and by the line key mode it decides which LineKeyHandler must be used<br>
 *  to process the key event<br>
 */
public final class LineKeyManager implements ILineKeyListener,IFeatureListener,IPropertyListener,IUriListener,ILineResourceManagerDelegate {
	/**
	 * Registered under the name "resource.line"; subscribe and unsubscribe react only to resources
	 * with this name.
	 */
	private LineResource							lineResource;
	private LineResource							speedDialResource;
	private LineResource							dynamicFeatureResource;
	/**
	 * Set by subscribe and cleared by unsubscribe; featureInvoked forwards LineFeature invocations
	 * only while this is non-null.
	 */
	private IFeatureListener                        lineResourceListener;
	private IFeatureListener                        speedResourceListener;
	private InputManager							inputManager;
	private ILineKeyListener						lineKeyListener;
	/**
	 * Sized by the maximum line count but filled only up to the effective line feature count, so
	 * trailing slots stay null; disposeUri and updateUriRegistries tolerate null slots.
	 */
	private UriRegistryEntry[]                      lineUris                            = new UriRegistryEntry[DeviceLines.getMaxLineCount()];
	private UriRegistryEntry[]                      featureUris                         = new UriRegistryEntry[DeviceLines.getMaxLineCount()];
	/**
	 * One entry per session key, numbered Key:Session1 to Key:Session5; the array stays all null
	 * while enhanced line mode is on.
	 */
	private UriRegistryEntry[]                      sessionUris                         = new UriRegistryEntry[5];
	private UriRegistryEntry                        releaseUri;
	/**
	 * Guards initialize and dispose so that repeated calls do not register resources or listeners
	 * twice.
	 */
	private boolean									initialized											= false;
	// singleton
	private static LineKeyManager					instance												= null;
	private CallUiModel								callUiModel									    = null;
	/**
	 * Handler instances are created once in the constructor and shared; mapLineKeyHandler picks
	 * among them by line key type.
	 */
	AbstractLineKeyHandler							lineKeyHandler;
	AbstractLineKeyHandler							enhancedLineKeyHandler;
	AbstractLineKeyHandler							dynamicKeyHandler;
	AbstractLineKeyHandler							defaultKeyHandler;
	AbstractLineKeyHandler							speedDialKeyHandler;
	AbstractLineKeyHandler							uriKeyHandler;
	
	AbstractLineKeyHandler							localSpeedDialKeyHandler;
	/**
	 * Value true means enhanced line mode. It decides whether session URIs exist and how key
	 * numbers above 5 are remapped.
	 */
	private BooleanProperty				            lineModeProperty;
	private IPropertyListener.Proxy					propertyListener;
	
	/**
	 * The queue manager argument is not stored; initialize later takes the queue manager from the
	 * call UI model's application proxy.
	 */
	private LineKeyManager(MessageQueueManager mqMgr,CallUiModel callUiModel) {
	   this.callUiModel = callUiModel;
		lineResource = new LineResource("resource.line",false,this,new int[] {});
		speedDialResource = new LineResource("resource.speed",false,this,new int[] {});
		dynamicFeatureResource = new LineResource("resource.dynamicfeature",false,this,new int[] {});
		lineKeyHandler = new LineKeyHandler(callUiModel);
		enhancedLineKeyHandler = new EnhancedLineKeyHandler(callUiModel);
		dynamicKeyHandler = new DynamicKeyHandler(callUiModel);
		defaultKeyHandler = new DefaultKeyHandler(callUiModel);
		speedDialKeyHandler = new SpeedDialKeyHandler(callUiModel);
		uriKeyHandler = new UriKeyHandler(callUiModel);
		localSpeedDialKeyHandler = new LocalSpeedDialKeyHandler(callUiModel);
	}
	
	/**
	 * Returns null until createInstance has run once.
	 */
	public static LineKeyManager getInstance() {
		return instance;
	}
	
	/**
	 * Only the first call builds the instance; later calls return the existing one and their
	 * arguments have no effect.
	 */
	public static LineKeyManager createInstance(MessageQueueManager mqMgr,CallUiModel aCallUiModel) {
		if (instance == null) {
			instance = new LineKeyManager(mqMgr,aCallUiModel);
		}
		return instance;
	}
	
	/**
	 * Order matters: the property and key listener proxies must exist before they are handed to
	 * the input manager and the line mode property. Those components are given the proxies, not
	 * this object directly.
	 */
	public void initialize() {
		if (!initialized) {
			initialized = true;
			SystemManager.registerResource(lineResource);
			lineResource.setAvailable(true);
			SystemManager.registerResource(speedDialResource);
			speedDialResource.setAvailable(true);
			SystemManager.registerResource(dynamicFeatureResource);
			dynamicFeatureResource.setAvailable(true);
			MessageQueueManager queueManager = callUiModel.getApplicationProxy().getQueueManager();
			propertyListener = (IPropertyListener.Proxy) queueManager.createProxy(new IPropertyListener.Dispatcher(this),IPropertyListener.FAMILY);
			lineKeyListener = (ILineKeyListener) queueManager.createProxy(new ILineKeyListener.Dispatcher(this),ILineKeyListener.FAMILY);
			// The Class objects are loaded by name on first use and cached in static fields; the
			// input manager service is looked up and cast to InputManager.
			inputManager = (InputManager) SystemManager.getService(inputManagerClass == null?inputManagerClass = loadClass("cip.userio.InputManager"):inputManagerClass).getInterface(inputManagerClass == null?inputManagerClass = loadClass("cip.userio.InputManager"):inputManagerClass);
			inputManager.addListener(lineKeyListener,lineKeyListenerClass == null?lineKeyListenerClass = loadClass("cip.userio.ILineKeyListener"):lineKeyListenerClass);
			lineModeProperty = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.linemode");
			lineModeProperty.addListener(propertyListener);
			// URI names are 1-based, so index 0 becomes Key:Line1 and Key:Feature1.
			for (int i = 0;i < DeviceLines.getEffectiveLineFeatureCount();i++) {
				lineUris[i] = new UriRegistryEntry(this,"Key:Line" + (i + 1));
			}
			
			for (int i = 0;i < DeviceLines.getEffectiveLineFeatureCount();i++) {
				featureUris[i] = new UriRegistryEntry(this,"Key:Feature" + (i + 1));
			}
			// Session key URIs exist only outside enhanced line mode. In enhanced mode the
			// enhanced handler is initialized instead.
			if (!lineModeProperty.getValue()) {
				for (int i = 0;i < 5;i++) {
					sessionUris[i] = new UriRegistryEntry(this,"Key:Session" + (i + 1));
				}
			}else {
				((EnhancedLineKeyHandler) enhancedLineKeyHandler).initialize();
			}
			releaseUri = new UriRegistryEntry(this,"Key:Release");
		}
	}
	
	/**
	 * Reverses initialize, marking each resource unavailable before unregistering it. URI arrays
	 * are cleared to null so that a later initialize can refill them.
	 */
	public void dispose() {
		if (initialized) {
			initialized = false;
			((EnhancedLineKeyHandler) enhancedLineKeyHandler).dispose();
			lineResource.setAvailable(false);
			SystemManager.unregisterResource(lineResource);
			speedDialResource.setAvailable(false);
			SystemManager.unregisterResource(speedDialResource);
			dynamicFeatureResource.setAvailable(false);
			SystemManager.unregisterResource(dynamicFeatureResource);
			inputManager.removeListener(lineKeyListener);
			disposeUris(lineUris);
			disposeUris(featureUris);
			disposeUris(sessionUris);
			disposeUri(releaseUri);
		}
	}
	
	private void disposeUri(UriRegistryEntry uriRE) {
		if (uriRE != null) {
			uriRE.dispose();
		}
	}
	
	/**
	 * Disposes every slot, including null ones, and nulls each slot afterwards.
	 */
	private void disposeUris(UriRegistryEntry[] uriRE) {
		for (int i = 0;i < uriRE.length;i++) {
			disposeUri(uriRE[i]);
			uriRE[i] = null;
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void subscribe(IFeatureListener target,LineResource resource,int[] callStates) {
		// Compares the exact runtime class and the name; callStates is not used here.
		if (resource.getClass() == lineResource.getClass() && resource.getName().equals("resource.line")) {
			lineResourceListener = target;
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void unsubscribe(LineResource resource) {
		if (resource.getClass() == lineResource.getClass() && resource.getName().equals("resource.line")) {
			lineResourceListener = null;
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void setFeature(Feature aFeature,LineResource resource) {
	}
	
	/**
	 * {@inheritDoc}
	 * lineModeProperty message arrives when line mode change occurred
	 */
	public void propertyChanged(Property changedProperty) {
		// The effective line count is reread on each change. Session URIs get a target count of 0
		// in enhanced mode, which removes all five, and 5 otherwise, which restores them.
		if (changedProperty.getName().equals("device.settings.config.vendorconfig.linemode")) {
			if (TraceDefaults.checkLevel(Level.DEBUG)) {
				TraceDefaults.traceInterface.debug(getClass().getName(),"?","propertyChanged: " + lineModeProperty.getValue());
			}
			int numLines = DeviceLines.getEffectiveLineFeatureCount();
			updateUriRegistries(numLines,lineUris,"Key:Line");
			updateUriRegistries(numLines,featureUris,"Key:Feature");
			updateUriRegistries(lineModeProperty.getValue()?0:5,sessionUris,"Key:Session");
			if (lineModeProperty.getValue()) {
				((EnhancedLineKeyHandler) enhancedLineKeyHandler).initialize();
			}
		}
	}
	
	/**
	 * disable/enable Uri registries when number of line keys change
	 */
	private void updateUriRegistries(int numLines,UriRegistryEntry[] uris,String uriPrefix) {
		// Three cases are handled. If the target is below the array length, entries from the end
		// down to the target index are disposed. If the target equals the length, null slots are
		// recreated from the end until the first non-null slot. If the target is greater, nothing
		// changes.
		int uriLen = uris.length;
		if (numLines < uriLen) {
			// just disable
			for (int i = uriLen - 1;i >= numLines;i--) {
				if (uris[i] != null) {
					uris[i].dispose();
					uris[i] = null;
				}
			}
		}else if (numLines == uriLen) {
			// dynamically reenable, only if null
			for (int i = uriLen - 1;i >= 0;i--) {
				if (uris[i] == null) {
					uris[i] = new UriRegistryEntry(this,uriPrefix + (i + 1));
				}else {
					break;
				}
			}
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void propertyAdded(Property addedProperty) {
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void propertyRemoved(Property removedProperty) {
	}
	
	/**
	 * simulation of line/ session key processing by uri fire command
	 */
	public void uriFired(String uri,PendingElement pendingEntry) {
		if (TraceDefaults.checkLevel(Level.NOTICE)) {
			TraceDefaults.traceInterface.notice(this.getClass().getName(),"?","uriFired: uri=" + uri);
		}
		// The key number is the text after the prefix: "Key:Line3" yields 3. Integer.parseInt
		// throws NumberFormatException if the suffix is not numeric. Each branch simulates a full
		// press by sending DOWN and then UP.
		if (uri.startsWith("Key:Line")) {
			String keyNo = uri.substring("Key:Line".length(),uri.length());
			uriFireLineKey(Integer.parseInt(keyNo));
			pendingEntry.addUriResponse(uri,"Success",0);
		}else if (uri.startsWith("Key:Feature")) {
			String keyNo = uri.substring("Key:Feature".length(),uri.length());
			uriFireLineKey(Integer.parseInt(keyNo));
			pendingEntry.addUriResponse(uri,"Success",0);
		}else if (uri.startsWith("Key:Session")) {
			String keyNo = uri.substring("Key:Session".length(),uri.length());
			int key = Integer.parseInt(keyNo);
			processSessionKey(key,KeyAction.DOWN);
			processSessionKey(key,KeyAction.UP);
			pendingEntry.addUriResponse(uri,"Success",0);
		}else if (uri.startsWith("Key:Release")) {
			SessionItemModel activeSession = CallUi.getCallUIModel().getLineListModel().getActiveSession();
			if (activeSession != null) {
				BooleanProperty returnDialToneToHeadSetProperty = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.dialToneFromReleaseKey");
				BooleanProperty isCallPreservedProperty = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.callagent.callpreservationisactive");
				// The session is marked to provide dial tone only when the
				// dial-tone-from-release-key setting is on, call preservation is inactive, and the
				// flag is not already set. The END feature is then invoked on the active session.
				if (returnDialToneToHeadSetProperty.getValue() && !isCallPreservedProperty.getValue() && !activeSession.isProvidDialTonefromReleaseKey()) {
					activeSession.setProvidDialTonefromReleaseKey(true);
				}
				activeSession.getCallCommandProxy().featureInvoked(CallControlFeature.END,0);
			}
			// A Success response is sent for Key:Release even when there is no active session and
			// nothing is ended.
			pendingEntry.addUriResponse(uri,"Success",0);
		}
	}
	
	/**
	 * In enhanced mode, keys 6 through the line count act as session keys shifted down by 5: key 7
	 * with 10 lines becomes session key 2. Keys 1 to 5 and keys above the line count stay line
	 * keys.
	 */
	private void uriFireLineKey(int key) {
		if (!lineModeProperty.getValue() || (key <= 5 || key > DeviceLines.getLineCount())) {
			processLineKeyInternal(key,KeyAction.DOWN);
			processLineKeyInternal(key,KeyAction.UP);
		}else {
			processSessionKey(key - 5,KeyAction.DOWN);
			processSessionKey(key - 5,KeyAction.UP);
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void uriFired(String uri,int foo1,PendingElement pendingEntry) {
		uriFired(uri,pendingEntry);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void featureInvoked(Feature aFeature,int aType) {
		IFeatureListener listener = null;
		// Matching is by exact runtime class, so a subclass of LineFeature or SpeedDialFeature
		// finds no listener. The listener is called only if the feature accepts this invocation
		// type.
		if (aFeature.getClass() == (lineFeatureClass == null?lineFeatureClass = loadClass("cip.callagent.LineFeature"):lineFeatureClass)) {
			listener = lineResourceListener;
		}else if (aFeature.getClass() == (speedDialFeatureClass == null?speedDialFeatureClass = loadClass("cip.callagent.SpeedDialFeature"):speedDialFeatureClass)) {
			listener = speedResourceListener;
		}
		if (listener != null) {
			if (aFeature.wantsInvocation(aType)) {
				listener.featureInvoked(aFeature,aType);
			}
		}
	}
	
	/**
	 * route 2 special LineKeyHandler for crossline feature invocation
	 */
	public void crossLineFeature(Feature f,int type) {
		// Cross-line invocations are dropped unless the call UI model reports enhanced line mode.
		if (callUiModel.isEnhancedLineMode()) {
			((EnhancedLineKeyHandler) enhancedLineKeyHandler).featureInvoked(f,type);
		}
	}
	
	/**
	 * map key handling type to internal class
	 */
	public AbstractLineKeyHandler mapLineKeyHandler(int lineType) {
		// Type 0 depends on enhanced line mode, types 1 to 4 map to fixed handlers, and any other
		// value falls back to the default handler.
		AbstractLineKeyHandler handler = null;
		switch (lineType) {
		case 0:
			if (callUiModel.isEnhancedLineMode()) {
				handler = enhancedLineKeyHandler;
			}else {
				handler = lineKeyHandler;
			}
			break;
		case 1:
			handler = speedDialKeyHandler;
			break;
		case 2:
			handler = dynamicKeyHandler;
			break;
		case 3:
			handler = uriKeyHandler;
			break;
		case 4:
			handler = localSpeedDialKeyHandler;
			break;
		default:
			handler = defaultKeyHandler;
		}
		return handler;
	}
	
	/**
	 * process 'line key event': will be triggered from GUI item active state change listener<br>
	 */
	public void doLineKey(int key,KeyAction keyAction) {
		// Only a key press (DOWN) requests application focus and clears the temporary focus flag;
		// a release leaves focus unchanged.
		if (keyAction.equals(KeyAction.DOWN)) {
			if (!callUiModel.getApplicationProxy().isAppInFocus()) {
				callUiModel.getApplicationProxy().requestAppFocus();
			}
			callUiModel.setAppFocusTemporary(false);
		}
		LineItemModel lineModel = callUiModel.getLine(key);
		// no such LineFeature available
		if (lineModel == null) {
			if (localSpeedDialKeyHandler.isValidKeyAction(keyAction))
               localSpeedDialKeyHandler.processLineKeyEvent(key,keyAction);
		}else {
            // Only a LineFeature can block on registration; any other feature type counts as
            // registered.
            boolean registered = true;
            if(lineModel.getFeature() instanceof LineFeature) {
                registered = ((LineFeature)lineModel.getFeature()).isRegistered();
            }
			if (!CallUi.callFeaturesUnavailable()&&registered) {
				AbstractLineKeyHandler handler = mapLineKeyHandler(lineModel.getLineKeyType());
        
                // intercom with DN uses line key handler (not speed dial)
                if(lineModel.isIntercomLine()){
                    SipLineProperty line = SipLineProperty.getInstance(key);
                    if(line.speedDialNumber.length()>0)
                        handler = lineKeyHandler;
                }
                if (handler.isValidKeyAction(keyAction)) {
                    // With voice feedback enabled, a key press is checked against its label, or
                    // the line's DN when the label is empty. If the check returns true, the event
                    // is consumed and no handler runs.
                    if(VF_Service.isEnabled() && keyAction.equals(KeyAction.DOWN)) {
                        String featureLabel = lineModel.getFeature().getLabel();
                        if(featureLabel==null) 
                            featureLabel = "";
                        if(featureLabel.equalsIgnoreCase("") && lineModel.getFeature() instanceof LineFeature) {
                            featureLabel = ((LineFeature)lineModel.getFeature()).getDn();
                        }
                        boolean isVF_VoiceFeedbackForKeyDisable = VF_Service.check_key_voice_feedback(featureLabel);
                        if(isVF_VoiceFeedbackForKeyDisable) {
                            return;
                        }
                    }
                    handler.processLineKeyEvent(key,keyAction);
                }
			}
		}
	}
	
	/**
	 * process line/session key event<br>
	 * in enhanced line mode, keys above 5 are shifted by 5
	 */
	public void processLineKey(int key,KeyAction keyAction) {
		// In enhanced line mode, physical keys above 5 are shifted up by 5 before processing: key
		// 6 becomes 11.
		if (lineModeProperty.getValue()&&key > 5) {
			key = key + 5;
		}
		processLineKeyInternal(key,keyAction);
	}
	
	private void processLineKeyInternal(int key,KeyAction keyAction) {
		// With the UI reversed, keys 1 to 5 are handled as session keys; otherwise every key goes
		// to line key processing.
		if (Skin.isUserInterfaceReversed()&&key <= 5) {
			callUiModel.getLineModel().processSessionKey(key,keyAction);
		}else {
			callUiModel.getLineModel().processLineKey(key,keyAction);
		}
	}
	
	public void processSessionKey(int key,KeyAction keyAction) {
		// A reversed UI swaps the roles, so session keys are handled as line keys.
		if (Skin.isUserInterfaceReversed()) {
			callUiModel.getLineModel().processLineKey(key,keyAction);
		}else {
			// session-based always has key 1 - 5
			callUiModel.getLineModel().processSessionKey(key,keyAction);
		}
	}
	
	/**
	 * Lazily filled caches for classes that are loaded by name through loadClass.
	 */
	static Class inputManagerClass;
	static Class lineKeyListenerClass;
	static Class lineFeatureClass;
	static Class speedDialFeatureClass;
	
	/**
	 * A missing class is wrapped in a NoClassDefFoundError with the original exception as its
	 * cause. Any throwable is then rethrown unchanged.
	 */
	static Class loadClass(String name) {
		try {
			try {
				return Class.forName(name);
			} catch (ClassNotFoundException err) {
				throw new NoClassDefFoundError().initCause(err);
			}
		} catch (Throwable x) {
			throw rethrow(x);
		}
	}
	
	/**
	 * The unchecked generic cast lets any Throwable, checked or not, propagate without a throws
	 * clause. Callers write "throw rethrow(x)" only to satisfy the compiler, since this method
	 * never returns.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
		throw (T)t;
	}
	
}
