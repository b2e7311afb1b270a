package cip.cfg;

import cip.io.FileSystem;
import cip.io.FileUtil;
import cip.io.NetUtil;
import cip.l10n.PhraseTags;
import cip.logger.Alarmer;
import cip.logger.DownloadFailAlarm;
import cip.logger.DownloadStartAlarm;
import cip.logger.DownloadSuccessAlarm;
import cip.logger.Level;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.InvalidPropertyNameException;
import cip.props.NoSuchPropertyException;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.PropertyHelper;
import cip.props.PropertyManagerServices;
import cip.props.StringProperty;
import cip.setg.StatusProperty;
import cip.sys.IReset;
import cip.sys.ITimerListener;
import cip.sys.IUpgradeListener;
import cip.sys.SystemManager;
import cip.sys.UpgradeStatusIF;
import cip.tftp.ITftpListener;
import cip.xml.XmlConfigObject;
import cip.xml.XmlDefaultConfigObject;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public abstract class Config
        implements IPropertyListener, ITftpListener, ITimerListener, IUpgradeListener {

    protected PropertyManagerServices thePropertyManager;

    private String ziDirPath = null;
    private String tzOlsonVersion=null;
    private String tzUpdater=null;
    public  static String J9TimeZoneFile="j9-tzdata.jar";
    public  static String OpenJDKTimeZoneFile="tzdb.dat";
    private String tzVersionPath=null;
    private int tzTftps=0;
    private String timeZone = null;

    protected final void deleteConfigFile(String fileNameIn) {

        if (fileNameIn == null) {
            warn("fileNameIn Parameter is NULL");
            return;
        }

        boolean delBool = cip.io.FileUtil.deleteFile(fileNameIn);

        notice("DELETE ConfigFile:(" +
                fileNameIn + ")" + "WAS " +
                (delBool ? "SUCCESSFUL" : "UNSUCCESSFUL"));
    }

    public static boolean getEMCCState() {
        boolean returnState = false;

        if (!XmlConfigObject.tempTFTP1V4.equals("") ||
                !XmlConfigObject.tempTFTP1V6.equals("") ||
                !XmlConfigObject.tempTFTP2V4.equals("") ||
                !XmlConfigObject.tempTFTP2V6.equals("")) {
            returnState = true;
        }
        info("getEMCCState(), return:" + returnState);
        return returnState;
    }

    private String processIPV4Address(String ipv4) {
        String ipv4Address = "";
        boolean successful = false;

        if (!ipv4.equals("")) {
            Integer intAddr = new Integer(NetUtil.dottedIpToInt(ipv4));

            if (intAddr.intValue() > 0) {
                ipv4Address = ipv4;
                successful = true;
            } else {
                ipv4Address = NetUtil.getIPv4HostByName(ipv4, true);

                if (!ipv4Address.equals("0.0.0.0")) {
                    successful = true;
                }
            }
        }

        info("processIPV4Adress() " + "| ipv4=" + ipv4 +
                ",DNS return ipV4=" + ((successful) ? ipv4Address : ""));
        return (successful) ? ipv4Address : "";
    }

    private String processIPV6Address(String ipv6) {
        String ipv6Address = "";

        if (ipv6.equals("")) {
            return ipv6Address;
        }
        ipv6Address = NetUtil.getIPv6HostByName(ipv6, true);

        if (ipv6Address.equals("::")) {
            ipv6Address = "";
        }
        return ipv6Address;
    }

//  This method recursively deletes all directories and files below the
//  directory at the file path provided to this method.

    public int del(String file) {
        boolean flag = false;
        File a = new File(file);

        if ((!a.exists()) || (!a.isDirectory()) || (a.listFiles().length == 0)) {
            return 0;
        }
        File[] file1 = a.listFiles();

        int count = a.listFiles().length;

        for (int i = 0; i < count; i++) {
            if (file1[i].isDirectory()) {
                del(file1[i].getAbsolutePath());
            }
            file1[i].delete();
            flag = true;
            file1[i] = null;
        }
        return (flag == true) ? 1 : 0;
    }

    private boolean processTimeZone(XmlConfigObject theXMLConfigObject) {
        boolean doTzUpdate = false;

        tzOlsonVersion=theXMLConfigObject.getTzOlsonVersion();
        tzUpdater=theXMLConfigObject.getTzUpdater();

        boolean ignoreTzData=theXMLConfigObject.getIgnoreTzData();
        // Both the Olson version and the updater file are configured.
        if ((tzOlsonVersion!=null)&&(tzOlsonVersion.trim().length()>0)&&(tzUpdater!=null)&&(tzUpdater.trim().length()>0)) {
            String jvmName = System.getProperty("java.vm.name");
            info("processTimeZone: jvmName=" + jvmName);
            if (jvmName.equals("J9")) {
                tzUpdater=J9TimeZoneFile;
            } else if (jvmName.startsWith("OpenJDK")) {
                tzUpdater=OpenJDKTimeZoneFile;
            } else {
                info("processTimeZone: keep the configed tzUpdater=" + tzUpdater);
            }
            String tz=loadTzInfo(tzVersionPath);
            if (tz==null||(tz!= null && !tz.equals(tzOlsonVersion))) {
                requestTzUpdaterFile();
                doTzUpdate=true;
            }

            TimeDateProperty.setTzOlsonFormat(true);
            String tmp=theXMLConfigObject.getPhoneOlsonTimeZone();
            if (tmp!=""){
                timeZone=tmp;
            } else {
                timeZone = theXMLConfigObject.getOlsonTimeZone();
            }
            tzTftps=0;
            info("processTimeZone: tzUpdater=" + tzUpdater + ",tzVersion=" + tz + ",phoneOlsonTz=" + tmp + ",timeZone=" + timeZone);
        } else if (ignoreTzData) {
            tzUpdater="tzupdater.jar";
            requestTzUpdaterFile();
            doTzUpdate=true;
            TimeDateProperty.setTzOlsonFormat(true);
            String tmp=theXMLConfigObject.getPhoneOlsonTimeZone();
            if (!"".equals(tmp)){
                timeZone=tmp;
            } else {
                timeZone = theXMLConfigObject.getOlsonTimeZone();
            }
            TraceDefaults.traceInterface.info(getClass().getName(), "processTimeZone",
                "ignoreTzData="+ignoreTzData+ " tzUpdater="+tzUpdater+" timeZone="+timeZone+
                " Time Zone="+theXMLConfigObject.getTimeZone()+
                " Phone Time Zone="+theXMLConfigObject.getPhoneTimeZone()+
                " Phone Olson Time Zone="+theXMLConfigObject.getPhoneOlsonTimeZone()+
                " Olson Time Zone="+theXMLConfigObject.getOlsonTimeZone()+
                " tz Olson Version="+tzOlsonVersion+ " Config Tz Updater="+ theXMLConfigObject.getTzUpdater()
                );
        } else {
            String tmp=theXMLConfigObject.getPhoneTimeZone();
            TimeDateProperty.setTzOlsonFormat(false);
            if (tmp!=""){
                timeZone=tmp;
            } else {
                timeZone = theXMLConfigObject.getTimeZone();
            }
        }
        return doTzUpdate;
    }

    private void updateTimeZone(String fResponsePath)  {

        try {
            // Open the downloaded jar file.
            String path = fResponsePath;
            info("tzUpdaterPath:"+path);
            JarFile file = new JarFile(FileSystem.getActualPath( path ));

            File tzdir = new File(ziDirPath);
            if (!tzdir.exists()) {
                tzdir.mkdir();
            }

            info("Updating Time Zone jarfile.");
            if (!updateFile(file, ziDirPath)) {
                error("updateFile Failed for " + ziDirPath + "/" + file);
                return;
            }

            // Store the timezone info
            info("Store the timezone info.");
            storeTzInfo(tzVersionPath, tzOlsonVersion);

            // Clear the stale cache info
            info("About to clear the zone info cache.");

            BooleanProperty flag = (BooleanProperty) Property.getProperty("device.config.timedate.cache.clear");

            if (flag != null) {
                info("Clearing the zone info cache.");
                flag.setValue(true);
                flag.commit();
                info("Cleared the zone info cache successfully.");
                setTimeZone();
            } else {
                info("Reset the phone for tzupdater changed.");
                ( (IReset) SystemManager.getService(IReset.class)
                        .getInterface(IReset.class)).
                        hardResetRequest();
            }
        } catch (IOException ioex) {
            if (TraceDefaults.checkLevel(Level.ERROR)) {
                TraceDefaults.traceInterface.error(
                        Config.class.getName(), "Error: ", ioex.toString());
            }
        } catch (Throwable t) {
            if (TraceDefaults.checkLevel(Level.ERROR)) {
                TraceDefaults.traceInterface.error(
                        Config.class.getName(), "Error: ", t.toString());
            }
        }
    }

    private void updateOpenJDKTimeZone(String fResponsePath) {
        try {
            String srcTzFileName=FileSystem.getActualPath( fResponsePath );
            String desTzFileName=ziDirPath+FileSystem.getDirectorySeparator()+OpenJDKTimeZoneFile;

            info("updateOpenJDKTimeZone srcTzFileName="+srcTzFileName);

            File tzdir = new File(ziDirPath);
            boolean success=tzdir.exists();
            if (!success) {
                success=tzdir.mkdir();
            }

            if (success) {
                info("updateOpenJDKTimeZone desTzFileName="+desTzFileName);
                FileUtil.fileCopy(srcTzFileName, desTzFileName);

                // Store the timezone info
                info("updateOpenJDKTimeZone Store the timezone info.");
                storeTzInfo(tzVersionPath, tzOlsonVersion);

                setTimeZone();

                info("updateOpenJDKTimeZone Reset the phone for tzdb.dat changed.");
                ( (IReset) SystemManager.getService(IReset.class)
                        .getInterface(IReset.class)).
                        hardResetRequest();
            }
        } catch (Exception ioex) {
            if (TraceDefaults.checkLevel(Level.ERROR)) {
                TraceDefaults.traceInterface.printStackTrace(ioex);
            }
        } catch (Throwable t) {
            if (TraceDefaults.checkLevel(Level.ERROR)) {
                TraceDefaults.traceInterface.printStackTrace(t);
            }
        }
    }

    private void updateTzUpdateFile(String fResponsePath)  {
        if (fResponsePath!=null) {
            if (fResponsePath.endsWith(OpenJDKTimeZoneFile)) {
                updateOpenJDKTimeZone(fResponsePath);
            } else {
                info("update ApogeeJ9 or Oracle Sun' vm timezone: "+fResponsePath);
                updateTimeZone(fResponsePath);
            }
        }
    }

    private void setTimeZone() {
        try {
            TimeDateProperty t = (TimeDateProperty)
                    thePropertyManager.getProperty("device.config.timedate");
            try {
                t.setTimeZone(timeZone);
            } catch (IllegalArgumentException e) {
                t.setDefaultTimezone();
            }
            t.commit();
        } catch (InvalidPropertyNameException e4) {
            if (TraceDefaults.checkLevel(Level.ERROR)) {
                TraceDefaults.traceInterface.printStackTrace(e4);
            }
        } catch (NoSuchPropertyException e) {
            TimeDateProperty t = new TimeDateProperty();
            t.setTimeZone(timeZone);
            try {
                thePropertyManager.addProperty(t, "device.config.timedate", true);
                t.commit();
            } catch (InvalidPropertyNameException e5) {
                TraceDefaults.traceInterface.printStackTrace(e5);
            }
        }
    }

    private boolean updateFile(JarFile jarFile, String outputDir)
            throws IOException {
        Enumeration enum1;
        JarEntry entry;
        InputStream is = null;
        ZipInputStream zis = null;
        StringBuffer outPath = null;
        StringTokenizer st = null;
        File tempFile = null;
        String token = null;
        BufferedOutputStream bos = null;

        try {

            // Process the items in the jarfile up to the first .zip entry.
            enum1 = jarFile.entries();

            while (enum1.hasMoreElements()) {
                entry = (JarEntry) enum1.nextElement();

                // Entries ending with .zip only.
                if (entry.getName().endsWith(".zip")) {
                    is = jarFile.getInputStream(entry);
                    zis = new ZipInputStream(is);

                    ZipEntry zipEntry = zis.getNextEntry();

                    // Cycle through the zip file, extracting its contents
                    while (zipEntry != null) {
                        outPath = new StringBuffer(outputDir);
                        st = new StringTokenizer(zipEntry.getName(), "/");

                        // Split the path into directories and create them
                        while (st.hasMoreTokens()) {
                            token = st.nextToken();
                            // Skip path components that would leave the output directory.
                            if ("..".equals(token)) {
                                continue;
                            }
                            tempFile = new File(outPath.toString(), token);
                            if (!tempFile.exists()) {
                                if (zipEntry.isDirectory()) {
                                    tempFile.mkdir();
                                } else
                                    tempFile.createNewFile();
                            }
                            outPath.append(FileSystem.getDirectorySeparator() + token);
                        }

                        if (new File(outPath.toString()).isFile()) {
                            try {
                                bos = new BufferedOutputStream(new FileOutputStream(outPath.
                                        toString()));
                                int i = 0;
                                byte[] buffer = new byte[128];
                                while ((i = zis.read(buffer)) > 0) {
                                    bos.write(buffer, 0, i);
                                }
                                bos.close();

                            } finally {
                                if (bos != null)
                                    bos.close();
                            }
                        }

                        tempFile = null;
                        st = null;
                        zipEntry = zis.getNextEntry(); // Get next item.
                    }
                    break;
                }
                tempFile = null;
                entry = null;
            }

        } catch (FileNotFoundException fnfex) {
            throw fnfex;
        } catch (IOException ioex) {
            throw ioex;
        } finally {
            if (zis != null)
                zis.close();
        }
        return true;
    } // updateFile()

    abstract void handleTftpRetry(int sleepTime);

    // Handles the TFTP response for the time zone updater file.
    private void handleTzupdaterTftpResponse(String response,String fResponsePath, int status) {
        info("tzupdater TFTP response, status="+status);

        tzTftps++;
        switch (status) {
        case 0:
        case 18:
            info("The latest "+tzUpdater+" has been downloaded successfully.");
            updateTzUpdateFile(fResponsePath);
        break;
        case 2:
            info( PhraseTags.getPhraseText(467)+" : "+response);
            reTftpTzUpdater();
            break;
        case 4:
            info( PhraseTags.getPhraseText(468)+" : "+response);
            reTftpTzUpdater();
            break;
        case 7:
            info( PhraseTags.getPhraseText(403)+" : "+response);
            reTftpTzUpdater();
            break;
        case 9:
            info( PhraseTags.getPhraseText(467));
            break;
        case 10:
            info( PhraseTags.getPhraseText(669)+" : "+response);
            break;
        case 12:
             debug("file authentication failed");
            break;
        case 13:
            debug("file is not encrypted");
            break;
        case 14:
            debug("TFTPError - public key mismatch");
            break;
        case 15:
            debug("TFTPError - decription failed");
            break;
        default:
            info( PhraseTags.getPhraseText(469));
            reTftpTzUpdater();
            break;
        } // End switch (status) {
    } // End handleTzupdaterTftpResponse()

    private void reTftpTzUpdater() {
        if (tzTftps<2) {
            requestTzUpdaterFile();
        } else {
            StatusProperty statprop = (StatusProperty)
                    thePropertyManager.
                    getProperty("device.settings.status.messages");
            statprop.persistValue(PhraseTags.getPhraseText(1155));
        }
    }

    private String loadTzInfo(String fileName) {
        String tzVersion = null;
        try {
            InputStream fis = new FileInputStream(fileName);
            BufferedReader br = new BufferedReader(new InputStreamReader(fis));
            tzVersion = br.readLine();
            br.close();
        }catch ( FileNotFoundException ex) {
            warn(fileName + " does not exist.");
        } catch (IOException ioex) {
            if (TraceDefaults.checkLevel(Level.ERROR)) {
                TraceDefaults.traceInterface.printStackTrace(ioex);
            }
        }
        return tzVersion;
    }

    private void storeTzInfo(String fileName, String version) {
        try {
            File f = new File(fileName);
            if (!f.exists()) {
                f.createNewFile();
            }
            BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(f)));
            out.write(version);
            out.close();
        }catch ( FileNotFoundException ex) {
            warn(fileName + " does not exist.");
        }catch (IOException ioex) {
            if (TraceDefaults.checkLevel(Level.ERROR)) {
                TraceDefaults.traceInterface.printStackTrace(ioex);
            }
        }
    }

    public void statusChanged(UpgradeStatusIF statusIF) {
        int status = statusIF.getStatus();
        notice("statusChanged >> status=" + status);
        switch (status) {
        case 0: // upgrade started
            int loadId = statusIF.getLoadId();
            int activeId = statusIF.getActiveLoadId();
            Alarmer.alarm(new DownloadStartAlarm(loadId, activeId));
            break;
        case 2: // upgrade failed
            loadId = statusIF.getLoadId();
            int type = (statusIF.getMethod() == 1) ? 2 :
                       (statusIF.getMethod() == 0) ? 1 :
                       (statusIF.getMethod() == 2) ? 3 : -1;

            int reason = 3;
            int reasonStatus = statusIF.getError();
            if (reasonStatus == 1) {
                reason = 1;
            }
            else if (reasonStatus == 4) {
                reason = 1;
            }
            else if (reasonStatus == 2) {
                reason = 2;
            }
            else if (reasonStatus == 7) {
                reason = 19;
            }
            else if (reasonStatus == 10) {
                reason = 4;
            }
            else if (reasonStatus == 11) {
                reason = 5;
            }
            else if (reasonStatus == 12) {
                reason = 6;
            }
            else if (reasonStatus == 13) {
                reason = 7;
            }
            else if (reasonStatus == 14) {
                reason = 8;
            }
            else if (reasonStatus == 15) {
                reason = 9;
            }
            else if (reasonStatus == 16) {
                reason = 10;
            }
            else if (reasonStatus == 17) {
                reason = 11;
            }
            else if (reasonStatus == 18) {
                reason = 12;
            }
            else if (reasonStatus == 19) {
                reason = 13;
            }
            else if (reasonStatus == 20) {
                reason = 14;
            }
            else if (reasonStatus == 21) {
                reason = 15;
            }
            else if (reasonStatus == 22) {
                reason = 16;
            }
            else if (reasonStatus == 23) {
                reason = 17;
            }
            else if (reasonStatus == 24) {
                reason = 18;
            }
            else if (reasonStatus == 26) {
                reason = 20;
            } else if (reasonStatus == 27) {
                StatusProperty statprop = (StatusProperty)
                                          thePropertyManager.
                                          getProperty("device.settings.status.messages");
                statprop.persistValue("Upgrade Reject: HW compat failure.");
            }
            activeId = statusIF.getActiveLoadId();
            Alarmer.alarm(new DownloadFailAlarm(loadId, type, reason, activeId,
                                                statusIF.getInactiveLoadId(),
                                                statusIF.getServer()));
            break;
        case 1: // upgrade succeeded
            loadId = statusIF.getLoadId();
            int method = (statusIF.getMethod() == 1) ? 2 :
                         (statusIF.getMethod() == 0) ? 1 :
                         (statusIF.getMethod() == 2) ? 3 : -1;
            activeId = statusIF.getActiveLoadId();
            Alarmer.alarm(new DownloadSuccessAlarm(loadId, method, activeId,
                    statusIF.getInactiveLoadId(), statusIF.getServer()));
            break;
        case 3: // upgrade succeeded, reset requested
            notice("statusChanged case IMAGE_UPGRADE_SUCCESS calling loadUpdateResetRequest");
            ( (IReset) SystemManager.getService(IReset.class)
                    .getInterface(IReset.class)).loadUpdateResetRequest();
            break;
        default:
            break;
        } // end switch
        notice("statusChanged << status=" + status);
    }

    abstract void traceTftpErrors(int statusCode, String filename);
    abstract void traceCtlErrors(int statusCode);

    abstract void onFirmwareUpgrade(int upgradeStatus, String fromVersion);

    abstract void onCallManagerListEmpty();
    abstract void configUpdateComplete();

    abstract void applyConfig();

    abstract void createProtocolDefaultProperties(boolean returnToFactoryDefaults);
    abstract boolean setProtocolConfigProperties(XmlConfigObject theXMLConfigObject);
    abstract void convertProtocolSpecificConfigData(
            XmlConfigObject xmlConfigObject, XmlConfigParmObject xml);
    abstract void convertProtocolSpecificDefaultConfigData(
            XmlDefaultConfigObject xmlConfigObject, XmlDefaultConfigParmObject xml);
    abstract boolean isRegistered();
    abstract void checkProperties();
    abstract void register();

    abstract boolean setProtocolDefaultConfigProperties(XmlDefaultConfigObject xmlDefaultConfigObject);
    abstract void resetConfigSIPProperties();

    abstract void setProtocolEMCCmode(boolean isEmccMode);
    abstract void setProtocolEMCCserver(String normalDialString, int callManager);

    abstract boolean isSoftReseting();

    /**
     * Returns true if the customersupporttag property contains the tag that
     * enables a faster registration when tftpcode indicates a tftp timeout.
     */
    public static boolean isSpeedUpRegisterWhenTftpTimeout() {
        boolean returnFlag = false;
        String tag = "CSCvf35973";

        PropertyManagerServices propertyManager =
                SystemManager.getPropertyManager();

        String customerSupportTagPath =
                "device.settings.config.vendorconfig.customersupporttag";
        try {
            if (propertyManager.propertyExists(customerSupportTagPath)) {
                StringProperty dp = (StringProperty) propertyManager.getProperty(
                        customerSupportTagPath);
                String customerSupportTagPathValue = dp.getValue();
                if (customerSupportTagPathValue.indexOf(tag) != -1) {
                    returnFlag = true;
                }
            }
        } catch (PropertyException e) {
            if (TraceDefaults.checkLevel(Level.ERROR)) {
                TraceDefaults.traceInterface.printStackTrace(e);
            }
        }

        debug("isSpeedUpRegisterWhenTftpTimeout() returns: " + returnFlag);
        return returnFlag;
    }

    public static boolean isTftpTimeout() {
        boolean rc = false;
        String path = "device.settings.config.sipprofile.local.tftpcode";
        if (Property.propertyExists(path)) {
           IntegerProperty prop = (IntegerProperty)Property.getProperty(path);
           int code = prop.getValue();
           if (code == 7) { // tftp timeout
              rc = true;
           }
        }
        return rc;
    }

    public static void setTftpTimeout() {
        notice("[setTftpTimeout] to set tftp-timeout");
        String path = "device.settings.config.sipprofile.local.tftpcode";
        int tftpTimeout = 7;
        PropertyHelper.commitIntegerProperty(path, tftpTimeout);
    }

    public static void resetTftpError() {
        notice("[clearTftpTimeout] to reset tftp-timeout error");
        String path = "device.settings.config.sipprofile.local.tftpcode";
        PropertyHelper.commitIntegerProperty(path, 0);
    }


}
