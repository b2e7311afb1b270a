package cip.contacts;

import cip.accessories.TraceDefaults;
import cip.app.Feature;
import cip.go4.Features;
import cip.l10n.KateProperty;
import cip.props.BooleanProperty;
import cip.props.PropertyManagerServices;
import cip.sys.SystemManager;

/**
 * This class handles the Softkeys for Contacts Integration
 *
 * It sets the softkeys depending on what is highlighted. The input box
 * gets Exit, the ABC/123 switch and Backspace. A list item gets Exit, Call,
 * Add/Remove Favorite and, if the Contacts Details Feature toggle is set,
 * Details. EditDial is added when the unified directory property exists
 * and is disabled, the item has a phone number and no dial string.
 */

public class ContactsSoftKeys {

    public final static int SOFTKEY_INPUT_BOX        = 0;
    public final static int SOFTKEY_DIAL_ADDFAVORITE = 1;
    public final static int SOFTKEY_DIAL_REMOVEFAVORITE = 2;
    public final static int SOFTKEY_NODIAL_ADDFAVORITE = 3;
    public final static int SOFTKEY_NODIAL_REMOVEFAVORITE = 4;

    private Feature featureExit;
    private Feature featureCall;
    private Feature featureUriDial;
    private Feature featureBackspace;
    private Feature featureAddFavorite;
    private Feature featureRemoveFavorite;
    private Feature featureEditDial;
    private Feature featureSparkContactDetails;

    private ContactsWindowModel parentModel;
    private boolean abcmode;


    public ContactsSoftKeys(ContactsWindowModel parentModel) {

        // standard arrow left (Exit)
        featureExit = Features.createApplicationFeature(Features.EXIT);

        // Backspace ~ dynamic arrow-left
        featureBackspace = Features.createBackspaceFeature();
        featureBackspace.setEnabled(false);

        // Call
        featureCall = Features.createApplicationFeature(Features.CALL, 0, 1);

        // Option ABC<->123
        featureUriDial = Features.createApplicationFeature(Features.URI_DIAL);
        featureUriDial.setLabel("1 2 3");

        // Add to Favorites
        featureAddFavorite = Features.createAddFavoriteFeature();
        featureRemoveFavorite = Features.createRemoveFavoriteFeature();

        // Edit Dial
        featureEditDial = Features.createApplicationFeature(Features.EDIT_DIAL);

        featureSparkContactDetails = Features.createApplicationFeature(Features.SINGLEDETAILS);

        this.parentModel = parentModel;
        this.abcmode = true;
    }


    /**
     * LIST_ITEM: 
     *  Exit
     *  Call   (enabled only if phone numbers available)
     *  AddFavorite or RemoveFavorite
     *  Details - only if the Contacts Details Feature toggle is set
     */
    private Feature[] getListItemFeatureSet(boolean callEnabled, boolean removeFavEnabled,
            String dialS, String phoneNumber) {


        debug("LIST_ITEM features");
        featureCall.setEnabled(callEnabled);
        PropertyManagerServices propertyManager =  SystemManager.getPropertyManager();

        // Contacts Details Feature toggle decides whether the Details softkey is shown
        boolean contactDetailsFeatureValue = ((BooleanProperty)propertyManager
                .getProperty("device.feature.unified-dir-details")).getValue();
        debug("Spark Contacts Details Feature toggle is set to : "+contactDetailsFeatureValue);

        // EditDial is offered when the unified directory is disabled and the
        // item has a phone number but no dial string.

        if(propertyManager.propertyExists("device.feature.unified-dir")&&((!((BooleanProperty)propertyManager
                .getProperty("device.feature.unified-dir")).getValue()) && phoneNumber.length()>0 && dialS.length()==0))
            return new Feature[] { featureExit, featureCall, featureEditDial, 
                    removeFavEnabled?featureRemoveFavorite:featureAddFavorite, contactDetailsFeatureValue?
                            featureSparkContactDetails:null};

        return new Feature[] { featureExit, featureCall, 
                removeFavEnabled?featureRemoveFavorite:featureAddFavorite, contactDetailsFeatureValue?
                        featureSparkContactDetails:null};

    }

    /**
     * INPUT_BOX: 
     * Exit
     * ABC123 function
     * BACKSPACE arrow-left
     */
    private Feature[] getInputBoxFeatureSet() { 
        debug("INPUT_BOX features");
        return new Feature[] { featureExit, featureUriDial, featureBackspace};
    }

    /** Get the feature set for the specific status (mode) */
    public Feature[] getFeatureSet(int mode, String dialS, String phoneNumber) {
        switch (mode) {
        case SOFTKEY_INPUT_BOX: return getInputBoxFeatureSet();
        case SOFTKEY_DIAL_ADDFAVORITE: return getListItemFeatureSet(true, false, dialS, phoneNumber);
        case SOFTKEY_DIAL_REMOVEFAVORITE: return getListItemFeatureSet(true, true, dialS, phoneNumber);
        case SOFTKEY_NODIAL_ADDFAVORITE: return getListItemFeatureSet(false, false, dialS, phoneNumber);
        case SOFTKEY_NODIAL_REMOVEFAVORITE: return getListItemFeatureSet(false, true, dialS, phoneNumber);
        default:               return new Feature[0]; // noop
        }
    }

    /** 
     * Backspace feature - disabling it for empty input box... 
     */
    public void setBackspaceEnabled(boolean enabled) {
        featureBackspace.setEnabled(enabled);
    }

    /** change the kate flow according the ABC/123 mode */
    private void setUriMode(boolean abcmode) {
        this.abcmode = abcmode;
        if(this.abcmode) {
            this.featureUriDial.setLabel("1 2 3");
            this.parentModel.setInputMode(KateProperty.KATE_SEARCH);
        }
        else {
            this.featureUriDial.setLabel("A B C");
            this.parentModel.setInputMode(KateProperty.KATE_TELEPHONE);
        }
    }

    public void toggleABC123SwitchKey() {
        setUriMode(!abcmode);
    }

    private void debug(String msg) {
        TraceDefaults.traceInterface.debug(this.getClass().getName(), "?", msg);
    }
}
