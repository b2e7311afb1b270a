/*
 * Defines the VPN client operations as a message-based interface. A caller holds a Proxy, and each
 * call becomes a VpnParamMessage carrying an operation ID and boxed arguments, which is handed to
 * a MessageSink. On the receiving side a Dispatcher checks the message family, picks the listener
 * method by ID, unboxes the arguments and stores the return value in the message's result. The
 * proxy then waits on that result and returns it, giving -1 or null when the wait does not
 * complete or is canceled. Proxy and Dispatcher share the ID constants and the argument order, so
 * both must change together.
 */
package cip.vpn;

import cip.sys.Interface;
import cip.sys.InterfaceMethodResult;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.MethodCanceledException;
import cip.sys.ParamMessage;

/**
 * Most methods return an int that the listener produces; through the proxy that int becomes -1
 * when the call does not complete.
 */
public interface IVpn extends Interface
{
	/**
	 * Ties messages to this interface: Dispatcher accepts a message only when its family ID equals
	 * this one's, and createProxy wraps a sink in a Proxy so callers get an IVpn that sends
	 * messages instead of calling a listener directly.
	 */
	public static final MessageFamily FAMILY = new MessageFamily()
	{
		public short getID()
		{
			return 6144;
		}

		public InterfaceProxy createProxy( MessageSink sink )
		{
			return new Proxy( sink );
		}
	};

	public int saveVpnClientConfiguration();
	public String getVpnClientUserId();
	public String getVpnClientPassword();
	public int getVpnClientMode();
	public NotificationObject getVpnClientNotification();
	public int getVpnClientState();
	public StatisticsObject getVpnClientStatistics();
	public int controlVpnClientTunnel(int ctrlCode);
	public int setVpnClientUserId(String userId);
	public int setVpnClientPassword(String password, String confirmPassword);
	public int setVpnClientMode(int mode);
	public int setVpnClientPhoneCertFilePath(String path);
	public int setVpnClientPhoneKeyFilePath(String path);
	public int setVpnClientUrl(String url);
	public int setVpnClientMTU(int MTU);
	public int setVpnClientTimer(int timerType, int timerVal);
	public int setVpnClientCertHash(String hash, int selectedFile);
	public int setVpnClientHostIDCheckEnabled(int enable);
	public int setVpnClientDTLSMode(int enable);
	public int vpnClientAutoDetect(String url);
	public int vpnClientResetStatistics();

	/**
	 * Receiving side; wraps one listener so it can be registered wherever a MessageSink is
	 * expected.
	 */
	public final static class Dispatcher implements MessageSink
	{
		private final IVpn m_listener;

		public Dispatcher( IVpn listener )
		{
			m_listener = listener;
		}

		public void sinkMessage( Message msg )
		{
			// Delegates to the static form, which can also be used with a listener without
			// building a Dispatcher.
			sinkMessage( m_listener, msg );
		}

		/**
		 * Messages of other families are ignored, as are IDs without a case, and in both cases no
		 * result is stored. Every message of this family is cast to VpnParamMessage, so senders
		 * must use that class.
		 */
		public static void sinkMessage( IVpn listener, Message msg )
		{
			if ( msg.getFamily().getID() == FAMILY.getID() )
			{
				// Arguments are read through this ParamMessage view; results are written through
				// the VpnParamMessage view of the same object.
				ParamMessage message = (ParamMessage)msg;

				switch ( msg.getID() )
				{
					// Calls without arguments only store the listener's return value.
					case Proxy.ID_SAVE_VPN_CONFIG:
						((VpnParamMessage)msg).setIntResult(
							listener.saveVpnClientConfiguration() );
						break;				
					// Strings are stored as they are; getStringResult casts them back on the proxy
					// side.
					case Proxy.ID_GET_VPN_USER_ID:
						((VpnParamMessage)msg).setStringResult( 
							listener.getVpnClientUserId() );
						break;
					case Proxy.ID_GET_VPN_PASSWORD:
						((VpnParamMessage)msg).setStringResult( 
							listener.getVpnClientPassword() );
						break;
					case Proxy.ID_GET_VPN_MODE:
						((VpnParamMessage)msg).setIntResult(
							listener.getVpnClientMode() );
						break;	
					case Proxy.ID_GET_VPN_NOTIFICATION:
						((VpnParamMessage)msg).setNotificationResult(
							listener.getVpnClientNotification() );
						break;
					case Proxy.ID_GET_VPN_STATE:
						((VpnParamMessage)msg).setIntResult(
							listener.getVpnClientState() );
						break;	
					case Proxy.ID_GET_VPN_STATISTICS:
						((VpnParamMessage)msg).setStatisticsObjectResult(
							listener.getVpnClientStatistics() );
						break;						
					// Integer arguments arrive boxed and are unboxed here; a param of another type
					// would throw ClassCastException.
					case Proxy.ID_CONTROL_VPN_TUNNEL:
						((VpnParamMessage)msg).setIntResult(
							listener.controlVpnClientTunnel(
							((Integer)message.getParam1()).intValue() ) );
						break;						
					case Proxy.ID_SET_VPN_USER_ID:
						((VpnParamMessage)msg).setIntResult(
							listener.setVpnClientUserId(
							(String)message.getParam1()));
						break;
					// Param1 is the password and param2 the confirmation, the order
					// Proxy.setVpnClientPassword sends them in.
					case Proxy.ID_SET_VPN_PASSWORD:
						((VpnParamMessage)msg).setIntResult(
							listener.setVpnClientPassword(
							(String)message.getParam1(), (String)message.getParam2() ) );
						break;
					case Proxy.ID_SET_VPN_MODE:
						((VpnParamMessage)msg).setIntResult(
							listener.setVpnClientMode(((Integer)message.getParam1()).intValue() ) );
						break;
					case Proxy.ID_SET_VPN_PHONE_CERT_FILE_PATH:
						((VpnParamMessage)msg).setIntResult(
							listener.setVpnClientPhoneCertFilePath((String)message.getParam1() ) );
						break;						
					case Proxy.ID_SET_VPN_PHONE_KEY_FILE_PATH:
						((VpnParamMessage)msg).setIntResult(
							listener.setVpnClientPhoneKeyFilePath((String)message.getParam1() ) );
						break;						
					case Proxy.ID_SET_VPN_URL:
						((VpnParamMessage)msg).setIntResult(
							listener.setVpnClientUrl( (String)message.getParam1() ) );
						break;
					case Proxy.ID_SET_VPN_MTU:
						((VpnParamMessage)msg).setIntResult(
							listener.setVpnClientMTU( ((Integer)message.getParam1()).intValue() ) );
						break;
					// Param1 is the timer type and param2 its value.
					case Proxy.ID_SET_VPN_TIMER:
						((VpnParamMessage)msg).setIntResult(
							listener.setVpnClientTimer( ((Integer)message.getParam1()).intValue(), ((Integer)message.getParam2()).intValue() ) );						
						break;
					// Param1 is the hash string and param2 the boxed selected-file number,
					// matching Proxy.setVpnClientCertHash.
					case Proxy.ID_SET_VPN_CERT_HASH:
						((VpnParamMessage)msg).setIntResult(
							listener.setVpnClientCertHash(((String)message.getParam1()), 
														  ((Integer)message.getParam2()).intValue() ) );						
						break;
					case Proxy.ID_SET_VPN_HOST_ID_CHECK_ENABLED:
						((VpnParamMessage)msg).setIntResult(
							listener.setVpnClientHostIDCheckEnabled(((Integer)message.getParam1()).intValue() ) );
						break;
					case Proxy.ID_VPN_AUTO_DETECT:
						((VpnParamMessage)msg).setIntResult(
							listener.vpnClientAutoDetect( (String)message.getParam1() ) );
						break;
					case Proxy.ID_RESET_VPN_STATISTICS:
						((VpnParamMessage)msg).setIntResult(
							listener.vpnClientResetStatistics() );
						break;
					case Proxy.ID_SET_VPN_DTLS_MODE:
						((VpnParamMessage)msg).setIntResult(
							listener.setVpnClientDTLSMode(((Integer)message.getParam1()).intValue() ) );
						break;	
				}
			}
		}
	}

	/**
	 * Sending side; each method builds a message, hands it to the sink, then reads the result
	 * through a typed getter that first calls waitComplete. Trace: setVpnClientMTU(1400) sends
	 * ID_SET_VPN_MTU with Integer 1400 as param1; Dispatcher unboxes 1400, calls the listener's
	 * setVpnClientMTU, stores its int return, and getIntResult returns that int.
	 */
	final static class Proxy extends InterfaceProxy implements IVpn
	{
		/**
		 * Operation IDs within this family; Dispatcher picks the listener method by these same
		 * constants, so each value must be unique.
		 */
		private static final short ID_SAVE_VPN_CONFIG = 1;
		private static final short ID_GET_VPN_USER_ID = 2;
		private static final short ID_GET_VPN_PASSWORD = 3;
		private static final short ID_GET_VPN_MODE = 4;
		private static final short ID_GET_VPN_NOTIFICATION = 5;
		private static final short ID_GET_VPN_STATE = 6;
		private static final short ID_GET_VPN_STATISTICS = 7;
		private static final short ID_CONTROL_VPN_TUNNEL = 8;
		private static final short ID_SET_VPN_USER_ID = 9;
		private static final short ID_SET_VPN_PASSWORD = 16;
		private static final short ID_SET_VPN_MODE = 17;
		private static final short ID_SET_VPN_PHONE_CERT_FILE_PATH = 18;
		private static final short ID_SET_VPN_PHONE_KEY_FILE_PATH = 19;
		private static final short ID_SET_VPN_URL = 20;
		private static final short ID_SET_VPN_MTU = 21;
		private static final short ID_SET_VPN_TIMER = 22;
		private static final short ID_SET_VPN_CERT_HASH = 23;
		private static final short ID_SET_VPN_HOST_ID_CHECK_ENABLED = 24;
		private static final short ID_VPN_AUTO_DETECT = 25;
		private static final short ID_RESET_VPN_STATISTICS = 32;
		private static final short ID_SET_VPN_DTLS_MODE = 33;
		
		public Proxy( MessageSink sink )
		{
			super( sink );
		}

		public int saveVpnClientConfiguration() {
			VpnParamMessage message = new VpnParamMessage(
				FAMILY, this, ID_SAVE_VPN_CONFIG );

			// The result is read only after the sink call, through getIntResult, which waits for
			// completion before reading.
			getSink().sinkMessage( message );
			return message.getIntResult();
		}		
		public String getVpnClientUserId()
		{
			VpnParamMessage message = new VpnParamMessage(
				FAMILY, this, ID_GET_VPN_USER_ID );

			getSink().sinkMessage( message );
			return message.getStringResult();
		}

		public String getVpnClientPassword()
		{
			VpnParamMessage message = new VpnParamMessage(
				FAMILY, this, ID_GET_VPN_PASSWORD );

			getSink().sinkMessage( message );
			return message.getStringResult();
		}

		public int getVpnClientMode()
		{
			VpnParamMessage message = new VpnParamMessage(
				FAMILY, this, ID_GET_VPN_MODE );

			getSink().sinkMessage( message );
			return message.getIntResult();
		}

		public NotificationObject getVpnClientNotification()
		{
			VpnParamMessage message = new VpnParamMessage(
				FAMILY, this, ID_GET_VPN_NOTIFICATION );

			getSink().sinkMessage( message );
			return message.getNotificationResult();
		}

		public int getVpnClientState()
		{
			VpnParamMessage message = new VpnParamMessage(
				FAMILY, this, ID_GET_VPN_STATE );

			getSink().sinkMessage( message );
			return message.getIntResult();
		}

		public StatisticsObject getVpnClientStatistics()
		{
			VpnParamMessage message = new VpnParamMessage(
				FAMILY, this, ID_GET_VPN_STATISTICS );
			getSink().sinkMessage( message );
			return message.getStatisticsObjectResult();			
		}
		
		/**
		 * The action code is boxed into param1; Dispatcher unboxes it for the listener's
		 * controlVpnClientTunnel.
		 */
		public int controlVpnClientTunnel(int action)
		{
			VpnParamMessage message = new VpnParamMessage(
				FAMILY, this, ID_CONTROL_VPN_TUNNEL, new Integer(action) );
			getSink().sinkMessage( message );			
			return message.getIntResult();
		}
		
		public int setVpnClientUserId(String userId) {
			VpnParamMessage message = new VpnParamMessage(
				FAMILY, this, ID_SET_VPN_USER_ID, userId );
			
			getSink().sinkMessage( message );
			return message.getIntResult();			
		}
		
		/**
		 * Both strings go in as param1 and param2 in this order; swapping them would hand the
		 * listener the password and the confirmation reversed.
		 */
		public int setVpnClientPassword(String password, String confirmPassword) {
			VpnParamMessage message = new VpnParamMessage(
				FAMILY, this, ID_SET_VPN_PASSWORD, password, confirmPassword );
			
			getSink().sinkMessage( message );
			return message.getIntResult();			
		}	
		
		public int setVpnClientMode(int mode) {
			VpnParamMessage message = new VpnParamMessage(
				FAMILY, this, ID_SET_VPN_MODE, new Integer(mode) );
			
			getSink().sinkMessage( message );
			return message.getIntResult();			
		}			
		
		public int setVpnClientUrl(String url) {
			VpnParamMessage message = new VpnParamMessage(
				FAMILY, this, ID_SET_VPN_URL, url );
			
			getSink().sinkMessage( message );
			return message.getIntResult();			
		}
		
		public int setVpnClientMTU(int MTU) {
			VpnParamMessage message = new VpnParamMessage(
				FAMILY, this, ID_SET_VPN_MTU, new Integer(MTU) );
			
			getSink().sinkMessage( message );
			return message.getIntResult();			
		}			
		
		/**
		 * timerType goes first and timerVal second, both boxed, matching how Dispatcher unboxes
		 * them.
		 */
		public int setVpnClientTimer(int timerType, int timerVal) {
			VpnParamMessage message = new VpnParamMessage(
				FAMILY, this, ID_SET_VPN_TIMER, new Integer(timerType), new Integer(timerVal));
			
			getSink().sinkMessage( message );
			return message.getIntResult();			
		}	
		
		public int setVpnClientCertHash(String hash, int selectedFile) {
			VpnParamMessage message = new VpnParamMessage(
				FAMILY, this, ID_SET_VPN_CERT_HASH, hash, new Integer(selectedFile));
			
			getSink().sinkMessage( message );
			return message.getIntResult();			
		}			
		
		public int setVpnClientHostIDCheckEnabled(int enable) {
			VpnParamMessage message = new VpnParamMessage(
				FAMILY, this, ID_SET_VPN_HOST_ID_CHECK_ENABLED, new Integer(enable) );
			
			getSink().sinkMessage( message );
			return message.getIntResult();			
		}	
		
		public int setVpnClientPhoneCertFilePath(String path) {
			VpnParamMessage message = new VpnParamMessage(
				FAMILY, this, ID_SET_VPN_PHONE_CERT_FILE_PATH, path );
			
			getSink().sinkMessage( message );
			return message.getIntResult();						
		}
		
		public int setVpnClientPhoneKeyFilePath(String path) 
		{
			VpnParamMessage message = new VpnParamMessage(
				FAMILY, this, ID_SET_VPN_PHONE_KEY_FILE_PATH, path );
			
			getSink().sinkMessage( message );
			return message.getIntResult();	
		}
		
		public int vpnClientAutoDetect(String url) {
			VpnParamMessage message = new VpnParamMessage(
				FAMILY, this, ID_VPN_AUTO_DETECT, url );
			
			getSink().sinkMessage( message );
			return message.getIntResult();						
		}
		
		public int vpnClientResetStatistics() {
			VpnParamMessage message = new VpnParamMessage(
				FAMILY, this, ID_RESET_VPN_STATISTICS );
			getSink().sinkMessage( message );
			return message.getIntResult();						
		}
		
		public int setVpnClientDTLSMode(int mode) {
			VpnParamMessage message = new VpnParamMessage(
				FAMILY, this, ID_SET_VPN_DTLS_MODE, new Integer(mode) );
			
			getSink().sinkMessage( message );
			return message.getIntResult();	
		}
	}	
	
	/**
	 * Message that carries the call's arguments and, in result, the value the listener returns;
	 * the proxy creates it, the dispatcher fills result, and the proxy reads it back.
	 */
	public final static class VpnParamMessage extends ParamMessage
	{
		/**
		 * Shared by both sides of one call: the set methods store into it and the get methods wait
		 * on it before reading.
		 */
		public final InterfaceMethodResult result = new InterfaceMethodResult();

		/**
		 * Constructors differ only in how many params are passed on to ParamMessage; the proxy
		 * uses the zero-, one- and two-argument forms.
		 */
		public VpnParamMessage( MessageFamily family,
								Object source, short msgID )
		{
			super( family, source, msgID );
		}

		public VpnParamMessage( MessageFamily family,
								Object source,
								short msgID, Object param1 )
		{
			super( family, source, msgID, param1 );
		}
		
		public VpnParamMessage( MessageFamily family,
								Object source,
								short msgID, Object param1, Object param2 )
		{
			super( family, source, msgID, param1, param2 );
		}		
		
		public VpnParamMessage( MessageFamily family,
								Object source,
								short msgID, Object param1, Object param2, Object param3)
		{
			super( family, source, msgID, param1, param2, param3);
		}	

		public VpnParamMessage( MessageFamily family,
								Object source,
								short msgID, Object param1, Object param2, Object param3, Object param4, Object param5)
		{
			super( family, source, msgID, param1, param2, param3, param4, param5);
		}			
		
		/**
		 * Boxes the int so it fits the Object result slot; getIntResult unboxes it.
		 */
		public void setIntResult( int resultVal ) {
			result.setResult( new Integer( resultVal ) );
		}
		
		public void setObjectResult(Object resultVal) {
			result.setResult( resultVal );
		}
		
		public void setStringResult( String resultVal ) {
			result.setResult( resultVal );
		}
		
		public void setStatisticsObjectResult(StatisticsObject resultVal) {
			result.setResult( resultVal );
		}
		
		public void setNotificationResult(NotificationObject resultVal) {
			result.setResult( resultVal );
		}
		
		public Object getObjectResult() {
			try {
				if ( !result.waitComplete() )
					return null;
				
				return result.getResult();
			} catch ( MethodCanceledException e ) {
				return null;
			} 	
		}
		
		/**
		 * Returns null if the wait does not complete or is canceled, so a null string may mean a
		 * failed call as well as a null listener value.
		 */
		public String getStringResult() {
			try {
				if ( !result.waitComplete() )
					return null;
				
				return (String)result.getResult();
			} catch ( MethodCanceledException e ) {
				return null;
			} 	
		}		
		
		/**
		 * Same null rule; the cast assumes the listener stored a StatisticsObject.
		 */
		public StatisticsObject getStatisticsObjectResult() {
			try {
				if ( !result.waitComplete() )
					return null;
				
				return (StatisticsObject)result.getResult();
			} catch ( MethodCanceledException e ) {
				return null;
			} 	
		}

		public NotificationObject getNotificationResult() {
			try {
				if ( !result.waitComplete() )
					return null;
				
				return (NotificationObject)result.getResult();
			} catch ( MethodCanceledException e ) {
				return null;
			} 	
		}
		
		/**
		 * An incomplete wait and a canceled call both return -1, so a listener value of -1 looks
		 * the same to the caller as a failure.
		 */
		public int getIntResult() {
			try {
				if ( !result.waitComplete() )
					return -1; // Return a negative number to indicate that the operation
							   // was not successful
				
				return ((Integer)result.getResult()).intValue();
			} catch ( MethodCanceledException e ) {
				return -1;
			}			
		}
		
	
	}
}
