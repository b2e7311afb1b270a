package cip.app;

import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.ParamMessage;

/**
 * Used to communicate when Toast activities occur
 */
public interface IToastActivityListener {
	/**
	 * Message Family for MessageSinks
	 */
	public static final MessageFamily FAMILY = new MessageFamily() {
		public short getID() {
			return 3087;
		}
		public InterfaceProxy createProxy(MessageSink sink) {
			return new Proxy(sink);
		}
	};
	/**
	 * When the toast state changes to on, toastActivity will be called with a
	 * parameter of true, otherwise false.
	 */
	void toastActivity(boolean toastOn);

	/**
	 * Object that user implements for converting Method calls to Message calls. User gets to use the InterfaceMessageDistributor
	 * to fire the events to multiple listeners.
	 */
	public final static class Dispatcher implements MessageSink {
		private final IToastActivityListener listener;

		public Dispatcher(IToastActivityListener listener) {
			this.listener = listener;
		}

		public void sinkMessage(Message m) {
			sinkMessage(listener, m);
		}

		private static void sinkMessage(IToastActivityListener listener, Message m) {
			if (m.getFamily().getID() == FAMILY.getID()) {
				switch (m.getID()) {
					case Proxy.ID_TOAST_ACTIVITY_EVENT :
						listener.toastActivity(((Boolean) ((ParamMessage) m).getParam1()).booleanValue());
						return;
				}
			}
		}
	}

	/**
	 * Object that user implements for transaction processing. Events are not processed instantly rather they are queued up and
	 * processed at a later time. Normally to be used from the interface side of the system.
	 */
	public final static class Proxy extends InterfaceProxy implements IToastActivityListener {
		private static final short ID_TOAST_ACTIVITY_EVENT = 1;

		public Proxy(MessageSink sink) {
			super(sink);
		}
		public void toastActivity(boolean toastOn) {
			getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_TOAST_ACTIVITY_EVENT, Boolean.valueOf(toastOn)));
		}
	}
}
