package cip.cfg;

import cip.logger.Level;
import cip.logserver.NativeLogServer;
import cip.props.BooleanProperty;
import cip.props.StringProperty;
import cip.sys.SystemManager;
import cip.util.StringTokenizer;
import cip.util.StringUtil;

public class ServiceAbilityConfig {
	/**
	 * This method is used to decode the log server error reason.
	 * 
	 * @param errorReason
	 *            Error Reason to be decoded.
	 * @return String that represents the decoded error.
	 */
	public static String decodeErrorReason(int errorReason) {
		if (errorReason >= 0
				&& errorReason < NativeLogServer.errorReason.length) {
			return NativeLogServer.errorReason[errorReason];
		}
		return "";
	}

	/**
	 * This method is used to get the
	 * DeviceSettings.Config.VendorConfig.RemoteLog parameter from the
	 * Property Manager.
	 * 
	 * @return true if RemoteLog parameter is set, false otherwise.
	 */
	public static boolean getRemoteLog() {
		return ((BooleanProperty) SystemManager.getPropertyManager().getProperty(
				"device.settings.config.vendorconfig.remoteLog")).getValue();
	}

	/**
	 * This method is used to get the
	 * DeviceSettings.Config.VendorConfig.LogProfile parameter from the
	 * Property Manager.
	 * 
	 * @return short containing one bit set for each listed profile number.
	 */
	public static short getLogProfile() {
		short strprofile = 0;
		String parsestring = ((StringProperty) SystemManager.getPropertyManager()
				.getProperty("device.settings.config.vendorconfig.logProfile"))
				.getValue();
		TraceDefaults.traceInterface.debug(NativeLogServer.class.getName(),
				"getLogProfile","parse strLogProfile : string="
								+ parsestring);
		StringTokenizer st = new StringTokenizer(parsestring, ",");
		while (st.hasMoreTokens()) {
			try {
				String str = (String) st.nextToken();
				TraceDefaults.traceInterface.debug(
						NativeLogServer.class.getName(),
						"getLogProfile",
						"parse strLogProfile : nextToken=" + str);
				if (!StringUtil.isNumeric(str)) {
					str = "0";
				}
				strprofile |= (short) (1 << Integer.parseInt(str));
			} catch (Exception e) {
				TraceDefaults.traceInterface.debug(
						NativeLogServer.class.getName(),
						"getLogProfile",
						"parse error : string=" + (String) st.nextToken());
			}
		}
		if (TraceDefaults.checkLevel(Level.DEBUG)) {
			TraceDefaults.traceInterface.debug(NativeLogServer.class.getName(),
					"getLogProfile",
					"parseresult = " + strprofile);
		}
		return strprofile;
	}

	/**
	 * This method is used to get valid ipv4 address only.
	 * 
	 * @return ipv4 address, empty string if not available.
	 */
	public static String getipv4ValidLogServer(String logServer) {
		String ipV4Sever = "";
		String rawsupdserver = replaceAll(" ", "", logServer);
		String tmpparts[] = StringUtil.split(rawsupdserver, ':');
		if (tmpparts[0].indexOf("@") > -1) {
			tmpparts = StringUtil.split(tmpparts[0], '@');
			ipV4Sever = tmpparts[0];
		}// ip address only
		else {
			ipV4Sever = tmpparts[0];
		}// remove redundant port
		return ipV4Sever;
	}

	/**
	 * This method is used to get valid ipv6 address only.
	 * 
	 * @return ipv6 address, empty string if not available.
	 */
	public static String getipv6ValidLogServer(String logServer) {
		String ipV6Sever = "";
		String rawsupdserver = replaceAll(" ", "", logServer);
		String tmpparts[] = StringUtil.split(rawsupdserver, '@');
		if (tmpparts[0].indexOf("]") > -1) {
			ipV6Sever = tmpparts[0].substring(1, rawsupdserver.indexOf("]"));
		}// ip address only
		else {
			ipV6Sever = tmpparts[0];
		}// remove redundant port
		return ipV6Sever;
	}

	/**
	 * This method is used to get valid ipv4 address's port.
	 * 
	 * @return port, the default value is 4061 if not available.
	 */
	public static int getipv4ValidLogServerPort(String logServer) {
		int numPort = 4061;
		String sport = null;
		String rawsupdserver = replaceAll(" ", "", logServer);
		String tmpparts[] = StringUtil.split(rawsupdserver, '@');
		if (tmpparts[0].indexOf(":") > -1) {
			sport = tmpparts[0].substring(tmpparts[0].indexOf(":") + 1);
		}
		try {
			if (sport != null) {
				int p = Integer.parseInt(sport);
				if (p >= 0 && p <= 0xFFFF) {
					numPort = p;
				}
			}
		} catch (NumberFormatException ex) {
			if(TraceDefaults.checkLevel(Level.WARN)){
				TraceDefaults.traceInterface.warn(NativeLogServer.class.getName(),"cfg.getipv4ValidLogServerPort",
						ex.toString());
			}
		}
		return numPort;
	}

	/**
	 * This method is used to get valid ipv6 address's port.
	 * 
	 * @return port, the default value is 4061 if not available.
	 */
	public static int getipv6ValidLogServerPort(String logServer) {
		int numPort = 4061;
		String sport = null;
		String rawsupdserver = replaceAll(" ", "", logServer);
		if ((rawsupdserver.indexOf("]") > -1)
				&& (rawsupdserver.lastIndexOf(":") > rawsupdserver.indexOf("]"))) {
			if (rawsupdserver.indexOf("@") > -1) {
				sport = rawsupdserver.substring(rawsupdserver.lastIndexOf(":") + 1,
						rawsupdserver.indexOf("@"));
			} else {
				sport = rawsupdserver.substring(rawsupdserver.lastIndexOf(":") + 1);
			}
		}
		try {
			if (sport != null) {
				int p = Integer.parseInt(sport);
				if (p >= 0 && p <= 0xFFFF) {
					numPort = p;
				}
			}
		} catch (NumberFormatException ex) {
			if(TraceDefaults.checkLevel(Level.WARN)){
				TraceDefaults.traceInterface.warn(
						NativeLogServer.class.getName(),
						"cfg.getipv6ValidLogServerPort"
								, ex.toString());
			}
		}
		return numPort;
	}

	private static String getParameterByPattern(String logServer,
			String keyPattern) {
		String paramKey = null;
		String rawsupdserver = replaceAll(" ", "", logServer).toLowerCase();
		String tmpparts_s[] = StringUtil.split(rawsupdserver, ';');
		String tmppattern = keyPattern + '=';
		for (int i = 0; i < tmpparts_s.length; i++) {
			if (tmpparts_s[i].indexOf(tmppattern) > -1) {
				paramKey = tmpparts_s[i].substring(tmpparts_s[i].indexOf(tmppattern)
										+ tmppattern.length());
				break;
			}
		}
		return paramKey;
	}

	/**
	 * This method is used to get pfs for log server enabled/disabled.
	 * 
	 * @return byte, 0 means disabled, -1 otherwise
	 */
	public static byte getLogServerEnabled(String logServer) {
		byte byteEnabled = (byte) -1;
		String tmpStr = getParameterByPattern(logServer, "pfs");
		if (tmpStr != null) {// got pfs parameter
			try {
				byte pfs = Byte.parseByte(tmpStr);
				if (pfs == 0) {
					byteEnabled = (byte) 0;
				}
			} catch (NumberFormatException nfe) {
				TraceDefaults.traceInterface.warn(NativeLogServer.class.getName(),
						"cfg.getLogServerEnabled",
						 nfe.toString());
			}
		} else {// server url without pfs
			if (replaceAll(" ", "", logServer).length() > 0) {
				byteEnabled = (byte) 0;
			}
		}
		return byteEnabled;
	}

	/**
	 * This method is used to get log level of log server.
	 * 
	 * @return byte, the default value is 7.
	 */
	public static byte getLogLevel(String logServer) {
		byte byteLevel = (byte) 7;
		String tmpStr = getParameterByPattern(logServer, "base");
		byte level = (byte) -1;
		if (tmpStr != null) {// got base parameter
			try {
				level = Byte.parseByte(tmpStr);
			} catch (NumberFormatException nfe) {
				TraceDefaults.traceInterface.warn(
						NativeLogServer.class.getName(), "cfg.getLogLevel",
						nfe.toString());
			}
			if (level > -1 && level < 8) {
				byteLevel = level;
			}
		}
		return byteLevel;
	}

	/**
	 * This method is used to get the
	 * DeviceSettings.Config.VendorConfig.ConsoleAccess parameter from the
	 * Property Manager.
	 * 
	 * @return true if console access is set, false otherwise.
	 */
	public static boolean getConsoleAccess() {
		return ((BooleanProperty) SystemManager.getPropertyManager().getProperty(
				"device.settings.config.vendorconfig.consoleaccess"))
				.getValue();
	}

	private static String replaceAll(String pattern, String replacePattern,
			String source) {
		if (pattern != null && replacePattern != null && source != null) {
			StringBuffer tmp = new StringBuffer(source);
			int patLen = pattern.length();
			while (tmp.indexOf(pattern) > -1) {
				int ici = tmp.indexOf(pattern);
				tmp.replace(ici, ici + patLen, replacePattern);
			}
			return tmp.toString();
		} else {
			return source;
		}
	}
}
