package cip.prefs;

import cip.accessibility.ListItemTypeAccessibility;
import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.base.HeadsetHelper;
import cip.callagent.LineProperty;
import cip.callui.TraceDefaults;
import cip.cfg.DeviceLocaleCapabilities;
import cip.cfg.DeviceOtherCapabilities;
import cip.comp.IconListItemModel;
import cip.comp.ListItemModel;
import cip.comp.SLAlertModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.comp.SLMenuFullDisplay;
import cip.comp.SLMenuModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.LongProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.PropertyHelper;
import cip.props.StringProperty;
import cip.setg.AdminConfigurableRingerProperty;
import cip.setg.LineRingProperty;
import cip.setg.RingListProperty;
import cip.setg.ScreenSaveProperty;
import cip.sys.SystemManager;

import java.util.Enumeration;

/**
 * AbstractPrefsMenuModel defines the data for the Preferences Menu.
 */
public abstract class AbstractPrefsMenuModel extends SLMenuModel implements
		IPropertyListener
{

	protected static final String pageId = "PreferenceMenu";

	// / This property lets us know which ring to display for the active line
	private IntegerProperty theActiProperty = null;

	// / This property is used to get the current ring for the active line
	private LineRingProperty lineRingProp = null;

	// / This property is used to get the ring name based on the current ring
	// index
	private RingListProperty ringListProp = null;

	// / This property is used to get the name of the side tone
	private IntegerProperty headsidetoneProperty = null;

	// / This property is used to get the name of the headset ringer
	private IntegerProperty headsetRingerProperty = null;

	private BooleanProperty auxHeadsetProp = null;

	// / This property is used to set the barge behavior
	private BooleanProperty bargeAlert = null;

	// / This property is used to set the PowerSave LED
	private BooleanProperty navLed = null;

	// / This property is used to set the Noise Alert behavior
	private BooleanProperty noiseAlert = null;

	// / This property is used to get the currently selected filter name
	private LongProperty selectedFilterProperty = null;

	// / Ring locale, decides whether the ringtone menu is shown
	private IntegerProperty ringLocale = null;

	// / Admin's ringer config property
	private AdminConfigurableRingerProperty adminConfigRingerProp = null;

	// / User's ringer config property
	private IntegerProperty userConfigRingerProp = null;

	// / Allows user to configure ringer tones
	private final int ALLOW_USER_CONFIGURABLE_RINGTONE = 1;

	// / This property determines whether Noise alert is allowed.
	private BooleanProperty isNoiseAlertAllowed = null;

	// / This property determines whether Mark spam is allowed.
	private BooleanProperty isMarkSpamAllowed = null;

	/**
	 * Ring locale values.
	 */
	public static final int RINGLOCALE_DEFAULT = 0;

	public static final int RINGLOCALE_JAPAN = 1;

	private final String ringFile = "Ringlist-wb.xml";

	/**
	 * Constructs an instance of preference menu model with the page id as
	 * scope name
	 * 
	 */
	public AbstractPrefsMenuModel()
	{
		super(pageId);
	}

	protected abstract boolean supportWallPaper();

	protected abstract boolean supportFontSize();

	protected abstract boolean supportPhoneName();

	protected abstract boolean supportCallNotification();

	protected abstract boolean supportHeadsetSideTone();

	protected abstract boolean supportBargeAlert();

	protected abstract boolean supportNavLed();

	protected abstract boolean supportFlagCalls();

	protected abstract boolean supportNoiseAlert();

	/**
	 * Called when our model is activated and ready to display. Adds anything
	 * that we're going to update on the fly as properties so we'll get told when
	 * they change
	 * 
	 * 
	 */
	public void initialize()
	{

		if (DeviceLocaleCapabilities.usePreferencesInsteadOfSettings())
		{
			setTitle(PhraseTags.getPhraseText(640 /* Preferences */));
		} else
		{
			setTitle(PhraseTags.getPhraseText(3894/* Settings */));
		}

		// get a handle on the active line property
		theActiProperty = (IntegerProperty) SystemManager.getPropertyManager()
				.getProperty("device.sessionui.activefilter");

		// get a handle on the line ring property
		lineRingProp = (LineRingProperty) Property
				.getProperty(LineRingProperty.PROPERTY_NAME);

		// get a handle on the ring list property
		ringListProp = (RingListProperty) Property
				.getProperty(RingListProperty.PROPERTY_NAME);

		headsidetoneProperty = (IntegerProperty) SystemManager
				.getPropertyManager().getProperty(
						"device.settings.mediamanager.headsetsidetone");

		headsetRingerProperty = (IntegerProperty) SystemManager
				.getPropertyManager().getProperty(
						"device.preferences.headsetringer");

		bargeAlert = (BooleanProperty) SystemManager.getPropertyManager()
				.getProperty("device.settings.config.promptForBarge");

		navLed = (BooleanProperty) SystemManager.getPropertyManager()
				.getProperty("device.settings.config.navigationled");

		// get a handle on the ring locale property
		ringLocale = (IntegerProperty) SystemManager.getPropertyManager()
				.getProperty("device.settings.config.vendorconfig.ringlocale");

		// get a handle on the call notification property
		selectedFilterProperty = (LongProperty) SystemManager
				.getPropertyManager().getProperty(
						"device.prefs.linefilter.selectedindex");

		String phoneName = "";
		if (!SystemManager.getPropertyManager().propertyExists(
				"device.accessories.bt.phonename")
				&& SystemManager.getPropertyManager().propertyExists(
						"device.settings.modelnumber"))
		{
			phoneName = ((StringProperty) SystemManager
					.getPropertyManager().getProperty(
							"device.settings.modelnumber")).getValue();
			SystemManager.getPropertyManager().addProperty(
					new StringProperty(phoneName),
					"device.accessories.bt.phonename", true);
		}

		SystemManager.getPropertyManager().addListener(this,
				"device.settings.config.backgroundimageaccess");
		// we'll need to catch when the active line property is changed
		SystemManager.getPropertyManager().addListener(this,
				"device.sessionui.activefilter");

		// we'll need to catch when the headset sidetone property is changed
		SystemManager.getPropertyManager().addListener(this,
			"device.settings.mediamanager.headsetsidetone");

		SystemManager.getPropertyManager().addListener(this,
				"device.settings.config.promptForBarge");
		SystemManager.getPropertyManager().addListener(this,
				"device.settings.config.vendorconfig.ringlocale");

		SystemManager.getPropertyManager().addListener(this,
				"device.prefs.linefilter.selectedindex");

		// we'll need to catch when the call filter notification header has
		// changed
		SystemManager.getPropertyManager().addListener(this,
				"device.prefs.linefilter*");

		SystemManager.getPropertyManager().addListener(this,
				LineRingProperty.PROPERTY_NAME);
		SystemManager.getPropertyManager().addListener(this,
				"device.preferences.brightnessproperty");
		SystemManager.getPropertyManager().addListener(this,
				"device.preferences.contrastproperty");
		SystemManager.getPropertyManager().addListener(this,
				"device.settings.config.navigationled");

		SystemManager.getPropertyManager().addListener(this,
				"device.settings.powersave");

		if (supportNoiseAlert())
		{
			noiseAlert = (BooleanProperty) SystemManager.getPropertyManager()
					.getProperty("device.settings.mediamanager.noisealert");
			SystemManager.getPropertyManager().addListener(this,
					"device.settings.mediamanager.noisealert");
			isNoiseAlertAllowed = (BooleanProperty) SystemManager
					.getPropertyManager().getProperty(
							"device.settings.config.vendorconfig.loweryourvoicealert");
			SystemManager.getPropertyManager().addListener(this,
					"device.settings.config.vendorconfig.loweryourvoicealert");
		}

		// Get the user and admin ringing properties and add listener
		// if the property exists on the system
		if (SystemManager.getPropertyManager().propertyExists(
				"device.settings.config.vendorconfig.userringer"))
		{
			userConfigRingerProp = (IntegerProperty) SystemManager
					.getPropertyManager().getProperty(
							"device.settings.config.vendorconfig.userringer");
			SystemManager.getPropertyManager().addListener(this,
					"device.settings.config.vendorconfig.userringer");
		}
		if (SystemManager.getPropertyManager().propertyExists(
				"device.settings.config.vendorconfig.adminringer"))
		{
			adminConfigRingerProp = (AdminConfigurableRingerProperty) SystemManager
					.getPropertyManager().getProperty(
							"device.settings.config.vendorconfig.adminringer");
			SystemManager.getPropertyManager().addListener(this,
					"device.settings.config.vendorconfig.adminringer");
		}
		// We'll need to catch the changes on Aux Headset property
		if (SystemManager.getPropertyManager().propertyExists(
				"device.accessories.aux.headsetconnected"))
		{
			auxHeadsetProp = (BooleanProperty) SystemManager
					.getPropertyManager().getProperty(
							"device.accessories.aux.headsetconnected");
			SystemManager.getPropertyManager().addListener(this,
					"device.accessories.aux.headsetconnected");
		}

		if (supportFlagCalls())
		{
			isMarkSpamAllowed = (BooleanProperty) SystemManager
					.getPropertyManager()
					.getProperty(
							"device.settings.config.vendorconfig.markspamcall");
			SystemManager.getPropertyManager().addListener(this,
					"device.settings.config.vendorconfig.markspamcall");
		}
		theList = getList();

		removeAllElements();

		createMenuItems();
		setSelectedIndex(0);
		setDynamicFeatures(getFeatures());

	}

	/**
	 * Called when our model and views are being discarded. We want to remove our
	 * listener(s)...
	 * 
	 * 
	 */
	protected void dispose()
	{
		SystemManager.getPropertyManager().removeListener(this,
				"device.settings.config.backgroundimageaccess");
		SystemManager.getPropertyManager().removeListener(this,
				"device.sessionui.activefilter");
		SystemManager.getPropertyManager().removeListener(this,
				"device.settings.mediamanager.headsetsidetone");
		SystemManager.getPropertyManager().removeListener(this,
				"device.settings.config.promptForBarge");
		SystemManager.getPropertyManager().removeListener(this,
				"device.settings.config.navigationled");

		// remove the listener if necessary
		SystemManager.getPropertyManager().removeListener(this,
				"device.prefs.linefilter.selectedindex");
		// remove the listener if necessary
		SystemManager.getPropertyManager().removeListener(this,
				"device.prefs.linefilter*");
		SystemManager.getPropertyManager().removeListener(this,
				"device.settings.config.vendorconfig.ringlocale");

		SystemManager.getPropertyManager().removeListener(this,
				LineRingProperty.PROPERTY_NAME);

		SystemManager.getPropertyManager().removeListener(this,
				"device.settings.powersave");

		if (supportNoiseAlert())
		{
			SystemManager.getPropertyManager().removeListener(this,
					"device.settings.mediamanager.noisealert");
			noiseAlert = null;
			SystemManager.getPropertyManager().removeListener(this,
					"device.settings.config.vendorconfig.loweryourvoicealert");
			isNoiseAlertAllowed = null;
		}

		if (supportFlagCalls())
		{
			SystemManager.getPropertyManager().removeListener(this,
					"device.settings.config.vendorconfig.markspamcall");
			isMarkSpamAllowed = null;
		}

		theActiProperty = null;
		lineRingProp = null;
		ringListProp = null;
		headsidetoneProperty = null;
		bargeAlert = null;
		navLed = null;
		selectedFilterProperty = null;
		ringLocale = null;

		// Dispose User Configurable Ringer property
		if (userConfigRingerProp != null)
		{
			SystemManager.getPropertyManager().removeListener(this,
					"device.settings.config.vendorconfig.userringer");
			userConfigRingerProp = null;
		}

		// Dispose Admin Configurable Ringer property
		if (adminConfigRingerProp != null)
		{
			SystemManager.getPropertyManager().removeListener(this,
					"device.settings.config.vendorconfig.adminringer");
			adminConfigRingerProp = null;
		}
		// Dispose Headset property
		if (auxHeadsetProp != null)
		{
			SystemManager.getPropertyManager().removeListener(this,
					"device.accessories.aux.headsetconnected");
			auxHeadsetProp = null;
		}

		removeAllElements();
	}

	protected void pauseMe()
	{
	}

	protected void resumeMe()
	{
	}

	/**
	 * The createMenuItems method gathers up the required information and
	 * instantiates the list entries that will be displayed
	 * 
	 * 
	 */
	protected void createMenuItems()
	{

		int nextIndex = 0;

		// if we support wallpaper then create its icon list item
		if (supportWallPaper()
				&& ((BooleanProperty) SystemManager.getPropertyManager()
						.getProperty(
								"device.settings.config.backgroundimageaccess"))
						.getValue())
		{

			IconListItemModel anItem = new IconListItemModel(
					15,
					"wallpaper", nextIndex++,
					PhraseTags.getPhraseText(3896/* Wallpaper */), "",
					null, "wallpaper" /* iconId */);
			theList.addLast(anItem);
		}

		// check to see if the ringtone menu should be added
		if (ringLocale != null
				&& ringLocale.getValue() == AbstractPrefsMenuModel.RINGLOCALE_DEFAULT)
		{
			String labelValue = "";

			// if the active line property is valid, then ask the ring list
			// property give us the name of the ring for the active filter
			if (theActiProperty.getValue() >= 0)
			{
				labelValue = ringListProp.getValue(lineRingProp
						.get(theActiProperty.getValue())).getDisplayName();
			}

			// create an icon list item for the ring menu
			IconListItemModel ringtoneItem = new IconListItemModel(
					15,
					"ringtone", nextIndex++,
					PhraseTags.getPhraseText(3884/* Ringtone */), labelValue,
					null, "ringtone" /* iconId */);

			ringtoneItem.setEnabled(isRingtoneMenuEnabled());
			// add the ring menu to our list
			theList.addLast(ringtoneItem);

		}

		// create icon list items for the brightness menu
		IconListItemModel anItem = new IconListItemModel(
				15,
				"brightness", nextIndex++,
				PhraseTags.getPhraseText(664/* Brightness */), "", null,
				"brightness" /* iconId */);
		anItem.setLabelValueVF(PropertyHelper
				.getPropertyValueToString("device.preferences.brightnessproperty"));

		theList.addLast(anItem);

		// create icon list items for the contrast menu
		if (!DeviceOtherCapabilities.supportsColor())
		{
			anItem = new IconListItemModel(15,
											"contrast", nextIndex++,
											PhraseTags.getPhraseText(778/* Contrast */), "", null,
											"contrast" /* iconId */);
			anItem.setLabelValueVF(PropertyHelper.getPropertyValueToString("device.preferences.contrastproperty"));

			theList.addLast(anItem);
		}

		if ( DeviceOtherCapabilities.supportsNativeVideo()) {
			anItem = new IconListItemModel(15,
										"video", nextIndex++,
										PhraseTags.getPhraseText(5072/* Video	 */), "", null,
										"video" /* iconId */);
		
			theList.addLast(anItem);
		}

		// create icon list items for the font size menu
		if (supportFontSize())
		{
			anItem = new IconListItemModel(15,
					"font", nextIndex++,
					PhraseTags.getPhraseText(3897/* Font Size */), "",
					getProperty("device.preferences.fontsize"),
					"font" /* iconId */);
			theList.addLast(anItem);
		}

		// create icon list items for the phone name
		if (supportPhoneName())
		{
			anItem = new IconListItemModel(15,
					"phonename", nextIndex++,
					PhraseTags.getPhraseText(3904/* Phone Name */), "",
					getProperty("device.accessories.bt.phonename"),
					"app_phone_info" /* iconId */);
			theList.addLast(anItem);
		}

		// check to see if the call notification menu should be added
		if (supportCallNotification())
		{
			// create an icon list item for the call notification menu
			anItem = new IconListItemModel(15,
					"call_notification", nextIndex++,
					PhraseTags.getPhraseText(4440 /* Call Notifications */),
					getFilterName(), null, "call_notification" /* iconId */);

			// add the call notification menu to our list
			theList.addLast(anItem);

		}

		// check to see if the headset sidetone menu should be added
		if (supportHeadsetSideTone())
		{

			// create an icon list item for the sidetone menu
			anItem = new IconListItemModel(15,
					"headsetsidetone", nextIndex++,
					PhraseTags.getPhraseText(1452/* Headset Sidetone */),
					getSideToneByValue(headsidetoneProperty.getValue()), null,
					"headset" /* iconId */);
			anItem.setEnabled(!auxHeadsetProp.getValue());

			// add the headset sidetone menu to our list
			theList.addLast(anItem);

			// create an icon list item for the headset ringer menu
			IconListItemModel ringer = 
				new IconListItemModel(15,
                                "headsetringer", nextIndex++,
                                PhraseTags.getPhraseText(5512/* Headset Ringer */),
                                "", headsetRingerProperty,
                                "headset" /* iconId */);

			// add the hedsat ringer menu to our list
			theList.addLast(ringer);

		}
		// check to see if the bargeAlert menu should be added
		if (supportBargeAlert())
		{
			// create an icon list item for the Barge Alert menu
			// the label will be the value of the property associated to this
			// list item
			anItem = new IconListItemModel(
					18,
					"bargeAlert", nextIndex++,
					PhraseTags.getPhraseText(4422/* Barge Alert */), "",
					bargeAlert, "barge_alert" /* iconId */,
					ListItemTypeAccessibility.TYPE_TOGGLE);

			// add the bargeAlert menu to our list
			theList.addLast(anItem);

		}
		// check to see if the NavigationLed should be added
		if (supportNavLed())
		{

			// create an icon list item for the Navigation LED menu
			anItem = new IconListItemModel(15,
					"navLed", nextIndex++,
					PhraseTags.getPhraseText(5488/* Power Save Indicator */),
					getNavLedLabelValue(), null,
					"powersave_indicator" /* iconId */);
			anItem.setEnabled(isPowerSaveIndicatorMenuEnabled());
			theList.addLast(anItem);
		}

		// Add a Mark Spam menu list item
		if (supportFlagCalls() && isMarkSpamAllowed.getValue())
		{
			anItem = new IconListItemModel(15,
					"flagcallupdate", nextIndex++,
					PhraseTags.getPhraseText(5485/* Mark Spam Calls */), "",
					/* Property */null, "user_blocked");
			theList.addLast(anItem);
		}

		// check to see if the Noise Alert menu should be added
		if (supportNoiseAlert() && isNoiseAlertAllowed.getValue())
		{
			// create an icon list item for the Noise Alert menu
			// the label will be the value of the property associated to this
			// list item
			anItem = new IconListItemModel(
					18,
					"noiseAlert", nextIndex++,
					PhraseTags.getPhraseText(5490/* "Noise Alert */), "",
					noiseAlert, "noise_alert" /* iconId */,
					ListItemTypeAccessibility.TYPE_TOGGLE);

			// add the Noise Alert menu to our list
			theList.addLast(anItem);
		}

	}

	/**
	 * Get the text value (label) for power save LED indicator setting.
	 */
	private String getNavLedLabelValue()
	{
		if (!isPowerSaveIndicatorMenuEnabled())
		{
			return PhraseTags.getPhraseText(773/* Off */).trim();
		} else
		{
			return navLed.getValue() ? PhraseTags.getPhraseText(772/*
																	 * On
																	 */)
					.trim() : PhraseTags.getPhraseText(773/* Off */).trim();
		}
	}

	/**
	 * getFilterName method queries the selected filter index property to return
	 * a proper localized filter name
	 * 
	 * 
	 */
	public String getFilterName()
	{
		String retname = "";
		if (selectedFilterProperty != null)
		{
			if (AllCallsFilterProperty.getPropertyName(selectedFilterProperty
					.getValue()) != null)
			{
				// switch based on filter index
				if (selectedFilterProperty.getValue() == -1L)
				{
					retname = PhraseTags.getPhraseText(3426/* Active Calls */);
				} else if (selectedFilterProperty.getValue() == 0L)
				{
					retname = PhraseTags.getPhraseText(4770/*
															 * Inactive Calls
															 */);
				} else
				{
					// determine filter name
					retname = ((AllCallsFilterProperty) getProperty(AllCallsFilterProperty
							.getPropertyName(selectedFilterProperty.getValue())))
							.getFilterName();
				}
			}
		}
		return retname;
	}

	/**
	 * getSideToneByValue will translate a value of headsetSidetone property to
	 * localized string value
	 * 
	 * 
	 */
	private String getSideToneByValue(int value)
	{
		String sideTone;
		switch (value)
		{
		case 0:
			sideTone = PhraseTags.getPhraseText(4364/*
													 * Off
													 */);
			break;
		case 1:
			sideTone = PhraseTags.getPhraseText(4363/* Low */);
			break;
		case 3:
			sideTone = PhraseTags.getPhraseText(4365/*
													 * Medium
													 */);
			break;
		case 4:
			sideTone = PhraseTags.getPhraseText(4367/*
													 * High
													 */);
			break;
		default:
			sideTone = PhraseTags.getPhraseText(4365/*
													 * Medium
													 */);
			break;
		}
		return sideTone;
	}

	/**
	 * featureInvoked method calls according the featureID selected in DFC. If
	 * select feature is selected, the default action is performed. If exit
	 * feature is selected, the EXIT feature is passed to the application If
	 * applicable the Feature is deferred
	 * 
	 * 
	 */
	protected void featureInvoked(Feature theFeature, int theID)
	{
		TraceDefaults.traceInterface.debug(getClass().getName(),
				"featureInvoked",
				" getSelectedIndex()= " + getSelectedIndex()
						+ " theFeature= " + theFeature.getData());
		ListItemModel entry = (ListItemModel) getSelectedEntry();
		if (theFeature.getData().equals(Features.SELECT)
				|| theFeature.getData().equals(Features.ON)
				|| theFeature.getData().equals(Features.OFF)
				|| theFeature.getData().equals(Features.ENABLE)
				|| theFeature.getData().equals(Features.DISABLE))
		{

			// perform the default action
			if ((entry != null) && (entry instanceof ListItemModel))
				performDefaultAction();
		}
		// if the feature ID is EXIT and we're not editing then shut down
		// the application (E.G. pass the EXIT feature to the application)
		else if (theFeature.getData().equals(Features.EXIT)
				|| theFeature.getData().equals(Features.BACK))
		{
			getApplicationProxy().requestCloseApp(IApplicationListener.ActiveStateChangeCause.EXIT_INACTIVE);
		} else
		{
			deferFeature(theFeature, theID);
		}
	}

	/**
	 * createChildModel method instantiates our submodels as required when
	 * an entry is selected
	 * 
	 */
	protected SLComponentModel createChildModel(ListItemModel entry)
	{

		SLMenuModel theChildModel = null;
		// if the wallpaper menu entry has been selected
		if (entry.getId().equals("wallpaper"))
		{
			theChildModel = new WallpaperMenuModel();
			SLComponentView aVw = new SLComponentView(
					theChildModel,
					new WallpaperFullDisplay("", 3, 4));
		} else if (entry.getId().equals("ringtone"))
		{
			// call the function to test if there is more than one line
			if (RingMenuModel.hasMoreThanOneLine())
			{
				theChildModel = new RingMenuModel();
				SLComponentView aVw = new SLComponentView(theChildModel,
						new SLMenuFullDisplay(""));
			} else
			{
				// get the accessor to the LineRingProperty.
				LineRingProperty linePropertyTmp = (LineRingProperty) SystemManager
						.getPropertyManager().getProperty(
								LineRingProperty.PROPERTY_NAME);
				int toneIdx = linePropertyTmp.get(1);
				theChildModel = new RingListModel(1, toneIdx,
						ringFile);
				SLComponentView aVw = new SLComponentView(theChildModel,
						new SLMenuFullDisplay(""));
			}
		} else if (entry.getId().equals("brightness"))
		{
			// call the function to test for an online KEM
			if (BrightnessMenuModel.hasKEMOnline())
			{
				theChildModel = new BrightnessMenuModel();
				SLComponentView aVw = new SLComponentView(theChildModel,
						new SLMenuFullDisplay(""));
			} else
			{
				String newTitle = PhraseTags.getPhraseText(664/* Brightness */);
				theChildModel = new BrightnessAlertModel(newTitle,
						"device.preferences.brightnessproperty");
				SLComponentView aVw = new SLComponentView(theChildModel,
						new BrightnessAlertFullDisplay("device.preferences.brightnessproperty"));
			}
		}

		// if the contrast menu entry's default action has been performed
		else if (entry.getId().equals("contrast"))
		{
			String newTitle = PhraseTags.getPhraseText(778/* Contrast */);
			theChildModel = new ContrastAlertModel(newTitle, "device.preferences.contrastproperty");
			SLComponentView aVw = new SLComponentView(theChildModel,
					new ContrastAlertFullDisplay("device.preferences.contrastproperty"));
		}

		// if the video menu entry has been selected
		else if (entry.getId().equals("video"))
		{
			theChildModel = new VideoSettingModel();
			SLComponentView aVw = new SLComponentView(theChildModel,
					new SLFullDisplay(""));
		}
		// if the font size menu entry has been selected
		else if (entry.getId().equals("font"))
		{
			theChildModel = new FontSizeMenuModel();
			SLComponentView aVw = new SLComponentView(theChildModel,
					new SLFullDisplay(""));
		} else if (entry.getId().equals("headsetsidetone"))
		{
			theChildModel = new HeadsetSidetoneDataModel();
			SLComponentView sv = new SLComponentView(theChildModel,
					new SLFullDisplay(""));
		} else if (entry.getId().equals("headsetringer"))
		{
			theChildModel = new HeadsetRingerModel();
			SLComponentView sv = new SLComponentView(theChildModel,
					new SLFullDisplay(""));
		}
		// if the call notification menu entry's default action has been
		// performed
		else if (entry.getId().equals("call_notification"))
		{

			theChildModel = new AllCallsMenuModel();
			SLComponentView aVw = new SLComponentView(theChildModel,
					new SLMenuFullDisplay(""));
		}
		// if the phone name menu entry has been selected
		else if (entry.getId().equals("phonename"))
		{
			theChildModel = new PhoneName();
			SLComponentView aVw = new SLComponentView(theChildModel,
					new SLFullDisplay(""));
		}

		// if the mark spam calls menu entry has been selected
		else if (entry.getId().equals("flagcallupdate"))
		{
			theChildModel = new FlagCallsUpdateMenuModel();
			SLComponentView aVw = new SLComponentView(theChildModel,
					new SLFullDisplay(""));

		}
		return theChildModel;
	}

	/**
	 * PerformDefaultAction is called when someone selects an item in our menu,
	 * we'll handle it depending on where they selected
	 * 
	 * 
	 */
	public void performDefaultAction()
	{
		// get the selected item
		ListItemModel entry = (ListItemModel) getSelectedEntry();

		if (entry == null)
			return;

		// if the ring menu entry's default action has been performed
		if (entry.getId().equals("ringtone"))
		{

			if (!isRingtoneMenuEnabled())
				return;

			if (allowLineEditMenu())
				super.performDefaultAction(); // continue with default action
		}

		// if the headset sidetone menu entry's default action has been
		// performed
		else if (entry.getId().equals("headsetsidetone"))
		{
			if (auxHeadsetProp.getValue())
				return;
			else
			{
				if (allowLineEditMenu())
					super.performDefaultAction(); // continue with default
													// action
			}
		}
		// if the call notification menu entry's default action has been
		// performed
		else if (entry.getId().equals("call_notification"))
		{

			if (allowLineEditMenu())
				super.performDefaultAction(); // continue with default action
		} else if (entry.getId().equals("bargeAlert"))
		{
			// toggle the value of our property
			bargeAlert.setValue(!bargeAlert.getValue());

			bargeAlert.commit();

			setDynamicFeatures(getFeatures());

			entry.setLabelValue(bargeAlert.getPersistentValue() + "");

			updateListItem(entry.getIndex());
		} else if (entry.getId().equals("navLed"))
		{
			if (!isPowerSaveIndicatorMenuEnabled())
				return;
			else
			{
				if (!navLed.getValue())
				{
					navLed.setValue(!navLed.getValue());
					navLed.commit();
				} else
				{
					TraceDefaults.traceInterface.debug(getClass().getName(),
							"?",
							"Display the alert of power save indicator changed");
					String toggledGroupName = PhraseTags
							.getPhraseText(5489/*
												 * Power Save Indicator
												 */);
					ToggledPrefChangeAlert aModel = new ToggledPrefChangeAlert(
							"", toggledGroupName, navLed);
					SLComponentView aVw = new SLComponentView(aModel,
							new SLFullDisplay(""));
					addChild(aModel);
					openChild(aModel.getName());
				}
			}
		} else if (entry.getId().equals("noiseAlert"))
		{
			// toggle the value of our property
			if (!noiseAlert.getValue())
			{
				noiseAlert.setValue(!noiseAlert.getValue());
				noiseAlert.commit();
			} else
			{
				String toggledGroupName = PhraseTags
						.getPhraseText(5491/*
											 * Noise Alert
											 */);
				ToggledPrefChangeAlert aModel = new ToggledPrefChangeAlert("",
						toggledGroupName, noiseAlert);
				SLComponentView aVw = new SLComponentView(aModel,
						new SLFullDisplay(""));
				addChild(aModel);
				openChild(aModel.getName());
			}

		} else
		{
			super.performDefaultAction();
		}
	}

	/**
	 * Allow to change the call notification when at lease one sip is registered
	 */
	private boolean allowLineEditMenu()
	{
		boolean allow = false;

		// call agent
		Enumeration gotten = null;
		try
		{
			gotten = SystemManager.getPropertyManager().getProperties(
					"device.callagent.lines.*");
		} catch (PropertyException e)
		{
		}

		boolean fullyRegistered = false;
		try
		{
			fullyRegistered = ((BooleanProperty) SystemManager
					.getPropertyManager().getProperty(
							"device.settings.fullyregistered"))
					.getValue();
		} catch (PropertyException e)
		{
			e.printStackTrace();
		}

		while (gotten != null && gotten.hasMoreElements())
		{
			LineProperty lineProperty = (LineProperty) gotten.nextElement();
			if (lineProperty.getLineType() == 1)
			{
				allow = true;
				break;
			}
		}

		if (allow && fullyRegistered)
		{
			return true;
		}
		// If no line registered then give alert message, don't allow edit to
		// items
		else
		{
			TraceDefaults.traceInterface.debug(getClass().getName(), "?",
					"Display the alert cause no line exist");
			String text1;

			text1 = PhraseTags.getPhraseText(4230/*
												 * To edit, you must be
												 * connected. A line that has a
												 * normal call filter must
												 * also be connected.
												 */);
			String text2 = PhraseTags
					.getPhraseText(4322/* Unable to complete. */);
			EditDeniedAlertModel aModel = new EditDeniedAlertModel(text1, text2);
			SLComponentView aVw = new SLComponentView(aModel,
					new SLFullDisplay(""));
			addChild(aModel);
			openChild(aModel.getName());
			return false;
		}
	}

	/**
	 * Is ringtone menu enabled/active?
	 * 
	 * @return false if both ringer config properties are available, the user
	 *         may not configure ringtones and the admin restricts them,
	 *         otherwise true
	 */
	private boolean isRingtoneMenuEnabled()
	{
		/*
		 * Check to see if: 1. we've got the required properties 2. if to see whether we should enable the ringtone menu
		 */
		if ((adminConfigRingerProp != null)
				&& (userConfigRingerProp != null)
				&& (userConfigRingerProp.getValue() != ALLOW_USER_CONFIGURABLE_RINGTONE)
				&& (adminConfigRingerProp.getValue() == 2
						|| adminConfigRingerProp.getValue() == 3 || adminConfigRingerProp
						.getValue() == 1))
		{
			return false;
		}
		return true;
	}

	/**
	 * Is power save indicator menu enabled/active?
	 * 
	 * @return true if the power save property does not exist or its display off
	 *         LED indicator is enabled, otherwise return false
	 */
	private boolean isPowerSaveIndicatorMenuEnabled()
	{
		/*
		 * Check to see if: 1. we've got the required properties 2. if so, whether the display off LED indicator is enabled
		 */
		if (SystemManager.getPropertyManager().propertyExists(
				"device.settings.powersave")
				&& !((ScreenSaveProperty) Property
						.getProperty("device.settings.powersave"))
						.getDisplayOffLedIndicator())
		{
			return false;
		}
		return true;
	}

	/**
	 * getFeatures method returns a feature array for the item at the specified
	 * index in the list.
	 * 
	 */
	public Feature[] getFeatures()
	{
		ListItemModel entry = (ListItemModel) getSelectedEntry();
		Feature[] exitSet;
		if (entry.getId().equals("bargeAlert"))
		{
			// if the barge alert preference equals true
			if (bargeAlert.getValue())
			{
				exitSet = PreferencesFeatureSets.bargeAlertOffSet;
			}
			// else the barge alert preference equals false
			else
			{
				exitSet = PreferencesFeatureSets.bargeAlertOnSet;
			}

		} else if (entry.getId().equals("navLed"))
		{

			// if the navigation led preference equals true
			if (navLed.getValue())
			{
				exitSet = PreferencesFeatureSets.navLedOffSet;
			}
			// else the navigation led preference equals false
			else
			{
				exitSet = PreferencesFeatureSets.navLedOnSet;
			}
			exitSet[1].setEnabled(isPowerSaveIndicatorMenuEnabled());
		} else if (entry.getId().equals("noiseAlert"))
		{
			// if the Noisealert preference equals true
			if (noiseAlert.getValue())
			{
				exitSet = PreferencesFeatureSets.bargeAlertOffSet;
			}
			// else the Noisealert preference equals false
			else
			{
				exitSet = PreferencesFeatureSets.bargeAlertOnSet;
			}

		} else
		{
			exitSet = PreferencesFeatureSets.exitSet;
		}

		return exitSet;
	}

	/**
	 * propertyChanged method implements the routine that will update an item in
	 * the menu each time the property for that item is updated. updates one of
	 * the following items: . the ring item when the ring for the active filter
	 * changes . the call notification item when the selected filter changes
	 * 
	 */
	public void propertyChanged(Property property)
	{
		String propID = property.getName();

		// if the wallpaper access has been changed
		if (propID.equals("device.settings.config.backgroundimageaccess"))
		{
			if (!((BooleanProperty) property).getValue())
			{
				removeListItem((ListItemModel) getListItem("wallpaper"), true);
			} else
			{
				addListItem(new IconListItemModel(15,
						"wallpaper", 0,
						PhraseTags.getPhraseText(3896/* Wallpaper */), "", null,
						"wallpaper"), 0);
			}
			notifyUpdateToView(9);
			if (highlited)
				setSelectedIndex(0);
		} else if (propID
				.equals("device.settings.config.vendorconfig.ringlocale"))
		{
			if (ringLocale.getValue() == AbstractPrefsMenuModel.RINGLOCALE_JAPAN)
			{
				removeListItem((ListItemModel) getListItem("ringtone"), true);
			} else
			{
				String labelValue = "";

				// if the active line property is valid, then ask the ring list
				// property give us the name of the ring for the active filter
				if (theActiProperty.getValue() >= 0)
				{
					labelValue = ringListProp
							.getValue(
									lineRingProp.get(theActiProperty
											.getValue())).getDisplayName();
				}
				int index = 0;
				if (((BooleanProperty) SystemManager.getPropertyManager()
						.getProperty(
								"device.settings.config.backgroundimageaccess"))
						.getValue())
				{
					index = 1;
				}
				addListItem(new IconListItemModel(15,
						"ringtone", index,
						PhraseTags.getPhraseText(3884/* Ringtone */),
						labelValue, null, "ringtone"), index);
			}
			notifyUpdateToView(9);
			if (highlited)
				setSelectedIndex(0);
		}
		// IF the property that has changed is one of the admin/user ringer
		// Config properties
		else if ((propID.equals("device.settings.config.vendorconfig.adminringer"))
				|| (propID
						.equals("device.settings.config.vendorconfig.userringer")))
		{
			// Change enable/disable of the ringer menu and update the icon
			// list item label
			ListItemModel entry = (ListItemModel) getListItem("ringtone");
			if (entry != null)
			{
				entry.setEnabled(isRingtoneMenuEnabled());

				String labelValue = adminConfigRingerProp
						.getRingName(adminConfigRingerProp.getValue());
				if (labelValue != null)
				{
					entry.setLabelValue(labelValue);
				}
				notifyUpdateToView(9);
			}
		}
		// otherwise - our property is the active line
		else if (propID.equals("device.sessionui.activefilter"))
		{
			// get the ringtone menu entry
			ListItemModel entry = (ListItemModel) getListItem("ringtone");

			// if the ringtone menu entry was found
			if (entry != null)
			{
				String labelValue = "";
				// we only want to make these updates if the active filter
				// property is valid
				if (theActiProperty.getValue() >= 0)
				{
					labelValue = ringListProp
							.getValue(
									lineRingProp.get(theActiProperty
											.getValue())).getDisplayName();
				}
				// update the label
				entry.setLabelValue(labelValue);
			}
		}
		// otherwise - our property is the headset sidetone, then update value
		// of the related item
		else if (propID
				.equals("device.settings.mediamanager.headsetsidetone"))
		{
			// get the Headset Sidetone menu entry
			ListItemModel entry = (ListItemModel) getListItem("headsetsidetone");
			if (entry != null)
			{
				int val = 0;
				if (property.getProvisionalIF().hasProvisionalValue())
				{
					val = (Integer) property.getProvisionalIF()
							.getProvisionalValue();
				} else
				{
					val = (Integer) property.getPersistentValue();
				}
				entry.setLabelValue(getSideToneByValue(val));
			}
		} else if (propID.equals("device.accessories.aux.headsetconnected"))
		{
			// If this headset is cisco
			if (HeadsetHelper.isCiscoAuxHeadset())
			{
				// get the Headset Sidetone menu entry
				ListItemModel entry = (ListItemModel) getListItem("headsetsidetone");
				if (entry != null)
				{
					entry.setEnabled((!((BooleanProperty) property).getValue()));
					notifyUpdateToView(8);
				}
			}
		} else if (propID
				.equals("device.prefs.linefilter.selectedindex"))
		{
			// get the call notification menu entry
			ListItemModel entry = (ListItemModel) getListItem("call_notification");

			// if the call notification menu entry was found
			if (entry != null)
			{
				// update the label
				entry.setLabelValue(getFilterName());
			}
		} else if (propID.startsWith("device.prefs.linefilter"))
		{
			// if it is the selected filter
			if (((AllCallsFilterProperty) property).getFilterIndex() == selectedFilterProperty
					.getValue())
			{
				String filterName = ((AllCallsFilterProperty) property)
						.getFilterName();
				// get the call notification menu entry
				ListItemModel entry = (ListItemModel) getListItem("call_notification");

				// if the call notification menu entry was found
				if (entry != null)
				{
					// update the label
					entry.setLabelValue(filterName);
				}

			}
		}

		// otherwise - our property is the Ringtone property, then update value
		// of the related item
		else if (propID.equals(LineRingProperty.PROPERTY_NAME))
		{
			// get the Ringtone menu entry
			ListItemModel entry = (ListItemModel) getListItem("ringtone");
			if (entry != null && theActiProperty.getValue() >= 0)
			{
				String labelValue = ringListProp
						.getValue(
								lineRingProp.get(theActiProperty.getValue()))
						.getDisplayName();
				if (labelValue != entry.getLabelValue())
				{
					entry.setLabelValue(labelValue);
				}
			}
		}

		else if (propID.equals("device.preferences.brightnessproperty"))
		{
			// get the Brightness menu entry
			IconListItemModel entry = (IconListItemModel) getListItem("brightness");
			if (entry != null)
			{
				entry.setLabelValueVF(property.getPersistentValue() + "");
			}
		} else if (propID.equals("device.preferences.contrastproperty"))
		{
			// get the Contrast menu entry
			IconListItemModel entry = (IconListItemModel) getListItem("contrast");
			if (entry != null)
			{
				entry.setLabelValueVF(property.getPersistentValue() + "");
			}

		} else if (propID.equals("device.settings.config.navigationled"))
		{
			setDynamicFeatures(getFeatures());
			// get the Navigation Led menu entry
			IconListItemModel entry = (IconListItemModel) getListItem("navLed");
			if (entry != null)
			{
				entry.setLabelValue(getNavLedLabelValue());
				// notify renderer the change
				updateListItem(entry.getIndex());
			}
		} else if (propID.equals("device.settings.powersave"))
		{
			setDynamicFeatures(getFeatures());
			// get the Navigation Led menu entry
			IconListItemModel anEntry = (IconListItemModel) getListItem("navLed");
			if (anEntry != null)
			{
				// when power save indicator turn on, display On or Off constants
				anEntry.setEnabled(isPowerSaveIndicatorMenuEnabled());
				anEntry.setLabelValue(getNavLedLabelValue());
				notifyUpdateToView(9);
			}
		} else if (propID.equals("device.settings.mediamanager.noisealert"))
		{
			setDynamicFeatures(getFeatures());
			// get the Noise Alert menu entry
			IconListItemModel entry = (IconListItemModel) getListItem("noiseAlert");

			if (entry != null)
			{
				entry.setLabelValue("" + noiseAlert.getPersistentValue());
				// notify renderer the change
				updateListItem(entry.getIndex());
			}

		} else if (propID
				.equals("device.settings.config.vendorconfig.markspamcall"))
		{
			if (isMarkSpamAllowed.getValue())
			{
				int markSpamIndex = theList.get().size();
				if (getListItem("noiseAlert") != null)
					markSpamIndex = markSpamIndex - 1;
				addListItem(new IconListItemModel(15,
						"flagcallupdate", markSpamIndex,
						PhraseTags.getPhraseText(5485/* Mark Spam Calls */),
						"", null, "user_blocked"), markSpamIndex);
				// Change selected index when Mark Spam Calls item is add into
				// list
				if (getSelectedIndex() >= markSpamIndex)
				{
					setSelectedIndex(markSpamIndex + 1);
				}
			} else
			{
				removeListItem((ListItemModel) getListItem("flagcallupdate"),
						true);
			}
		} else if (propID
				.equals("device.settings.config.vendorconfig.loweryourvoicealert"))
		{
			if (isNoiseAlertAllowed.getValue())
			{
				int newIndex = theList.get().size();
				addListItem(new IconListItemModel(
						18,
						"noiseAlert", newIndex,
						PhraseTags.getPhraseText(5490/* "Noise Alert */), "",
						noiseAlert, "noise_alert" /* iconId */,
						ListItemTypeAccessibility.TYPE_TOGGLE));
			} else
			{
				removeListItem((ListItemModel) getListItem("noiseAlert"), true);
			}

		}
	}

	public void propertyAdded(Property proxy)
	{
	}

	public void propertyRemoved(Property proxy)
	{
	}

	/**
	 * The ToggledPrefChangeAlert is used to confirm the toggling of a property
	 * to Off.
	 * 
	 * 
	 */
	class ToggledPrefChangeAlert extends SLAlertModel implements
			IPropertyListener
	{
		BooleanProperty toggler = null; // Property to be changed on OK

		Feature[] featureSet = null;

		/**
		 * Constructs an ToggledPrefChangeAlert
		 * 
		 * @param header
		 *            The header text
		 * @param message
		 *            message
		 * @param toggler
		 *            the Property to be toggled upon confirmation
		 */
		ToggledPrefChangeAlert(String header, String message,
				BooleanProperty toggler)
		{
			// Pass message
			super(header, message);
			this.toggler = toggler;

			// Listen for any loweryourvoicealert property change
			SystemManager.getPropertyManager().addListener(this,
					"device.settings.config.vendorconfig.loweryourvoicealert");
		}

		/**
		 * Removes the listener
		 */
		protected void dispose()
		{
			SystemManager.getPropertyManager().removeListener(this,
					"device.settings.config.vendorconfig.loweryourvoicealert");
			super.dispose();
		}

		/**
		 * Toggle the property value
		 */
		protected void featureInvoked(Feature feature, int index)
		{
			if (feature.getData().equals(Features.OK))
			{
				toggler.setValue(!toggler.getValue());
				toggler.commit();
				removeMe();
			} else if (feature.getData().equals(Features.CANCEL))
			{
				removeMe();
			}

		}

		public void performDefaultAction()
		{
			// Do nothing.
		}

		protected Feature[] getFeatures()
		{
			// Return set of features
			if (featureSet == null)
			{
				featureSet = new Feature[3];

				// Null feature used to kill Exit
				featureSet[0] = null;

				featureSet[1] = Features.createApplicationFeature(Features.OK);
				featureSet[2] = Features
						.createApplicationFeature(Features.CANCEL);
			}
			return featureSet;
		}

		public void propertyChanged(Property proxy)
		{
			String propertyID = proxy.getName();

			if (propertyID
					.equals("device.settings.config.vendorconfig.loweryourvoicealert"))
			{
				if (!isNoiseAlertAllowed.getValue()) // No longer alloweds
				{
					removeMe();
				}
			}
		}

		public void propertyAdded(Property proxy)
		{
		}

		public void propertyRemoved(Property proxy)
		{
		}
	}

	/**
	 * EditDeniedAlertModel - provides a permission denied alert for invoking
	 * edit menu
	 * 
	 * 
	 */
	class EditDeniedAlertModel extends SLAlertModel
	{
		Feature[] featureSet = null;

		/**
		 * EditDeniedAlertModel - the constructor method for the
		 * EditDeniedAlertModel class
		 * 
		 * @param header
		 *            The header text
		 * @param message
		 *            message
		 */

		EditDeniedAlertModel(String header, String message)
		{
			// Pass message
			super(header, message);
		}

		protected void featureInvoked(Feature feature, int index)
		{
			if (feature.getData().equals(Features.OK))
			{
				removeMe();
			}
		}

		public void performDefaultAction()
		{
			// Do nothing.
		}

		protected Feature[] getFeatures()
		{
			// Return set of features
			if (featureSet == null)
			{
				featureSet = new Feature[2];

				// Null feature used to kill Exit
				featureSet[0] = null;

				featureSet[1] = Features.createApplicationFeature(Features.OK);
				featureSet[1].setMode(0);
			}
			return featureSet;
		}
	}
}
