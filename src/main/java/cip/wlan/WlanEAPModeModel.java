/*
 * Builds the EAP security-mode list for the securitymode property. Two of its entries appear only
 * when WlanFeatureConfig.isEapTlsEnabled() is true. isSelected matches an item by its id string
 * and asks the matching WlanSecConfigProperty predicate, rather than comparing data. Each item's
 * Integer data is the value processSelect stores as the pending value.
 */
package cip.wlan;

import cip.cfg.WlanFeatureConfig;
import cip.comp.ListItemModel;
import cip.l10n.PhraseTags;
import cip.setg.WlanSecConfigProperty;
import cip.sys.SystemManager;
import cip.util.DoublyLinkedList;
import cip.util.List;

public class WlanEAPModeModel extends WlanOptionListModel {

  public WlanEAPModeModel() {
    super("WlanSecurityMode", SystemManager.getPropertyManager().getProperty("device.settings.wlan.securitymode"));
  }

  protected void initMenuItems() {
    List list = new DoublyLinkedList();
    // numbering++ keeps indexes consecutive whatever entries are skipped. With TLS enabled,
    // sec_peap_v2 gets index 4. With it disabled, sec_peap_v2 gets index 2.
    int numbering = 0;
    // Only this item starts enabled, but setSelection at the end of this method resets every
    // item's enabled flag to match isSelected.
    ListItemModel item0 = new ListItemModel(0, "sec_eap_auto", numbering++, PhraseTags.getPhraseText(3706), "", null, true, true);
    item0.setData(new Integer(7));
    list.add(item0);
    ListItemModel item1 = new ListItemModel(0, "sec_eap_fast", numbering++, PhraseTags.getPhraseText(3660), "", null, false, true);
    item1.setData(new Integer(3));
    list.add(item1);
    if (WlanFeatureConfig.isEapTlsEnabled()) {
      ListItemModel item2 = new ListItemModel(0, "sec_eap_tls", numbering++, PhraseTags.getPhraseText(3663), "", null, false, true);
      item2.setData(new Integer(6));
      list.add(item2);
      ListItemModel item3 = new ListItemModel(0, "sec_peap_gtc", numbering++, PhraseTags.getPhraseText(3662), "", null, false, true);
      item3.setData(new Integer(5));
      list.add(item3);
    }
    ListItemModel item4 = new ListItemModel(0, "sec_peap_v2", numbering++, PhraseTags.getPhraseText(3661), "", null, false, true);
    item4.setData(new Integer(4));
    list.add(item4);
    setList(list); 
    setSelection();
    notifyUpdateToView(9);
    setDynamicFeatures(getFeatures());
  }
  protected void setPageTitle() {
      setTitle(PhraseTags.getPhraseText(3722));
    
  }

  protected boolean isSelected(ListItemModel item) {
    boolean selected = false;
    WlanSecConfigProperty sec;
    
    if(itemProperty.getProvisionalIF().hasProvisionalValue()) {
      TraceDefaults.traceInterface.debug("WlanEAPModeModel:isSelected",  " ", "provisional value");
      // The pending Integer is wrapped in a new WlanSecConfigProperty so that the isSecXxx
      // predicates judge the unsaved choice rather than the stored one.
      sec = new WlanSecConfigProperty((Integer)itemProperty.getProvisionalIF().getProvisionalValue());
    }
    else {
      TraceDefaults.traceInterface.debug("WlanEAPModeModel:isSelected",  " ", "real value");
      sec =(WlanSecConfigProperty)itemProperty;
    }
    // These ids must match the ones given in initMenuItems exactly. An item whose id matches none
    // of them is never selected.
    if("sec_eap_auto".equals(item.getId())) { 
      if(sec.isSecEAPAuto())   {
         TraceDefaults.traceInterface.debug("WlanEAPModeModel:isSelected",  " ", "eap-auto true");
        selected = true;
      }
    } 
    else if("sec_eap_fast".equals(item.getId())) { 
      if(sec.isSecEAPFast())   {
         TraceDefaults.traceInterface.debug("WlanEAPModeModel:isSelected",  " ", "eap-fast true");
        selected = true;
      }
    } 
    else if("sec_peap_v2".equals(item.getId())) { 
      if(sec.isSecPEAP())   {
         TraceDefaults.traceInterface.debug("WlanEAPModeModel:isSelected",  " ", "peap-mschapv2 true");
        selected = true;
      }
    } 
    else if("sec_peap_gtc".equals(item.getId())) { 
      if(sec.isSecPEAPGTC())   {
        TraceDefaults.traceInterface.debug("WlanEAPModeModel:isSelected",  " ", "peap-gtc true");        
        selected = true;
      }
    } 
    else if("sec_eap_tls".equals(item.getId())) { 
      if(sec.isSecEAPTLS())   {
        TraceDefaults.traceInterface.debug("WlanEAPModeModel:isSelected",  " ", "eap-tls true");        
        selected = true;
      }
    }
    return selected;
  }
}
