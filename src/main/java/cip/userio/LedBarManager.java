/*
 * Shares one LED bar among line, mute and volume lamp requests when the device reports LED bar
 * support, and otherwise passes every request straight to InputManager. A static list orders the
 * tracked lamps most recent first, and its head is the lamp meant to be lit. Each tracked kind
 * maps to one shared LedStateElement that every request updates in place, so lamps are matched by
 * identity. The synchronized lightLamp is the only public entry, and it serializes all list
 * changes and hardware calls.
 */
package cip.userio;

import cip.callui.SimpleFilterState;
import cip.cfg.DeviceOtherCapabilities;
import cip.logger.Level;
import cip.sys.SystemManager;
import cip.util.DoublyLinkedList;
import cip.util.List;

public class LedBarManager {

    /**
     * Holds at most one copy of each of the three shared elements: the only add on a non-empty
     * list goes through insertToLampSequence, which removes before adding.
     */
    private static List lampSequence =  new DoublyLinkedList();

    /**
     * Resolved on first use in doLightLamp and then reused.
     */
    private static InputManager umgr = null;

    public static synchronized void lightLamp( int type, int value, int state, int color ) {
        debug("lightLamp", "====== enter lightLamp =======," + "type=" + type+" value="+value+" state="+state+" color="+color);
        // Without LED bar support the list is never touched and each request goes out unchanged.
        if (!DeviceOtherCapabilities.supportLedBar()){
            doLightLamp(type, value, state, color);
            return;
        }

        // Only LINE, MEDIA mute and MEDIA volume requests are arbitrated; any other type gets null
        // here and is forwarded directly.
        LedStateElement stateInfo = LedStateElement.getLedState(type, value);

        if (stateInfo==null){
            doLightLamp(type, value, state, color);
            return;
        }

        // The shared element takes the new values before any comparison, so a volume element keeps
        // only the latest volume level.
        stateInfo.setValue(value);
        stateInfo.setState(state);
        stateInfo.setColor(color);

        LedStateElement current = lampSequence.isEmpty() ? null : (LedStateElement)lampSequence.getFirst();
        if (current == null){

            // An OFF request on an empty list is still sent to the hardware but is not recorded.
            if(stateInfo.getState() != LampStateValues.OFF){
                debug("lightLamp", "light up lamp and push to top!! ");
                lampSequence.addFirst(stateInfo);
            }
            doLightLamp(type, value, state, color);
            return;
        }

        if(stateInfo.getState() == LampStateValues.OFF){

            // When the lit lamp goes off, the next lamp in the list is relit: with [line, mute], a
            // line OFF sends line off and then lights mute.
            if(stateInfo == current){
                lampSequence.remove(current);
                doLightLamp(type, value, state, color);

                if (!lampSequence.isEmpty()){
                    LedStateElement next = (LedStateElement)lampSequence.getFirst();
                    debug("lightLamp", "light up next avialable color "+next.getColor()+"  with state " + next.getState());
                    doLightLamp(next.getType(), next.getValue(), next.getState(), next.getColor());
                }
            }
            else{
                // A lamp that is not at the head is not showing, so it only leaves the list and no
                // hardware call is made.
                lampSequence.remove(stateInfo);
            }
        }
        else{
            // A line entering the IN_USE state while mute is anywhere in the list relights mute
            // instead, and the method returns so the line lamp is not shown.
            if (stateInfo.isCallConnectedState() && tryResumeMuteState(stateInfo)){
                return;
            }
            // Turning the current lamp off before lighting the new one keeps two lamps from
            // showing at once; a repeat request for the lit lamp just resends its new state.
            if (stateInfo != current){
                debug("lightLamp", "turn off current with value "+current.getValue()+"   color " + current.getColor()+"   state "+current.getState());
                //turn off current
                doLightLamp(current.getType(), current.getValue(), LampStateValues.OFF, current.getColor());
                insertToLampSequence(stateInfo);
            }
            //turn on incoming
            debug("lightLamp", "turn on incoming with value "+stateInfo.getValue()+"   color " + stateInfo.getColor()+"   state "+stateInfo.getState());
            doLightLamp(stateInfo.getType(), stateInfo.getValue(), stateInfo.getState(), stateInfo.getColor());
        }
    }

    /**
     * Called only from within lightLamp, so the lazy lookup runs under the class lock.
     */
    private static void doLightLamp( int type, int value, int state, int color ) {
        if (umgr ==null) {
            umgr = (InputManager)SystemManager.getService(InputManager.class).getInterface(InputManager.class);
        }
        umgr.lightLamp(type, value, state, color);
    }

    /**
     * Puts the line element then the mute element at the head, leaving mute on top and line
     * beneath it: [volume, mute, line] becomes [mute, line, volume].
     */
    private static boolean tryResumeMuteState(LedStateElement stateInfo) {
        for (int i = 0; i < lampSequence.size(); i++) {
            LedStateElement next = (LedStateElement)lampSequence.get(i);
            if (next.isMuteState()){
                debug("lightLamp", "==== resume mute ===");
                doLightLamp(next.getType(), next.getValue(), next.getState(), next.getColor());
                insertToLampSequence(stateInfo);
                insertToLampSequence(next);
                return true;
            }
        }
        return false;
    }

    /**
     * Removing first keeps the element unique in the list when it moves to the head.
     */
    private static void insertToLampSequence(LedStateElement stateInfo) {
        lampSequence.remove(stateInfo);
        lampSequence.addFirst(stateInfo);
    }

    /**
     * Writes under the tag "LedManager", and only when DEBUG tracing is enabled.
     */
    private static void debug(String method, String msg) {
        if ( TraceDefaults.checkLevel(Level.DEBUG) ) {
            TraceDefaults.traceInterface.debug("LedManager", method, msg);
        }
    }

    /**
     * Mutable record of one lamp request; type is fixed at construction, while value, state and
     * color follow the latest request.
     */
    static class LedStateElement {
        private int type;
        private int value;
        private int state;
        private int color;

        /**
         * The shown code creates only these three instances, which is what lets lightLamp compare
         * elements with ==.
         */
        static LedStateElement lineLedState = new LedStateElement(EventTypes.LINE);
        static LedStateElement muteLedState = new LedStateElement(EventTypes.MEDIA);
        static LedStateElement volumeLedState = new LedStateElement(EventTypes.MEDIA);

        public static LedStateElement getLedState(int type, int value) {

            if ( type == EventTypes.LINE) {
                return lineLedState;
            }
            if ( type == EventTypes.MEDIA){
                if ( value == MediaValues.MUTE_EX_1 ){
                    return muteLedState;
                }
                // All volume levels from VOLUME_0 to VOLUME_15 inclusive share one element, so a
                // volume change replaces the earlier volume lamp rather than stacking.
                if ((value>=MediaValues.VOLUME_0)&&(value<=MediaValues.VOLUME_15)){
                    return volumeLedState;
                }
            }
            return null;
        }

        public boolean isCallConnectedState(){
            // A line counts as connected only when both its state and its color equal the LED
            // state and color of SimpleFilterState.IN_USE.
            return (type == EventTypes.LINE && state ==SimpleFilterState.IN_USE.getLEDState() && color==SimpleFilterState.IN_USE.getLEDColor());
        }

        public boolean isMuteState(){
            return (type == EventTypes.MEDIA && value == MediaValues.MUTE_EX_1);
        }

        private LedStateElement(int _type){
            this.type = _type;
        }

        public int getType() {
            return type;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }
    }
}
