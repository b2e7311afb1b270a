/*
 * Shows status messages stored in a string-array property as a log list with the newest message
 * first. initialize finds the property, subscribes a listener, and sets the title and three
 * features (exit, clear, network info). When the property changes, updateStatusMessages re-reads
 * the text. If the number of lines is unchanged it patches labels in place; otherwise it rebuilds
 * the menu items. Clear writes an empty array and commits it, network info opens a child model,
 * and dispose unsubscribes before the base teardown.
 */
package cip.setg;

import cip.app.Feature;
import cip.comp.ListItemModel;
import cip.comp.LogListModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.util.ListIterator;

import java.util.StringTokenizer;

public class StatusMessagesModel
  extends LogListModel {

    private static final String pageId = "StatusMessages";
    /**
     * Filled in initialize; getFeatures returns this array, so it is null until initialize has
     * run.
     */
    private Feature[] myFeatureSet;

    private StatusProperty statusProperty;

    // This is in case a new line arrives when the display is open
    protected IPropertyListener thePropertyListener = new IPropertyListener() {
			public void propertyChanged(Property property) {
			    updateStatusMessages();
			}
			public void propertyAdded(Property property) {
			}
			public void propertyRemoved(Property property) {
			}
		    };

    public StatusMessagesModel() {
        super(pageId, null);
	setShowIndex(false);
    }

    protected void
    initialize() {
        // If the property is absent, no listener is attached, but the title and features are still
        // set up.
        statusProperty = (StatusProperty) getProperty("device.settings.status.messages");
	if (statusProperty != null) {
	    statusProperty.addListener(thePropertyListener);
	}
        setTitle(PhraseTags.getPhraseText(375));
        setPrompt(PhraseTags.getPhraseText(375));

        // The order here is the order the features are offered: exit, clear, network info.
        myFeatureSet = new Feature[3];
        myFeatureSet[0] = Features.createApplicationFeature(Features.EXIT);
        myFeatureSet[1] = Features.createApplicationFeature(Features.CLEAR);
        myFeatureSet[2] = Features.createApplicationFeature(Features.NETWORK_INFO);
        this.setDynamicFeatures(getFeatures());
    }

    protected void dispose() {
       statusProperty.removeListener(thePropertyListener);
       super.dispose();
    }

    // This is in case a new line arrives when the display is open
    protected void updateStatusMessages() {
	// getText ends each message with a newline. StringTokenizer merges consecutive delimiters, so
	// an empty message yields no token and does not count as a line.
	String statusText = getText();
	StringTokenizer st = 
	    new StringTokenizer(statusText, "\n");
	int lastMsgCount = getSize();
	int newMsgCount = st.countTokens();

	// Count matches.  Do a naive update.
	if (lastMsgCount == newMsgCount) {
	    ListIterator li = getList().look().listIterator();
	    for(int i = 0;
		i < lastMsgCount;
		i++) {
		ListItemModel nextItem = (ListItemModel) li.next();
		String lastValue = nextItem.getLabelValue();
		String currentValue = st.nextToken();
		if (lastValue.equals(currentValue)) {
		    continue;
		}
		nextItem.setLabelValue(currentValue);
	    }
	    notifyUpdateToView();

	    // The count has changed.  Reset the menu.
	} else {
	    setMenuItems(createMenuItems());
	}
    }

    protected void
    featureInvoked(Feature feature, int instance) {
        if (feature.getData().equals(Features.NETWORK_INFO)) {
	    // Each invocation creates a new network info model with its own view, adds it as a child,
	    // and opens it by name.
	    NetworkInfoModel netInfoModel = new NetworkInfoModel();
	    new SLComponentView(netInfoModel, new SLFullDisplay(""));
	    addChild(netInfoModel);
	    openChild(netInfoModel.getName());
	} else if (feature.getData().equals(Features.CLEAR)) {
	    // Clearing stores an empty array, flags the property as changed, commits it, and moves the
	    // selection back to the first row.
	    statusProperty.setValue(new String[0]);
	    statusProperty.setPropertyChanged();
	    statusProperty.commit();
	    this.setSelectedIndex(0);
	} else {
	    super.featureInvoked(feature, instance); // get default behavior
	}
    }

    protected Feature[] getFeatures() {
        return myFeatureSet;
    }

    public String getText() {
	// Walks the array from the last index down to 0 and skips null entries. Example: ["a", null,
	// "c"] becomes "c\na\n".
	String[] s = statusProperty.getValue();

        StringBuffer strbuf = new StringBuffer();
        int index = s.length;

        // Newest messages first
        for (int i = index - 1; i >= 0; i--) {
            if (s[i] != null) {
              System.out.println("row str:" + s[i]);
                strbuf.append(s[i]);
                strbuf.append("\n");
            }
        }

        return strbuf.toString();
    }
}
