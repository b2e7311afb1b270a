/*
 * Single-row menu that toggles the wideband headset property. The label of the fourth softkey
 * follows the property's current value and is rebuilt after each toggle. initialize looks up the
 * property, and every other method reads it, so initialize must run first.
 */
package cip.headset;

import cip.app.Feature;
import cip.comp.ListItemModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.mmgr.WidebandHeadsetProperty;
import cip.sys.SystemManager;
import cip.util.DoublyLinkedList;
import cip.util.List;

public class HeadsetQualityModel extends HeadsetConfigModel
{
	WidebandHeadsetProperty property;
	
	/**
	 * The array is reused, but getFeatures fills all four slots again on every call, so the
	 * dynamic label always matches the property.
	 */
	private Feature[]			myFeatureSet = new Feature[4];
	
    public HeadsetQualityModel(HeadsetController headsetController)
    {
        super("HeadsetQuality", headsetController);
    }
	
	private String getKeyLabel()
	{
		// The softkey text is chosen from the property's current boolean value.
		if (property.getValue())
		{
			return PhraseTags.getPhraseText(1304);
		}
		else
		{
			return PhraseTags.getPhraseText(1303);
		}
	}
	
	private String getToggleValue()
	{
		if (property.getValue())
		{
			return "true";
		}
		else
		{
			return "false";
		}
	}

	protected Feature[] getFeatures()
	{
		myFeatureSet[0] = Features.createApplicationFeature(Features.EXIT);
		// Slots 1 and 2 hold UNDEFINED features, which keeps OFF in slot 3.
		myFeatureSet[1] = Features.createApplicationFeature(Features.UNDEFINED);
		myFeatureSet[2] = Features.createApplicationFeature(Features.UNDEFINED);
		myFeatureSet[3] = Features.createApplicationFeature(Features.OFF);
		
		// dynamic key label
		myFeatureSet[3].setLabel(getKeyLabel());
		
		return myFeatureSet;
	}
    
    protected void initialize()
    {
        HeadsetUtils.debug(getClass().getName(), "initialize", "HeadsetQualityModel init");
        setTitle(PhraseTags.getPhraseText(5334));
    	property = (WidebandHeadsetProperty)SystemManager.getPropertyManager().getProperty("device.settings.mediamanager.widebandheadset");
        
        List item_list = new DoublyLinkedList();
        // The property object itself is passed as the row's data.
        item_list.add(new ListItemModel(3, "Wideband", 
            0, PhraseTags.getPhraseText(5346), "", property, true,
               false));

        setMenuItems(item_list.toArray());
        setDynamicFeatures(getFeatures());
    }
    
    protected void featureInvoked(Feature feature, int action)
    {
		Object tag = feature.getData();
		// Features other than BACK, EXIT and OFF are ignored rather than passed to the base class.
		if (tag.equals(Features.BACK) || tag.equals(Features.EXIT))
		{
			removeMe();
		}
		else if (tag.equals(Features.OFF))
		{
			performDefaultAction();
		}
    }
	
    public void performDefaultAction()
    {
		// The property is flipped even when no row is selected; the row label and softkeys are
		// refreshed only when a row is selected.
		boolean wideband = property.getValue();
		property.setValue(!wideband);

		ListItemModel listItem = (ListItemModel)getSelectedEntry();
		if(null != listItem)
		{
			// "true" or "false" is written as the row's label value, read after the flip.
			listItem.setLabelValue(getToggleValue());
			updateListItem(getSelectedIndex());
			setDynamicFeatures(getFeatures());
		}
    }
}
