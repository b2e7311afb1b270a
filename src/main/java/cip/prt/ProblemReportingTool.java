package cip.prt;

import cip.base.HeadsetHelper;
import cip.cfg.ConfigFileHandler;
import cip.cfg.DeviceNetworkCapabilities;
import cip.cfg.DeviceOtherCapabilities;
import cip.cfg.SipConfig;
import cip.edge.DeviceAccessModeProperty;
import cip.edge.EdgeUtilities;
import cip.io.FileUtil;
import cip.props.NativePortInfoProperty;
import cip.props.Property;
import cip.setg.IPAddressingModeProperty;
import cip.setg.IpStacksStateProperty;
import cip.sys.SystemManager;
import cip.util.Condition;
import cip.vpn.VpnServiceability;
import cip.webdiag.NetConfig;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/***
 * Collects problem report (PRT) data into an archive and uploads it.
 */
public class ProblemReportingTool extends Thread {
	protected static boolean doing = false;

	/** Date year (corresponds to UI date of month year) */
	protected int mYear;
	/** Date month (corresponds to UI date of day month) */
	protected int mMonth;
	/** Date day (corresponds to UI date of day day) */
	protected int mDay;
	/** Time hour (corresponds to UI time of hr:min) */
	protected int mHour;
	/** Time minute (corresponds to UI time of hr:min) */
	protected int mMinute;
	protected String problemDescription;
	/** String from phone admin interface */
	private String adminReq;

	static final int DATE_DIALOG_ID = 0;
	static final int TIME_DIALOG_ID = 1;
	static final int DEBUGSH_DIALOG_ID = 2;
	static final int PROGRESS_DIALOG_ID = 3;
	static final int HTTP_PROG_DIALOG_ID = 4;
	static final String HURON_DUMMY_UPLOAD_URL = "dummyUrl";

	/** directory where the PRT files are collected */
	private File fPrtDir;
	/** file where only this device's PRT is stored */
	private File prtArchiveFile;

	/** The finished collected archived file name (no path) */
	protected String fileNameCompressed;

	protected String fileNameDescription;

	protected String fileNameLogcat;

	protected String fileNameResetStatuscat;

	protected String fileNameDebugsh;

	protected String fileNameSubordinatePrt;

	protected String fpFileNameCompressed;

	protected String fpFileNameDescription;

	protected String fpFileNameLogcat;

	protected String fpFileNameResetStatuscat;

	protected String fpFileNameDebugsh;

	protected String fpFileNameConfig;

	private String fpFileNameSubordinatePrt;

	/** full path of the collected PRT archive */
	protected String prtName = "";

	/** BufferedWriter for writing PRT logs to save */
	private BufferedWriter writer = null;

	String phoneOnlyFileName = "";

	protected long collectingTimeUsed;

	long uploadingTimeUsed;

	String prtUserID;
	String prtDeviceName;
	String prtSerialNo;

	PRTHttpResults httpResults;

	private static RemotePrtIF remoteProxy = null;

	private static Condition remotePrtReady = new Condition(true);

	/**
	 * Constructor for problem reporting tool manager.
	 *
	 * @param year
	 * @param month
	 * @param day
	 * @param hour
	 * @param minute
	 * @param problemDescription
	 * @param adminReq
	 */
	public ProblemReportingTool(
			int year, int month, int day, int hour, int minute,
			String problemDescription, String adminReq) {
		initProblemReportingTool(year, month, day, hour, minute,
				problemDescription);
		httpResults = null;
		this.adminReq = adminReq;
	}

	public ProblemReportingTool(
			int year, int month, int day, int hour, int minute,
			String problemDescription) {
		initProblemReportingTool(year, month, day, hour, minute,
				problemDescription);
		httpResults = null;
		this.adminReq = null;
	}

	public ProblemReportingTool(
			int year, int month, int day, int hour, int minute,
			String problemDescription, PRTHttpResults httpResults) {
		initProblemReportingTool(year, month, day, hour, minute,
				problemDescription);
		this.httpResults = httpResults;
		this.adminReq = null;
	}

	/**
	 * Stores the user reported date/time and problem description and
	 * generates the archive file name -- prt-yyyyMMdd-HHmmss-mac.tar.gz
	 */
	protected void initProblemReportingTool(
			int year, int month, int day, int hour, int minute,
			String problemDescription) {

		mYear = year;
		// double check this wants a number from 0-11 and not a
		// calendar month number
		if (month > 0) {
			mMonth = month - 1;
		}
		mDay = day;
		mHour = hour;
		mMinute = minute;
		this.problemDescription = problemDescription;

		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd-HHmmss");
		String currentDateandTime = sdf.format(new Date());
		fileNameCompressed = "prt-" + currentDateandTime
				+ "-" + getMacAddress() + ".tar.gz";
	}

	/**
	 * Return the file name of the most recently collected PRT. Will only make
	 * sense once collection has finished creating the file.
	 *
	 * @return File name
	 */
	public String getCollectedFile() {
		return fileNameCompressed;
	}

	/**
	 * Checks whether the PRT tool is already running or not
	 *
	 * @return True if the tool is running. False otherwise.
	 */
	public static boolean checkPRTDoing() {
		return doing;
	}

	/**
	 * Grab the PRT request.
	 *
	 * @return true: the request was successful.
	 */
	public synchronized boolean grabPRTRequest() {
		if (doing) {
			PrtUtil.notice("[grabPRTRequest] Another PRT request in progress, ignoring additional request "
					+ "until its complete.");
			return false;
		} else {
			PrtUtil.notice("[grabPRTRequest] Start processing PRT request.");
			doing = true;
			start();
			return true;
		}
	}

	/**
	 * Grab a PRT request coming from the phone's web page.
	 *
	 * @return the grabPRTRequestFromWebPage request successful or not
	 */
	public synchronized boolean grabPRTRequestFromWebPage() {
		if (doing) {
			PrtUtil.notice("[grabPRTRequestFromWebPage] Another PRT request in progress, ignoring additional "
					+ "request until its complete.");
			return false;
		} else {
			PrtUtil.notice("[grabPRTRequestFromWebPage] Start processing PRT request.");
			doing = true;
			start();
			return true;
		}
	}

	/**
	 * Link on the phone's web page from which the collected PRT archive can
	 * be downloaded manually.
	 *
	 * @return the grabPRTRequestFromWebPage link
	 */
	public String getWebPageLink() {
		return PrtUtil.getPhoneWebPage() + "FS/" + getCollectedFile();
	}

	/**
	 * Make file patterns to describe PRT files to make compressed ()
	 *
	 **/
	protected void makePrtFilenames() {
		// ensure directories exist
		// Make the destination for the tar files.
		PrtUtil.mkdir(Constants.DST_DIR_PRT_TAR_FILE);

		// Make the folder for the linked saved logs.
		PrtUtil.mkdir(Constants.PRT_DATA_LOGSAVE_DIR);

		// Make the folders for BackTraces
		PrtUtil.mkdir(Constants.DST_DIR_BACKTRACE_IN_PRT_FILE);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd-HHmmss");
		String currentDateandTime = sdf.format(new Date());

		// generate description, logcat, resetstatus and debugsh files
		fileNameDescription = "description-" + currentDateandTime
				+ ".log";

		fileNameLogcat = "logcat-" + currentDateandTime
				+ ".log";
		fileNameResetStatuscat = "resetstatus-" + currentDateandTime
				+ ".log";
		fileNameDebugsh = "show-output-" + currentDateandTime
				+ ".log";

		fPrtDir = new File(Constants.DST_DIR_PRT_TAR_FILE);
		prtArchiveFile = new File(fPrtDir, fileNameCompressed);
		PrtUtil.debug("[makePrtFilenames] PRT files dir: "
				+ fPrtDir.getAbsolutePath());
		PrtUtil.debug("[makePrtFilenames] PRT tar file: "
				+ prtArchiveFile.getAbsolutePath());

		fpFileNameCompressed = prtArchiveFile.getAbsolutePath();
		fpFileNameDescription = new File(fPrtDir, fileNameDescription)
				.getAbsolutePath();
		fpFileNameLogcat = new File(fPrtDir, fileNameLogcat)
				.getAbsolutePath();
		fpFileNameResetStatuscat = new File(fPrtDir, fileNameResetStatuscat)
				.getAbsolutePath();
		fpFileNameDebugsh = new File(fPrtDir, fileNameDebugsh).getAbsolutePath();

		PrtUtil.debug("[makePrtFilenames] PRT log file: "
				+ fpFileNameLogcat
				+ "\n");
		PrtUtil.debug("[makePrtFilenames] PRT reset status file: "
				+ fpFileNameResetStatuscat
				+ "\n");
		PrtUtil.debug("[makePrtFilenames] PRT description file: "
				+ fpFileNameDescription + "\n");
		PrtUtil.debug("[makePrtFilenames] PRT debugsh output file: "
				+ fpFileNameDebugsh
				+ "\n");

		fpFileNameConfig = Constants.DST_DIR_PRT_TAR_FILE + getMacAddress()
				+ ".cnf.xml";

		if (remoteProxy != null) {
			// subordinate
			PrtUtil.mkdir(Constants.PRT_SUBORDINATE_DIR);
			fileNameSubordinatePrt = "subordinate-prt-"
					+ currentDateandTime
					+ ".tar.gz";
			fpFileNameSubordinatePrt = new File(Constants.PRT_SUBORDINATE_DIR,
					fileNameSubordinatePrt).getAbsolutePath();
			PrtUtil.debug("[makePrtFilenames] subordinate PRT: "
					+ fpFileNameSubordinatePrt + "\n");
		}

	}

	/**
	 * Opens the log file saves the PRT.
	 *
	 * @param fName
	 *            file name
	 */
	protected void openLogFileToSave(String fName) {
		if (fName == null)
			return;
		PrtUtil.debug("openLogFileToSave "
				+ fName);
		try {
			writer = new BufferedWriter(new FileWriter(fName,
					true), 2048);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Saves the log output
	 *
	 * @param fName
	 *            file name
	 * @param logToSave
	 *            line to save
	 */
	protected void saveCurrentLog(String fName, String logToSave) {
		if (fName == null)
			return;

		if (logToSave == null)
			return;

		try {
			PrtUtil.debug("[saveCurrentLog] writing line: "
					+ logToSave);
			if (writer != null) {
				writer.write(logToSave, 0, logToSave.length());
				writer.newLine();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Close the log file saving
	 *
	 * @param fName
	 *            file name
	 */
	protected void closeLogFileToSave(String fName) {
		if (fName == null)
			return;

		if (writer != null) {
			try {
				writer.close();
				writer = null;
			} catch (IOException e) {
			}
		}
	}

	/***
	 * delete the PRT files
	 */
	protected void removeTempFiles() {
		PrtUtil.debug("[removeTempFiles] enter");
		PrtUtil.removeFile(fpFileNameDescription);
		PrtUtil.removeFile(fpFileNameDebugsh);
		PrtUtil.removeFile(fpFileNameLogcat);
		PrtUtil.removeFile(fpFileNameResetStatuscat);
		PrtUtil.removeFile(fpFileNameConfig);

		// clear temp data directory
		PrtUtil.runDebugCommand("rm -rf " + Constants.PRT_DATA_DIR, false, 0,
				null, false);

		PrtUtil.removeDir(Constants.PRT_SUBORDINATE_DIR);
	}

	/**
	 * Uploads log file to the server . The target URL will be HTTP POST request
	 * to the destination specified in the request.
	 *
	 * @param postURL
	 * @param fileName
	 * @param username
	 * @param deviceId
	 * @param serialno
	 * @return HttpResults result of the upload attempt
	 */
	public PRTHttpResults httpUpload(
			String postURL, String fileName,
			String username, String deviceId, String serialno) {
		return doEdgeHttpUpload(postURL, fileName, username, deviceId, serialno,
				PrtUtil.offPrem());
	}

	public PRTHttpResults doEdgeHttpUpload(
			String postURL, String fileName,
			String username, String deviceId, String serialno, boolean offPrem) {
		final String DEVICE = "devicename";
		final String USER = "username";
		final String SERIALNO = "serialno";
		final String FILE = "prt_file";
		final String POSTURL = postURL;
		PRTHttpResults httpResults;
		int rc = 0;
		PrtUtil.debug("in doEdgeHttpUpload");
		ArrayList<String> prtuploadlist = new ArrayList<String>();
		prtuploadlist.add(POSTURL);
		prtuploadlist.add(DEVICE);
		prtuploadlist.add(deviceId);
		prtuploadlist.add(SERIALNO);
		prtuploadlist.add(serialno);
		prtuploadlist.add(USER);
		prtuploadlist.add(username);

		if (adminReq != null) {
			prtuploadlist.add("prtResponse");
			String adminReqPath = null;
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd-HHmmssSSS");
			String currentDateandTime = sdf.format(new Date());
			adminReqPath = "/tmp/HuronAdminReq.json-" + currentDateandTime;
			try {
				File adminReqFile = new File(adminReqPath);
				BufferedWriter writer = new BufferedWriter(new FileWriter(adminReqFile));
				writer.write(adminReq);
				prtuploadlist.add(adminReqPath);
				writer.close();
			} catch (IOException iox) {
				PrtUtil.debug("doEdgeHttpUpload Got IO exception ");
				iox.printStackTrace();
				return new PRTHttpResults();
			}
		}
		prtuploadlist.add(FILE);
		prtuploadlist.add(fileName);
		String[] prtuploadlistArray = new String[0];
		prtuploadlistArray = prtuploadlist.toArray(prtuploadlistArray);
		if ((offPrem == true)) {
			httpResults = NativePRT.sendFileWithParams(prtuploadlistArray);
		} else {
			httpResults = NativePRT.uploadFileWithCucm(prtuploadlistArray);
		}
		rc = httpResults.getHttpRc();
		String result = httpResults.getHttpResult();
		PrtUtil.debug("after calling prtJniSendFileWithParams, rc= " + rc);
		PrtUtil.debug(("   result string: " + result));
		if (rc == 200) {
			PrtUtil.debug("doEdgeHttpUpload: HTTP OK received");
		} else {
			PrtUtil.warn("error, doEdgeHttpUpload, getHttpResult() returned: "
					+ rc);
			PrtUtil.warn("       doEdgeHttpUpload, getHttpResult() returned: " +
					">>><<<");
		}
		return httpResults;
	}

	/**
	 * run the PRT
	 */
	@Override
	public void run() {
		PrtUtil.notice("[createReport] enter");
		if (!DeviceNetworkCapabilities.supportPRT()) {
			PrtUtil.debug("[createReport] does not support PRT on this phone model");
			doing = false;
			return;
		}
		setPrtState(0);

		String tempPrtName = collectPRTData();
		uploadingTimeUsed = 0;
		if (canUploadPRT()) {
			if ((tempPrtName != null)
					&& (tempPrtName.length() > 0)
					&& new File(tempPrtName).exists()
					&& (IpStacksStateProperty.isNetWorkReady())) {
				if (adminReq != null && adminReq.toUpperCase().indexOf(
						"NOUPLOAD") >= 0) { // noupload
					PrtUtil.notice("[createReport] 'noupload' requested by debugsh");
				} else {
					uploadPRT(tempPrtName);
				}
			} else {
				setPrtState(5);
			}
			doing = false;
		} else {
			doing = false;
			PRTStateProperty.setState(3);
		}
		PrtUtil.debug("[createReport] exit");
	}

	public static boolean canUploadPRT() {
		final String custSupportDest = PrtUtil.getCustSupportDest();
		return (DeviceAccessModeProperty.getMode() != 3
				&& custSupportDest != null && custSupportDest.length() > 0);
	}

	/***
	 * collect PRT information
	 **/
	protected String collectPRTData() {
		PrtUtil.debug("[collectPRTData] enter");
		long startTime = System.currentTimeMillis();
		collectingTimeUsed = 0;
		setPrtState(1);
		PrtUtil.removeDir(Constants.DST_DIR_PRT_TAR_FILE);

		makePrtFilenames();

		if (remoteProxy != null) {
			PrtUtil.debug("[collectPRTData] notify subordinate to collect prt data");
			remoteProxy.setLocalProxy(this);
			remoteProxy.requestPrt();
		}

		PrtUtil.debug("[collectPRTData] step 1. collecting the output of description");
		collectDescriptionInfo();

		PrtUtil.debug("[collectPRTData] step 2. collecting the output of Logcat");
		collectLogcatInfo();

		PrtUtil.debug("[collectPRTData] step 3. collecting the output of Resetstatus");
		collectResetstatusInfo();

		PrtUtil.debug("[collectPRTData] step 4. collecting the output of some \"show xxx\" debugsh");
		collectShowoutputInfo();

		// link historical log files
		PrtUtil.debug("[collectPRTData] step 5  make soft link.");
		linkHistoricInfo();

		// collect BRCM video logs (VCP + VC4)
		PrtUtil.debug("[collectPRTData] step 6  collect vc4 log for BRCM video");
		collectBRCMVcpLogs();
		collectBRCMVC4Logs();

		// copy config file
		PrtUtil.debug("[collectPRTData] step 7 copy config file");
		copyConfigFile();

		if (remoteProxy != null) {
			// subordinate prt should be collect. If not, error happens or
			// takes too much time
			PrtUtil.debug("[collectPRTData] step 8 collect remote prt");
			if (!new File(fpFileNameSubordinatePrt).exists()) {
				PrtUtil.debug("[collectPRTData] wait until remote prt ready");
				if (!remotePrtReady.waitTrue(60000L)) {
					PrtUtil.error("[collectPRTData] timeout error! Failed to collect remote prt in 60 seconds");
				}
			}
		}
		if (remoteProxy != null) {
			remoteProxy.setLocalProxy(null);
		}

		PrtUtil.debug("[collectPRTData] step 9. package collected files");
		makePrtPackage();
		removeTempFiles();
		prtName = Constants.DST_DIR_PRT_TAR_FILE + fileNameCompressed;
		setPrtState(3);
		collectingTimeUsed = System.currentTimeMillis() - startTime;
		PrtUtil.notice("collecting time used:" + collectingTimeUsed + " ms");
		return prtName;
	}

	/**
	 * Links the historic log files to the directory that will be tarred.
	 **/
	protected void linkHistoricInfo() {
		if (!new File(Constants.DST_DIR_PRT_TAR_FILE).exists()) {
			return;
		}

		// soft link the log directories instead of copying them, so no
		// extra copies of large files are made
		final String cdDir = "cd "
				+ Constants.DST_DIR_PRT_TAR_FILE;
		final String lnS = ";ln -s";
		final String mainLog = Constants.SRC_DIR_MAIN_LOG;
		final String currentImage = Constants.SRC_DIR_LASTIMAGE_LOG;
		final String lastHour = Constants.SRC_DIR_LASTHOUR_LOG;
		final String crash = Constants.SRC_DIR_CRASH_LOG;
		final String logsave = Constants.PRT_DATA_LOGSAVE_DIR;
		final String miniprt = "/usr/local/miniprt";

		PrtUtil.runDebugCommand(cdDir
				+ "" + lnS + " " + mainLog + " " + logsave + ""
				+ lnS + " " + currentImage + " " + logsave + ""
				+ lnS + " " + lastHour + " " + logsave + ""
				+ lnS + " " + crash + " " + logsave + ""
				+ lnS + " " + miniprt + " " + logsave,
				false, 0, null, false, true);

		File backtraces = null;
		backtraces = new File("/usr/local/backtraces");
		if ((backtraces.exists()) && (backtraces.listFiles().length > 0)) {
			PrtUtil.runDebugCommand("ln -s /usr/local/backtraces/* "
							+ Constants.DST_DIR_BACKTRACE_IN_PRT_FILE,
					false, 0, null, false, true);
		}
		backtraces = new File("/tmp/backtraces");
		if ((backtraces.exists()) && (backtraces.listFiles().length > 0)) {
			PrtUtil.runDebugCommand("ln -s /tmp/backtraces/* "
							+ Constants.DST_DIR_BACKTRACE_IN_PRT_FILE,
					false, 0, null, false, true);
		}
	}

	/***
	 * create the prt package
	 *
	 */
	protected void makePrtPackage() {
		final String cdDir = "cd "
				+ Constants.DST_DIR_PRT_TAR_FILE;
		// this will put everything in the directory into the tar file,
		// following symbolic links
		final String tar = "&&tar hczf "
				+ fileNameCompressed + " *";
		PrtUtil.runDebugCommand(cdDir + "" + tar, false, 0, null,
				false, true);

		// change the permission of prt tar file to be readable by www client
		PrtUtil.runDebugCommand("/bin/chmod 0644 "
						+ fpFileNameCompressed, false, 0, null, false);

		PrtUtil.debug("[collectPRTData] create link");
		if (new File(fpFileNameCompressed).exists()) {
			final String lnS = "ln -s";
			String removeFile = "rm -frv /tmp/www/" + fileNameCompressed;
			String lsOutputFile = "/bin/ls " + fpFileNameCompressed;
			String target = fpFileNameCompressed;
			PrtUtil.runDebugCommand(removeFile + ";" + lsOutputFile + "&&" + lnS
					+ " " + target + " /tmp/www/", false, 0, null,
					false);
		}

	}

	/**
	 * Runs the infrastructure collection script, which writes its output
	 * into the show output file.
	 */
	private void collectInfraInfo() {
		PrtUtil.debug("[collectPRTData]"
				+ "execute infra command by shell /usr/bin/genprt_infra");
		String comd = "/usr/bin/genprt_infra "
				+ fpFileNameDebugsh;
		PrtUtil.runDebugCommand(comd, false, 0, null, false, true);
	}

	/**
	 * Collects reset reason information passed from the system script or passed
	 * by sip crash, etc..
	 */
	protected void collectResetstatusInfo() {
		PrtUtil.openFileName(fpFileNameResetStatuscat);
		String filename = "/cisco/logsave/resetstatus/reset.rec";
		if (filename == null || filename.length() <= 0) {
			return;
		}
		PrtUtil.debug("[collectPRTData] collecting reset status files from /cisco/logsave/resetstatus/reset.rec");
		String cmd = "cat "
				+ filename + " >> "
				+ fpFileNameResetStatuscat;
		PrtUtil.runDebugCommand(cmd, false, 0, null, false);
	}

	/**
	 * Collects the description data
	 */
	protected void collectDescriptionInfo() {
		PrtUtil.openFileName(fpFileNameDescription);
		StringBuffer PrtDescription = new StringBuffer();

		PrtDescription.append("========="
				+ "====================================================\n");
		PrtDescription.append("PRT Info\n");
		PrtDescription.append("---------"
				+ "-------------\n");
		PrtDescription.append("Format version: 3.1"
				+ "\n");
		PrtDescription.append("Sent to: "
				+ PrtUtil.getCustSupportDest() + "\n");
		PrtDescription.append("User reported date: "
				+ PrtUtil.formatDateStrUS(mYear,
				mMonth, mDay, mHour, mMinute) + "\n");
		PrtDescription.append("User reported time: "
				+ PrtUtil.formatTimeStrUS(mYear,
				mMonth, mDay, mHour, mMinute) + "\n");
		PrtDescription.append("Firmware version: " + PrtUtil.getFwVersion()
				+ "\n");
		PrtDescription.append("Model number: " + PrtUtil.getPhoneModel()
				+ "\n");
		PrtDescription.append("Problem application: " + "unknown"
				+ "\n");
		PrtDescription.append("Power source: "
				+ PrtUtil.getPowerSourceFromFile(fpFileNameDebugsh) + "\n");

		prtUserID = PrtUtil.getUserId();
		prtDeviceName = PrtUtil.getDeviceName();
		prtSerialNo = PrtUtil.getSerialNo();
		PrtDescription.append("User ID: " + prtUserID + "\n");
		PrtDescription.append("Device ID: " + prtDeviceName
				+ "\n");
		PrtDescription.append("Serial Number: " + prtSerialNo
				+ "\n");
		PrtDescription.append("Phone web page: " + PrtUtil.getPhoneWebPage()
				+ "\n");


		PrtDescription.append("\n" + "\n");
		PrtDescription.append("========="
				+ "====================================================\n");
		PrtDescription.append("Description\n");
		PrtDescription.append("---------"
				+ "-------------\n");
		PrtDescription.append(problemDescription + "\n");
		PrtDescription.append("\n" + "\n");

		PrtUtil.debug("[collectPRTData] step 1. collecting PRT description data");
		PrtUtil.debug("[collectPRTData] filename >>>"
				+ fpFileNameDescription + "<<<");

		openLogFileToSave(fpFileNameDescription);
		saveCurrentLog(fpFileNameDescription, PrtDescription.toString());
		closeLogFileToSave(fpFileNameDescription);
	}

	/**
	 * Various "show xxx" commands that when executed return system data or get
	 * written to the "show output" section of a PRT.
	 */
	protected void collectShowoutputInfo() {
		PrtUtil.openFileName(fpFileNameDebugsh);
		collectInfraInfo();
		ArrayList<PRTDebugCommand> inventoryCommands = new ArrayList<PRTDebugCommand>();
		final int INVENTORY_DELAY = 0;
		inventoryCommands.add(new PRTDebugCommand("show inventory",
				INVENTORY_DELAY));
		// execute inventory commands, output is written to the description
		for (int c = 0; c < inventoryCommands.size(); ++c) {
			PRTDebugCommand prtCmd = inventoryCommands.get(c);
			PrtUtil.runDebugCommand(prtCmd.getCmd(), true, prtCmd.getDelay(),
					fpFileNameDescription, true);
		}

		// version information also goes to the description file
		PrtUtil.writeFile("show version", fpFileNameDescription,
				cip.setg.TraceDefaults.getVersion());

		PrtUtil.debug("[collectPRTData] collect config");
		PrtUtil.writeFile("show config network", fpFileNameDebugsh, NetConfig
				.getConfigNetworkInformation());
		String strTemp = null;
		strTemp = cip.setg.TraceDefaults.getSecurityDump();
		PrtUtil.writeFile("show config security", fpFileNameDebugsh, strTemp);
		strTemp = cip.setg.TraceDefaults.getPowerSaveDump();
		PrtUtil.writeFile("show config power-save", fpFileNameDebugsh,
				strTemp);

		PrtUtil.debug("[collectPRTData] collect sip");
		List prtDebugCommands;
		prtDebugCommands = new ArrayList();
		prtDebugCommands.add(new PRTDebugCommand("show tech-sip", 0));
		prtDebugCommands.add(new PRTDebugCommand("show cpr-msgq", 0));
		prtDebugCommands.add(new PRTDebugCommand("show cpr-memory statistics", 0));
		executeEachCmd(prtDebugCommands, true, fpFileNameDebugsh, true);

		PrtUtil.debug("[collectPRTData] scollect regist");
		strTemp = cip.props.TraceDefaults.getLastOutofService("");
		PrtUtil.writeFile("show jvm lastoutofservice", fpFileNameDebugsh, strTemp);

		PrtUtil.debug("[collectPRTData] collect system");
		strTemp = cip.callagent.TraceDefaults.getPhoneInfo();
		PrtUtil.writeFile("show phone-information", fpFileNameDebugsh, strTemp);

		strTemp = cip.cfg.DeviceOtherCapabilities.getCapabilities();
		PrtUtil.writeFile("show capabilities", fpFileNameDebugsh, strTemp);

		prtDebugCommands = new ArrayList();
		prtDebugCommands.add(new PRTDebugCommand("show debug", 0));
		executeEachCmd(prtDebugCommands, true, fpFileNameDebugsh, true);

		PrtUtil.debug("[collectPRTData]collect network");
		prtDebugCommands = new ArrayList();
		prtDebugCommands.add(new PRTDebugCommand("show cast", 0));
		executeEachCmd(prtDebugCommands, true, fpFileNameDebugsh, true);

		String netStat = NativePortInfoProperty.getNetworkStatistics(5);
		PrtUtil.writeFile("show statistics network", fpFileNameDebugsh, netStat);
		netStat = NativePortInfoProperty
				.getNetworkStatistics(4);
		PrtUtil.writeFile("show statistics access", fpFileNameDebugsh, netStat);

		strTemp = cip.wlan.TraceDefaults.getWiFiInfo();
		PrtUtil.writeFile("show wifi info", fpFileNameDebugsh, strTemp);

		PrtUtil.debug("[collectPRTData] step 3.6  collect energy");
		strTemp = cip.setg.TraceDefaults.getEnergyConfig();
		PrtUtil.writeFile("show energy config", fpFileNameDebugsh, strTemp);
		prtDebugCommands = new ArrayList();
		prtDebugCommands.add(new PRTDebugCommand("show energy status", 0));
		executeEachCmd(prtDebugCommands, true, fpFileNameDebugsh, true);

		PrtUtil.debug("[collectPRTData]collect media");
		prtDebugCommands = new ArrayList();
		prtDebugCommands.add(new PRTDebugCommand("show stream summary", 0));
		prtDebugCommands.add(new PRTDebugCommand("show audio-path", 0));
		if (DeviceOtherCapabilities.supportsNativeVideo()) {
			prtDebugCommands.add(new PRTDebugCommand("show shutter", 0));
			prtDebugCommands.add(new PRTDebugCommand("show bandwidth", 0));
		}
		executeEachCmd(prtDebugCommands, true, fpFileNameDebugsh, true);
		strTemp = PrtUtil.getActiveStreamAll();
		PrtUtil.writeFile("show stream active all",
				fpFileNameDebugsh, strTemp);

		PrtUtil.debug("[collectPRTData] collect ce");
		strTemp = EdgeUtilities.getCEInfo();
		PrtUtil.writeFile("show jvm ce", fpFileNameDebugsh, strTemp);

		if (DeviceNetworkCapabilities.supportVpn()) {
			strTemp = VpnServiceability.getVpnStatus();
			PrtUtil.writeFile("show vpn status", fpFileNameDebugsh, strTemp);
			strTemp = VpnServiceability.getVpnConfiguration();
			PrtUtil.writeFile("show vpn config", fpFileNameDebugsh, strTemp);
			strTemp = VpnServiceability.getVpnStatistics();
			PrtUtil.writeFile("show vpn statistics", fpFileNameDebugsh, strTemp);
		}

		PrtUtil.debug("[collectPRTData]collect cisco headset");
		prtDebugCommands = HeadsetHelper.getCiscoHeadsetPrtCmds();
		executeEachCmd(prtDebugCommands, true, fpFileNameDebugsh, true);

		PrtUtil.debug("[collectPRTData]collect ui");
		strTemp = cip.app.TraceDefaults.getContacts();
		PrtUtil.writeFile("show contacts", fpFileNameDebugsh, strTemp);
		strTemp = cip.app.TraceDefaults.getMessages();
		PrtUtil.writeFile("show messages", fpFileNameDebugsh, strTemp);
		strTemp = cip.app.TraceDefaults.getRingtones();
		PrtUtil.writeFile("show ringtones", fpFileNameDebugsh, strTemp);
		strTemp = cip.app.TraceDefaults.getRunningApps();
		PrtUtil.writeFile("show running-applications", fpFileNameDebugsh, strTemp);
		strTemp = cip.callagent.TraceDefaults.getLines("all");
		PrtUtil.writeFile("show line all", fpFileNameDebugsh, strTemp);
		strTemp = cip.callagent.TraceDefaults.getCalls("summary all");
		PrtUtil.writeFile("show call summary all", fpFileNameDebugsh, strTemp);
		strTemp = cip.callagent.TraceDefaults.getUiHeader();
		PrtUtil.writeFile("show ui header", fpFileNameDebugsh, strTemp);
		strTemp = cip.callagent.TraceDefaults.getUiWindow();
		PrtUtil.writeFile("show ui window all", fpFileNameDebugsh, strTemp);
		strTemp = cip.app.TraceDefaults.getSoftkeys();
		PrtUtil.writeFile("show ui softkey all", fpFileNameDebugsh, strTemp);
		strTemp = cip.callagent.TraceDefaults.getTimers();
		PrtUtil.writeFile("show timer", fpFileNameDebugsh, strTemp);
		strTemp = cip.app.TraceDefaults.getApplications();
		PrtUtil.writeFile("show applications", fpFileNameDebugsh, strTemp);
		strTemp = cip.callagent.TraceDefaults.getFeature("all");
		PrtUtil.writeFile("show feature all", fpFileNameDebugsh, strTemp);
	}

	/**
	 * Collects the Logcat output of the device
	 **/
	protected void collectLogcatInfo() {
		PrtUtil.openFileName(fpFileNameLogcat);
		FileFilter fileFilter = new FileFilter() {
			@Override
			public boolean accept(File file) {
				if (file.getName().indexOf("messages") != -1) {
					return true;
				} else {
					return false;
				}
			}
		};
		// newest (highest name) first
		Comparator fileComparator = new Comparator() {
			@Override
			public int compare(Object obj1, Object obj2) {
				File F1 = (File) obj1;
				File F2 = (File) obj2;
				return F2.getName().compareTo(F1.getName());
			}
		};

		String result = null;
		result = PrtUtil.GetLatestLogsFilesWithSpace(
				Constants.SRC_DIR_CURRENT_LOG, 999, fileComparator,
				fileFilter, false);
		if (result != null && result.length() > 0) {
			String cmd = "cd " + Constants.SRC_DIR_CURRENT_LOG
					+ "&&cat "
					+ result + " >> "
					+ fpFileNameLogcat;
			PrtUtil.debug("[collectPRTData] collecting log files from /var/log/messages*");

			PrtUtil.runDebugCommand(cmd, false, 0, null, false);
		}
	}

	/**
	 * Dumps the log server data using the command line.
	 */
	private void collectBRCMVC4Logs() {

		PrtUtil.runDebugCommand("/usr/bin/timeout.sh -t 5 logserver -s", false, 0,
				Constants.BRCM_VC4_LOGFILE, false, true);

	}

	/**
	 * Collects config file as-is so tools can use it
	 *
	 * @return the copied config file path, or null if no config file is in flash
	 **/
	private String copyConfigFile() {

		if (SipConfig.configFileAvailableInFlash()) {
			String configFileInFlash = SipConfig.getConfigFilePathInFlash();
			String dstConfigFile = Constants.DST_DIR_PRT_TAR_FILE + PrtUtil.getMACAddress()
					+ ".cnf.xml";

			String copyConfigCmd = "cp "
					+ configFileInFlash
					+ " " + dstConfigFile;

			PrtUtil.debug("copyConfigFile srcConfigFile="
					+ configFileInFlash
					+ " dstConfigFile=" + dstConfigFile + " copyConfigCmd=" + copyConfigCmd);

			// PRT files will be collected from here,
			// so remove password authentication info.
			PrtUtil.runDebugCommand(copyConfigCmd, false, 0, null, false, true);
			ConfigFileHandler cfgFileHandler = new ConfigFileHandler();
			final String FS_PASSWORD = "sshPassword";
			// remove ssh password
			cfgFileHandler.RemoveXmlTagFromFile(dstConfigFile, FS_PASSWORD);
			// remove login password
			cfgFileHandler.RemoveXmlTagFromFile(dstConfigFile, "phonePassword");
			// remove ssh userid
			cfgFileHandler.RemoveXmlTagFromFile(dstConfigFile, "sshUserId");
			// remove admin password
			cfgFileHandler.RemoveXmlTagFromFile(dstConfigFile,
					"adminPassword");
			return dstConfigFile;
		}
		return null;
	}

	/**
	 * Collects the VCP log for BRCM video
	 */
	private void collectBRCMVcpLogs() {
		// Copy VCP logs to temp directory
		PrtUtil.runDebugCommand("cp "
						+ Constants.BRCM_VCP_LOG_FILE_PATTERN
						+ " " + Constants.PRT_DATA_DIR, false,
				0, null, false, true);
	}

	/**
	 * Executes each command in the list 1 by 1
	 *
	 * @param prtDebugCommands
	 * @param collectOutput
	 * @param outputFile
	 * @param append
	 */
	private void executeEachCmd(
			List prtDebugCommands, boolean collectOutput, String outputFile, boolean append) {
		for (int c = 0; c < prtDebugCommands.size(); c++) {
			PRTDebugCommand prtDebugCommand = (PRTDebugCommand) prtDebugCommands
					.get(c);
			PrtUtil.runDebugCommand(prtDebugCommand.getCmd(), collectOutput,
					prtDebugCommand.getDelay(), outputFile, append);
		}
	}

	/**
	 * Description : uploads the PRT file to the server.
	 *
	 * @param fPrtName
	 * @return String the file name
	 */
	private String uploadPRT(String fPrtName) {
		IPAddressingModeProperty ipAddrMode = (IPAddressingModeProperty) Property
				.getProperty("device.settings.config.ipaddressingmode");

		IpStacksStateProperty ipStacksState = (IpStacksStateProperty) SystemManager
				.getPropertyManager().getProperty("device.settings.network.ipstacksstate");

		if (ipAddrMode.onlyOperateIpV6Mode() == true
				|| ipStacksState.isIPv4Valid() == false) {
			PrtUtil.warn("bypass PRT upload since ipv4 stack is not valid");
			return fPrtName;
		}

		long startTime = System.currentTimeMillis();

		boolean useHttp = false;
		// Check for configured custSupportDest in case we
		// don't have a destination to send it to.
		String destURL = HURON_DUMMY_UPLOAD_URL;
		if (DeviceAccessModeProperty.getMode() == 3) {
			useHttp = true;
		} else {
			destURL = PrtUtil.getCustSupportDest();
			if (destURL == null || destURL.length() == 0) {
				setPrtState(5);
				PrtUtil.warn("[uploadPRT] upload URL is not configured");
				return fPrtName;
			}
			if (destURL.startsWith("http://")
					|| destURL.startsWith("https://")) {
				useHttp = true;
			}
		}

		PrtUtil.debug("[uploadPRT] uploading " + fPrtName
				+ " to " + destURL);
		setPrtState(4);

		if (useHttp) {
			PrtUtil.debug("[uploadPRT] Using HTTP");
			PrtUtil.debug("[uploadPRT]: file: " + fPrtName
					+ ", postURL: " + destURL + ", prtDeviceName:"
					+ prtDeviceName + ", prtSerialNo:" + prtSerialNo);

			// add prt user name, device name, serial number

			PRTHttpResults localhttpResults;
			localhttpResults = httpUpload(destURL, fPrtName, prtUserID, prtDeviceName, prtSerialNo);
			if (httpResults != null) {
				httpResults.setHttpRc(localhttpResults.getHttpRc());
				httpResults.setHttpResult(localhttpResults.getHttpResult());
			}

			if (localhttpResults.getHttpRc() == 200) {
				PrtUtil.debug("[uploadPRT] Successfully uploaded "
						+ fPrtName + " to " + destURL);
				setPrtState(6);
				PrtUtil.debug("[uploadPRT] Deleting mini PRTs");
				PrtUtil.runDebugCommand("rm -f /usr/local/miniprt/*", false, 0, null, false);
			} else {
				PrtUtil.warn("[uploadPRT] Error: server returned: "
						+ localhttpResults + "\n\nURL: " + destURL
						+ "\n\nfile: " + fPrtName);
				setPrtState(5);
			}
			PrtUtil.debug("[uploadPRT] http result: "
					+ localhttpResults);
		} else {
			setPrtState(5);
			PrtUtil.warn("[uploadPRT] https is not supported");
		}
		uploadingTimeUsed = System.currentTimeMillis() - startTime;
		PrtUtil.notice("uploading time used:" + uploadingTimeUsed
				+ " ms");
		return fPrtName;
	}

	public static void setRemoteProxy(RemotePrtIF remoteIF) {
		if (doing && remoteProxy != null && remoteIF == null) {
			remotePrtReady.set();
		}
		remoteProxy = remoteIF;
	}

	public void remotePrtReady(String fileName) {
		try {
			PrtUtil.notice("received remote prt: " + fileName);
			FileUtil.fileMove(fileName, fpFileNameSubordinatePrt);
		} catch (FileNotFoundException e) {
			PrtUtil.error("Failed to rename subordinate prt");
			e.printStackTrace();
		}
		remotePrtReady.set();
	}

	protected String getMacAddress() {
		return PrtUtil.getMACAddress();
	}

	protected boolean setPrtState(int state) {
		return PRTStateProperty.setState(state);
	}

}
