/*
 * Builds the WLAN security-mode choice list and decides which entry is currently selected.
 * initMenuItems creates the items in display order, each with a string id and an Integer data
 * code, adds EAP-TLS and PEAP-GTC only when the feature config enables them, and then hands the
 * list to the parent model. isSelected matches an item's id against a security configuration,
 * using a pending provisional value when one exists and the stored property otherwise. The id
 * strings are shared by both methods, so renaming one in initMenuItems needs the same change in
 * isSelected.
 */
package cip.wlan;

import cip.cfg.WlanFeatureConfig;
import cip.comp.ListItemModel;
import cip.l10n.PhraseTags;
import cip.setg.WlanSecConfigProperty;
import cip.sys.SystemManager;
import cip.util.DoublyLinkedList;
import cip.util.List;

/**
 * This class is the model for selecting the Security Mode in wlan.
 *
 */
public class WlanSecurityModeModel extends WlanOptionListModel {

    /**
     * Construct an instance
     */
    public WlanSecurityModeModel() {
        // The list is named "WlanSecurityMode" and bound to the property stored under the
        // security-mode settings key.
        super(
            "WlanSecurityMode",
            SystemManager.getPropertyManager().getProperty(
                "device.settings.wlan.securitymode"));
    }

    /**
     * Init the menu items
     */
    protected void initMenuItems() {
        List items = new DoublyLinkedList();
        // count supplies each item's position and is bumped on every add, so positions stay
        // contiguous. For example, PEAP-MSCHAPv2 gets position 7 when EAP-TLS is enabled and 5
        // when it is not.
        int count = 0;

        // add None 
        ListItemModel item = new ListItemModel(0,
            "sec_none", count++, PhraseTags.getPhraseText(3657),
            "Open", null, true, true);
        item.setData(new Integer(0));
        items.add(item);

        // add WEP
        item = new ListItemModel(0,
            "sec_wep", count++, PhraseTags.getPhraseText(3658),
            "WEP", null, false, true);
        item.setData(new Integer(1));
        items.add(item);

        // add PSK
        item = new ListItemModel(0,
            "sec_psk", count++, PhraseTags.getPhraseText(3659),
            "PSK", null, false, true);
        item.setData(new Integer(2));
        items.add(item);

        // add EAP-Auto
        item = new ListItemModel(0,
            "sec_eap_auto", count++, PhraseTags.getPhraseText(3706),
            "", null, true, true);
        // The data code is independent of the position: EAP-Auto sits at position 3 but carries
        // code 7.
        item.setData(new Integer(7));
        items.add(item);

        // add EAP-Fast
        item = new ListItemModel(0,
            "sec_eap_fast", count++, PhraseTags.getPhraseText(3660),
            "", null, false, true);
        item.setData(new Integer(3));
        items.add(item);

        // add EAP-TLS and PEAP-GTC optionally
        if (WlanFeatureConfig.isEapTlsEnabled()) {
            item = new ListItemModel(0,
                "sec_eap_tls", count++, PhraseTags.getPhraseText(3663),
                "", null, false, true);
            item.setData(new Integer(6));
            items.add(item);

            item = new ListItemModel(0,
                "sec_peap_gtc", count++, PhraseTags.getPhraseText(3662),
                "", null, false, true);
            item.setData(new Integer(5));
            items.add(item);
        }

        // add PEAP-MSCHAPv2
        item = new ListItemModel(0,
            "sec_peap_v2", count++, PhraseTags.getPhraseText(3661),
            "", null, false, true);
        item.setData(new Integer(4));
        items.add(item);

        // The list must be installed before the selection is computed and the view is notified.
        setList(items);

        setSelection();
        notifyUpdateToView(9);
        setDynamicFeatures(getFeatures());
    }

    /**
     * Sets the page title.
     */
    protected void setPageTitle() {

        setTitle(PhraseTags.getPhraseText(3722));
    }
    
    /**
     * Checks if the list item is selected.
     *
     * @param   item   the menu item to check
     *
     * @return true if it is selected, otherwise false
     */
    protected boolean isSelected(ListItemModel item) {

        boolean ret = false;

        WlanSecConfigProperty property = null;
        // A pending provisional Integer is wrapped in a new config object, so an unsaved choice
        // shows as selected ahead of the stored setting.
        if (itemProperty.getProvisionalIF().hasProvisionalValue()) {
            TraceDefaults.traceInterface.debug("WlanEAPModeModel:isSelected", " ", "provisional value");
            property = new WlanSecConfigProperty((Integer) itemProperty.
                     getProvisionalIF().getProvisionalValue());
        } else {
            TraceDefaults.traceInterface.debug("WlanEAPModeModel:isSelected", " ", "real value");
            // Without a provisional value, itemProperty itself is cast, so it must be a
            // WlanSecConfigProperty or a ClassCastException follows.
            property = (WlanSecConfigProperty)itemProperty;
        }


        // Each known id is tested against exactly one mode predicate. Ids not listed here fall
        // through and leave ret false.
        if ("sec_eap_auto".equals(item.getId())) {
            if (property.isSecEAPAuto() == true) {

                TraceDefaults.traceInterface.debug("WlanEAPModeModel:isSelected", " ", "eap-auto true");

                ret = true;
            }
        } else if ("sec_eap_fast".equals(item.getId())) {
            if (property.isSecEAPFast() == true) {
                TraceDefaults.traceInterface.debug("WlanEAPModeModel:isSelected", " ", "eap-fast true");
                ret = true;
            }
        } else if ("sec_peap_v2".equals(item.getId())) {
            if (property.isSecPEAP() == true) {
                TraceDefaults.traceInterface.debug("WlanEAPModeModel:isSelected", " ", "peap-mschapv2 true");
                ret = true;
            }
        } else if ("sec_peap_gtc".equals(item.getId())) {
            if (property.isSecPEAPGTC() == true) {
                TraceDefaults.traceInterface.debug("WlanEAPModeModel:isSelected", " ", "peap-gtc true");
                ret = true;
            }
        } else if ("sec_eap_tls".equals(item.getId())) {
            if (property.isSecEAPTLS() == true) {
                TraceDefaults.traceInterface.debug("WlanEAPModeModel:isSelected", " ", "eap-tls true");
                ret = true;
            }
        } else  if ("sec_none".equals(item.getId())) {
            if (property.isSecNONE() == true) {
                TraceDefaults.traceInterface.debug("WlanEAPModeModel:isSelected", " ", "none true");
                ret = true;
            }
        } else if ("sec_wep".equals(item.getId())) {
            if (property.isSecWEP() == true) {
                TraceDefaults.traceInterface.debug("WlanEAPModeModel:isSelected", " ", "WEP true");
                ret = true;
            }
        } else if ("sec_psk".equals(item.getId())) {
            if (property.isSecPSK() == true) {
                TraceDefaults.traceInterface.debug("WlanEAPModeModel:isSelected", " ", "PSK true");
                ret = true;
            }
        }

        // Returns true only when the item's own mode predicate holds.
        return ret;
    }

}
