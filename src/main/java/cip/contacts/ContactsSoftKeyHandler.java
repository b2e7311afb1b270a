package cip.contacts;

import cip.accessories.TraceDefaults;
import cip.comp.QtProvider;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.comp.SLSoftKeyProxy;
import cip.go4.Features;
import cip.l10n.PhraseTags;

/**
 * This class overrides functionality of the default display which displays
 * the labels and their appropriate features.  The main purpose of this class is the
 * handle the various features of the dialmask view.
 */
public class ContactsSoftKeyHandler extends SLSoftKeyProxy {


    public static final String INITIATE_CALL = "SELECT";
    public static final String INITIATE_ADD_FAVORITE = "ADD_FAVORITE";
    public static final String INITIATE_REMOVE_FAVORITE = "REMOVE_FAVORITE";

    private SLComponentModel parentModel;
    /**
     * Constructor sets the ContactsWindowModel data member
     * @param model
     */
    public ContactsSoftKeyHandler( SLComponentModel model ) {
    	super( model );
    	parentModel = model;
    }

    /**
     * This is overridden so that the BKSP, BACKSPACE, EXIT, BACK and favorite
     * softkey features can be intercepted and handled locally
     * @param softKeyId
     */
    public boolean handleSoftKey( Object softKeyId ) {
		if (softKeyId.equals(Features.BKSP) || softKeyId.equals(Features.BACKSPACE)) {
		    backspace();
		    return true;
		} else if(softKeyId.equals( Features.EXIT ) || softKeyId.equals( Features.BACK ))  {
			removeWindow();
		    return true;
		} else if (softKeyId.equals(Features.ADD_FAVORITE)) {
			QtProvider.sendKey(getPageId(), INITIATE_ADD_FAVORITE);
			return true;
		} else if (softKeyId.equals(Features.REMOVE_FAVORITE)) {
			String msgTitle = PhraseTags.getPhraseText(5242);
			String msgPrefixPart = PhraseTags.getPhraseText(5243);
			String selName = ((ContactsWindowModel)parentModel).getSelectedContactName();
			String dialString = ((ContactsWindowModel)parentModel).getDialString();
			String msgSuffixPart = PhraseTags.getPhraseText(5244);
			String msgTarget = null;
			if (selName != null && selName.trim().length() > 0)
				msgTarget = selName;
			else if (dialString!= null && dialString.trim().length() > 0)
				msgTarget = dialString;

			String msg = msgPrefixPart + " " +msgTarget + " " +msgSuffixPart;
			ContactsRemoveModel removeModel = new ContactsRemoveModel(msgTitle 
					,msg
					, getPageId()
					, INITIATE_REMOVE_FAVORITE);

			SLFullDisplay removeDisplay = new SLFullDisplay( "" );
			new SLComponentView( removeModel, removeDisplay );
			parentModel.addChild(removeModel);
			parentModel.openChild( removeModel.getName());
			return true;
		}
		return  false;
    }

    //-------------------------------------------------------------------------------
    // Private Methods
    //-------------------------------------------------------------------------------
	private void debug(String msg) {
		TraceDefaults.traceInterface.debug(this.getClass().getName(),"?",msg);
	}

}
