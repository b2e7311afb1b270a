/*
 * Defines the message contract for driving a key expansion module over a message bus. Callers hold
 * a Proxy, whose methods each wrap their arguments in a ParamMessage tagged with FAMILY and a
 * short message ID and hand it to a MessageSink. On the receiving side, a Dispatcher unpacks the
 * same message and calls the matching method on a real implementation. The two nested classes must
 * agree on every ID and on the position and boxed type of every parameter, because nothing else in
 * the message carries that mapping.
 */
package cip.accessories.kem;

import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.ParamMessage;

public interface IKeyExpansionModule extends Interface {
    /**
     * Family descriptor shared by Proxy and Dispatcher. The Dispatcher compares message family IDs
     * against getID, and createProxy lets the messaging layer build a Proxy bound to a given sink.
     */
    final MessageFamily FAMILY = new MessageFamily() {
        public short getID() {
            return 5376;
        }

        public InterfaceProxy createProxy(MessageSink sink) {
            return new IKeyExpansionModule.Proxy(sink);
        }
    };

    void inService();

    void outOfService();

    /**
     * On the receiving side, instance, label and flag arrive as param1 to param3, in that order.
     */
    void setText(int instance, String label, int flag);

    void setState(int instance, int featureState, int selected, int notification, int currentCount);

    void setBrightness(int kemIndex, int brightness);

    void setAlignedType(int kemIndex, int alignedType);

    void displayOn();

    void displayOff();

    void checkDisplay();

    void pressPageKey(int kemIndex, int pageKey);

    void pressFeatureKey(int instance);

    void updateCfgCount(int count);

    void setColumnType(int kemIndex, int columnType);

    /**
     * The widest message, with nine parameters: the strings sit in positions 3 and 4 and the
     * Boolean values in positions 7 and 9.
     */
    void setCallState(int instance, int callState, String groupId, String calledDn, int callCount, int callId, boolean isSecureCall, int selected, boolean conferenceFlag);

    /**
     * Receiving end that turns incoming messages into direct calls on the listener given at
     * construction.
     */
    public static final class Dispatcher implements MessageSink {
        private final IKeyExpansionModule listener;

        public Dispatcher(IKeyExpansionModule listener) {
            this.listener = listener;
        }

        public void sinkMessage(Message message) {
            sinkMessage(this.listener, message);
        }

        /**
         * Static, so the routing depends only on its arguments. Messages of another family fall
         * through without effect, as do IDs with no case, such as 10 through 15. The cast to
         * ParamMessage happens before the switch, so any message of this family must be a
         * ParamMessage, even for IDs without parameters. Each parameter is cast to the exact
         * wrapper type the Proxy boxed it as, so a sender that boxed a different type would get a
         * ClassCastException here.
         */
        private static void sinkMessage(IKeyExpansionModule module, Message message) {
            if(message.getFamily().getID() == IKeyExpansionModule.FAMILY.getID()) {
                ParamMessage paramMessage = (ParamMessage)message;
                // IDs run from 1 to 9 and then continue at 16 through 20. Each case must match the
                // literal the Proxy sends for the same method.
                switch(message.getID()) {
                case 1:
                    module.inService();
                    break;
                case 2:
                    module.outOfService();
                    break;
                case 3:
                    // Integer, String, Integer in params 1 to 3, matching the order in
                    // Proxy.setText.
                    module.setText(((Integer)paramMessage.getParam1()).intValue(), (String)paramMessage.getParam2(), ((Integer)paramMessage.getParam3()).intValue());
                    break;
                case 4:
                    module.setState(((Integer)paramMessage.getParam1()).intValue(), ((Integer)paramMessage.getParam2()).intValue(), ((Integer)paramMessage.getParam3()).intValue(), ((Integer)paramMessage.getParam4()).intValue(), ((Integer)paramMessage.getParam5()).intValue());
                    break;
                case 5:
                    module.setBrightness(((Integer)paramMessage.getParam1()).intValue(), ((Integer)paramMessage.getParam2()).intValue());
                    break;
                case 6:
                    module.displayOn();
                    break;
                case 7:
                    module.displayOff();
                    break;
                case 8:
                    module.checkDisplay();
                    break;
                case 9:
                    module.pressPageKey(((Integer)paramMessage.getParam1()).intValue(), ((Integer)paramMessage.getParam2()).intValue());
                    break;
                case 16:
                    module.pressFeatureKey(((Integer)paramMessage.getParam1()).intValue());
                    break;
                case 17:
                    module.setAlignedType(((Integer)paramMessage.getParam1()).intValue(), ((Integer)paramMessage.getParam2()).intValue());
                    break;
                case 18:
                    module.updateCfgCount(((Integer)paramMessage.getParam1()).intValue());
                    break;
                case 19:
                    module.setColumnType(((Integer)paramMessage.getParam1()).intValue(), ((Integer)paramMessage.getParam2()).intValue());
                    break;
                case 20:
                    // Params 3 and 4 are cast to String and params 7 and 9 to Boolean; all the
                    // others are Integer.
                    module.setCallState(((Integer)paramMessage.getParam1()).intValue(), ((Integer)paramMessage.getParam2()).intValue(), (String)paramMessage.getParam3(), (String)paramMessage.getParam4(), ((Integer)paramMessage.getParam5()).intValue(), ((Integer)paramMessage.getParam6()).intValue(), ((Boolean)paramMessage.getParam7()).booleanValue(), ((Integer)paramMessage.getParam8()).intValue(), ((Boolean)paramMessage.getParam9()).booleanValue());
                }
            }

        }
    }

    /**
     * Sending end that turns each interface call into one ParamMessage sent to the sink returned
     * by getSink. The call returns nothing, so its effect depends entirely on what that sink does
     * with the message.
     */
    public static final class Proxy extends InterfaceProxy implements IKeyExpansionModule {
        /**
         * Named message IDs. The methods below pass the same numbers as literals, and both must
         * stay equal to the Dispatcher's case labels.
         */
        private static final short ID_IN_SERVICE = 1;
        private static final short ID_OUT_OF_SERVICE = 2;
        private static final short ID_SET_TEXT = 3;
        private static final short ID_SET_STATE = 4;
        private static final short ID_SET_BRIGHTNESS = 5;
        private static final short ID_DISPLAY_ON = 6;
        private static final short ID_DISPLAY_OFF = 7;
        private static final short ID_CHECK_DISPLAY = 8;
        private static final short ID_PRESS_PAGEKEY = 9;
        private static final short ID_PRESS_FEATUREKEY = 16;
        private static final short ID_SET_ALIGNEDTYPE = 17;
        private static final short ID_UPDATE_CFG_COUNT = 18;
        private static final short ID_SET_COLUMN = 19;
        private static final short ID_SET_CALLSTATE = 20;

        public Proxy(MessageSink sink) {
            super(sink);
        }

        public void inService() {
            // Parameterless messages carry only the family, the sender and the ID.
            this.getSink().sinkMessage(new ParamMessage(IKeyExpansionModule.FAMILY, this, (short)1));
        }

        public void outOfService() {
            this.getSink().sinkMessage(new ParamMessage(IKeyExpansionModule.FAMILY, this, (short)2));
        }

        public void setText(int instance, String label, int flag) {
            // Primitive arguments are boxed so they fit ParamMessage's object slots, and the
            // Dispatcher unboxes them in this same order.
            this.getSink().sinkMessage(new ParamMessage(IKeyExpansionModule.FAMILY, this, (short)3, new Integer(instance), label, new Integer(flag)));
        }

        public void setState(int instance, int featureState, int selected, int notification, int currentCount) {
            this.getSink().sinkMessage(new ParamMessage(IKeyExpansionModule.FAMILY, this, (short)4, new Integer(instance), new Integer(featureState), new Integer(selected), new Integer(notification), new Integer(currentCount)));
        }

        public void setBrightness(int kemIndex, int brightness) {
            this.getSink().sinkMessage(new ParamMessage(IKeyExpansionModule.FAMILY, this, (short)5, new Integer(kemIndex), new Integer(brightness)));
        }

        public void setAlignedType(int kemIndex, int alignedType) {
            this.getSink().sinkMessage(new ParamMessage(IKeyExpansionModule.FAMILY, this, (short)17, new Integer(kemIndex), new Integer(alignedType)));
        }

        public void displayOn() {
            this.getSink().sinkMessage(new ParamMessage(IKeyExpansionModule.FAMILY, this, (short)6));
        }

        public void displayOff() {
            this.getSink().sinkMessage(new ParamMessage(IKeyExpansionModule.FAMILY, this, (short)7));
        }

        public void pressPageKey(int kemIndex, int pageKey) {
            this.getSink().sinkMessage(new ParamMessage(IKeyExpansionModule.FAMILY, this, (short)9, new Integer(kemIndex), new Integer(pageKey)));
        }

        public void pressFeatureKey(int instance) {
            this.getSink().sinkMessage(new ParamMessage(IKeyExpansionModule.FAMILY, this, (short)16, new Integer(instance)));
        }

        public void checkDisplay() {
            this.getSink().sinkMessage(new ParamMessage(IKeyExpansionModule.FAMILY, this, (short)8));
        }

        public void updateCfgCount(int count) {
            this.getSink().sinkMessage(new ParamMessage(IKeyExpansionModule.FAMILY, this, (short)18, new Integer(count)));
        }

        public void setColumnType(int kemIndex, int columnType) {
            this.getSink().sinkMessage(new ParamMessage(IKeyExpansionModule.FAMILY, this, (short)19, new Integer(kemIndex), new Integer(columnType)));
        }

        public void setCallState(int instance, int callState, String groupId, String calledDn, int callCount, int callId, boolean isSecureCall, int selected, boolean conferenceFlag) {
            // The two flags are boxed as Boolean, not Integer, which is what the Dispatcher's
            // casts for params 7 and 9 expect.
            this.getSink().sinkMessage(new ParamMessage(IKeyExpansionModule.FAMILY, this, (short)20, new Integer(instance), new Integer(callState), groupId, calledDn, new Integer(callCount), new Integer(callId), new Boolean(isSecureCall), new Integer(selected), new Boolean(conferenceFlag)));
        }
    }
}
