/*
 * Holds the state of one list row (label, value text or a bound Property, enabled and editable
 * flags, opaque data, a row type and an accessibility type) and serializes it to JSON for the
 * widget layer, either whole through getObjectInJson or as a delta through getChangesInJson. The
 * delta path depends on changeMask: setters of tracked fields set bits, getChangedAttrsInJson
 * emits only flagged fields, and the caller must call clearChangeMask after sending, or the same
 * changes go out again. The rest of the class builds display and spoken ("VF") text, preferring
 * explicit overrides, then the property, then the plain label value.
 */
package cip.comp;

import cip.accessibility.ListItemTypeAccessibility;
import cip.accessibility.VF_Params;
import cip.accessories.BluetoothEnabledProperty;
import cip.accessories.BluetoothHFUProperty;
import cip.l10n.PhraseTags;
import cip.props.BooleanProperty;
import cip.props.Property;
import cip.util.JsonEncoder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The widget model for list items.
 */
public class ListItemModel {

    /**
     * Bits kept in changeMask; FIELD_VALUE is shared by setLabelValue and setData, so either one
     * causes the "value" attribute to be resent.
     */
    protected static final int FIELD_ENABLED    = 0x01;
    protected static final int FIELD_EDITABLE   = 0x02;
    protected static final int FIELD_VALUE      = 0x04;

    /**
     * Accumulates across setter calls until clearChangeMask; for example setEnabled then setData
     * gives 0x01 | 0x04 = 0x05, so the delta carries "enabled" and "value".
     */
    protected int               changeMask      = 0;

    protected String            id;
    protected int               index;
    protected String            label;
    protected String            labelValue;
    protected Property          property;
    protected boolean           enabled;
    protected boolean           editable;
    protected Object            data;
    protected int               type            = ListItemType.TYPE_NORMAL;
    protected int           type_accessibility  = ListItemTypeAccessibility.TYPE_NODEFAULT;
    
    /**
     * Optional spoken-text overrides; null means fall back to label or to the computed value text.
     */
    protected String            labelVF         = null;
    protected String            labelValueVF    = null;

    /**
     * Shorter constructors delegate to the full one, filling in TYPE_NORMAL, null data and
     * TYPE_NODEFAULT where not given.
     */
    public ListItemModel(String id, int index, String label,
                         String labelValue, Property prop, boolean enabled,
                         boolean editable)
    {
        this(ListItemType.TYPE_NORMAL, id, index, label, labelValue, prop, enabled,
             editable, null, ListItemTypeAccessibility.TYPE_NODEFAULT);
    }

    public ListItemModel(int type, String id, int index, String label,
                         String labelValue, Property prop, boolean enabled,
                         boolean editable)
    {
        this(type, id, index, label, labelValue, prop, enabled, editable, null,
                ListItemTypeAccessibility.TYPE_NODEFAULT);
    }

    public ListItemModel(int type, String id, int index, String label,
                         String labelValue, Property prop, boolean enabled,
                         boolean editable, Object data)
    {
        this(type, id, index, label, labelValue, prop, enabled, editable, data, ListItemTypeAccessibility.TYPE_NODEFAULT);
    }

    /**
     * Does not touch changeMask, so a new item reports no changes until a tracked setter runs.
     */
    public ListItemModel(int type, String id, int index, String label,
                         String labelValue, Property prop, boolean enabled,
                         boolean editable, Object data, int type_accessibility)
    {
        this.type       = type;
        this.id         = id;
        this.index      = index;
        this.label      = label;
        this.labelValue = labelValue;
        this.property   = prop;
        this.enabled    = enabled;
        this.editable   = editable;
        this.data       = data;
        this.type_accessibility = type_accessibility;
    }

    public Object getData()
    {
        return this.data;
    }

    public int    getType()
    {
        return this.type;
    }
    
    public int getTypeAccessibility() {
        return this.type_accessibility;
    }

    ////////////////////////////////////////////////////
    // Setter and Getter                              //
    ////////////////////////////////////////////////////
    public String getId()
    {
        return id;
    }
    /**
     * setId, setIndex, setLabel and setProperty set no change bit, so their new values appear only
     * in a full getObjectInJson snapshot.
     */
    public void setId(String id)
    {
        this.id = id;
    }
    public int getIndex()
    {
        return index;
    }
    public void setIndex(int index)
    {
        this.index = index;
    }
    public String getLabel()
    {
        return label;
    }
    public void setLabel(String label)
    {
        this.label = label;
    }
    public String getLabelValue()
    {
        return labelValue;
    }
    public void setLabelValue(String labelValue)
    {
        this.labelValue = labelValue;
        this.changeMask |= ListItemModel.FIELD_VALUE;
    }
    public Property getProperty()
    {
        return property;
    }
    public void     setProperty(Property prop)
    {
        this.property   = prop;
    }
    public boolean  isEnabled()
    {
        return enabled;
    }
    public void     setEnabled(boolean enabled)
    {
        this.enabled = enabled;
        this.changeMask |= ListItemModel.FIELD_ENABLED;
    }
    public boolean  isEditable()
    {
        return editable;
    }
    public void     setEditable(boolean editable)
    {
        this.editable = editable;
        this.changeMask |= ListItemModel.FIELD_EDITABLE;
    }
    public void     setData(Object data)
    {
        this.data = data;
        this.changeMask |= ListItemModel.FIELD_VALUE;
    }

    /**
     * A bound property takes precedence; labelValue is used only when property is null.
     */
    protected String getValue()
    {
        if(this.property!=null)
            return this.getPropertyValue();
        else
            return this.labelValue;
    }

    /**
     * A pending provisional value is preferred over the committed one; with no property this
     * returns an empty string rather than null.
     */
    public String getPropertyValue()
    {
        if(this.property!=null)
        {
            if((property.getProvisionalIF().hasProvisionalValue()) == true) {
                return property.getProvisionalIF().getProvisionalValue().toString();
            }
            return property.toString();
        }

        return "";
    }

    /**
     * Full snapshot with five attributes in fixed order; note the label is emitted under the name
     * "labelName".
     */
    protected List getAllAttrsInJson()
    {
        List attrs = new ArrayList();
        attrs.add(JsonEncoder.makeJsonAttribute("type", this.type));
        attrs.add(JsonEncoder.makeJsonAttribute("labelName", this.label));
        attrs.add(JsonEncoder.makeJsonAttribute("enabled", this.enabled));
        attrs.add(JsonEncoder.makeJsonAttribute("editable", this.editable));
        attrs.add(JsonEncoder.makeJsonAttribute("value", this.getValue()));

        return attrs;
    }

    /**
     * Returns an empty list when changeMask is zero; "value" is recomputed from the property at
     * call time, not captured when the setter ran.
     */
    protected List getChangedAttrsInJson()
    {
        List attrs = new ArrayList();
        if((this.changeMask&ListItemModel.FIELD_ENABLED)!=0)
            attrs.add(JsonEncoder.makeJsonAttribute("enabled",
                                                    this.enabled));
        if((this.changeMask&ListItemModel.FIELD_EDITABLE)!=0)
            attrs.add(JsonEncoder.makeJsonAttribute("editable",
                                                    this.editable));
        if((this.changeMask&ListItemModel.FIELD_VALUE)!=0)
            attrs.add(JsonEncoder.makeJsonAttribute("value",
                                                    this.getValue()));

        return attrs;
    }

    /**
     * Leaves changeMask untouched; call clearChangeMask once the delta has been delivered.
     */
    public String getChangesInJson()
    {
        List attrs = this.getChangedAttrsInJson();

        String[] attrsa = (String[])attrs.toArray(new String[0]);

        return JsonEncoder.makeJsonObject(this.id, attrsa);
    }

    public String getObjectInJson()
    {
        List attrs = this.getAllAttrsInJson();

        String[] attrsa = (String[])attrs.toArray(new String[0]);

        return JsonEncoder.makeJsonObject(this.id, attrsa);
    }

    public void clearChangeMask()
    {
        this.changeMask = 0;
    }

    /**
     * Boolean-like properties (BooleanProperty and both Bluetooth properties) map to trimmed
     * phrase 474 when true or 472 when false, and they skip the provisional-value check that other
     * properties get through getPropertyValue.
     */
    public String getDisplayValue()
    {
        if(this.property!=null)
        {
            // Logs the concrete property class on every call.
            TraceDefaults.traceInterface.debug(getClass().getName(), "xxxxxxxxxxxx", "  prop class="+this.property.getClass().getName());

            if( this.property instanceof BooleanProperty) {
                return ((BooleanProperty)this.property).getValue()?PhraseTags.getPhraseText(474).trim():PhraseTags.getPhraseText(472).trim();
            }
            if (this.property instanceof BluetoothEnabledProperty) {
                return  ((BluetoothEnabledProperty)this.property).getEnabled()?PhraseTags.getPhraseText(474).trim():PhraseTags.getPhraseText(472).trim();
            }
    
            if (this.property instanceof BluetoothHFUProperty) {
                return ((BluetoothHFUProperty)this.property).getEnabled()?PhraseTags.getPhraseText(474).trim():PhraseTags.getPhraseText(472).trim();
            }
           
            return this.getPropertyValue();
        }
        else
            return this.labelValue;
    }

    public String getDisplayName() {
        return this.getLabel();
    }
    
    /**
     * Mode 3 speaks only a state phrase from the accessibility type (radio button or toggle with a
     * BooleanProperty, nothing otherwise); every other mode speaks the label followed by the value
     * text.
     */
    public Collection getSummaryTextVF(int selectionMode) {
        ArrayList summaryText = new ArrayList();
        switch(selectionMode) {
        case 3:
            int iVal = this.getTypeAccessibility();
            if(iVal == ListItemTypeAccessibility.TYPE_RADIOBUTTON) {
                summaryText.add(PhraseTags.getPhraseText(5375));
            } else if(iVal == ListItemTypeAccessibility.TYPE_TOGGLE) {
                if (this.property instanceof BooleanProperty) {
                    summaryText.add(((BooleanProperty)this.property).getValue()?PhraseTags.getPhraseText(472).trim():PhraseTags.getPhraseText(474).trim());
                }
            }
            break;
        default:
            // getLabelVF returns null when there is no label at all, which yields an empty list
            // here.
            Collection label = this.getLabelVF();
            if (label == null) {
                summaryText = new ArrayList();
            } else {
                summaryText.addAll(label);
            }
            // Application-menu rows speak only their label; empty or null value text is also
            // dropped.
            if(this.type != ListItemType.TYPE_APPMENU) {
                String labelValue = this.getLabelValueVF();
                if (labelValue != null && labelValue.length() > 0) {
                    summaryText.add(labelValue);
                }
            }
            break;
        }
        return summaryText;
    }
    
    /**
     * Returns a one-element list or null; a labelVF set to an empty string still wins because only
     * null falls through to label.
     */
    public Collection getLabelVF() {
        ArrayList labelVF = new ArrayList();
        if (this.labelVF != null){
            labelVF.add(this.labelVF);
            return labelVF;
        } else if(this.label != null && this.label.length() > 0) {
            labelVF.add(this.label);
            return labelVF;
        }
        return null;
    }
    
    public void setLabelVF(final String labelVF) {
        this.labelVF = labelVF;
    }
    
    /**
     * Precedence: explicit override, then radio buttons (phrase 5375 when enabled, null when
     * disabled), then getDisplayValue.
     */
    public String getLabelValueVF() {
        if (this.labelValueVF != null) {
            return this.labelValueVF;
        } else if(this.type_accessibility == ListItemTypeAccessibility.TYPE_RADIOBUTTON) {
            if(this.isEnabled()) {
                return PhraseTags.getPhraseText(5375);
            } else {
                return null;
            }
        } else {
            return this.getDisplayValue();
        }
    }
    
    public void setLabelValueVF(final String labelValueVF) {
        this.labelValueVF = labelValueVF;
    }
    
    /**
     * Returns a fresh, empty parameter object on each call.
     */
    public VF_Params getVFStringParams() {
        return new  VF_Params();
    }
}
