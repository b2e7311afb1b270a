package cip.comp;

import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.app.NavigationFeature;
import cip.app.NavigationKey;
import cip.callagent.CallFeaturesProperty;
import cip.callhist.CallHistoryExitIf;
import cip.callui.CallUi;
import cip.contacts.ContactsNavigatorHandler;
import cip.dir.DialReservationIF;
import cip.dir.DialReservationProxy;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.metrics.NativeMetrics;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.sys.InterfaceProxy;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.SystemManager;

import java.util.ArrayList;
import java.util.List;

/**
 * This class contains ContactsDetails Model
 */
public class ContactsDetailsModel extends SLComponentModel implements IPropertyListener,DialReservationIF,CallHistoryExitIf {

	private static final String pageId = "ContactsDetails";
	private static long modelIndex = 0;
	private ContactsNavigatorHandler navigatorHandler;
	
	private int currentIndex = 0;
	String currentSelectedDetail = "";
	List cDetails = new ArrayList();

    protected Feature[] dynamicFeatureSet = new Feature[5];

    protected String selectedName = "";
    protected String dialS = "";
    protected String primaryPhoneNumber = "";
    protected String secondaryPhoneNumber = "";
    protected String primaryEmail = "";
	
    ContactsDetailsItemModel contactsDetailsItem;
    
    // Dialer Reservation
    protected DialReservationProxy dialerReservation = null;
    
	// Property telling whether call features are enabled
	protected CallFeaturesProperty callFeaturesProp = null;
	
	//For the EXIT feature
	protected Feature exitFeature = Features.createApplicationFeature(Features.CANCEL, 0);
	//For the Call feature
	protected Feature callFeature = Features.createApplicationFeature(Features.CALL, 0);

	//For the Edit Dial feature
	protected Feature editDialFeature = Features.createApplicationFeature(Features.EDIT_DIAL);
	
    /**
     * Constructor
     */
    public ContactsDetailsModel(Feature myFeature, String selectedName, String dialS,String primaryPhoneNumber, String secondaryPhoneNumber, String primaryEmail) {
        super(pageId, myFeature);
        this.selectedName = selectedName;
        this.dialS=dialS;
        this.primaryPhoneNumber = primaryPhoneNumber;
        this.secondaryPhoneNumber = secondaryPhoneNumber;
        this.primaryEmail = primaryEmail;

        navigatorHandler = new ContactsNavigatorHandler(this);
        currentIndex = 0;
    }//end of constructor

    /**
     * This method initializes the model.
     * Should be called once during construction of the model.
     */
    protected void initialize() {
        setTitle(pageId);

        // Get the Call Features property
        callFeaturesProp = (CallFeaturesProperty) SystemManager.getPropertyManager()
                .getProperty("device.callagent.callfeaturesenabled");
        callFeaturesProp.addListener(this);

        // create the dialer reservation
        dialerReservation = new DialReservationProxy(this, getApplicationProxy());
        dialerReservation.initialize();

        // Dial string value
        if(dialS.length() !=0 ){
        	cDetails.add(dialS);
        	contactsDetailsItem = new ContactsDetailsItemModel(-1, dialS, "Work");
        	addListItem(contactsDetailsItem);        	
        }
        //Work number
        if(primaryPhoneNumber.length() !=0 ){
        	cDetails.add(primaryPhoneNumber);       
        	contactsDetailsItem = new ContactsDetailsItemModel(-1, primaryPhoneNumber, "Work");
        	addListItem(contactsDetailsItem);
        }	
        //Mobile number
        if(secondaryPhoneNumber.length() !=0 ){
        	cDetails.add(secondaryPhoneNumber);
        	contactsDetailsItem = new ContactsDetailsItemModel(-1, secondaryPhoneNumber, "Mobile");
        	addListItem(contactsDetailsItem);
        }	
        // Fall back to a default title when the selected name is empty
        QtProvider.setPreserveString(pageId, selectedName.length() > 0 ? selectedName : "Contacts Details", 0);
        QtProvider.setPreserveString(pageId, primaryEmail, 1);
        if(cDetails.size()>0){
        	currentSelectedDetail = cDetails.get(0).toString();
        }
        dialerReservation.setEditedDialString(currentSelectedDetail);

        // Update dynamic features (if we're active)
        setDynamicFeatures(getFeatures());

    }//end initialize

    /**
     * This method is called when the model is moved to the top of the model
     * stack.
     */
    protected void activated(int reason) {
        super.activated(reason);
    }//end of activated

	// Handles the navigation keys
	protected void invokeNavigationFeature(Feature feat, int reason) {
		TraceDefaults.traceInterface.error("ContactsDetailsBase", "InvokeNavigationFeature",
				"invokeNavigationFeature feature=" + feat.toString());

		// Use the current index and current selectedDetail
		// Set the dialerReservation editedDialString to the currentSelectedDetail (in anticipation of a call press)
		// Pass the current index on to the view

		NavigationKey navKey = ((NavigationFeature) feat).getKey();
		if (NavigationKey.DOWN.equals(navKey)) {
			if (currentIndex < (cDetails.size()-1)) {
				currentIndex++;
			}
		}
		else if (NavigationKey.UP.equals(navKey)) {
			if (currentIndex > 0) {
				currentIndex--;
			}
		}
		else if (NavigationKey.SELECT.equals(navKey)) {
			//SELECT is the same as Call
			openCall();
		}
		else if (NavigationKey.BACK.equals(navKey)) {
			//EXIT
			removeMe();
			return;
		}

		if (cDetails.size() > 0) {
			currentSelectedDetail = cDetails.get(currentIndex).toString();
		}
		dialerReservation.setEditedDialString(currentSelectedDetail);
		QtProvider.setSelectedIndex(pageId,currentIndex);
        setDynamicFeatures(getFeatures());
	}

	// Need an implementation of this method
	protected void featureInvoked(Feature feat, int reason) {
		
		if (feat.getData().equals(Features.CANCEL)|| feat.getData().equals(Features.BACK)) {
			//EXIT
			removeMe();
		}
		else if (feat.getData().equals(Features.CALL)) {
			openCall();
		}
		else if (feat.getData().equals(Features.EDIT_DIAL)) {
			openEditDialDisplayForContacts();
		}
	}    
	

	/**
	 * openEditDialDisplay
	 */
	public void openEditDialDisplayForContacts() {
		NativeMetrics.sendContactMetric("CONTACT_EDITDIAL");
		ComponentFeature editDialFeature = new ComponentFeature(PhraseTags.getPhraseText(3996), true, 1, null);
		editDialFeature.setTitle(PhraseTags.getPhraseText(3996));
		EditDialModel editDialModel = new EditDialModel(editDialFeature, currentSelectedDetail);
		SLFullDisplay dispPane = new SLFullDisplay("");
		new SLComponentView(editDialModel, dispPane);
		addChild(editDialModel);
		openChild(editDialModel.getName());
		currentIndex = 0;
		currentSelectedDetail = cDetails.get(currentIndex).toString();
	}

	private void openCall(){

		// Determine the lineIndex to dial on.
		int lineIndex = CallUi.getCallUIModel().getLineIndexToDialWith();
		dialerReservation.dialEnblocOnLine(lineIndex, currentSelectedDetail);
	}//end of openCall()

	// Need an implementation for the SLComponentModel's abstract method
	protected SLComponentModel createChildModel(ListItemModel listItem) {
		// Not used in this application
		return null;
	}
	
	// Need an implementation for the SLComponentModel
	// Checks whether the current selected numbers are phonenumbers
	// in which case it should make the EditDial option available.
	protected Feature[] getFeatures() {
		dynamicFeatureSet[0] = exitFeature;
		dynamicFeatureSet[1] = callFeature;
		callFeature.setEnabled(currentSelectedDetail.length()>0);
		dynamicFeatureSet[2] = editDialFeature;
		editDialFeature.setEnabled(currentSelectedDetail.length()>0 && isPhone());
		return dynamicFeatureSet;
	}
	
	/**
	 * isPhone returns true if the currentSelectedDetail string is a String
	 * of numbers.  The string may start with a single '+'. 
	 */
	private boolean isPhone(){
		String data = currentSelectedDetail;
		//Skip an optional leading '+'; the rest may only
		//hold digits and spaces.
		int i = 0;
		if(data.charAt(0) == '+'){
			i = 1;
		}
		while(i < data.length()){
			if(data.charAt(i) != ' '){
				if(data.charAt(i) - '0' > 9){
					return false;
				}
			}
			i++;
		}
		return true;
	}

    public void performDefaultAction() {
        // DefaultAction = SELECT is the same as Call
    	if(callFeature.getEnabled()) {
    		openCall();
    	}
    }//end performDefaultAction

    /**
     * This method disposes of the model. Should be called once during
     * destruction of the model.
     */
    protected void dispose() {
        callFeaturesProp.removeListener(this);
        callFeaturesProp = null;

        dialerReservation.dispose();
        dialerReservation = null;

        selectedName = null;
        dialS = null;
        primaryPhoneNumber = null;
        secondaryPhoneNumber = null;
        super.dispose();

    } // End dispose()


    /**
     * This method pauses the model, usually because a higher model is being
     * put in front of it.
     */
    protected void pauseMe() {
        // Pause the dialer reservation
        if(dialerReservation!=null){
            dialerReservation.pause();
        }
        super.pauseMe();
    }

    /**
     * This method resumes the model after it has been paused.
     */
    protected void resumeMe() {
        if (dialerReservation != null) {
            dialerReservation.register();
            dialerReservation.resume();
           }
        super.resumeMe();
    }

    /**
     * Listener interface methods
     */

    public void propertyChanged(Property prop) {
        if (prop.getName().equals("device.callagent.callfeaturesenabled")) {
            setDynamicFeatures(getFeatures());
        }
    }

    public void childRemoved() {
    	activate();
    }

    public void propertyAdded(Property prop) {
    	propertyChanged(prop);
        }

    public void propertyRemoved(Property prop) {}

    /**
     * MessageHandler interface methods
     */

    public InterfaceProxy subscribe(MessageFamily family, MessageSink theSink) {
        return getApplicationProxy().subscribe(family,theSink);
    }

    public void unsubscribe(InterfaceProxy proxy) {
        getApplicationProxy().unsubscribe(proxy);
    }

    /**
     * CallHistoryExitIf interface methods
     */

    public void callBusy(Component avatar) {
    	removeMe();
    }

    public void callComplete() {
        getApplicationProxy().requestCloseApp(IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
    }

    public void callError() {
    	removeMe();
    }

    public void emptyStrDialed() {
        getApplicationProxy().requestCloseApp(IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
    }

    public void performExitAction() {
    	removeMe();
    }
}//end of ContactsDetailsModel class
