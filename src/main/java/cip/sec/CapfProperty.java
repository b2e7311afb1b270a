package cip.sec;

import cip.cfg.DeviceOtherCapabilities;
import cip.io.NetUtil;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.Property;
import cip.setg.StatusProperty;
import cip.sys.SystemManager;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.IOException;
import java.util.Date;

/**
 * Stores the Certificate Authority Proxy Function (CAPF) server settings together with the
 * certificate authentication mode, and passes the configured values on to the native
 * security layer.
 */ 

public class CapfProperty extends Property {

    public static final String PROPERTY_NAME = "device.settings.capf";
    
	private static final int PROPERTY_VERSION = 3;
	private static final int CAPF_MAXIMUM_NUM = 3;

    // Certificate authentication modes
    static final int CAPF_AUTH_MODE_NONE				= 0;
    static final int CAPF_AUTH_MODE_STR					= 1;
    static final int CAPF_AUTH_MODE_NULL_STR			= 2;
    static final int CAPF_AUTH_MODE_LSC_MIC				= 3;
    static final int CAPF_AUTH_MODE_MIC_LSC				= 4;
    
	// Reasons for CAPF processing
	public static final int CAPF_REASON_MANUAL				= 1;
	public static final int CAPF_REASON_AUTO				= 2;
	public static final int CAPF_REASON_PKEY_MISMATCH			= 3;
	public static final int CAPF_REASON_DECR_FAILURE			= 4;
	
    /*
     IP mode will be DUAL by default.
    */
    public static final int SEC_IP_MODE_IPV4 	=  0;    // 0
    public static final int SEC_IP_MODE_IPV6 	=  1;    // 1
    public static final int SEC_IP_MODE_DUAL 	=  2;    // 2

    private String ipv4Address;		// IPv4 address of the CAPF server
    private String ipv6Address;	// IPv6 address of the CAPF server
    private int port;  		// port number of the CAPF server
    private int ipMode;
    private int authMode;		// one of the CAPF_AUTH_MODE_* values
	private int	statusCode;
	private CapfInfoObject	capfInfo;	// the current capf info object of the native layer
	private int dscpValue;
	private long capfTimeStamp;
	private boolean updateNative = true;

	/**
	 * Constructs an empty {@code CapfProperty} instance using dual IP mode
	 * and no authentication mode.
	 */
	public CapfProperty() {
		ipv4Address = "";
		ipv6Address = "";
		ipMode = SEC_IP_MODE_DUAL;
		port = 0;
		authMode = CAPF_AUTH_MODE_NONE;
		capfTimeStamp = 0;
      }

    public CapfProperty(String _ipv4Address, String _ipv6Address , int _port)
        {
       if(TraceDefaults.checkLevel(Level.DEBUG))
	   TraceDefaults.traceInterface.debug(getClass().getName(), "?", "CAPF IPv4 :"+_ipv4Address + "CAPF IPv6 :"+_ipv6Address + "CAPF Port :"+ _port);
       ipv4Address = _ipv4Address;
       ipv6Address = _ipv6Address;
       ipMode = SEC_IP_MODE_DUAL;
       port        = _port;
       authMode = CAPF_AUTH_MODE_NONE;
        }
    
    public void dispose() {
    		capfInfo = null;
    }
        
        
    public void clear() {
    		setValue("", "", 0, CAPF_AUTH_MODE_NONE, SEC_IP_MODE_DUAL, 0);
        	commit();
    }
        

	/**
	 * Sets the CAPF server values.  We use defaults for authMode,
	 * and IP mode.
	 */
	public void setValue(String _ipv4Address, String _ipv6Address, int _port, int _dscpValue) {
		this.setValue(_ipv4Address,_ipv6Address, _port, CAPF_AUTH_MODE_NONE, SEC_IP_MODE_DUAL, _dscpValue);
		this.setPropertyChanged();
	}

    public void setValue(String _ipv4Address, String _ipv6Address, int _port, int _authMode, int _ip_mode, int _dscpValue) {
    		this.ipv4Address = NetUtil.getIPv4HostByName(_ipv4Address, true);
    		this.ipv6Address = NetUtil.getIPv6HostByName(_ipv6Address, true);
    		this.port = _port;
    		this.dscpValue = _dscpValue;
    		updateNative = true;
    		
    		TraceDefaults.traceInterface.debug(getClass().getName(), "?", "CapfProperty.setValue() -  IPv4 host:"+_ipv4Address +"[" + this.ipv4Address+"]"+  
    				 " IPv6 host:"+_ipv6Address+"[" + this.ipv6Address+"]"+ " IP Mode :"+_ip_mode + 
    			     " Auth Mode: " + _authMode   + " CAPF Port :" + this.port);
    		
    		
    		boolean oldCapfInfoExists = false;
    		int i = 0;
       		for (; i < CAPF_MAXIMUM_NUM; i++) {
    			CapfInfoObject capfObj = getCapfInfo(i);
    			if (capfObj == null || !capfObj.isValid()) {
    				break;
    			}
    			
    			capfInfo = capfObj;
    			oldCapfInfoExists = true;
       		}
       		
       		if (oldCapfInfoExists && capfInfo.getIPv4Address().equals(ipv4Address) && 
       				capfInfo.getIPv6Address().equals(ipv6Address) && capfInfo.getPort() == port &&
       				ipMode == _ip_mode && dscpValue == _dscpValue) {
       			if(TraceDefaults.checkLevel(Level.DEBUG))
       				TraceDefaults.traceInterface.debug(getClass().getName(), "?", "No update of the capf info needed");
       			updateNative = false;
       		}
       		this.ipMode = _ip_mode;
       	                   
            if (_authMode == CAPF_AUTH_MODE_STR || 
                    _authMode == CAPF_AUTH_MODE_NULL_STR ||
                    _authMode == CAPF_AUTH_MODE_LSC_MIC ||
                    _authMode == CAPF_AUTH_MODE_MIC_LSC) {
                this.authMode = _authMode;
            } else { 
                this.authMode = CAPF_AUTH_MODE_NONE;
            }

    		 this.setPropertyChanged();
    }

	public static String getAuthModeString(int autoMode) {
		String result;
		switch (autoMode) {
		case CAPF_AUTH_MODE_STR:
			result =  "CAPF_AUTH_MODE_STR";
			break;
		case CAPF_AUTH_MODE_NULL_STR:
			result =  "CAPF_AUTH_MODE_NULL_STR";
			break;
		case CAPF_AUTH_MODE_LSC_MIC:
			result =  "CAPF_AUTH_MODE_LSC_MIC";
			break;
		case CAPF_AUTH_MODE_MIC_LSC:
			result =  "CAPF_AUTH_MODE_MIC_LSC";
			break;
		default:
			result = "Unknown";
			break;
		}
		return result;
	}
	
	public static String getReasonString(int reason) {
		String result;
		switch (reason) {
		case CAPF_REASON_MANUAL:
			result =  "CAPF_REASON_MANUAL";
			break;
		case CAPF_REASON_AUTO:
			result =  "CAPF_REASON_AUTO";
			break;
		case CAPF_REASON_PKEY_MISMATCH:
			result =  "CAPF_REASON_PKEY_MISMATCH";
			break;
		case CAPF_REASON_DECR_FAILURE:
			result =  "CAPF_REASON_DECR_FAILURE";
			break;
		default:
			result = "Unknown";
			break;
		}
		return result;
	}
	
	/**
	 * Clears the native CAPF settings, passes the configured server on and,
	 * depending on the auth mode and install mode, reloads the certificates.
	 * @param installMode
	 */

	public void processCapf(int installMode) {
		if(TraceDefaults.checkLevel(Level.DEBUG))
		    TraceDefaults.traceInterface.debug(getClass().getName(), "?","CapfProperty.processCapf() - CAPF IPv4 :"+ipv4Address + "CAPF IPv6 :"+ipv6Address +
		    "CAPF Mode :"+ipMode+"CAPF Port :"+ port);
		
		if ((ipv4Address.equals("") || ipv4Address.equals("0.0.0.0")) &&
			(ipv6Address.equals("") || ipv6Address.equals("::"))) {
			if (TraceDefaults.checkLevel(Level.ERROR)) {
				TraceDefaults.traceInterface.error(getClass().getName(), "?", 
						PhraseTags.getPhraseText(782));
			}
			return;
		}
		
		long	currTickCount = new Date().getTime();
		// Filter out a repeated call within 15s when nothing has changed.
		if ((currTickCount - capfTimeStamp < 3*5000) && !updateNative) {
			if (TraceDefaults.checkLevel(Level.DEBUG)) {
				TraceDefaults.traceInterface.debug(getClass().getName(), "?", "filter out duplicate capf "
						+ "processing: since time diff is quite short:  "+ (currTickCount - capfTimeStamp));
			}
			capfTimeStamp = 0;
			return;
		}
		capfTimeStamp = currTickCount;
		statusCode = NativeSecurity.clearCapf();
        if ((!ipv4Address.equals("") && !ipv4Address.equals("0.0.0.0")) ||
            (!ipv6Address.equals("") && !ipv6Address.equals("::"))) {
					
			if (TraceDefaults.checkLevel(Level.NOTICE))
				TraceDefaults.traceInterface.notice(getClass().getName(), "?", "CapfProp "+dscpValue);
			
			NativeSecurity.setCapf(ipv4Address, ipv6Address, port, ipMode, dscpValue);	
			
			
			boolean oldCapfInfoExists = false;
			
			for (int i = 0; i < CAPF_MAXIMUM_NUM; i++) {
				CapfInfoObject capfObj = getCapfInfo(i);
				if (capfObj == null || !capfObj.isValid()) {
					break;
				}
				
				capfInfo = capfObj;
				oldCapfInfoExists = true;
			}
			
			if (!oldCapfInfoExists) {
				capfInfo = null;
			}
			
			this.setPropertyChanged();
			// CAPF is not started automatically for auth mode STR, nor for
			// auth mode NONE unless the install mode is 3 or 4
			switch(authMode)
			{
				case CAPF_AUTH_MODE_NONE:
					if ((installMode == 4) || (installMode == 3))
						break;
				case CAPF_AUTH_MODE_STR:
					if (TraceDefaults.checkLevel(Level.INFO))
						TraceDefaults.traceInterface.info(getClass().getName(), "?", "Don't start CAPF automatically!");
					return;
				default:
					break;
			}
			
			if (!oldCapfInfoExists) {	
				StatusProperty aStatusProperty = 
					(StatusProperty)SystemManager.getPropertyManager().getProperty("device.settings.status.messages");
				aStatusProperty.persistValue(PhraseTags.getPhraseText(782));	
				if (TraceDefaults.checkLevel(Level.INFO)) {
					TraceDefaults.traceInterface.info(getClass().getName(), "?", 
							PhraseTags.getPhraseText(782));
				}
			} else {
				NativeSecurity.cancelCapf();
				
				// Now reload the certs by calling the setCert method of certfiicateproperty
				CertificateProperty cp = (CertificateProperty)
						SystemManager.getPropertyManager().getProperty(
								"device.settings.security.lscinstalled");
				cp.setCertificate(authMode, null, installMode);
			}

		} else {
			if (TraceDefaults.checkLevel(Level.ERROR))
				TraceDefaults.traceInterface.error(getClass().getName(), "?", 
						PhraseTags.getPhraseText(782));
		}
	}
	
	/**
	 * This method is implemented by all classes derived from
	 * {@code Property}.
	 *
	 * @param input
	 *
	 * @exception EOFException
	 * @exception I/O Exception
	 *
	 */
	public void readAttributes(DataInput input) throws EOFException, IOException {
		authMode = input.readInt();
		ipv4Address = input.readUTF();
		ipv6Address = input.readUTF();
		port = input.readInt();
		ipMode = input.readInt();
		dscpValue = input.readInt();
	}

	/**
	 * This method is implemented by all classes derived from
	 * {@code Property}.
	 *
	 * @param output
	 *
	 * @exception I/O Exception
	 *
	 */
	public void writeAttributes(DataOutput output) throws IOException {
		output.writeInt(authMode);
		output.writeUTF(ipv4Address);
		output.writeUTF(ipv6Address);
		output.writeInt(port);
		output.writeInt(ipMode);
		output.writeInt(dscpValue);
	}
	
	/**
	 * Access authMode
	 * @return	authMode
	 */
	public int getAuthMode() {
		return authMode;
	}  
	
/**
	 * This method is implemented by all classes derived from
	 * {@code Property}.
	 *
	 * @return current version.
	 */
	public int getClassVersion() {
		return PROPERTY_VERSION;
	}
	
	public CapfInfoObject getCapfInfo(int nthCertificateNumber) {
		if (DeviceOtherCapabilities.isSynSecd()) {
			int	valid = 0;
			CapfInfoObject capfInfoObject = new CapfInfoObject();
			if (NativeSecurity.getCapfStatus() >= 0) {
				valid = 1;
			}
			if (TraceDefaults.checkLevel(Level.INFO)) {
				TraceDefaults.traceInterface.info(getClass().getName(), "?", "getCapfInfo ipv4Address="+ipv4Address+", ipv6Address="+ipv6Address);
			}
			capfInfoObject.setValue(ipv4Address, ipv6Address, port, dscpValue, valid);
			return capfInfoObject;
		} else {
			return (CapfInfoObject)NativeSecurity.getCapf(nthCertificateNumber);
		}
	}
	
	public String getIPv4Address() {
		return (capfInfo == null) ? (ipv4Address==null ? "" : ipv4Address) : capfInfo.getIPv4Address();
	}
	public String getIPv6Address() {
		return ipv6Address==null ? "" : ipv6Address;
	}
	public int getPort() {
		return (capfInfo == null) ? port : capfInfo.getPort();
	}
	
	public int getIpMode() {
		return ipMode;
	}
	
	public int getDscpValue() {
		return dscpValue;
	}
	
	public String toString() {
		if (getIPv4Address().equals("")) {
			return "";
		} else {
			return new StringBuffer().append(getIPv4Address()).append(":").append(getPort()).toString();
		}
	}
	
}
