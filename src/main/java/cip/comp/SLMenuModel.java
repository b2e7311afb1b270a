package cip.comp;

import cip.accessibility.SLComponentTypeAccessibility;
import cip.accessibility.VF_Params;
import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.cfg.DeviceInputCapabilities;
import cip.go4.Features;
import cip.go4.OverviewModel;
import cip.props.Property;
import cip.sys.SystemManager;
import cip.util.List;
import cip.util.StringEnum;

import java.util.Collection;

public class SLMenuModel extends SLComponentModel {

	// flag for selection mode
	int UN_SELECTABLE = 0;

	int SELECTABLE = 1;

	int SELECTABLE_AUT0 = 2;

	int DEFAULT_SELECTION_MODE = SELECTABLE_AUT0;

	/**
	 * Constructor
	 * 
	 */
	public SLMenuModel(String modelName) {
		super(modelName,
				SLComponentTypeAccessibility.TYPE_DEFAULT);

	}

	/**
	 * Constructor
	 * 
	 *@param feature
	 *            :Feature to invoke handleFeature method()
	 */
	public SLMenuModel(String modelName, Feature feature) {
		super(modelName, feature, SLComponentTypeAccessibility.TYPE_DEFAULT);
	}

	/**
	 * Constructor
	 * 
	 */
	public SLMenuModel(String title, int numberOfItems) {
		super(title, numberOfItems);
	}

	/**
	 * Set initial values. OVERRIDE this method to set specific initial values.
	 */
	protected void initialize() {

	}

	/**
	 * Handle a feature message
	 * 
	 * @param feature
	 *            A feature which has been notified by the user.
	 */
	protected void featureInvoked(Feature feature, int callFrom) {
		if (feature.getData().equals(Features.SELECT)) {
			Object selected = getSelectedEntry();
			if (selected != null && selected instanceof ListItemModel) {
				performDefaultAction();
			}
		} else if (feature.getData().equals(Features.BACK)) {
			removeMe();
		} else if (feature.getData().equals(Features.EXIT)) {
			getApplicationProxy().requestCloseApp(
					IApplicationListener.ActiveStateChangeCause.EXIT_INACTIVE);
		} else {
			deferFeature(feature, callFrom);
		}
	}

	/**
	 * Creates a child model, used with createChildView() method.
	 * 
	 * @param listItemModel,
	 *            ListItemModel, Child model associated to list item model.
	 * @return SLComponentModel, The model, null to avoid create child view.
	 */
	protected SLComponentModel createChildModel(ListItemModel listItemModel) {
		return null;
	}

	/**
	 * @return Feature[]: Features to invoke handleFeature().
	 */
	protected Feature[] getFeatures() {
		return null;
	}

	protected Property getProperty(String name) {
		Property property = null;

		try {

			if (name != null) {
				if (name != null && name.length() != 0)
					property = SystemManager.getPropertyManager().getProperty(
							name);

				if (property == null)
					System.out.println("Model getProperty: Can not find property " +name);
			}

		} catch (Exception e) {
			System.out.println("Failed to get property: " + name);
			e.printStackTrace();
			property = null;
		}

		return property;
	}

	/**
	 * Create default list item model for menu item
	 */
	protected ListItemModel createListItem(int activeState, String itemCaption,
			int imageCode, String itemCaptionVF, String itemCaptionValueVF,
			String propertyName, boolean enabled, boolean editable) {
		ListItemModel listItemModel = null;

		Property property = null;
		property = getProperty(propertyName);

		listItemModel = new ListItemModel(activeState, itemCaption, imageCode,
				itemCaptionVF, itemCaptionValueVF, property, enabled, editable);
		if (property != null && property.getPersistentValue() != null) {
			listItemModel.setLabelValue(property.getPersistentValue()
					.toString());
		}
		return listItemModel;
	}

	/**
	 * Create default input list item model for menu item
	 */
	protected InputItemModel createInputItem(String modelName, int layout,
			String guiTitle, String inputData, StringEnum inputMode,
			String propertyName, boolean enable, boolean editable) {
		Property property = null;
		property = getProperty(propertyName);

		InputItemModel inputItemModel = new InputItemModel(modelName, layout,
				inputMode, property);
		inputItemModel.setLabel(guiTitle);
		inputItemModel.setLabelValue(inputData);
		inputItemModel.setEnabled(enable);
		inputItemModel.setEditable(editable);
		return inputItemModel;
	}

	/**
	 * Create default input list item model for menu item
	 */
	protected InputItemModel createInputItem(String modelName, int layout,
			String guiTitle, String inputData, StringEnum inputMode,
			String propertyName, boolean enable, boolean editable,
			boolean resetOnInputStart) {

		InputItemModel inputItemModel = createInputItem(modelName, layout,
				guiTitle, inputData, inputMode, propertyName, enable, editable);

		inputItemModel.setNeedResetOnInputStart(resetOnInputStart);
		return inputItemModel;

	}

	public void setMenuItems(Object[] items) {
		removeAllElements();
		for (int i = 0; i < items.length; i++)
			getList().addLast(items[i]);
		notifyUpdateToView(9);

	}

	public void setMenuItems(List items) {
		Object[] menuItems = items.toArray();
		setMenuItems(menuItems);
	}

	protected void updateWholeMenu() {
		if (theList != null) {
			notifyUpdateToView(8);
		}
		setDynamicFeatures(getFeatures());
	}

	protected void setDynamicFeatures(Feature[] dynamicFeatures) {
		//update the back( exit )Feature to be Back Feature if current menu is not the top level menu.
		//the top level menu is the OverviewModel 's successor
		if(DeviceInputCapabilities.hasBackButton() || 
				dynamicFeatures == null || getParent()== null || (getParent() instanceof OverviewModel)){
			//do nothing
		}else{
			//is not the top level menu
			for(int i = 0 ;i < dynamicFeatures.length; i ++){
				if(dynamicFeatures[i]!=null && dynamicFeatures[i].getData().equals(Features.EXIT)){
						dynamicFeatures[i] = Features.createBackFeature();
						break;
				}
			}
			
		}
		super.setDynamicFeatures(dynamicFeatures);
	}

	protected Collection getDefaultActionLabelVF() {
		Collection parameters = null;
		ListItemModel listItemModel = (ListItemModel) getSelectedEntry();
		if (listItemModel != null) {
			parameters = listItemModel.getSummaryTextVF(3);
		}
		return parameters;
	}

	protected Collection getInitializeSummaryVF() {
		Collection parameters = null;
		ListItemModel listItemModel = null;
		int selectedIdx = getSelectedIndex();
		if (selectedIdx >= 0 && selectedIdx < getSize()) {
			listItemModel = (ListItemModel) getSelectedEntry();
		}
		if (listItemModel != null) {
			parameters = listItemModel.getSummaryTextVF(1);
		}
		return parameters;
	}
	
	public VF_Params getVFStringParams() {

		VF_Params parameters = new VF_Params();

		return parameters;
	}

}
