package cip.wlan;

import cip.comp.ListItemModel;
import cip.util.JsonEncoder;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * List item model for wlan SSID item.
 *
 */
public class WlanSSIDListItemModel extends ListItemModel
    implements Comparable, Observer { 

    /** change mask bit for the note */
    protected static final int FIELD_NOTE = 8;
    
    protected static final int FIELD_SSID_STATE = 16;

    protected  static final int FIELD_SSID_SOURCE = 32;

    protected static final int FIELD_SSID_LEVEL = 64;

    /** 
     * Constructor.
     *
     * @param name  list view item text. 
     * @param isSelected True to set the element as selected.
     * @param  obj  associated object.
     */
    public WlanSSIDListItemModel(String name, boolean isSelected, Object obj) {

        super(23,
                new String("" + ((WlanSsidInfo) obj).getBssid()), 0,
            name, "", null, isSelected, true, obj);
    }

    /**
     * Compares two WlanSSIDListItemModels by signal level.
     *
     * @param obj used for comparison
     *
     * @return int 0 if both are the same, 1 if value is less than the object
     *             being compared and -1 if value is bigger.
     */
    public int compareTo(Object obj) {

        if (this == obj) {
            return 0;
        }

        int selfStrength =
            ((WlanSsidInfo) ((WlanSSIDListItemModel) obj).getData())
                .getSignalLevel();

        int currentStrength = ((WlanSsidInfo) getData()).getSignalLevel();

        return ((currentStrength == selfStrength)
                ? 0 
                : ((currentStrength < selfStrength) ? 1 : -1));
    }
    
    /**
     * Returns SSID as the Display Value.
     * 
     */
    public String getDisplayValue() {

        return ((WlanSsidInfo) getData()).getBssid();
    }

    /**
     * Gets the note on this element
     *
     * @return note on this element
     */
    public String getNote() {

        return ((WlanSsidInfo) getData()).getNote();
    }
    
    public int getSSIDState() {

        return ((WlanSsidInfo) getData()).isConnected()
            ? 1
            : 0;
    }

    public int getSSIDSource() {      

        return ((WlanSsidInfo) getData()).getSource();
    } 

    public int getSSIDLevel() {

        return ((WlanSsidInfo) getData()).getSignalLevel();
    }    
    
    /**
     * Observer callback; nothing to do.
     */
    public void update(Observable o, Object arg) {
        
        return;
    }
   
    
    
    /**
     * Gets all attributes for this element in Json format.
     *
     * @return List An ArrayList that contains attributes in JsonAttribute
     *              format
     */
    protected List getAllAttrsInJson() {

        List allAttributes = super.getAllAttrsInJson();
        allAttributes.add(JsonEncoder.makeJsonAttribute(
            "note", getNote()));
               
        allAttributes.add(JsonEncoder.makeJsonAttribute(
            "ssidState", getSSIDState())); 

        allAttributes.add(JsonEncoder.makeJsonAttribute(
            "ssidSource", getSSIDSource())); 
        
        allAttributes.add(JsonEncoder.makeJsonAttribute(
            "ssidLevel", getSSIDLevel()));         
        return allAttributes;
    }

    /**
     * Gets the attributes for this element that change current state
     * in Json format.
     *
     * @return List A list that contains elements in JsonAttribute format
     */
    protected List getChangedAttrsInJson() {

        List changedAttributes = super.getChangedAttrsInJson();
        
        if ((changeMask & FIELD_NOTE) != 0) {
            changedAttributes.add(JsonEncoder.makeJsonAttribute(
                "note", getNote()));
        }        
        
        if ((changeMask & FIELD_SSID_STATE) != 0) {
            changedAttributes.add(JsonEncoder.makeJsonAttribute(
                "ssidState", getSSIDState())); 
        }
       

        if ((changeMask & FIELD_SSID_SOURCE) != 0) {
            changedAttributes.add(JsonEncoder.makeJsonAttribute(
                "ssidSource", getSSIDSource())); 
        } 
        
        if ((changeMask & FIELD_SSID_LEVEL) != 0) {
            changedAttributes.add(JsonEncoder.makeJsonAttribute(
                "ssidLevel", getSSIDLevel())); 
        }

        return changedAttributes;
    }
}
