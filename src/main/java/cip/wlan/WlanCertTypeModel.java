/*
 * Presents a two-entry list for choosing the client certificate type, with item data 0 and 1. An
 * entry counts as selected when its data equals the property's pending value, or the stored
 * property if nothing is pending. Save, cancel and select come from WlanOptionListModel.
 */
package cip.wlan;

import cip.comp.ListItemModel;
import cip.l10n.PhraseTags;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.util.DoublyLinkedList;
import cip.util.List;

public class WlanCertTypeModel extends WlanOptionListModel {
  
  public WlanCertTypeModel() {
    super("EapTlsConfig", Property.getProperty("device.settings.wlan.clientcerttype"));
  }

  protected boolean isSelected(ListItemModel item) {
    boolean selected = false;
    IntegerProperty id;
    
    // The pending Integer is wrapped in a fresh IntegerProperty so that one isEqual check covers
    // both the pending case and the stored case.
    if(itemProperty.getProvisionalIF().hasProvisionalValue()) {
      id = new IntegerProperty(((Integer)itemProperty.getProvisionalIF().getProvisionalValue()).intValue());
    }
    else {
      id =(IntegerProperty)itemProperty;
    }
    if(id.isEqual(item.getData())) {
      selected = true;
    }
    return selected;
  }

  protected void initMenuItems() {
    List list = new DoublyLinkedList();
    ListItemModel item0 = new ListItemModel(0, "Manufacturing installed", 0, PhraseTags.getPhraseText(3735), "Manufacturing installed", null, false, true);
    // These Integer data values are what isSelected compares and what processSelect writes as the
    // pending value.
    item0.setData(new Integer(0));
    list.add(item0);
    ListItemModel item1 = new ListItemModel(0, "User installed", 1, PhraseTags.getPhraseText(3736), "User installed", null, true, true);
    item1.setData(new Integer(1));
    list.add(item1);
    setList(list); 
    // setSelection walks the list, so it must follow setList. getFeatures reads the selected
    // entry, so it runs last.
    setSelection();
    notifyUpdateToView(9);
    setDynamicFeatures(getFeatures());
  }

  protected void setPageTitle() {
    setTitle(PhraseTags.getPhraseText(5201));
  }
  
}
