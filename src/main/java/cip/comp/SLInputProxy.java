package cip.comp;

import cip.accessibility.VF_Service;
import cip.app.KeypadKey;
import cip.app.NavigationKey;
import cip.l10n.KateProperty;
import cip.util.StringEnum;

/**
 * Input proxy for SL models; passes input and editing of input fields
 * to a Kate input engine, the Chinese one for pinyin input fields.
 */
public class SLInputProxy {

    private InputItemModel target = null;

    private static final SLInputProxy inputProxy = new SLInputProxy();

    private SLKateInputEngine inputEngine = null;

    private SLKateCHSInputEngine chsInputEngine = null;


    private SLInputProxy() {
        inputEngine = new SLKateInputEngine();
        chsInputEngine = new SLKateCHSInputEngine();
    }

    /**
     * Returns the shared instance; the application name is not used.
     */
    public static SLInputProxy getInstance(String appName) {
        return inputProxy;
    }

    private SLKateInputEngine getEngine() {
        if (target != null && target.getInputMode() == KateProperty.KATE_PINYIN) {
            return chsInputEngine;
        } else {
            return inputEngine;
        }
    }

    /**
     * Enters input mode for the given field, with the position at the end
     * of its data.
     */
    public void enterInputMode(InputItemModel target, InputWatcher inputWatcher, SLTaskModel.ApplicationProxy appProxy) {
        enterInputMode(target, inputWatcher, appProxy, target.getDataString().length(), VF_Service.ENABLE_VOICEFEEDBACK);
    }

    public void enterInputMode(InputItemModel target, InputWatcher inputWatcher, 
        SLTaskModel.ApplicationProxy appProxy, boolean voiceFeedback) {
        enterInputMode(target, inputWatcher, appProxy, target.getDataString().length(), voiceFeedback);
    }

    public void enterInputMode(InputItemModel target, InputWatcher inputWatcher, 
        SLTaskModel.ApplicationProxy appProxy, int position) {
        enterInputMode(target, inputWatcher, appProxy, position ,VF_Service.ENABLE_VOICEFEEDBACK);
    }
    
    public synchronized void enterInputMode(InputItemModel target, InputWatcher inputWatcher, 
        SLTaskModel.ApplicationProxy appProxy, int position, boolean voiceFeedback) {
        this.target = target;
        getEngine().enterInputMode(target, inputWatcher, appProxy, position, voiceFeedback);
    }

    public synchronized void escapeInputMode() {
        getEngine().escapeInputMode();
    }

    public void stopInput(boolean dataChanged) {
        getEngine().stopInput(dataChanged);
    }

    public boolean isEditing() {
        return getEngine().isEditing();
    }

    public void startPlusDialTimer() {
        getEngine().startPlusDialTimer();
    }

    /**
     * Passes a key press to the current input engine.
     */
    public void processKeyDownEvent(KeypadKey key) {
        getEngine().processKeyDownEvent(key);
    }

    /**
     * Passes a key release to the current input engine.
     */
    protected void processKeyUpEvent(KeypadKey key) {
        getEngine().processKeyUpEvent(key);
    }

    /**
     * Handles navigation key when inputting data.
     */
    protected boolean processNavigationKey(NavigationKey key) {
        return getEngine().processNavigationKey(key);
    }

    public void replaceChar(int keyValue, char ch) {
        getEngine().replaceChar(keyValue, ch);
    }

    public void selectAllCharacters() {
        getEngine().selectAllCharacters();
    }

    public void backspace() {
        getEngine().backspace();
    }
    
    public void setValidator(InputValidator validator) {
        getEngine().setValidator(validator);
    }
    
    public void removeValidator() {
        getEngine().removeValidator();
    }
    
    public InputWatcher getInputWatcher() {
        return getEngine().getInputWatcher();
    }
    
    public void switchInputMode(StringEnum mode) {
        getEngine().switchInputMode(mode);
    }
}
