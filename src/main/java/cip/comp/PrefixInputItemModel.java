/*
 * Input item model that adds a prefix string to the JSON attributes the superclass builds, always
 * in the full list and in the changed list only when its change bit is set.
 */
package cip.comp;

import cip.l10n.KateProperty;
import cip.props.Property;
import cip.setg.SettingsMediatorFactory;
import cip.util.JsonEncoder;

import java.util.List;

public class PrefixInputItemModel extends InputItemModel {
    /**
     * Bit of changeMask that makes getChangedAttrsInJson include the prefix.
     */
    protected static final int FIELD_PREFIX = 256;
    private String prefixStr;

    public PrefixInputItemModel(String name, int propertyMask, String label, String prefix, Property property) {
        super(name, propertyMask, KateProperty.KATE_ALPHA, property);
        type = 17;
        setLabel(label);
        // Editing and showKate are switched off, and the item asks to be reset when input starts.
        setEditable(false);
        setShowKate(false);
        setNeedResetOnInputStart(true);
        setPrefixStr(prefix);
        // With a null property, validator setup is skipped.
        if (property != null) {
            property.setValidator(SettingsMediatorFactory.getMediator());
        }
    }

    public String getPrefixStr() {
        return prefixStr;
    }

    public void setPrefixStr(String prefixStr) {
        this.prefixStr = prefixStr;
    }

    protected List getAllAttrsInJson() {
        List list = super.getAllAttrsInJson();
        list.add(JsonEncoder.makeJsonAttribute("inputPrefix", prefixStr));
        return list;
    }

    protected List getChangedAttrsInJson() {
        List list = super.getChangedAttrsInJson();
        // For example, changeMask 257 includes the prefix, while 1 does not.
        if ((changeMask & FIELD_PREFIX) != 0) {
            list.add(JsonEncoder.makeJsonAttribute("inputPrefix", prefixStr));
        }
        return list;
    }
}
