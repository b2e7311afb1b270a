/*
 * Drives the dial screen, where an input field sits above a list of call sessions and the up/down
 * navigation moves focus and selection between them. next() and previous() read and change the
 * focus element and selected index on the shared view model, then refresh the display and, when
 * VF_Service is enabled, speak feedback through invokeAccessibility or direct TTS calls. update()
 * handles two refresh codes itself: one pushes the DialModel subheading, the other pushes session
 * durations as JSON through QtProvider. All other codes go to the superclass.
 */
package cip.callui;

import cip.accessibility.VF_Params;
import cip.accessibility.VF_Service;
import cip.app.KeypadKey;
import cip.comp.InputItemModel;
import cip.comp.QtProvider;
import cip.comp.SLComponentModel;
import cip.comp.SLFullDisplay;
import cip.comp.SLInputProxy;
import cip.l10n.PhraseTags;
import cip.util.JsonEncoder;
import cip.util.List;

import java.util.ArrayList;
import java.util.Collection;

/**
 * This class provides the view for DialModel.
 *
 */
public class DialFullDisplay extends SLFullDisplay {
    
    /**
     * Holds the constructor's model cast to DialModel, so the subheading and input field can be
     * read without casting again.
     */
    private DialModel dialModel = null;
    /**
     * INPUT and BEEP are the only type codes invokeAccessibility acts on; any other value makes it
     * silent.
     */
    private int INPUT = 1;
    private int BEEP = 2;

    public DialFullDisplay(SLComponentModel model) {
        super("");
        // The model passed in must be a DialModel, or this cast throws ClassCastException.
        dialModel = (DialModel)model;
    }
    
    public void initialize() {
        super.initialize();
        // Index -1 means no list entry is selected, the same state previous() sets when focus goes
        // back to the input field.
        dialModel.setSelectedIndex(-1);
    }
    
    /**
     * Builds one JSON object per session, holding its GCID as "id" and getDuration(true) as
     * "duration", and wraps them in an array in list order before sending it to this page. For
     * example, two sessions give an array of two objects. An empty list sends nothing, so the page
     * keeps whatever durations it last received.
     */
    private void updateDurations() {
        
        List list = view.getModel().getList().get();
        int size = list.size();
        if (size > 0) {
            String[] outputs = new String[size];
            for (int i=0; i<size; i++) {
                SessionItemModel model = (SessionItemModel) list.get(i);
                ArrayList arrayList = new ArrayList();
                arrayList.add(JsonEncoder.makeJsonAttribute(
                        "id", model.getGCID()));
                arrayList.add(JsonEncoder.makeJsonAttribute(
                        "duration",
                        model.getDuration(true)));
                outputs[i] = JsonEncoder.makeJsonObject(
                        (String[]) arrayList.toArray(new String[0]));
            }
            String sessions = JsonEncoder.makeJsonArray(outputs);
            QtProvider.updateSessions(getPageId(), sessions);
        }
    }
    
    /**
     * Codes 12 and 13 are handled here, and every other code falls through to the superclass.
     */
    public void update(int updateCode) {
        if (updateCode == 12) {
            // refresh the subheading
            String subHeader = dialModel.getSubHeader();
            QtProvider.setPreserveString(getPageId(), subHeader,
                    0);
        }
        else if (updateCode == 13) {
            // refresh the call durations
            updateDurations();
        }
        else {
            super.update(updateCode);
        }
    }
    
    protected void onResumeApp() {
        // Without children the view resumes itself; otherwise the
        // first child is resumed, so the application comes back
        // in its previous state.
        Object[] children = this.getView().getModel().getChildrenObjects();
        if (children.length == 0) {
            getView().processResume();
        }
        else {
            // Each link in the chain is null-checked before it is used. Hiding only happens when
            // an active calls window exists, and the first child is resumed afterwards either way.
            if ( (CallUi.getCallUIModel() != null) &&
                 (CallUi.getCallUIModel().getCallUiChildManager() != null) &&
                 (CallUi.getCallUIModel().getCallUiChildManager().hasActiveCallsWindow() ) ) {
                TraceDefaults.traceInterface.debug(getClass().getName(),
                        "onResumeApp", "Hide current display");
                this.hide();
            }

            SLComponentModel model = (SLComponentModel) children[0];
            model.getView().resumeApp();
        }
    }
    
    protected void setData() {
        // The display data is not set for this list; the list data is
        // sent through QtProvider instead.
     }
    
    /**
     * Moves down. With the list focused, the selection steps forward by one. With the input field
     * focused, focus jumps to entry 0 of a non-empty list. Nothing happens unless showList() is
     * true.
     */
    protected void next() {
        // Cancel timer, if running.
        if ( ((theTimer != null) && theTimer.getIsRunning()) ) {
            theTimer.cancel();
        }
        int size = 0;
        List list = null;

        if (showList() == true) {
            if ( view.getModel().getFocusElement().equals("LIST") ) {
                selectedEntry = view.getModel().getSelectedIndex();
                // getSize()-1 is the last index, so with 3 entries the selection stops at 2 and a
                // beep plays instead.
                if (selectedEntry >= (view.getModel().getSize()-1)) {
                    invokeAccessibility(BEEP);
                }
                else {
                    selectedEntry++;
                    view.getModel().setSelectedIndex(selectedEntry, false);

                    // need to replace subscription only for the list, if removed session is not an active session
                    ((DialModel)view.getModel()).addSubscriptions();
                }
            } else {
                list = view.getModel().getList().get();
                size = list.size();
                if (size > 0) {
                    // The count is only spoken when more than one session exists. With 3 sessions
                    // the text is "3 " followed by phrase 5423.
                    if (size > 1 && VF_Service.isEnabled()) {
                        VF_Params vfParams = new VF_Params();
                        vfParams.setSeparateNumbers(false);
                        String []phraseArray = new String [1];
                        phraseArray[0] = new String(size + " " + PhraseTags.getPhraseText(
                                5423));
                        VF_Service.vf_doTTS(phraseArray, 0,
                                0, 2, vfParams);
                    }
                    /**
                     * Escape the input mode and then focus the list.
                     */
                    SLInputProxy.getInstance(view.getModel().
                            getApplicationProxy().getAppName()).escapeInputMode();
                    // Focus and index are set together so the list always starts at entry 0, and
                    // update(5) then redraws using that state.
                    view.getModel().setFocusElement("LIST");
                    selectedEntry = 0;
                    view.getModel().setSelectedIndex(selectedEntry, false);
                    // refresh the display now that the list has focus
                    update(5);
                }
                else {
                    // For an empty list, phrase 5425 is spoken, followed by the same empty-string
                    // mode-4 call that invokeAccessibility uses for BEEP.
                    if(VF_Service.isEnabled()) {
                         VF_Service.vf_doTTS(new String []{PhraseTags.getPhraseText(5425)},
                                0, 0,
                                2, new VF_Params());
                        VF_Service.vf_doTTS(new String []{""},
                                0, 0,
                                4, new VF_Params());
                   }
                }
            }
        }
    }
    
    /**
     * Moves up, mirroring next(). Stepping above entry 0 hands focus back to the input field,
     * while pressing up on the input field only beeps. Any running timer is cancelled first.
     */
    protected void previous() {
        // Cancel timer, if running.
        if ( ((theTimer != null) && theTimer.getIsRunning()) ) {
            theTimer.cancel();
        }
        
        int size = 0;
        List list = null;
        if (showList() == true) {
            if ( view.getModel().getFocusElement().equals("LIST") ) {
                selectedEntry = view.getModel().getSelectedIndex();
                // At the top entry the index becomes -1 and input mode is re-entered with the
                // DialModel's input field. The display is then refreshed, and the field's summary
                // is read aloud.
                if (selectedEntry <= 0) {
                    view.getModel().setFocusElement("INPUT_FIELD");
                    selectedEntry = (-1);
                    view.getModel().setSelectedIndex(selectedEntry, false);
                    // Since the input field may reset due to number selection back to top item, we will need to put it back to where the input field was.
                    InputItemModel inputField = ((DialModel)view.getModel()).getInputField();
                    SLInputProxy.getInstance(view.getModel().getApplicationProxy().getAppName()).enterInputMode(inputField, view.getModel(), view.getModel().getApplicationProxy());

                    // refresh the display now that the input has focus
                    update(5);
                    invokeAccessibility(INPUT); // Read number field phrases...
                }
                else {
                    selectedEntry--;
                    list = view.getModel().getList().get();
                    size = list.size();
                    // Stepping from entry 1 to entry 0 with more than one session repeats the
                    // count phrase that next() speaks on entering the list.
                    if (selectedEntry == 0 && list.size() > 1) {
                        if( VF_Service.isEnabled()) {
                            VF_Params vfParams = new VF_Params();
                            vfParams.setSeparateNumbers(false);
                            VF_Service.vf_doTTS(new String []{new StringBuffer().append(size).
                                    append(" ").
                                    append(PhraseTags.getPhraseText(5423)).toString()},
                                    0, 0,
                                    2, vfParams);
                        }
                    }
                    view.getModel().setSelectedIndex(selectedEntry, false);

                    // need to replace subscription only for the list, if removed session is not an active session
                    ((DialModel)view.getModel()).addSubscriptions();
                }
            }
            else if ( view.getModel().getFocusElement().equals("INPUT_FIELD") ) {
                invokeAccessibility(BEEP); 
            }
        }
    }

    public void processKeyDown(KeypadKey keyCode) {
        // no-op
    }
    
    /**
     * For INPUT, speaks the input field's summary text; the TTS call is still made with an empty
     * array when there is no summary, and nothing is spoken if the field is null. For BEEP, speaks
     * an empty phrase in mode 4. Nothing is spoken while VF_Service is disabled.
     */
    protected void invokeAccessibility(int type) {
        ArrayList vfTtsPhrases = new ArrayList();
        if (VF_Service.isEnabled()) {
            if (type == INPUT) {
                InputItemModel inputField = dialModel.getInputField();
                if (inputField != null)  {
                    Collection summary = inputField.getSummaryTextVF(2);
                    if (summary != null && !summary.isEmpty()) {
                        vfTtsPhrases.addAll(summary);
                    }
                    VF_Service.vf_doTTS((String []) vfTtsPhrases.toArray(new String[vfTtsPhrases.size()]),
                            0, 0,
                            0, new VF_Params());
                }
            }
            else if (type == BEEP) {
                VF_Service.vf_doTTS(new String [] {""}, 0,
                        0, 4,
                        new VF_Params());
            }
        }
    }

}
