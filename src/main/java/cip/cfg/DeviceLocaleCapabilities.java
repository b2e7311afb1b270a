package cip.cfg;

import cip.l10n.UserLocaleProperty;
import cip.sys.SystemManager;

public final class DeviceLocaleCapabilities
{
    public static boolean supportsRightToLeft()
    {
        return true;
    }

    public static boolean usePreferencesInsteadOfSettings()
    {
        return false;
    }

    public static boolean useSystemInformationInsteadOfPhoneInformation()
    {
        return false;
    }

    public static boolean supportsCHSInput()
    {
        // CHS input enablement only depends on the user locale.
        final String userLocaleKey = "device.settings.config.localization.userlocale";
        // if the user locale property does not exist, don't enable CHS input
        if (SystemManager.getPropertyManager().propertyExists(userLocaleKey)) {
            return ((UserLocaleProperty) SystemManager.getPropertyManager().getProperty(
                userLocaleKey)).isChineseLocale();
        } else
            return false;
    }
}
