/*
 * Presents the headset's sidetone levels as a pick-one menu in which an item's enabled flag marks
 * the current level. initialize builds one item per allowed level, carrying the level as the
 * item's data, and offers Exit and Set features. Set runs performDefaultAction: when the
 * highlighted level differs from the controller's, processSelect first moves the mark, then the
 * level is written to the controller.
 */
package cip.headset;

import cip.app.Feature;
import cip.base.HeadsetHelper;
import cip.comp.ListItemModel;
import cip.comp.SLMenuModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.util.DoublyLinkedList;
import cip.util.List;

/**
 * Sidetone menu model.
 */
public class HeadsetSidetoneModel extends SLMenuModel
{

    static final String pageId = "HeadsetSidetone";
    private Feature[] myFeatureSet = null;
    private HeadsetController headsetController;
    int[] levels = { 4, 3, 2, 1, 0 }; // sidetone levels shown in the menu; level 4 only for some headset models
    
    public HeadsetSidetoneModel(HeadsetController headsetController)
    {
		super(pageId);
        this.headsetController = headsetController;
        setTitle(PhraseTags.getPhraseText(1452));
    }

    protected void initialize()
    {
        List list = new DoublyLinkedList();
        int index = 0;
        for (int i = 0; i < levels.length; i++) {
            // Level 4 is kept only when the headset helper accepts the controller's model type;
            // otherwise it is skipped and index does not advance, so levels 3, 2, 1, 0 get
            // ordinals 0 to 3.
            if((levels[i] != 4) || (HeadsetHelper.isCiscoSunkistHeadset(headsetController.getModelType()))) {
                ListItemModel item = new ListItemModel(3, String.valueOf(index), index++, headsetController.getReadableSidetone(true, levels[i]), "",
                                null, isItemEnabled(levels[i]), true, new Integer(levels[i]));
                list.add(item);
            }
        }

        setMenuItems(list.toArray());
        setPrompt(PhraseTags.getPhraseText(1452));
        setDynamicFeatures(getFeatures());
    }

	protected Feature[] getFeatures()
	{
		// The features are built once and cached, so repeated calls return the same two features.
		if (myFeatureSet == null)
		{
			myFeatureSet = new Feature[2];
			myFeatureSet[0] = Features.createApplicationFeature(Features.EXIT);
			myFeatureSet[1] = Features.createApplicationFeature(Features.SET);
		}

		return myFeatureSet;
	}

    protected void featureInvoked(Feature feature, int ordinal)
    {
        if (feature.getData().equals(Features.EXIT)) {
 	        removeMe();
        }
        else if (feature.getData().equals(Features.SET)) {
            performDefaultAction();    
        }
        else {
            super.featureInvoked(feature, ordinal);
        }
    }

	private void processSelect()
	{
		int selectedIndex = getSelectedIndex();
		
		// Change the current selection
		for(int i=0; i <getSize(); i++)
		{
			ListItemModel listitem = (ListItemModel)getListItem(i);
			listitem.setEnabled( selectedIndex == i );
		}
		notifyUpdateToView(8);

	}
	
	/**
	 * Performs action associated with the pressing of the "Select" feature.
	 */
	public void performDefaultAction()
	{
		ListItemModel lim = (ListItemModel)getSelectedEntry();
		if (lim != null) {
			Integer level = (Integer)lim.getData();
			// Re-selecting the current level does nothing, so neither the marks nor the controller
			// change.
			if (level.intValue() != headsetController.getSidetone()) {
				processSelect();
				headsetController.setSidetone(level);
			}
		}
	}
		
    private boolean isItemEnabled(int sidetoneLevel)
    {
        return headsetController.getSidetone() == sidetoneLevel ? true : false;
    }

}
