/*
 * Pick-one menu of noise cancellation levels, listed from 6 down to 0, where only the row matching
 * the controller's current level starts enabled. Set, or the default action, reads the selected
 * row's level. When that level differs from the current one, the rows are re-marked and the new
 * level is sent to the controller.
 */
package cip.headset;

import cip.app.Feature;
import cip.comp.ListItemModel;
import cip.comp.SLMenuModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.util.DoublyLinkedList;
import cip.util.List;

public class HeadsetNoiseCancellationModel extends SLMenuModel
{
    static final String pageId = "HeadsetNoiseCancellation";
    private Feature[] myFeatureSet = null;
    
    private HeadsetController headsetController;
    
    /**
     * Row i stands for level levels[i], so row 0 is level 6 and row 6 is level 0. The level is
     * also stored as the Integer data of each row.
     */
    int[] levels = new int[] {6, 5, 4, 3, 2, 1, 0};

    public HeadsetNoiseCancellationModel(HeadsetController headsetController)
    {
        super(pageId);
        this.headsetController = headsetController;
        setTitle(PhraseTags.getPhraseText(5460));
    }
    
    protected void initialize()
    {
        List item_list = new DoublyLinkedList();

        for (int i=0; i<levels.length; i++)
        {
        	// The row label comes from the controller's readable text for that level.
        	item_list.add(new ListItemModel(3, String.valueOf(i), i,
        			 headsetController.getReadableNoiseCancellation(true, levels[i]), 
            		"", null, isItemEnabled(levels[i]), true, new Integer(levels[i])));
        }
        
        setMenuItems(item_list.toArray());
        setPrompt(PhraseTags.getPhraseText(5460));
        setDynamicFeatures(getFeatures());
    }
    
    protected Feature[] getFeatures()
    {
		// Built on the first call only; later calls return the same array.
		if (myFeatureSet == null)
		{
	        myFeatureSet = new Feature[2];
		    myFeatureSet[0] = Features.createApplicationFeature(Features.EXIT);
		    myFeatureSet[1] = Features.createApplicationFeature(Features.SET);
		}
		    
	    return myFeatureSet;
    }
    
    protected void featureInvoked(Feature feature, int action)
    {
        if (feature.getData().equals(Features.EXIT))
        {
            removeMe();
        }
        else if (feature.getData().equals(Features.SET))
        {
            performDefaultAction();
        }
        else
        {
        	super.featureInvoked(feature, action);
        }
    }
    
    /**
     * Enables only the selected row and disables all the others, then notifies the view with
     * update code 8.
     */
    private void processSelect()
    {
        int s = getSelectedIndex();
        for (int i = 0; i < getSize(); i++)
	    {
	        ListItemModel item_model = (ListItemModel)getListItem(i);
	        item_model.setEnabled(s == i);
	    }
	    notifyUpdateToView(8);
    }
    
    public void performDefaultAction()
    {
        ListItemModel selectedItem = (ListItemModel)getSelectedEntry();
        if (selectedItem != null)
        {
            Integer level = (Integer)selectedItem.getData();
            // only send command when status has changed
            if (level.intValue() != (headsetController.getNoiseCancellation()))
            {      
                // The rows are re-marked before the command goes to the controller.
                processSelect();
                headsetController.setNoiseCancellation(level);
            }
        }
    }

    private boolean isItemEnabled(int level)
    {
        return (headsetController.getNoiseCancellation() == level);
    }
}
