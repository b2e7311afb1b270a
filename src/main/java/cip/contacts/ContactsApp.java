package cip.contacts;

import cip.accessories.TraceDefaults;
import cip.app.AppDataRepository;
import cip.app.Feature;
import cip.app.SLApplicationFeature;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.comp.SLMenuFullDisplay;
import cip.go4.OverviewModel;
import cip.go4.OverviewView;
import cip.go4.SLApplication;
import cip.l10n.PhraseTags;
import cip.metrics.NativeMetrics;

/**
 *  This is the contacts application container model.  This class is the
 *  Contacts icon in the first screen of icons.
 *
 *  In call processing, there are contacts book applications that are used for
 *  storing user contacts.  A file or cascade of files is used for the
 *  underlying representation of a users contacts.  These contacts are then
 *  provided calling applications for the purpose of placing outgoing calls.
 */
public class ContactsApp extends SLApplication
	implements QtContactsListener
{

	ContactsWindowModel topModel;

private	SLApplicationFeature feature;

	/**
	 * ---------------------------------------------------------------------------
	 * Description: this is the contacts application constructor class, this class
	 *				is instantiated off the Start menu as the Contact root application
	 *				model.
	 */
	public ContactsApp() {
		feature = new SLApplicationFeature(PhraseTags.getPhraseText(5205),
							2, true,
							0, null, 0);
	}

	/**
	 * ---------------------------------------------------------------------------
	 * Description: this method initializes the the Contacts root model.
	 *
	 */
	private void initialize() {
	    debug("initialize() called");
	    if (theTaskContainer == null) {
	    	overviewModel = new OverviewModel(this, topModel);
   	   		overviewView = new OverviewView(overviewModel, new SLFullDisplay(""));
   	   		theTaskContainer = overviewModel;
   	    	theTaskContainer.initialize();
   	    }
   	}

 	/**
	 * ---------------------------------------------------------------------------
	 * Description: this method is invoked when the Contacts root application is
	 *				initialized.
	 */
 	protected boolean myAppLoad() {
	    debug("myAppLoad() called");
	    initialize();
	    return true;
	}

 	/**
	 * ---------------------------------------------------------------------------
	 * Description: this method is invoked when the Contacts root application is
	 *				unloaded.
	 */
	protected void myAppUnload() {
	    debug("myAppUnload() called");
	}

 	/**
	 * ---------------------------------------------------------------------------
	 * Description: this method is returns the Contacts application feature to be
	 *				used in Start menu..
	 */
	protected SLApplicationFeature getApplicationFeature() {
	    debug("getApplicationFeature() called");
	    return feature;
	}

 	/**
	 * ---------------------------------------------------------------------------
	 * Description: this method is invoked when the Contacts application menu is
	 *				invoked.
	 */
	protected void featureInvoked(Feature theFeature, int theContext) {
	    debug("featureInvoked() called, theFeature = \"" +
		  theFeature.getLabel() + "\", isActive() = " +
		  (isActive() ? "true" : "false"));
	    if (topModel == null) {
		topModel = new ContactsWindowModel();
	    }
	    if (!isActive()) {
		// insert top route
		overviewModel.setTopComponent(topModel);
		new SLComponentView(topModel, new SLFullDisplay(""));
	    } else if (isInFocus() && !topModel.hasChildren()) {
		// the key again on the contacts search: the directories, with a mobile phone's phone book
		ContactsListModel directories = new ContactsListModel(AppDataRepository.getApplicationsList(AppDataRepository.ContextTypes.CONTACTS_CONTEXT), null);
		new SLComponentView(directories, new SLMenuFullDisplay(""));
		topModel.addChild(directories);
		topModel.openChild(directories.getName());
	    }
		NativeMetrics.sendContactMetric("CONTACT_OPENED");
	    raise();
	}

	/**
	 * ---------------------------------------------------------------------------
	 * Description: this method updates the contacts app global state values
	 * @see cip.contacts.QtContactsListener#updateSoftkeys(int)
	 */
	public void updateSoftkeys(int req) {
	    topModel.updateSoftkeys(req);
	}

	/*
	 * ---------------------------------------------------------------------------
	 * Method: setDialStringAndName(String theDialString, String name) Description:
	 * this method updates the contacts app with the dialstring string contents
	 * @see cip.contacts.QtContactsListener#setDialStringAndName(java.lang.String, java.lang.String)
	 */
	public void setDialStringAndName(String theDialString, String name) {
	    topModel.setDialStringAndName(theDialString, name);
	}

	/**
	 * ---------------------------------------------------------------------------
	 * Description: this method updates the contacts application global.
	 */
	public void setPhoneNumber(String thePhoneNumber) {
	    topModel.setPhoneNumber(thePhoneNumber);
	}

	/**
	 * ---------------------------------------------------------------------------
	 * Description: this method updates user profile data.
	 */
	public void setSecondaryPhoneNumber(String theSecondaryPhoneNumber) {
	    topModel.setSecondaryPhoneNumber(theSecondaryPhoneNumber);
	}

	/**
	 * ---------------------------------------------------------------------------
	 * Description: this method updates user profile data.
	 */
	public void setPrimaryEmail(String thePrimaryEmail) {
	    topModel.setPrimaryEmail(thePrimaryEmail);
	}

	/**
	 * ---------------------------------------------------------------------------
	 * Description: this method dials from the contacts list.
	 */
	public void dialFromContactsList(String someInput) {
	    topModel.dialFromContactsList(someInput);
	}

	/**
	 * ---------------------------------------------------------------------------
	 * Description: no help ids are set for this application.
	 */
	protected void setHelpIds(){;
	}

	/**
	 * ---------------------------------------------------------------------------
	 * Description: This is called to set the dynamically load features.
	 */
	protected Object getDynamicFeatureBundle(){
		return null;
	}

	/**
	 * ---------------------------------------------------------------------------
	 * Description: this method returns the bundle id.
	 */
	public int getBundleId(){
		return 0;
	}

	/**
	 * ---------------------------------------------------------------------------
	 * Description: This is called to set the appname for dynamic feature loading.
	 */
	protected String getResourceName(){
		return null;
	}

	/**
	 * ---------------------------------------------------------------------------
	 * Method: debug an interface method.
	 */
	private void debug(String msg) {
		TraceDefaults.traceInterface.debug(this.getClass().getName(), "?", msg);
	}
}
