/*
 * Lazily created single instance that holds the ordered map from locale abbreviation to phrase
 * key, and drives the TFTP fetch of a locale package. downloadLocaleImage builds a file name from
 * a device prefix and the locale, then requests it into the cache filesystem with this object as
 * listener. The tftpRequest callback then hands the downloaded file to the USB headset
 * controller's firmware upgrade, or shows an error toast on failure. The map's insertion order is
 * the order of the language menu.
 */
package cip.headset;

import cip.accessories.AccessoryUIHandler;
import cip.base.HeadsetHelper;
import cip.io.FileSystem;
import cip.l10n.PhraseTags;
import cip.props.PropertyHelper;
import cip.sys.SystemManager;
import cip.tftp.ITftp;
import cip.tftp.ITftpListener;

import java.util.LinkedHashMap;
import java.util.Map;

public class HeadsetLocaleManager implements ITftpListener
{
    public static final String LOCALE_EN_US = "en_US";
    public static final String LOCALE_EN_GB = "en_GB";
    public static final String LOCALE_ES = "es_ES";
    public static final String LOCALE_FR = "fr_FR";
    public static final String LOCALE_RU = "ru_RU";
    public static final String LOCALE_JP = "ja_JP";
    public static final String LOCALE_DE = "de_DE";
    public static final String LOCALE_KR = "ko_KR";
    public static final String LOCALE_ZH_CN = "zh_CN";
    public static final String LOCALE_ZH_TW = "zh_TW";
    public static final String LOCALE_PT = "pt_PT";
    public static final String LOCALE_IT = "it_IT";

    /**
     * Insertion order is the display order; for example en_GB is put after ru_RU, so it is the
     * fifth entry. getLocaleMap returns this same instance rather than a copy.
     */
    LinkedHashMap localeMap;
    
    private ITftp tftp; 

    private static HeadsetLocaleManager localeManager = null;
    
    private HeadsetLocaleManager()
    {
        localeMap = new LinkedHashMap();
        localeMap.put(LOCALE_EN_US, new Integer(5540));
        localeMap.put(LOCALE_ES, new Integer(5544));
        localeMap.put(LOCALE_FR, new Integer(5542));
        localeMap.put(LOCALE_RU, new Integer(5543));
        localeMap.put(LOCALE_EN_GB, new Integer(5541));
        localeMap.put(LOCALE_JP, new Integer(5545));
        localeMap.put(LOCALE_DE, new Integer(5546));
        localeMap.put(LOCALE_KR, new Integer(5547));
        localeMap.put(LOCALE_ZH_CN, new Integer(5548));
        localeMap.put(LOCALE_ZH_TW, new Integer(5549));
        localeMap.put(LOCALE_PT, new Integer(5550));
        localeMap.put(LOCALE_IT, new Integer(5551));

        // The TFTP interface is looked up once, when the single instance is constructed.
        tftp = (ITftp)SystemManager.getService(ITftp.class).getInterface(ITftp.class);
    }

    /**
     * The first call constructs the instance and every later call returns that same object.
     */
    public static HeadsetLocaleManager getInstance()
    {
        if (localeManager == null)
                localeManager = new HeadsetLocaleManager();
        return localeManager;
    }
    
    public Map getLocaleMap()
    {
        return localeMap;
    }

    public void downloadLocaleImage(String locale)
    {
        HeadsetUtils.notice(getClass().getName(), "downloadLocaleImage",
            "Enter, locale: " + locale);
        // The prefix depends on which headset type the helper reports as connected.
        String dev;
        if (HeadsetHelper.isCiscoCrushConnected())
            dev = "crush";
        else
            dev = "sunkist";
      
        // For example, locale "fr_FR" with the "sunkist" prefix gives "sunkist.qcc.fr_FR.pkg". The
        // destination is that name appended to the cache filesystem path.
        String srcFile = dev + ".qcc." + locale + ".pkg";
        String destFile =  FileSystem.CACHE_FILESYSTEM + srcFile;
        
        HeadsetUtils.notice(getClass().getName(), "downloadLocaleImage",
            "srcFile: " + srcFile + ", destFile: " + destFile);

        // Passing this as listener means the outcome comes back through tftpRequest(String,
        // String, int) below, not through this call.
        tftp.tftpRequest(srcFile, destFile, this, false);
        HeadsetUtils.debug(getClass().getName(), "downloadLocaleImage", "Exit");
    }
    
    /**
     * Listener callback for the request made in downloadLocaleImage; destFilename is the path
     * handed on to the upgrade.
     */
    public void tftpRequest(String srcFilename, String destFilename, int retcode)
    {
        HeadsetUtils.notice(getClass().getName(), "tftpRequest response",
            "srcFilename: " + srcFilename + ", destFilename: " + destFilename
                + ", retcode: " + retcode);

        // Return codes 0 and 18 both lead to the upgrade; every other code is treated as a
        // failure.
        if ((retcode == 0) || (retcode == 18))  
        {
            HeadsetUtils.error(getClass().getName(), "tftpRequest",
               "locale image file downloaded, initiate upgrade procedure");
            // The version given to the upgrade comes from a device property, not from the
            // downloaded file.
            String localeImageVersion = PropertyHelper
               .getStringPropertyValue("device.settings.mediamanager.usbheadsetfirmwareversion");

            HeadsetController.getUsbHeadsetController().upgradeFirmware(localeImageVersion,
               destFilename);
        }
        else
        {
            HeadsetUtils.error(getClass().getName(), "tftpRequest", "error happen");
            // On failure the user only sees a toast, with a duration argument of 3000. No upgrade
            // is started.
            AccessoryUIHandler.genToast(PhraseTags.getPhraseText(5553),
               3000);
        }
    }

    public String getCurLocaleAbbr()
    {
        return HeadsetHelper.getLocale();
    }
  
    /**
     * Returns an empty string when the current locale is not one of the twelve keys in the map.
     */
    public String getCurLocaleFull()
    {
        String localeAbbr = getCurLocaleAbbr();
        if (localeMap.containsKey(localeAbbr))
        {
            int textKey = ((Integer)localeMap.get(localeAbbr)).intValue();
            return PhraseTags.getPhraseText(textKey);
        }
      
        return "";
    }
}
