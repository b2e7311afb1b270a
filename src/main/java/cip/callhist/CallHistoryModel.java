package cip.callhist;

import cip.accessibility.VF_Service;
import cip.app.Feature;
import cip.app.KateInputFeature;
import cip.callagent.LineProperty;
import cip.callui.CallUi;
import cip.comp.CHSInputItemModel;
import cip.comp.SLInputProxy;
import cip.go4.Features;
import cip.l10n.KateProperty;
import cip.l10n.PhraseTags;
import cip.props.Property;

public class CallHistoryModel extends AbstractCallHistoryModel {
    private static CallHistoryModel instance = null;

    private CallHistoryModel() {
        instance = this;
        inputField = new CHSInputItemModel("INPUT_FIELD", 0,
                                            KateProperty.KATE_TELEPHONE, null);
    }

    public static CallHistoryModel getInstance() {
        if (instance == null) {
            instance = new CallHistoryModel();
        }

        return instance;
    }
    
    protected void setDefaultField() {
        setFocusElement("INPUT_FIELD");
        setSelectedIndex(-1);
    }

    protected void activated(int index) {
        super.activated(index);

        if (isLineAvailable()) {
            String focusElementName = getFocusElement();
    
            if (focusElementName.equals("INPUT_FIELD")) {
                SLInputProxy.getInstance(getApplicationProxy().getAppName())
                        .enterInputMode(getInputField(), this, getApplicationProxy());
            } else {
                callHistoryList.refilter();
                setSelectedIndex(index);
            }
        }
    }

    public String getLineLabel() {
        if (!isRegistered()) {
            return "";
        }
        String lineTag;
        int selectedLineFilter = getCurrentLineFilter();
        if (selectedLineFilter != 0) {
            // we show the label of the line, if this exists
            String propName = LineProperty
                    .createPropertyName(selectedLineFilter);
            LineProperty lineProp = (LineProperty) Property
                    .getProperty(propName);
            String lineName = lineProp.getLabel();
            if (lineName.length() <= 0) {
                // use DN as default label
                lineName = lineProp.getDn();
            }

            lineTag = PhraseTags.LINE_COLON.toString(lineName);
        } else { // all
            if (CallUi.getCallUIModel().isActiveFilterAlertingCalls()) {
                // Don't set the default field which is "Line:" when 
                // active call exits and we want to filter only alerting calls.
                if (lineModeProperty != null && !lineModeProperty.getValue()) { 
                    // for line selection is disabled, don't show any label.
                    lineTag = ""; 
                } else { // default tag for line selection is enabled and not opened
                    lineTag = PhraseTags.LINE_COLON.toString(PhraseTags
                                   .getPhraseText(1348));
                }
            } else {
                lineTag = PhraseTags.LINE_COLON.toString(PhraseTags
                        .getPhraseText(1348));
            }  
        }
        return lineTag;
    }

    protected Feature[] getFeatures() {
        if (getSize() == 0 || getFocusElement().equals("INPUT_FIELD")) {
            return callHistoryList.getInputFeatures();
        } else {
            Feature[] features = callHistoryList.getListFeatures();    
            
            boolean resolved = isCallEnable();
    
            features[1].setEnabled(resolved);
            features[4].setEnabled(resolved);
            if (features[7] != null ) {
                features[7].setEnabled(resolved);
            }
            
            return features;
        }
    }
    
    protected void updateTitle() {
        String title = getMainTitle();
        setTitle(title);

        if (isRegistered()) {
            int selectedLineFilter = getCurrentLineFilter();
            if (selectedLineFilter != 0) {
                LineProperty lineProp = (LineProperty) Property
                        .getProperty(LineProperty
                                .createPropertyName(selectedLineFilter));

                String lineName = lineProp.getLabel();
                if (lineName.length() <= 0) {
                    // use DN as default label
                    lineName = lineProp.getDn();
                }
                // If the label is a rtl, it is possible to have
                // it displayed to the right of "Line".
                // Prefix the display string with LRO character (0x202d) to 
                // force UAX#9
                // to treat the tag as a part of LTR string.
                setSubTitle(PhraseTags.LINE_COLON.toString((char)0x202d + lineName));
            } else { // all
                setSubTitle(PhraseTags.LINE_COLON.toString(PhraseTags
                        .getPhraseText(1348)));
            }
        } else {
            setSubTitle("");
        }
    }

    protected void toggleDispositions(boolean newMissedCallsOnly) {
        // Reset the selection before the disposition changes.
        if (getSelectedIndex() > 0) {
            setSelectedIndex(0);
        }
        
        missedCallsOnly = newMissedCallsOnly;

        callHistoryList.refilter();

        addSubscriptions();

        setTitle(getMainTitle(), true);
        announceTitle();
        
        int index = 0;
        if (getSelectedIndex() == -1 || getSize() <= 0) {
            index = -1;
        }
        
        // set the selected index in order to refresh the view
        setSelectedIndex(index);
    }

    protected void featureInvoked(Feature f, int index) {
        if (f.getData().equals(Features.URI_DIAL)) {
            // switch the input mode of the filter field
            SLInputProxy.getInstance(getApplicationProxy().getAppName())
                            .switchInputMode(((KateInputFeature)f).getKateProperty());
        } else if (f.getData().equals(Features.BKSP)) {
            backspace();
        } else {
            super.featureInvoked(f, index);
        } 
    }

    public void setSelectedIndex(int index, boolean noNotify) {
        if (index == -1) { // in case empty list 
            setFocusElement("INPUT_FIELD");
        }

        super.setSelectedIndex(index, false); // always notify
        updateData(this, index);
        
        if (index == -1 && proxy.isAppInFocus() && opened) {
            SLInputProxy.getInstance(getApplicationProxy().getAppName())
                .enterInputMode(getInputField(), this,
                       getApplicationProxy(), 
                       VF_Service.DISABLE_VOICEFEEDBACK);
            notifyUpdateToView(5);
        }
    }
    
    protected void updateSelectedAfterDelete() {
        if (getSize() == 0) {
            callHistoryList.getGroupedCallsList().clear();
            setSelectedIndex(-1);
        }
    }
    
    protected void updateSelectAfterPopulate() {
        // set the focus in order to display the prompt if no calls
        if (getSize() == 0) {
            setSelectedIndex(-1);
        } else {
            updateData(this, getSelectedIndex());
        }
    }

    public void inputTextChanged(String filterText) {
        if (!filterText.equals(callHistoryList.getFilterTextField().getFilterText())) {
            callHistoryList.getFilterTextField().setFilterText(filterText);       
           
            callHistoryList.refilter();
        }

        addSubscriptions();
        
        updateData(this, -1);
    }    
}
