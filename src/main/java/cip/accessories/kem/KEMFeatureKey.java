/*
 * Holds the display state of one programmable key on the module and pushes each visible change to
 * a listener shared by all keys. The setters for missed calls, waiting messages and call
 * forwarding store their value and then call processNotification with an event code. That call
 * recomputes the animation flag, derives a notification value and badge count by the rule of the
 * detected module type, and sends them through stateUpdated. Label changes go out as labelUpdated
 * or featureKeyRemoved, and call activity passes straight through callStateUpdated. Several
 * setters skip work when the value is unchanged.
 */
package cip.accessories.kem;

import cip.logger.Level;

public class KEMFeatureKey {
    public static final int DN = 1;
    public static final int LABEL = 2;
    /**
     * Unset identifiers and states start at -1; counts and flags start at zero or false.
     */
    private int instance = -1;
    private int featureId = -1;
    private String label = "";
    private int labelFlag = -1;
    private int featureState = -1;
    private int featureNotification = 0;
    private int selected = 0;
    private int animationPry = 0;
    private boolean isAnimating = false;
    private boolean callForwardAllActive = false;
    private String callForwardAllNumber = "";
    private boolean messagesWaiting = false;
    private int missedCallsCount = 0;
    private int messagesWaitingCount = 0;
    private int currentCount = 0;
    private boolean isIntercom = false;
    private final int TYPE_NOTIFY_NONE = 0;
    private final int TYPE_NOTIFY_MISSCALL = 1;
    private final int TYPE_NOTIFY_MWI = 2;
    private final int TYPE_NOTIFY_CFWA = 3;
    private final int TYPE_NOTIFY_CALLCOUNT = 4;
    /**
     * One listener shared by every key and created when the class initializes; all outbound
     * updates from any key pass through it.
     */
    private static KEMFeatureKeyListener listener = new KEMFeatureKeyDisplay();
    static Class kemFeatureKeyClass;

    /**
     * Defaults the label flag to 2.
     */
    public KEMFeatureKey(int instance, int featureId, String label, int featureState) {
        this(instance, featureId, label, 2, featureState);
    }

    /**
     * The label is applied before the feature state, and each of those calls already notifies the
     * listener. Construction can therefore send a label update or a removal, then a state update,
     * before featureKeyCreated runs. featureKeyCreated is sent only for a non-null, non-empty
     * label.
     */
    public KEMFeatureKey(int instance, int featureId, String label, int labelFlag, int featureState) {
        this.instance = instance;
        this.featureId = featureId;
        this.setLabel(label, labelFlag);
        this.setFeatureState(featureState);
        this.selected = 0;
        this.featureNotification = 0;
        if(label != null && !label.equals("")) {
            listener.featureKeyCreated(this);
        }

    }

    /**
     * Acts only for feature ID 23. It sets the notification to 5 when secure and to 0 otherwise,
     * then pushes the state at once without going through processNotification.
     */
    public void setSecureIntercom(boolean secure) {
        if(this.featureId == 23) {
            debug("Set instance=" + this.instance + " secureIntercom =" + secure);
            this.featureNotification = secure?5:0;
            listener.stateUpdated(this.instance, this.featureState, this.selected, this.featureNotification, this.currentCount);
        }

    }

    public boolean isAnimating() {
        return this.isAnimating;
    }

    public void setAnimationPry(int pry) {
        this.animationPry = pry;
    }

    public int getInstance() {
        return this.instance;
    }

    public int getfeatureId() {
        return this.featureId;
    }

    public String getFeatureLabel() {
        return this.label;
    }

    public int getLabelFlag() {
        return this.labelFlag;
    }

    public int getFeatureState() {
        return this.featureState;
    }

    public int getFilterState() {
        return this.selected;
    }

    public int getFeatureNotification() {
        return this.featureNotification;
    }

    public boolean isCallForwardAllActive() {
        return this.callForwardAllActive;
    }

    public String getCallForwardAllNumber() {
        return this.callForwardAllNumber;
    }

    public boolean getMessagesWaiting() {
        return this.messagesWaiting;
    }

    public int getNotification() {
        return this.featureNotification;
    }

    /**
     * Event code 0 matches no case in updateWKEMNotification, so on modules other than Lagniappe
     * this resets the notification and count to 0.
     */
    public void processNotification() {
        this.processNotification(0);
    }

    /**
     * The animation flag is recomputed first, with active-call animation off, then the
     * notification is derived, and only then is the state pushed. The listener therefore receives
     * the values just computed.
     */
    public void processNotification(int eventType) {
        this.detectAnimation(false);
        if(KEMCapabilities.isLagniappe()) {
            this.updateLKEMNotification();
        } else {
            this.updateWKEMNotification(eventType);
        }

        debug("notification {" + this.featureNotification + "}, missedCallsCount {" + this.missedCallsCount + "}, messagesWaiting {" + this.messagesWaiting + "}, messagesWaitingCount {" + this.messagesWaitingCount + "}, count {" + this.currentCount + "}");
        listener.stateUpdated(this.instance, this.featureState, this.selected, this.featureNotification, this.currentCount);
    }

    /**
     * Animating is true when the caller reports active-call animation and the module is not
     * Lagniappe, or when there are missed calls and waiting messages at the same time.
     * KEMFeatureKeyList.determineAnimating is called afterwards, so it runs with this key's flag
     * already updated.
     */
    private void detectAnimation(boolean isActiveAnimating) {
        if(isActiveAnimating && !KEMCapabilities.isLagniappe()) {
            this.isAnimating = true;
        } else if(this.missedCallsCount > 0 && this.messagesWaiting) {
            this.isAnimating = true;
        } else {
            this.isAnimating = false;
        }

        KEMFeatureKeyList.determineAnimating();
    }

    /**
     * Builds the result from the event that triggered it, not from all stored state. Event 1 gives
     * notification 3 with the missed-call count, and event 2 gives 2 with the waiting-message
     * count. Event 3 gives 1, or 4 when messages are waiting, with a count of 1 if forwarding is
     * active and 0 otherwise. Any other code gives 0 and 0. For example, setCallForward(false)
     * with messages waiting yields 4 with count 0.
     */
    public void updateWKEMNotification(int eventType) {
        int newNotification = 0;
        int newCurrentCount = 0;
        switch(eventType) {
        case 1:
            newNotification = 3;
            newCurrentCount = this.missedCallsCount;
            break;
        case 2:
            newNotification = 2;
            newCurrentCount = this.messagesWaitingCount;
            break;
        case 3:
            newNotification = 1;
            if(this.messagesWaiting) {
                newNotification = 4;
            }

            newCurrentCount = this.callForwardAllActive?1:0;
        }

        this.featureNotification = newNotification;
        this.currentCount = newCurrentCount;
    }

    /**
     * Combines all stored state, and each later check overrides the earlier ones. Example: 5
     * waiting messages, 3 missed calls, animationPry not 2 and forwarding active. The first check
     * gives 2 and 5, the second gives 3 and 3, the third sets 1 and the fourth sets 4, leaving
     * notification 4 with count 3. Only the first two checks set the count.
     */
    public void updateLKEMNotification() {
        int newNotification = 0;
        int newCurrentCount = 0;
        if(this.messagesWaiting) {
            newNotification = 2;
            newCurrentCount = this.messagesWaitingCount;
        }

        if(this.missedCallsCount > 0 && this.animationPry != 2) {
            newNotification = 3;
            newCurrentCount = this.missedCallsCount;
        }

        if(this.callForwardAllActive) {
            newNotification = 1;
        }

        if(this.messagesWaiting && this.callForwardAllActive) {
            newNotification = 4;
        }

        if(this.featureNotification != newNotification) {
            debug("update notification from {" + KEMLineStates.getNotificationStr(this.featureNotification) + "} to {" + KEMLineStates.getNotificationStr(newNotification) + "}");
            this.featureNotification = newNotification;
        }

        // For notifications 3 and 2, counts above 99 are stored as 100; for example, 150 missed
        // calls becomes 100.
        if((newNotification == 3 || newNotification == 2) && newCurrentCount > 0 && newCurrentCount > 99) {
            newCurrentCount = 100;
        }

        this.currentCount = newCurrentCount;
    }

    public void setLabel(String label) {
        this.setLabel(label, 2);
    }

    /**
     * A repeat of the current label and flag is ignored. A non-empty label is reported with flag
     * 1; an empty or null label is reported as removal of this key's instance.
     */
    public void setLabel(String label, int labelFlag) {
        if(this.label.equals(label) && this.labelFlag == labelFlag) {
            debug("no change on label {" + label + "}, ignore it");
        } else {
            this.label = label;
            this.labelFlag = labelFlag;
            if(label != null && !label.equals("")) {
                listener.labelUpdated(this.instance, label, 1);
            } else {
                listener.featureKeyRemoved(this.instance);
            }
        }

    }

    /**
     * Notifies only when the pressed state actually changes.
     */
    public void setPressedState(int newState) {
        if(this.selected != newState) {
            debug("update pressed state: " + newState);
            this.selected = newState;
            listener.stateUpdated(this.instance, this.featureState, this.selected, this.featureNotification, this.currentCount);
        } else {
            debug("No state changed {" + newState + "}, ingore setPressedState on instance {" + this.instance + "}");
        }

    }

    /**
     * Unlike setPressedState, this always notifies, even when the state is unchanged.
     */
    public void setFeatureState(int state) {
        this.featureState = state;
        debug("set feature state: " + this.featureState);
        listener.stateUpdated(this.instance, this.featureState, this.selected, this.featureNotification, this.currentCount);
    }

    /**
     * The call count is capped at 99 before forwarding. The call state goes out with the instance
     * argument and this key's current pressed state, and the stored notification is left
     * untouched.
     */
    public void setCallState(int instance, int callState, String groupId, String calledDn, int callCount, int callId, boolean isSecureCall, boolean isConference, boolean isActiveAnimating) {
        debug("setCallState: instance-" + instance + ", callState-" + callState + ", callCount-" + callCount + ", callId-" + callId + ", isActiveAnimating-" + isActiveAnimating);
        if(callCount > 99) {
            callCount = 99;
        }

        this.detectAnimation(isActiveAnimating);
        listener.callStateUpdated(instance, callState, groupId, calledDn, callCount, callId, isSecureCall, this.selected, isConference);
    }

    public void setCallForward(boolean isCallForwardAllActive) {
        this.callForwardAllActive = isCallForwardAllActive;
        this.processNotification(3);
    }

    public void setCallForwardAllNumber(String callForwardAllNumber) {
        this.callForwardAllNumber = callForwardAllNumber;
    }

    /**
     * A repeat of both the flag and the count is ignored; otherwise reprocessing uses event code
     * 2.
     */
    public void setMessageWaiting(boolean isMessageWaiting, int count) {
        if(this.messagesWaiting == isMessageWaiting && this.messagesWaitingCount == count) {
            debug("no change on messagewaiting flag {" + isMessageWaiting + "}, count {" + count + "} for instance {" + this.instance + "}, ignore it");
        } else {
            this.messagesWaiting = isMessageWaiting;
            this.messagesWaitingCount = count;
            this.processNotification(2);
        }

    }

    public void setIntercom(boolean intercom) {
        this.isIntercom = intercom;
    }

    public boolean isIntercom() {
        return this.isIntercom;
    }

    public int getMessagesWaitingCount() {
        return this.messagesWaitingCount;
    }

    public int getMissedCallsCount() {
        return this.missedCallsCount;
    }

    /**
     * Only a changed count triggers reprocessing, with event code 1.
     */
    public void setMissedCallsCount(int count) {
        if(this.missedCallsCount != count) {
            this.missedCallsCount = count;
            this.processNotification(1);
        } else {
            debug("no change on missedCallsCount {" + this.missedCallsCount + "}, ignore it");
        }

    }

    public int getCurrentCount() {
        return this.currentCount;
    }

    /**
     * Writes the field without notifying the listener, so the new value reaches the display only
     * on the next state push.
     */
    public void setFeatureNotification(int notification) {
        this.featureNotification = notification;
    }

    public void setCurrentCount(int currentCount) {
        this.currentCount = currentCount;
    }

    /**
     * Resets forwarding and message state but leaves missedCallsCount and the pressed state as
     * they are, and sends nothing to the listener.
     */
    public void clearNotification() {
        this.featureNotification = 0;
        this.callForwardAllActive = false;
        this.callForwardAllNumber = "";
        this.messagesWaiting = false;
        this.messagesWaitingCount = 0;
        this.currentCount = 0;
    }

    /**
     * Messages are emitted only when DEBUG tracing is enabled, tagged with this class's name and
     * with "?" in place of a method name.
     */
    private static void debug(String s) {
        if(TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug((kemFeatureKeyClass == null?(kemFeatureKeyClass = class$("cip.accessories.kem.KEMFeatureKey")):kemFeatureKeyClass).getName(), "?", s);
        }

    }

    /**
     * Resolves a class by name, and a missing class surfaces as NoClassDefFoundError with the
     * original exception as its cause. The caller caches the result in a static field, so the
     * lookup happens once.
     */
    static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
