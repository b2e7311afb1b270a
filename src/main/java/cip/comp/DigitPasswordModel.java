/*
 * Masks a password entry of digits by never returning the stored data string as it is. getValue
 * gives one asterisk per character, getDisplayValue gives a fixed run of twenty, and isPassword
 * reports true.
 */
package cip.comp;

import cip.l10n.KateProperty;
import cip.props.Property;
import cip.util.StringEnum;

public class DigitPasswordModel extends InputItemModel {

    /**
     * DigitPasswordModel constructor.
     * @param nameArg java.lang.String - name of model
     * @param orderArg int - relative ordering of item
     * @param prop Property - property to monitor
     */
    public DigitPasswordModel(String nameArg, int orderArg, Property prop) {
        // Uses KATE_NUMERIC as the kate type, as the support24Key constructor also does; the
        // constructor that takes a StringEnum lets the caller choose another.
        super(nameArg, orderArg, KateProperty.KATE_NUMERIC, prop);
    }
    
     public DigitPasswordModel(String nameArg, int orderArg, Property prop, boolean support24Key) {
        super(nameArg, orderArg, KateProperty.KATE_NUMERIC, prop, support24Key);
    }

    public DigitPasswordModel(String nameArg, int orderArg, StringEnum kate, Property prop) {
        super(nameArg, orderArg, kate, prop);
    }
    
    protected String getValue() {
        String dashes = null;
        
        if (getDataString().length() == 0) 
            return "";
            
        else {
            dashes = new String();
            
            // A four-character entry yields "****"; an empty entry has already returned "".
            for (int i=0; i < getDataString().length(); ++i)
                dashes += "*";
                
            return dashes;
        }
    }
    
    /**
     * Unlike getValue, this star count does not follow the data length, so the shown value hides
     * how many digits were typed.
     */
    public String getDisplayValue() {
        if (getDataString().length() == 0)
            return "";    // blank field
        
        else 
        // always have 20 stars
            return "********************";

    }

    public boolean isPassword() {
        return true;
    }   
}
