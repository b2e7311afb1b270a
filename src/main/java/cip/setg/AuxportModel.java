/*
 * Lets the user pick one of two mutually exclusive uses for the auxiliary port, E-hook headset or
 * console log, stored in the boolean property device.settings.ehookheadsetenable. activate reads
 * the property and marks the matching radio item. The Set feature, or the default action, commits
 * a changed selection back to the property. enabledIndex mirrors the stored choice so that
 * re-selecting the current option commits nothing.
 */
package cip.setg;

import cip.accessibility.ListItemTypeAccessibility;
import cip.app.Feature;
import cip.comp.ListItemModel;
import cip.comp.SLMenuModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.props.BooleanProperty;
import cip.props.PropertyHelper;
import cip.sys.SystemManager;
import cip.util.ListValue;

public class AuxportModel extends SLMenuModel {
	static final String pageId = "AuxportSetting";

	/**
	 * 0 means E-hook and 1 means console, matching the positions of the two list items.
	 */
	private int enabledIndex;
	private ListItemModel auxEhook;
	private ListItemModel auxConsole;

	public AuxportModel() {
		super(pageId);
	}

	protected void initialize() {
		setTitle(PhraseTags.getPhraseText(5474));

		// Add list
		ListValue list = getList();

		// Aux for E hook
		ListItemModel aux = new ListItemModel(3,
											  "ehook",
											  0,
											  PhraseTags.getPhraseText(5475),
											  "",
											  null,
											  true, true, null,
											  ListItemTypeAccessibility.TYPE_RADIOBUTTON);
		// Both items are kept as fields so the select helpers can flip their enabled flags as a
		// pair.
		auxEhook = aux;
		list.addLast(aux);

		// Aux for console
		aux = new ListItemModel(3,
								"consoleLog",
								1,
								PhraseTags.getPhraseText(5476),
								"",
								null,
								false, true, null,
								ListItemTypeAccessibility.TYPE_RADIOBUTTON);
		auxConsole = aux;
		list.addLast(aux);

		// Add features
		setDynamicFeatures(getFeatures());

		// update screen
		notifyUpdateToView(9);
	}

	/**
	 * Two features are offered, Exit and Set, both always enabled.
	 */
	protected Feature[] getFeatures() {
		Feature[] theFeatures = new Feature[2];

		theFeatures[0] = Features.createApplicationFeature(Features.EXIT, 0);
		theFeatures[0].setEnabled(true);
		theFeatures[1] = Features.createApplicationFeature(Features.SET, 0);
		theFeatures[1].setEnabled(true);

		return theFeatures;
	}

	protected void featureInvoked(Feature theFeature, int phoneKey) {
		// Only Set is handled here; Exit and anything else fall through to the inherited handling.
		if (theFeature.getData().equals(Features.SET)) {
			processSetFeature();
		} else {
			// Just send back to the super.
			super.featureInvoked(theFeature, phoneKey);
		}
	}

	protected void activate() {
		super.activate();

		BooleanProperty property;
		property = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.ehookheadsetenable");
		// A true property value selects E-hook at index 0, false selects console at index 1.
		if (property.getValue()) {
			selectAuxEhook();
			this.enabledIndex = 0;
		} else {
			selectAuxConsole();
			this.enabledIndex = 1;
		}

		updateWholeMenu();
	}

	public void performDefaultAction()
	{
		processSetFeature();
	}

	private void selectAuxEhook() {
		auxEhook.setEnabled(true);
		auxConsole.setEnabled(false);
	}

	private void selectAuxConsole() {
		auxEhook.setEnabled(false);
		auxConsole.setEnabled(true);
	}

	private void processSetFeature() {
		int selectIndex = getSelectedIndex();
		// For example, with enabledIndex 1 and the cursor on the console row, nothing is written
		// or redrawn.
		if(selectIndex == enabledIndex)
			return;

		// Any index other than 0 is treated as the console choice.
		if (selectIndex == 0) {
			// Select AUX for E hook
			selectAuxEhook();
			// The items are updated before the property is committed, and enabledIndex is updated
			// after, so the next Set compares against the new value.
			PropertyHelper.commitBooleanProperty("device.settings.ehookheadsetenable", true);
			enabledIndex = 0;
		} else {
			// Select AUX for Console
			selectAuxConsole();
			PropertyHelper.commitBooleanProperty("device.settings.ehookheadsetenable", false);
			enabledIndex = 1;
		}

		updateWholeMenu();
	}
}
