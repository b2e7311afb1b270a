/*
 * Shows the device's current authentication transaction state and EAP protocol as two list
 * entries. The security service is resolved when the instance is built, through a class looked up
 * by name and cached in a static field. initialize subscribes to the security notify property,
 * reads the current auth info, and builds the two items from it. Every change to that property
 * re-queries the auth info and writes the new values into the existing items. dispose unsubscribes
 * before the base teardown.
 */
package cip.setg;

import cip.app.Feature;
import cip.comp.ListItemModel;
import cip.comp.SLMenuModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.sec.DeviceAuthStateObject;
import cip.sec.ISecurity;
import cip.sys.SystemManager;
import cip.util.DoublyLinkedList;
import cip.util.List;

public class
TransactionStatusModel
    extends SLMenuModel
    implements IPropertyListener
{
    static final String pageId = "Transaction";

    /**
     * The first ternary loads and caches the ISecurity class if needed; by the time the second one
     * runs, the cached class is reused.
     */
    private ISecurity security =
	(ISecurity) SystemManager.getService(iSecurityClass == null
                                             ? (iSecurityClass = classForName("cip.sec.ISecurity"))
                                             : iSecurityClass).getInterface(iSecurityClass == null
                                                                            ? (iSecurityClass = classForName("cip.sec.ISecurity"))
                                                                            : iSecurityClass);
    private IntegerProperty securityNotifyProp;

    private String transactionState;
    private String eapProtocol;
    private ListItemModel stateItem;
    private ListItemModel protocolItem;
    /**
     * Shared by all instances; it stays null until the first lookup.
     */
    static Class iSecurityClass;


    public
    TransactionStatusModel()
    {
	super(pageId);
    }

    protected void
    initialize()
    {
        // This has to run before any propertyChanged call, since that method writes into the items
        // created below.
        securityNotifyProp = (IntegerProperty)Property.getProperty("device.settings.security.notify");
	securityNotifyProp.addListener(this);

        // The state and protocol are read before the items are built, so both items start with
        // current values.
        updateStateAndProtocol();

	int itemId = 0;
	List theList = new DoublyLinkedList();

	stateItem = createListItem(6,
			       "state",
			       itemId++,
			       PhraseTags.getPhraseText(912),
			       transactionState,
			       null, true, false);
	theList.add(stateItem);

        protocolItem = createListItem(6,
			       "protocol",
			       itemId++,
			       PhraseTags.getPhraseText(1237),
			       eapProtocol,
			       null, true, false);
	theList.add(protocolItem);

	setTitle(PhraseTags.getPhraseText(912));
	setList(theList);

        setDynamicFeatures(getFeatures());
    }

    protected Feature[] getFeatures() {
        Feature[] featureSet = new Feature[1];
        featureSet[0] = Features.createApplicationFeature(Features.EXIT, 0);
        featureSet[0].setEnabled(true);

        return featureSet;
    }

    private void updateStateAndProtocol() {
      // A null auth info yields empty strings for both the state and the protocol.
      DeviceAuthStateObject state = security.getAuthInfo();
      transactionState = (state == null) ? "" : state.toString();
      eapProtocol = (state == null) ? "" : state.getEapAuthentication();
      updateWholeMenu();
    }

    protected void
    dispose()
    {
        securityNotifyProp.removeListener(this);
        super.dispose();
    }

    /**
     * The fields are refreshed first and then pushed into the existing items, so the list itself
     * is not rebuilt.
     */
    public void propertyChanged(Property p) {
      updateStateAndProtocol();
      stateItem.setLabelValue(transactionState);
      protocolItem.setLabelValue(eapProtocol);
    }
    public void propertyAdded(Property p) {}
    public void propertyRemoved(Property p) {}

    /**
     * Loads a class by name, turning a missing class into a NoClassDefFoundError.
     */
    static Class classForName(String name) {
            try {
                return Class.forName(name);
            } catch (ClassNotFoundException e) {
                // initCause keeps the original ClassNotFoundException attached to the thrown
                // error.
                throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
            }
            }
}
