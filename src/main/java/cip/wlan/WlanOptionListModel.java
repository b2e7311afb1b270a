/*
 * Base for single-choice settings lists bound to one property. Choosing an item writes that item's
 * data as the property's pending value and marks the page modified. Save closes the page and keeps
 * the pending value. Cancel or Back reverts the pending value, restores the one present when the
 * page opened, and closes. The model listens to the property, so any change re-runs setSelection.
 * Subclasses supply the items, the title and the isSelected test, and setSelection keeps only the
 * selected items enabled.
 */
package cip.wlan;

import cip.app.Feature;
import cip.comp.ListItemModel;
import cip.comp.SLEditMenuModel;
import cip.go4.Features;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.setg.SettingsMediatorFactory;
import cip.util.List;

public abstract class WlanOptionListModel extends SLEditMenuModel  implements IPropertyListener {

    Property itemProperty = null;
    /**
     * Four softkey slots, rebuilt on each getFeatures call. Slot 2 is always left null.
     */
    Feature [] featureSet = new Feature[4];
    /**
     * Stays -1 unless a pending value existed at construction, and processCancel restores it only
     * when it is not -1.
     */
    private int originalValue = -1;
    
    public WlanOptionListModel(String menuName, Property p) {
      super(menuName);
      itemProperty = p;
      // The listener added here is removed in dispose. p must be non-null, since it is
      // dereferenced immediately.
      itemProperty.addListener(this);
      if(itemProperty.getProvisionalIF().hasProvisionalValue()) {
        // The pending value from before editing is captured so that Cancel can bring it back after
        // reverting.
        originalValue = ((Integer)itemProperty.getProvisionalIF().getProvisionalValue()).intValue();
      }
    }
    
    protected void initialize() {
      setPageTitle();
      initMenuItems();
    }
    protected abstract void initMenuItems();
    
    protected abstract void setPageTitle();
    
    protected void dispose() {
      itemProperty.removeListener(this);
      super.dispose();
    }
    
    
    protected Feature[] getFeatures() {
        featureSet[0] = Features.createApplicationFeature(Features.CANCEL, 0);
        featureSet[0].setEnabled(true);
        featureSet[1] = Features.createApplicationFeature(Features.SAVE, 0);
        featureSet[2] = null;
        featureSet[3] = Features.createApplicationFeature(Features.SELECT, 0);
        // Select is enabled only when the highlighted entry is not already the chosen one. Save is
        // enabled only while isModified() is true.
        featureSet[3].setEnabled(!(isSelected((ListItemModel) getSelectedEntry())));
        boolean changed = isModified();
        featureSet[1].setEnabled(changed);
        return featureSet; 
    }
    
    protected void featureInvoked(Feature feature, int type) {
      // When the property is not editable, every feature, Cancel included, just shows the alert
      // and does nothing else.
      if (!SettingsMediatorFactory.getMediator().isEditable(itemProperty.getName())) {
        displayDisabledAlert();
        return;
      }
      if(feature.getData().equals(Features.SELECT)){
        processSelect();
      }
      else if(feature.getData().equals(Features.SAVE)){
        processSave();
      }   
      else if(feature.getData().equals(Features.CANCEL)){
        processCancel();
      }
      else {
        super.featureInvoked(feature,type);
      }   
      
    }
    
    protected void processSave() { 
      // Unlike processCancel, the pending value is left on the property. Only the view and the
      // modified flag are reset before the page is removed.
      setSelection();
      setModified(false);
      removeMe();
    }

    protected void processCancel() {
      if(itemProperty != null) {
        // Revert, then reapply. For example, opened with pending 3 and then selecting 6, Cancel
        // reverts and sets 3 back.
        itemProperty.getProvisionalIF().revertProvisionalValue();
        if(originalValue != -1) {
          itemProperty.getProvisionalIF().setProvisionalValue(new Integer(originalValue));
        }
        setSelection();
      }
      setModified(false);
      removeMe();
    }
    
    protected void processBack(Feature feature) {
      processCancel(); 
    } 
    
    protected void processSelect() {
      ListItemModel item =(ListItemModel) getSelectedEntry();
      if(itemProperty != null) {
        Object direct;
        if(itemProperty.getProvisionalIF().hasProvisionalValue()) {
          direct = itemProperty.getProvisionalIF().getProvisionalValue();
        }
        else {
          direct = itemProperty.getPersistentValue();
        }
        // direct is dereferenced here, so a missing stored value would throw.
        TraceDefaults.traceInterface.debug("currentValue is", " ", direct.toString());
        
        // Choosing the item that is already current returns early, leaving the modified flag and
        // the view untouched.
        if(!item.getData().equals(direct)){
          itemProperty.getProvisionalIF().setProvisionalValue(item.getData());
          setModified(true);
        }
        else {
          return;
        }
        setSelection();
        notifyUpdateToView(8);
      }
    }

    
    public void performDefaultAction() {
      if (!SettingsMediatorFactory.getMediator().isEditable(itemProperty.getName())) {
        displayDisabledAlert();
        return;
      }
      int selectedIndex = getSelectedIndex();

      // An empty list or no highlighted row makes the default action a no-op.
      if (getList().get().size() == 0 || selectedIndex == -1) {
        return;
      }
      Object item = getListItem(selectedIndex);
      if (item != null && item instanceof ListItemModel) {
        processSelect();
      }
    }

    public void setSelection() {
      
      List items = getList().get();      
      // Starting from the current index means that when no item matches, the selection stays where
      // it was.
      int index = getSelectedIndex();
      
      for(int i=0;i < items.size(); i++) {
        ListItemModel item = (ListItemModel)items.get(i);
        if (isSelected(item)) {
            // If several items match, the last one wins.
            index = i;  
            item.setEnabled(true); 
        }       
        else {
            item.setEnabled(false); 
        }
        // Each row is refreshed by the item's own index field, not by its list position i.
        updateListItem(item.getIndex());
      } 
      if(index != getSelectedIndex()) {
        setSelectedIndex(index);
      }
    }
    
    protected abstract boolean isSelected(ListItemModel item);
    
    public String getSelectedItemLabel(){
      ListItemModel selected = null;
      // usually when you press "SELECT", the setSelection() is 
      //called and there is always a item is selected.
      List items = getList().get();   
      for(int i=0;i < items.size(); i++) {
        // Relies on setSelection having enabled only selected items. The first enabled item's
        // label is returned, or an empty string when none is enabled.
        if(((ListItemModel)items.get(i)).isEnabled()) {
          selected = (ListItemModel)items.get(i);
          break;
        }
      }
      if(selected == null) {
        return "";
      }
       
      return selected.getLabel(); 
    }

    //**********************************************
    // Event handling
    //**********************************************
    public void propertyChanged ( Property property) {
      // Any change to the watched property re-syncs the enabled flags and the selected index.
      setSelection();
    }
    public void propertyAdded ( Property property) {
    }
    public void propertyRemoved ( Property property) {
    }
}
