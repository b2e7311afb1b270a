/*
 * Builds a pick-one menu of headset languages from the locale manager's ordered map and, when Set
 * is pressed, asks that manager to download the package for the chosen locale. Each row carries
 * its locale abbreviation as data. A row starts enabled only when its abbreviation equals the
 * current headset locale. initialize fills the rows that performDefaultAction later reads through
 * the selected entry.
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

import java.util.Iterator;
import java.util.Map;

public class HeadsetLanguageModel extends SLMenuModel
{
	static final String pageId = "HeadsetLocale";
	/**
	 * Created lazily on the first getFeatures call and reused afterwards, so the same two Feature
	 * objects are returned each time.
	 */
	private Feature[] myFeatureSet = null;
	
	private HeadsetController headsetController;

    public HeadsetLanguageModel(HeadsetController headsetController)
    {
        super(pageId);
        setTitle(PhraseTags.getPhraseText(5462));
        
        this.headsetController = headsetController;
    }
    
    protected void initialize()
    {
        List item_list = new DoublyLinkedList();
        
        HeadsetLocaleManager headsetLocaleManager = HeadsetLocaleManager.getInstance();

        // LinkedHashMap iterates in insertion order, so rows follow the order the manager put them
        // in: en_US at index 0, es_ES at index 1, and so on.
        Iterator it = headsetLocaleManager.getLocaleMap().entrySet().iterator();
        int index = 0;
        while (it.hasNext())
        {
            Map.Entry pairs = (Map.Entry)it.next();
            String localeAbbr = (String)pairs.getKey();
            int textKey = ((Integer)pairs.getValue()).intValue();

            // The running index is used as both the row id string and its position. The trailing
            // argument stores the abbreviation, which performDefaultAction casts back to String.
            item_list.add(new ListItemModel(3, String.valueOf(index), index, PhraseTags.getPhraseText(textKey), "", null, isItemEnabled(localeAbbr), true,
                localeAbbr));
            index++;
        }
        
        setMenuItems(item_list.toArray());
        setPrompt(PhraseTags.getPhraseText(5462));
        setDynamicFeatures(getFeatures());
    }
    
    protected Feature[] getFeatures()
    {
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
        // Only EXIT and SET are handled here; any other feature goes to the base class.
        if (feature.getData().equals(Features.EXIT))
        {
            removeMe();
        }
        else if (feature.getData().equals(Features.SET))
        {
            HeadsetUtils.notice(getClass().getName(), "featureInvoked", "Set softkey is pressed");
            
            // set locale
            performDefaultAction();
        }
        else
        {
        	super.featureInvoked(feature, action);
        }
    }
    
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
        // With no selected entry nothing happens.
        ListItemModel selectedItem = (ListItemModel)getSelectedEntry();
        if (selectedItem != null)
        {
            String locale = (String)selectedItem.getData();
            // check current locale
            if (!locale.equals(HeadsetHelper.getLocale()))
            {
                headsetController.setLocaleUpdateStatus(true);
                HeadsetLocaleManager.getInstance().downloadLocaleImage(locale);
            }
        }
    }

    private boolean isItemEnabled(String locale)
    {
        return HeadsetHelper.getLocale().equals(locale) ? true : false;
    }
}
