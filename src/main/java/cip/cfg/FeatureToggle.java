package cip.cfg;

import cip.featuretoggle.FeatureToggleService;
import cip.props.BooleanProperty;
import cip.props.PropertyHelper;
import cip.sys.SystemManager;

/**
 * The class FeatureToggle provide the utility method to query the feature toggle
 * status from FeatureToggleService module and also initializes the feature property.
 *
 */
class FeatureToggle {

	public static final String DWM_FEATURE_FLAG = "decline-with-msg";
	public static final String BGB_FEATURE_FLAG = "bgb-deskphone";
	public static final String UNIFIED_DIR_FEATURE_FLAG = "unified-dir";
	public static final String UNIFIED_DIR_DETAILS_FEATURE_FLAG = "unified-dir-details";
	public static final String DBUS_AUTOMATION_FLAG = "dbus-automation";

	private FeatureToggle() {
	}

	/**
	 * Utility Method to add the given feature property to the property manager
	 * if it doesn't exist.
	 *
	 * @param featurePropertyName
	 *            feature property
	 * @param val
	 *            default feature property value
	 *            
	 */
	public static void initFeature(String featurePropertyName, boolean val) {
		if (!SystemManager.getPropertyManager().propertyExists(featurePropertyName)) {
			SystemManager.getPropertyManager().addProperty(
					new BooleanProperty(false), featurePropertyName, val);
		}
	}

	public static void request(String featureFlagName, String propertyName,
			boolean defaultValue) {
		boolean isFeatureSupported = FeatureToggleService.request(featureFlagName);
		TraceDefaults.traceInterface.notice(FeatureToggle.class.getName(), "?", "FeatureToggleService request is called for "+featureFlagName);
		PropertyHelper.commitBooleanProperty(propertyName, isFeatureSupported, defaultValue);
	}
}
