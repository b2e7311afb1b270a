/*
 * Builds and runs the audio-notifications menu of the headset settings. Three parallel arrays,
 * matched by index, give each entry its id, phrase number and event number. initialize shows an
 * entry only if the headset is connected and, for most entries, the controller reports
 * notification method data for the entry's event. A SELECT is ignored while a dongle is connected
 * without a paired headset. A chosen item id is mapped to a child model with its own view, and
 * activate refreshes the item labels first.
 */
package cip.headset;

import cip.comp.ListItemModel;

public class HeadsetAudioNotificationsModel extends HeadsetConfigModel {
	private static final String AUDIO_NOTIFICATIONS_LOCALE = "Audio_Notification_Locale";
	private static final String AUDIO_NOTIFICATIONS_HEADSET_ON = "Audio_Notifications_Headset_On";
	private static final String AUDIO_NOTIFICATIONS_HEADSET_OFF = "Audio_Notifications_Headset_Off";
	private static final String AUDIO_NOTIFICATIONS_LOW_BATTERY = "Audio_Notifications_Low_Battery";
	private static final String AUDIO_NOTIFICATIONS_CALLS = "Audio_Notifications_Calls";
	private static final String AUDIO_NOTIFICATIONS_MUTE_AND_UNMUTE = "Audio_Notifications_Mute";
	private static final String AUDIO_NOTIFICATIONS_MUTE_REMINDER = "Audio_Notifications_Mute_Reminder";
	private static final String AUDIO_NOTIFICATIONS_BUSY_LIGHT = "Audio_Notifications_Busy_Light";
	private static final String AUDIO_NOTIFICATIONS_NC_AND_AMB = "Audio_Notifications_NC_and_AMB";

	/**
	 * The order of these ids sets the menu order, and each index must match the same index in
	 * phraseIds and eventIds.
	 */
	private String [] audioNotificationIds = {
		AUDIO_NOTIFICATIONS_LOCALE,
		AUDIO_NOTIFICATIONS_HEADSET_ON,
		AUDIO_NOTIFICATIONS_HEADSET_OFF,
		AUDIO_NOTIFICATIONS_LOW_BATTERY,
		AUDIO_NOTIFICATIONS_CALLS,
		AUDIO_NOTIFICATIONS_MUTE_AND_UNMUTE,
		AUDIO_NOTIFICATIONS_MUTE_REMINDER,
		AUDIO_NOTIFICATIONS_BUSY_LIGHT,
		AUDIO_NOTIFICATIONS_NC_AND_AMB
	};

	private int []  phraseIds = { 
			5462,
			5463,
			5464,
			5532,
			1534,
			5539,
			5531,
			5466,
			5552
	};

	/**
	 * A value of -1 is never passed to the controller: initialize skips it through the phrase
	 * checks for the locale and calls entries, and updateMenusItem skips it through the id checks.
	 */
	int [] eventIds = {
			-1,
			0,
			1,
			2,
			-1,
			3,
			5,
			6,
			28
	};

	public HeadsetAudioNotificationsModel(HeadsetController headsetController) {
		super("HeadsetAudioNotifications", headsetController);
	}

	protected void initialize() {
		cip.headset.HeadsetUtils.debug(getClass().getName(), "initialize", "HeadsetAudioNotificationsModel init");
		this.setTitle(cip.l10n.PhraseTags.getPhraseText(3764));
		int numItems = audioNotificationIds.length;

		cip.util.List items = new cip.util.DoublyLinkedList();

		boolean isSunkistConnected = cip.base.HeadsetHelper.isCiscoSunkistConnected();
		// The flag starts at the connection state, so the first (locale) entry, which skips the
		// update below, appears only when connected.
		boolean isEnableFlag = isSunkistConnected;
		// Example: at index 3 the event number is 2, so if getNotificationMethodData(2) returns -1
		// the low-battery entry is left out, even when connected.
		for (int i = 0; i < numItems; i++) {
			// the language entry keeps the flag of the previous entry
			if (phraseIds[i] != 5462) {
				if (phraseIds[i] == 1534) {
					isEnableFlag = isSunkistConnected;
				} else {
					isEnableFlag = (headsetController.getNotificationMethodData(eventIds[i]) == -1?false:true) && isSunkistConnected;
				}
			}
			// This entry is hidden whenever the Crush check is true, whatever its method data.
			if (phraseIds[i]==5552 &&
	    			cip.base.HeadsetHelper.isCiscoCrushConnected()) {
				isEnableFlag = false;
			}
			if (isEnableFlag) {
			        // The array index i is passed, not the count of items added, so an item keeps
			        // its array position even when earlier entries are skipped.
			        items.add(new cip.comp.ListItemModel(
				        1, audioNotificationIds[i], i,
				                cip.l10n.PhraseTags.getPhraseText(phraseIds[i]),
				                "", null, true, false));
			}
		}
		this.setMenuItems(items.toArray());

		this.setDynamicFeatures(this.getFeatures());
	}

	protected void featureInvoked(cip.app.Feature feature, int repeat) {
		Object data = feature.getData();

		// BACK and EXIT close this menu. A SELECT blocked by the pairing check is only logged and
		// never reaches the base class.
		if (data.equals(cip.go4.Features.BACK) || data.equals(cip.go4.Features.EXIT)) {
			this.removeMe();
		} else if (data.equals(cip.go4.Features.SELECT)
				&& cip.base.HeadsetHelper.isCiscoDongleConnected()
				&& !cip.base.HeadsetHelper.isCiscoDongleHeadsetPaired()) {
			cip.headset.HeadsetUtils.debug(getClass().getName(), "featureInvoked",
					"headset is unpaired with dongle, SELECT is invalid.");
		} else {
			super.featureInvoked(feature, repeat);
		}
	}

	protected void invokeNavigationFeature(cip.app.Feature feature, int repeat) {
		// The cast assumes every feature routed here is a NavigationFeature.
		cip.app.NavigationKey key = ((cip.app.NavigationFeature) feature).getKey();
		// SELECT is ignored while the dongle has no paired headset
		if (key == cip.app.NavigationKey.SELECT
				&& cip.base.HeadsetHelper.isCiscoDongleConnected()
				&& !cip.base.HeadsetHelper.isCiscoDongleHeadsetPaired()) {
			cip.headset.HeadsetUtils.debug(getClass().getName(), "invokeNavigationFeature",
					"headset is unpaired with dongle, SELECT is invalid.");
		} else {
			super.invokeNavigationFeature(feature, repeat);
		}
	}

	/**
	 * Returns null for a null item or an id not listed here. Otherwise the model gets a view with
	 * an empty-titled HeadsetAdjustFullDisplay before it is returned.
	 */
	protected cip.comp.SLComponentModel createChildModel(cip.comp.ListItemModel item) {
		cip.comp.SLComponentModel compModel = null;

		if (item != null) {
			cip.comp.SLFullDisplay display = null;
			String id = item.getId();
			if (id.equals(AUDIO_NOTIFICATIONS_LOCALE)) {
				compModel = new cip.headset.HeadsetLanguageModel(
						headsetController);
			} else if (id.equals(AUDIO_NOTIFICATIONS_HEADSET_ON)) {
				compModel = new NotificationHeadsetOnModel(
						headsetController);
			} else if (id.equals(AUDIO_NOTIFICATIONS_HEADSET_OFF)) {
				compModel = new NotificationHeadsetOffModel(
						headsetController);
			} else if (id.equals(AUDIO_NOTIFICATIONS_LOW_BATTERY)) {
				compModel = new NotificationLowBatteryModel(
						headsetController);
			} else if (id.equals(AUDIO_NOTIFICATIONS_CALLS)) {
				compModel = new AudioNotificationCallsModel(
						headsetController);
			} else if (id.equals(AUDIO_NOTIFICATIONS_MUTE_AND_UNMUTE)) {
				compModel = new NotificationHeadsetMuteModel(
						headsetController);
			} else if (id.equals(AUDIO_NOTIFICATIONS_MUTE_REMINDER)) {
				compModel = new NotificationMuteReminderModel(
						headsetController);
			} else if (id.equals(AUDIO_NOTIFICATIONS_BUSY_LIGHT)) {
				compModel = new NotificationBusyLightModel(
						headsetController);
			} else if (id.equals(AUDIO_NOTIFICATIONS_NC_AND_AMB)) {
				compModel = new NotificationNCandAMBModel(
						headsetController);
			} 
	
			if (compModel != null) {
				 display = new HeadsetAdjustFullDisplay("");
				cip.comp.SLComponentView view = new cip.comp.SLComponentView(
						compModel,display);
				compModel.setView(view);
			}
		}
		return compModel;
	}

	protected void activate() {
		// Labels are refreshed before the base activation, so values changed in a child model show
		// when this menu becomes active again.
		updateMenusItem();
		super.activate();
	}

	private void updateMenusItem() {
		for(int i=0; i<audioNotificationIds.length; i++) {
			if (!audioNotificationIds[i].equals(AUDIO_NOTIFICATIONS_CALLS)) {
				// getListItem gives null for entries that initialize left out, so those are
				// skipped.
				ListItemModel item = (ListItemModel) getListItem(audioNotificationIds[i]);
				if (item != null) {
					if (audioNotificationIds[i].equals(AUDIO_NOTIFICATIONS_LOCALE)) {
						item.setLabelValue(HeadsetLocaleManager.getInstance().getCurLocaleFull());
					} else {
						// The raw method data is turned into readable label text by the
						// controller.
						int methodData = headsetController.getNotificationMethodData(eventIds[i]);
						item.setLabelValue(headsetController.getReadableNotificationMethod(methodData));
					}
				}
			}
		}
	}
}
