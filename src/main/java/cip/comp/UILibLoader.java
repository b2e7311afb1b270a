/*
 * Drives the Qt UI through QtProvider: initializing the UI, launching the app, loading phrases for
 * the user locale, setting contrast and then loading pages, and shutting down, logging an entry
 * notice through TraceDefaults in three of these steps.
 */
package cip.comp;

import cip.cfg.DeviceOtherCapabilities;
import cip.l10n.UserLocaleProperty;
import cip.logger.Level;
import cip.prefs.ContrastProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.sys.SystemManager;

/**
 * This class load QT library and initialize QT UI
 */
public class UILibLoader
{

    /**
     * Cache for the locale property; once it is set, loadUILibPhrases skips loading, so phrases
     * are loaded at most once.
     */
    private static UserLocaleProperty userLocaleProp = null;

	public static void initializeUI()
	{
		QtProvider.initializeUI();
	}

    public static void loadUILib()
    {

		TraceDefaults.notice("UILibLoader", "loadUILib", "enter");
		QtProvider.launchApp();
    }

    public static void loadUILibPhrases()
    {

		TraceDefaults.notice("UILibLoader", "loadUILibPhrases", "enter");

        // If the property does not exist yet, the cache stays null and a later call tries again.
        if (userLocaleProp == null
                && UserLocaleProperty.propertyExists("device.settings.config.localization.userlocale"))
        {
            userLocaleProp = (UserLocaleProperty) UserLocaleProperty
                    .getProperty("device.settings.config.localization.userlocale");
            QtProvider.loadPhrases(userLocaleProp.getPhrases());
        }
    }

    public static void loadPages()
    {

		TraceDefaults.notice("UILibLoader", "loadPages", "enter");

		// Creates the contrast property from ContrastProperty(5) when absent so the lookup below
		// finds one; a PropertyException is only traced, if ERROR passes the threshold, and
		// execution continues. The stored value is divided by 10, so a value of 7 reaches Qt as
		// the string "0.7".
		if(!Property.propertyExists("device.preferences.contrastproperty"))
		{
			try {
				Property.addProperty("device.preferences.contrastproperty", new ContrastProperty(5), true);
			} catch(PropertyException e) {
				if (TraceDefaults.checkLevel(Level.ERROR))
					TraceDefaults.traceInterface.printStackTrace(e);
			}
		}

		// Qt takes the contrast as a ratio;
		// multiplying by 1.0 makes the division a float division
		QtProvider.setContrast(String.valueOf((float) (((ContrastProperty) SystemManager
                .getPropertyManager().getProperty(
                        "device.preferences.contrastproperty")).getValue()
                * 1.0 / (10.0 * 1.0))));
        QtProvider.loadPages(DeviceOtherCapabilities.supportsColor(),
                DeviceOtherCapabilities.getPlatform());
    }

    public static void shutdown()
    {

        QtProvider.shutdown();
    }
}
