/*
 * Submenu that offers a microphone test entry and, only when the controller reports mic gain
 * support, a gain entry. Choosing an entry makes createChildModel build the matching child model
 * and attach its view. Entries are told apart by their id strings, not by their position.
 */
package cip.headset;

import cip.app.Feature;
import cip.comp.ListItemModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.util.DoublyLinkedList;
import cip.util.List;

public class HeadsetMicrophoneModel extends HeadsetConfigModel
{
    private static final String MICRO_PHONE_TEST = "Microphone_Test";
    private static final String MICRO_PHONE_GAIN = "Microphone_Gain";

    public HeadsetMicrophoneModel(HeadsetController headsetController)
    {
        super("HeadsetMicrophone", headsetController);
    }
    
    protected void initialize()
    {
        HeadsetUtils.debug(getClass().getName(), "initialize", "HeadsetMicrophoneModel init");
        setTitle(PhraseTags.getPhraseText(5333));

        // Post-increment gives the test row position 0, and the gain row position 1 when it is
        // present.
        int index = 0;
        List item_list = new DoublyLinkedList();
        item_list.add(new ListItemModel(1, MICRO_PHONE_TEST, 
            index++, PhraseTags.getPhraseText(5341), "",
               null, true, false));

        // Without gain support the menu has only the test row.
        if (headsetController.isMicGainSupported())
        {
            item_list.add(new ListItemModel(1, MICRO_PHONE_GAIN, 
                index++, PhraseTags.getPhraseText(5342), "",
                   null, true, false));
        }
        
        setMenuItems(item_list.toArray());
        setDynamicFeatures(getFeatures());
    }
    
    protected void featureInvoked(Feature feature, int action) 
    {
		Object tag = feature.getData();
		// BACK and EXIT both close this menu; anything else goes to the base class.
		if (tag.equals(Features.BACK) || tag.equals(Features.EXIT))
		{
			removeMe();
		}
		else
		{
        	super.featureInvoked(feature, action);
		}
    }
    
    /**
     * Returns null for a null item or an id that matches neither constant.
     */
    protected SLComponentModel createChildModel(ListItemModel item) 
    {
	    SLComponentModel child_model = null;
	    if (item != null) 
	    {
		    String id = item.getId();
            SLComponentView childView = null;
		    if (id.equals(MICRO_PHONE_TEST))
            {
            	child_model = new HeadsetTestModel(headsetController);
                // Each child is wired to its view before it is returned. The test uses a plain
                // full display, while gain uses the headset-specific adjust display.
                childView = new SLComponentView(child_model, new SLFullDisplay(""));                
                child_model.setView(childView);
            }
            else if (id.equals(MICRO_PHONE_GAIN))
            {          
            	child_model = new HeadsetAdjustGainModel(PhraseTags.getPhraseText(5344), headsetController);
        		childView = new SLComponentView(child_model, new HeadsetAdjustFullDisplay("")); 
                child_model.setView(childView);
            }
        }
    	
        return child_model;
    }
}
