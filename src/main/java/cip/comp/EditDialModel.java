/*
 * Dial-string edit model that stores each text change, passes it to the dialer reservation and
 * reapplies getFeatures() as dynamic features while the string is under two characters.
 */
package cip.comp;

import cip.app.Feature;

/**
 * This class contains Edit Dial Model
 */

public class EditDialModel extends EditDialModelBase {

    public EditDialModel(Feature myFeature, String dialS) {
        // useGUID is false here.
        super(myFeature, dialS, false);
    }

    public EditDialModel(Feature myFeature, String dialS, boolean useGUID) {
        super(myFeature, dialS, useGUID);
    }
    public void inputTextChanged(String dataIn){
        editedDialString=dataIn;
        dialerReservation.setEditedDialString(editedDialString);
        if(editedDialString.length() < 2)
        	setDynamicFeatures(getFeatures());
    }
}//end of EditDialModel class
