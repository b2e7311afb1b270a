/*
 * Connects a dialing screen (the DialReservationIF) to the phone's call control. initialize
 * reserves the off-hook switch and the line resource, and each granted reservation subscribes this
 * proxy to that resource's feature events. Going off-hook or pressing a line key then reaches
 * featureInvoked, which picks a stored number and dials it through the ICti service. Every dial
 * first registers the CTI listener proxy, so the outcome returns through callStatus and is
 * reported back to the dialer. pause/resume drop and re-request both reservations, dispose undoes
 * initialize, and the edited and original dial strings are static, so all instances share them.
 */
package cip.dir;

import cip.app.Feature;
import cip.app.IFeatureListener;
import cip.callagent.CallAgent;
import cip.callagent.CallControlState;
import cip.callagent.CallInfo;
import cip.callagent.CallType;
import cip.callagent.ICti;
import cip.callagent.ICtiListener;
import cip.callagent.LineFeature;
import cip.callui.CallUi;
import cip.callui.LineKeyManager;
import cip.callui.LineResource;
import cip.comp.ComponentFeature;
import cip.comp.SLTaskModel;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.metrics.NativeMetrics;
import cip.mmgr.IMediaManager;
import cip.mmgr.MediaResource;
import cip.props.IntegerProperty;
import cip.push.PendingElement;
import cip.push.UriRegistry;
import cip.sipcc.SipLineProperty;
import cip.sys.IResourceListener;
import cip.sys.InterfaceProxy;
import cip.sys.Resource;
import cip.sys.ResourceReservation;
import cip.sys.SystemManager;

public class DialReservationProxy implements IResourceListener, IFeatureListener, ICtiListener
{
    /**
     * Receives the call results (complete, busy, error) and owns the subscriptions that are made
     * in initialize and removed in dispose.
     */
    private final DialReservationIF dialer;
    private ResourceReservation hookSwitchReservation;
    private ResourceReservation lineReservation;
    private ICtiListener.Proxy ctiEventProxy;
    private ICti ctiService;
    private SLTaskModel.ApplicationProxy appProxy;
    private MediaResource hookSwitchResource;
    private InterfaceProxy reservationEventProxy;
    private InterfaceProxy featureEventProxy;
    /**
     * The three numbers are tried in this order when the hook switch goes off-hook; all start
     * empty so the length checks never see null unless a setter passes one.
     */
    private String dialString = "";
    private String phoneNumber = "";
    private String secondaryPhoneNumber = "";
    /**
     * Static, so a value set through one instance is dialed and cleared by whichever instance next
     * handles an off-hook event.
     */
    private static String editedDialString = "";
    private static String originalDialString = "";
    /**
     * While true, a revoked reservation is yielded but not disposed, so resume can request it
     * again.
     */
    private boolean pausing = false;

    public DialReservationProxy(DialReservationIF dialer, SLTaskModel.ApplicationProxy appProxy)
    {
      this.dialer = dialer;
      this.appProxy = appProxy;
    }

    public boolean isPaused()
    {
      return pausing;
    }

    /**
     * Must run before any dial or dispose method, because ctiService and the event proxies stay
     * null until this method sets them.
     */
    public void initialize()
    {
      hookSwitchReservation = SystemManager.getResource("offhookswitch").createReservation(this, 15);
      reservationEventProxy = dialer.subscribe(IResourceListener.FAMILY, new IResourceListener.Dispatcher(this));

      lineReservation = ((LineResource)SystemManager.getResource("resource.line")).createReservation(this, 15);
      featureEventProxy = dialer.subscribe(IFeatureListener.FAMILY, new IFeatureListener.Dispatcher(this));

      // Requesting only after both listener subscriptions exist ensures an immediate grant already
      // has a featureEventProxy to subscribe in reservationGranted.
      hookSwitchReservation.setRequested(true);
      lineReservation.setRequested(true);

      ctiEventProxy = ((ICtiListener.Proxy)dialer.subscribe(ICtiListener.FAMILY, new ICtiListener.Dispatcher(this)));

      // The ICti class object is loaded once into the static ctiClass cache and reused for both
      // the service lookup and the interface cast.
      ctiService = (ICti)(SystemManager.getService(ctiClass == null ? (ctiClass = loadClass("cip.callagent.ICti")) : ctiClass)).getInterface(ctiClass == null ? (ctiClass = loadClass("cip.callagent.ICti")) : ctiClass);
    }
    public void dispose()
    {
      // Clears the shared static strings too, so an edit left by this instance is not dialed by
      // the next one.
      editedDialString = "";
      originalDialString = "";
      pausing = false;
      // Only a granted reservation is un-requested before it is disposed; the CTI proxy is then
      // unregistered from the service and all three subscriptions are removed.
      if (hookSwitchReservation.isGranted()) {
        hookSwitchReservation.setRequested(false);
      }
      hookSwitchReservation.dispose();

      if (lineReservation.isGranted()) {
        lineReservation.setRequested(false);
      }
      lineReservation.dispose();

      ctiService.unregister(ctiEventProxy);

      dialer.unsubscribe(featureEventProxy);
      dialer.unsubscribe(reservationEventProxy);
      dialer.unsubscribe(ctiEventProxy);
    }
    /**
     * Used by pause; unlike dispose, it keeps both reservations alive so resume can request them
     * again.
     */
    private void releaseReservations() {
      hookSwitchReservation.setRequested(false);
      lineReservation.setRequested(false);
    }

    public void pause()
    {
      pausing = true;
      releaseReservations();
    }

    public void resume()
    {
      pausing = false;
      hookSwitchReservation.setRequested(true);
      lineReservation.setRequested(true);
    }

    public void resourceAdded(ResourceReservation reservation, Resource resource)
    {
    }

    public void resourceRemoved(ResourceReservation reservation, Resource resource)
    {
    }

    /**
     * Resources are matched by the same names used in initialize; any other resource name is
     * ignored.
     */
    public void reservationGranted(ResourceReservation reservation, Resource resource)
    {
      if (resource.getName().equals("offhookswitch"))
        ((MediaResource)resource).subscribe((IFeatureListener)featureEventProxy);
      else if (resource.getName().equals("resource.line"))
        ((LineResource)resource).subscribe((IFeatureListener)featureEventProxy);
    }

    /**
     * Stops feature events from the lost resource and yields it; the reservation is disposed
     * unless paused, so a revoke outside pause ends the reservation for good.
     */
    public void reservationRevoked(ResourceReservation reservation, Resource resource, boolean priorityLoss) {
      if (resource.getName().equals("offhookswitch")) {
        ((MediaResource)resource).unsubscribe();
        hookSwitchReservation.yield();
        if (!pausing)
          hookSwitchReservation.dispose();
      }
      else if (resource.getName().equals("resource.line")) {
        ((LineResource)resource).unsubscribe();
        lineReservation.yield();
        if (!pausing)
          lineReservation.dispose();
      }
    }

    /**
     * Features are matched by exact class, so subclasses of LineFeature or HookSwitchFeature are
     * not handled here.
     */
    public void featureInvoked(Feature feature, int id) {
      if (feature.getClass() == (lineFeatureClass == null ? (lineFeatureClass = loadClass("cip.callagent.LineFeature")) : lineFeatureClass)) {
        debug("===>>> DialReservationProxy about to dial with string ");

        LineFeature lineFeature = (LineFeature)feature;
        // A line of type 2 that has a configured speed-dial number is only logged and never
        // dialed.
        if ((lineFeature.getLineType() == 2) && (SipLineProperty.getInstance(lineFeature.getInstance()).speedDialNumber.length() > 0))
        {
          debug("Error!!! intercom speed dial! should not come here");
        }
        else if (this.dialString.length() == 0) {
          // The active session filter holds a line instance; pressing a different line's key with
          // nothing to dial hands the key press to LineKeyManager as a cross-line action after
          // telling the dialer.
          int activeLine = ((IntegerProperty)SystemManager.getPropertyManager().getProperty("device.sessionui.activefilter")).getValue();
          if (lineFeature.getInstance() != activeLine)
          {
            dialer.emptyStrDialed();
            LineKeyManager.getInstance().crossLineFeature(feature, id);
          }
          else
          {
            dialer.emptyStrDialed();
          }
        }
        else {
          dialEnblocOnLine(((LineFeature)feature).getInstance(), this.dialString);
        }
      }
      else if (feature.getClass() == (hookSwitchFeatureClass == null ? (hookSwitchFeatureClass = loadClass("cip.mmgr.HookSwitchFeature")) : hookSwitchFeatureClass))
      {
        // Off-hook always dials on the line chosen by the call UI model, not on the line the event
        // came from.
        int lineNumber = CallUi.getCallUIModel().getLineIndexToDialWith();

        // The edit metric is sent only when both shared strings are set and differ; for example
        // original 4085551234 edited to 14085551234 sends CONTACT_EDPATTERN,0.
        if ((editedDialString.length() != 0) && (originalDialString.length() != 0) && (!originalDialString.equals(editedDialString)))
        {
          int pattern = appendPlace(originalDialString, editedDialString);

          NativeMetrics.sendContactMetric("CONTACT_EDPATTERN," + pattern);
        }

        // Precedence is edited string, then dialString, then phoneNumber, then
        // secondaryPhoneNumber, which is dialed even if empty; only the edited path clears the
        // shared strings.
        if (editedDialString.length() != 0) {
          dialEnblocOnLine(lineNumber, editedDialString);
          editedDialString = "";
          originalDialString = "";
        } else if (this.dialString.length() != 0) {
          dialEnblocOnLine(lineNumber, this.dialString);
        } else if (this.phoneNumber.length() != 0) {
          dialEnblocOnLine(lineNumber, this.phoneNumber);
        } else {
          dialEnblocOnLine(lineNumber, this.secondaryPhoneNumber);
        }
      }
    }

    // Classifies where the original number was edited, for the contact edit metric
    private int appendPlace(String orig, String edited)
    {
      // Returns 0 when the edit kept a tail of at least six characters of the original, 2 when it
      // kept a head of at least six, and 1 otherwise; a leading '+' is ignored on both sides and
      // both strings must be non-empty.
      int result = -1;

      if (orig.charAt(0) == '+') {
        orig = orig.substring(1);
      }
      if (edited.charAt(0) == '+') {
        edited = edited.substring(1);
      }
      String editedBackup = edited;

      // Equal after the '+' is dropped counts as no positional change, so the result is 1.
      if (orig.equals(edited)) {
        result = 1;
      }
      else if (orig.indexOf(edited) == 0) {
        result = 2;
      }
      else if (orig.endsWith(edited)) {
        result = 0;
      }
      else {
        // Drops characters from the front until the rest is a suffix of the original; this stops
        // at the latest at the empty string, which every string ends with. Example: orig
        // 4085551234, edited 14085551234 stops at 4085551234, length 10, giving 0.
        while (!orig.endsWith(edited)) {
          edited = edited.substring(1);
        }
        if (edited.length() >= 6)
          result = 0;
        else {
          edited = editedBackup;
          // Same idea from the other end: original 4085551234, edited 40855512349 shares no suffix
          // but trims back to 4085551234, length 10, giving 2.
          while (!orig.startsWith(edited)) {
            edited = edited.substring(0, edited.length() - 1);
          }
          if (edited.length() >= 6)
            result = 2;
          else {
            result = 1;
          }
        }

      }

      return result;
    }

    /**
     * Reports false both when the media manager service is absent and when asking it throws, so a
     * failure looks like the headset being off.
     */
    public boolean isHeadsetOn()
    {
      IMediaManager mediaMgr = (IMediaManager)(SystemManager.getService(mediaManagerClass == null ? (mediaManagerClass = loadClass("cip.mmgr.IMediaManager")) : mediaManagerClass).getInterface(mediaManagerClass == null ? (mediaManagerClass = loadClass("cip.mmgr.IMediaManager")) : mediaManagerClass));

      boolean headsetOnState = false;

      if (mediaMgr == null)
        return false;
      try
      {
        headsetOnState = mediaMgr.isHeadsetOn();
      }
      catch (Exception e) {
        if (cip.callui.TraceDefaults.checkLevel(Level.ERROR)) {
          cip.callui.TraceDefaults.traceInterface.printStackTrace(e);
        }
        return false;
      }
      return headsetOnState;
    }

    public boolean isSpeakerOn()
    {
      IMediaManager mediaMgr = (IMediaManager)(SystemManager.getService(mediaManagerClass == null ? (mediaManagerClass = loadClass("cip.mmgr.IMediaManager")) : mediaManagerClass).getInterface(mediaManagerClass == null ? (mediaManagerClass = loadClass("cip.mmgr.IMediaManager")) : mediaManagerClass));

      boolean speakerOnState = false;
      if (mediaMgr == null)
        return false;
      try
      {
        speakerOnState = mediaMgr.isSpeakerOn();
      }
      catch (Exception e) {
        if (cip.callui.TraceDefaults.checkLevel(Level.ERROR)) {
          cip.callui.TraceDefaults.traceInterface.printStackTrace(e);
        }
        return false;
      }
      return speakerOnState;
    }

    /**
     * Only OK, BUSY, ERROR and ERROR_WHISPER are handled; other result codes leave the dialer
     * uninformed.
     */
    public void callStatus(ICtiListener.CtiResultCodes resultCode, CallInfo callInfo, CallControlState callState, String groupListPilotNumber)
    {
      if (resultCode.equals(ICtiListener.CtiResultCodes.OK)) {
        this.dialer.callComplete();
      }
      else if (resultCode.equals(ICtiListener.CtiResultCodes.BUSY)) {
        if (callState == CallControlState.CONNECTED)
        {
          new ComponentFeature("", false, 0, null);

          getCallId(callInfo);

          this.dialer.callBusy(null);
        } else {
          // A busy result on a call that is not connected redials the current dialString with the
          // given group pilot number and the END dispatch feature.
          ICti.CtiDispatchFeature ctiFeature = ICti.CtiDispatchFeature.CALL_DISPATCH_END;
          this.ctiService.callEnbloc(this.dialString, groupListPilotNumber, ctiFeature);
        }
      }
      else if (resultCode.equals(ICtiListener.CtiResultCodes.ERROR))
      {
        if (cip.callui.TraceDefaults.checkLevel(Level.DEBUG)) {
          cip.callui.TraceDefaults.traceInterface.debug(getClass().getName(), "?", "DialReservationProxy::callStatus: ERROR case: getNumActiveCallsOnAllLines: " + CallAgent.getInstance().getNumActiveCallsOnAllLines());
        }

        // After a failed dial with no calls active on any line, the headset key is pressed first,
        // and the speaker key only when the headset is off, so the device goes back on-hook before
        // the error reaches the dialer.
        if ((isHeadsetOn()) && (CallAgent.getInstance().getNumActiveCallsOnAllLines() <= 0)) {
          UriRegistry.executeUri("Key:Headset");
        }
        else if ((isSpeakerOn()) && (CallAgent.getInstance().getNumActiveCallsOnAllLines() <= 0)) {
          UriRegistry.executeUri("Key:Speaker");
        }

        this.dialer.callError();
      }
      else if (resultCode.equals(ICtiListener.CtiResultCodes.ERROR_WHISPER))
      {
        this.dialer.callError();
      }
    }

    public void dialUri(String dialString, String externalAppId, int useExternalAppUIFlag, int globalDialFlag)
    {
      if (cip.callui.TraceDefaults.checkLevel(Level.INFO)) {
        cip.callui.TraceDefaults.traceInterface.info(getClass().getName(), "?", "DialReservationProxy::dialUri--(externalAppId:" + externalAppId + ",useExternalAppUI:" + useExternalAppUIFlag + "," + "audibleFeedback:" + globalDialFlag + ")\n");
      }

      // Each dial entry point registers the CTI proxy before placing the call, because callStatus
      // only arrives for a registered listener.
      this.ctiService.register(this.ctiEventProxy);
      int activeLine = CallUi.getCallUIModel().getLineIndexToDialWith();
      this.ctiService.externalAppCall(dialString, activeLine, externalAppId, useExternalAppUIFlag, globalDialFlag);
    }

    public void quickDialUri(int speedDialIndex, String toDialString, String externalAppId, int useExternalAppUIFlag, int globalDialFlag)
    {
      if (cip.callui.TraceDefaults.checkLevel(Level.INFO)) {
        cip.callui.TraceDefaults.traceInterface.info(getClass().getName(), "?", "DialReservationProxy::dialUri--(externalAppId:" + externalAppId + ",useExternalAppUI:" + useExternalAppUIFlag + "," + "audibleFeedback:" + globalDialFlag + ")\n");
      }

      this.ctiService.register(this.ctiEventProxy);
      this.ctiService.externalAppQuickCall(toDialString, speedDialIndex, externalAppId, useExternalAppUIFlag, globalDialFlag);
    }

    public void sendDigitsUri(String digits, String externalAppId, int globalFlag)
    {
      if (cip.callui.TraceDefaults.checkLevel(Level.INFO)) {
        cip.callui.TraceDefaults.traceInterface.info(getClass().getName(), "?", "DialReservationProxy::sendDigitsUri--(externalAppId:" + externalAppId + "," + "audibleFeedback:" + globalFlag + ")\n");
      }

      this.ctiService.register(this.ctiEventProxy);
      this.ctiService.externalAppSendDigits(digits, externalAppId, globalFlag, "", null);
    }
    public void sendDigitsUri(String digits, String externalAppId, int globalFlag, String uriId, PendingElement pEntry) {
      if (cip.callui.TraceDefaults.checkLevel(Level.INFO)) {
        cip.callui.TraceDefaults.traceInterface.info(getClass().getName(), "?", "DialReservationProxy::sendDigitsUri--(externalAppId:" + externalAppId + "," + "audibleFeedback:" + globalFlag + ")\n");
      }

      this.ctiService.register(this.ctiEventProxy);
      this.ctiService.externalAppSendDigits(digits, externalAppId, globalFlag, uriId, pEntry);
    }

    public void dial(String dialStr)
    {
      this.ctiService.register(this.ctiEventProxy);
      this.ctiService.callEnbloc(dialStr, ICti.CtiDispatchFeature.CALL_DISPATCH_HOLD);
    }

    public void dial(String groupListPilot, String dialStr)
    {
      this.ctiService.register(this.ctiEventProxy);
      this.ctiService.callEnbloc(dialStr, groupListPilot, ICti.CtiDispatchFeature.CALL_DISPATCH_HOLD);
    }

    public void dial(int lineNumber, String dialStr)
    {
      this.ctiService.register(this.ctiEventProxy);
      this.ctiService.callEnbloc(lineNumber, dialStr);
    }

    /**
     * Dials on the call UI model's dial line through callEnblocOnLine, unlike the int overload
     * below, which goes through callEnbloc.
     */
    public void dialEnbloc(String dialStr)
    {
      this.ctiService.register(this.ctiEventProxy);

      int lineNumber = CallUi.getCallUIModel().getLineIndexToDialWith();
      this.ctiService.callEnblocOnLine(lineNumber, dialStr);
    }

    /**
     * Places the same call as dial(String, String), with the HOLD dispatch feature.
     */
    public void dialEnbloc(String groupListPilot, String dialStr)
    {
      this.ctiService.register(this.ctiEventProxy);
      this.ctiService.callEnbloc(dialStr, groupListPilot, ICti.CtiDispatchFeature.CALL_DISPATCH_HOLD);
    }

    public void dialEnbloc(int lineNumber, String dialStr)
    {
      this.ctiService.register(this.ctiEventProxy);
      this.ctiService.callEnbloc(lineNumber, dialStr);
    }

    public void dialEnblocOnLine(int lineNumber, String dialStr)
    {
      this.ctiService.register(this.ctiEventProxy);
      this.ctiService.callEnblocOnLine(lineNumber, dialStr);
    }

    /**
     * Stored only; it is dialed later by a line key press, an off-hook event or a busy redial.
     */
    public void setDialString(String dialString)
    {
      this.dialString = dialString;
    }

    /**
     * Writes the static field shared by all instances, which the next off-hook event dials and
     * then clears.
     */
    public void setEditedDialString(String editedDialString)
    {
      DialReservationProxy.editedDialString = editedDialString;
    }

    public void setOriginalDialString(String originalDialString)
    {
      DialReservationProxy.originalDialString = originalDialString;
    }

    public void setPhoneNumber(String phoneNumber)
    {
      this.phoneNumber = phoneNumber;
    }

    public void setSecondaryPhoneNumber(String secondaryPhoneNumber)
    {
      this.secondaryPhoneNumber = secondaryPhoneNumber;
    }

    /**
     * Uses the called party for outbound calls and the calling party otherwise, preferring its
     * name and falling back to its number when the name is empty, then wraps it in the To or From
     * phrase.
     */
    private String getCallId(CallInfo callInfo)
    {
      String identifier;

      String number;
      if (callInfo.callType.equals(CallType.OUTBOUND)) {
        identifier = callInfo.calledParty.partyName;
        number = callInfo.calledParty.partyNumber;
      } else {
        identifier = callInfo.callingParty.partyName;
        number = callInfo.callingParty.partyNumber;
      }

      String callId = "";
      if (identifier.equals("")) {
        if (callInfo.callType.equals(CallType.OUTBOUND))
          callId = PhraseTags.Tos.toString(number);
        else
          callId = PhraseTags.Froms.toString(number);
      }
      else
      {
        if (callInfo.callType.equals(CallType.OUTBOUND))
          callId = PhraseTags.Tos.toString(identifier);
        else {
          callId = PhraseTags.Froms.toString(identifier);
        }
      }
      return callId;
    }

    public void register() {
      this.ctiService.register(this.ctiEventProxy);
    }

    /**
     * Lazily filled class caches shared by all instances; each is set by loadClass on first use.
     */
    static Class ctiClass;
    static Class lineFeatureClass;
    static Class hookSwitchFeatureClass;
    static Class mediaManagerClass;

    private void debug(String message)
    {
      if (cip.callui.TraceDefaults.checkLevel(Level.DEBUG))
        cip.callui.TraceDefaults.traceInterface.debug(getClass().getName(), "?", message);
    }

    /**
     * Turns a missing class into a NoClassDefFoundError that keeps the ClassNotFoundException as
     * its cause, so callers need no checked exception handling.
     */
    static Class loadClass(String className)
    {
      try
      {
        return Class.forName(className);
      } catch (ClassNotFoundException e) {
        throw ((NoClassDefFoundError)new NoClassDefFoundError().initCause(e)); }
    }
}
