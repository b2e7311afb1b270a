/*
 * Turns keypad digit presses into Chinese pinyin composition. Each digit is added to a key buffer,
 * and the first pinyin that IMECodesTable finds for the buffer replaces the composing text before
 * the cursor. The candidate list and that pinyin's character set are then pushed to the target's
 * panel. Left and right step through pinyin candidates, while up, down and select work the
 * character-selection mode, in which digits 1 to 7 commit one character. The shared state is
 * inputKeys, inputStr, currentCursorPosition and the target's kate fields, and hideKate resets all
 * of them together.
 */
package cip.comp;

import cip.app.KeypadKey;
import cip.app.NavigationKey;
import cip.l10n.IMECodesTable;
import cip.util.StringEnum;

public class SLKateCHSInputEngine extends SLKateInputEngine {   
    	    
    protected SLKateCHSInputEngine() {
        super();
    }
    
    /*
     * handle numberKey when showing ime
     */
    public void processKeyDownEvent(KeypadKey keyStrike) {
    	// Invalid keys are rejected before any parsing or buffer change.
    	if (!isValidKeyStrike(keyStrike)) { 
    		error("processKeyDownEvent", " ignore theKey [inValid]"); 
    		return; 
    	}
        if (target.isEnabled() && target.isEditable()){
	        // Selection mode only counts while keys are being composed; with an empty buffer the
	        // digit starts a new composition instead.
	        if (target.getKateCharSelectable() && inputKeys.length() > 0) {
	            debug("processKeyDownEvent", " In character selectable mode");
	            // Digits 1 to 7 become zero-based slots 0 to 6 on the current page, so key 3 picks
	            // slot 2; 0, 8 and 9 are only logged.
	            int keyInt = Integer.parseInt(keyStrike.toString());
	            if ((keyInt > 0) && (keyInt <= 7)) {
	                debug("processKeyDownEvent", " will choose character number:" + keyInt);
	                chooseCharacter(keyInt - 1);
	            } else {
	                debug("processKeyDownEvent", " please input a valid number:" + keyInt);
	            }
	        } else {
	            processKey(keyStrike);
	        }
        } else {
    		error("processKeyDownEvent", " ignore theKey [disable or not editable]"); 
    	}
    }
    /**
     * Show kate characters panel
     * @param keySet
     * @param charset
     */
    private void showKate(String keySet, String charset) {
    	// Shows the panel with the pinyin's character set and the candidate list for the key
    	// buffer.
    	target.setShowKate(true);
    	target.setKateCharSet(charset);
    	target.setKateKeySet(keySet);
    }
    
    /**
     * clear all inputed keys and revert the input buffer to its original status
     */
    protected void hideKate() {
    	target.setShowKate(false);
    	// Resetting the selected index makes the next composition start at the first candidate.
    	target.setKateSelectedIndex(0);
    	target.setKateCharSet("");
    	target.setKateKeySet("");
    	target.setKateCharSelectable(false);
    	// Emptying the key buffer makes later backspace and navigation calls fall through to the
    	// base class.
    	this.inputKeys.delete(0, this.inputKeys.length());
    	this.currentCharPosition = 0;
    	this.lastKey = null;
    }
    
    /*
     * change to another inputStrategy,
     * we need reset some fields' value
     */
    protected void switchInputMode(StringEnum newInputMode) {
    	// Only an active composition is discarded, and the watcher is notified directly because no
    	// applyInputChange follows here.
    	if (this.inputKeys != null && this.inputKeys.length() > 0) {
    		hideKate();
    		inputWatcher.notifyInputUpdate();
    	}
    	if (target != null) target.setInputMode(newInputMode);
    }
    
    public void backspace() {
        // keyLength is read before deletion because the span replaced below is the keyLength
        // characters ending at the cursor, taking the shown pinyin as one character per key.
        int keyLength = inputKeys.length();
        if (keyLength > 0) {
        	debug("backspace", "@@@ delete one char of pinyin @@@");
            inputKeys.deleteCharAt(keyLength - 1);
            // If keys remain, the shorter pinyin replaces the old span; otherwise the single
            // character before the cursor is cut from inputStr and the panel is hidden.
            if(inputKeys.length() > 0){
                long time = System.currentTimeMillis();
                debug("backspace", "inputKeys=" + inputKeys.toString());
                String[] imes = IMECodesTable.getInstance().getIMEFirstCode(inputKeys.toString());
                
                debug("backspace", "time:" + (System.currentTimeMillis() - time) + ",pinyin: " + imes[0]);
                
                int position = target.getCursorPosition();
                // For example, with the cursor at 7 and 3 keys before deletion, characters 4 to 6
                // are replaced with the pinyin for the 2 remaining keys.
                int start = position - keyLength;
                StringBuffer sb = new StringBuffer(inputStr);
                sb.replace(start, position, imes[0]);
                inputStr = sb.toString();
                
                String allCandidates = IMECodesTable.getInstance().getKeySet(inputKeys.toString());
                debug("processKey", "time:" + (System.currentTimeMillis() - time) +  ",allCandidates: " + allCandidates);
            	
                showKate(allCandidates, imes[1]);
            } else {
            	//if all keys inputed has been deleted, then delete chars on input field.
            	inputStr = inputStr.substring(0, target.getCursorPosition() - 1) + inputStr.substring(target.getCursorPosition());
                hideKate();
            }
            target.setKateSelectedIndex(0);
            target.setData(inputStr);
            
            // The composing text shrank by one character, so the cursor goes back one.
            currentCursorPosition = target.getCursorPosition() - 1;
            // Leaves selection mode so the next digits extend the pinyin.
            target.setKateCharSelectable(false);
            applyInputChange(true, true);
        } else {
        	// With nothing being composed, backspace edits the field through the base class.
        	super.backspace();
        }
    }
    
    /*
     * switch the characters-page, 7 chars per page
     */
    private boolean processNavigateUp() {
        // Up only pages the character list in selection mode; otherwise the key is reported as not
        // handled.
        if(target.getKateCharSelectable()){
            target.kateCharPageUp();
            applyInputChange(true, false);
            return true;
        }
        return false;
    }
    private boolean processNavigateDown() {
        if(target.getKateCharSelectable()){
            target.kateCharPageDown();
        } else {
            // The first Down enters selection mode while composing, and later presses page down.
            if (inputKeys.length() <= 0) {
                return false;
            }
            target.setKateCharSelectable(true);
        }
        applyInputChange(true, false);
    	return true;
    }

    protected boolean processNavigateSelect() {
        // Select toggles selection mode, but only while composing.
        if(inputKeys.length() > 0) {
            if(target.getKateCharSelectable()){
                target.setKateCharSelectable(false);
            } else {
                target.setKateCharSelectable(true);
            }
            applyInputChange(true, false);
            return true;
        }
        return false;
    }

    /**
     * Keys other than these five return false so the caller can handle them.
     */
    protected boolean processNavigationKey(NavigationKey navStrike) {
        if (navStrike == NavigationKey.LEFT || navStrike == NavigationKey.RIGHT) {
            return processNavigateLeftRight(navStrike);
        } else if (navStrike == NavigationKey.UP) {
            return processNavigateUp();
        } else if (navStrike == NavigationKey.DOWN) {
            return processNavigateDown();
        } else if (navStrike == NavigationKey.SELECT) {
            return processNavigateSelect();
        }
        return false;
    }
    
    /*
     * switch to the previous or next pinyin candidate
     * and show its group of characters
     */
    protected boolean processNavigateLeftRight(NavigationKey navStrike) {
        int keyLength = inputKeys.length();
        if(keyLength > 0){
            int index = 0;
            String[] imeCode = null;
            // The candidate index moves one step from the currently selected one, and the lookup
            // is left to handle out-of-range indexes.
            index = target.getKateSelectedIndex();
            if (navStrike == NavigationKey.RIGHT) {
                index = target.getKateSelectedIndex();
                index++;
                imeCode = IMECodesTable.getInstance().getIMECode(inputKeys.toString(), index);
            } else {
                index = target.getKateSelectedIndex();
                index--;
                imeCode = IMECodesTable.getInstance().getIMECode(inputKeys.toString(), index);
            }
            String pinyin = imeCode[0];
            debug("processNavigateLeftRight", " switch candidate: " + pinyin);
            // An empty or null pinyin leaves everything unchanged, yet the key is still treated as
            // handled.
            if (pinyin != null && pinyin.length() > 0) {
                int position = target.getCursorPosition();
                int start = position - keyLength;
                StringBuffer sb = new StringBuffer(inputStr);
                sb.replace(start, position, pinyin);
                inputStr = sb.toString();
                target.setKateCharSet(imeCode[1]);
                target.setKateSelectedIndex(index);
                target.setData(inputStr);
                // A new candidate always returns to pinyin mode, so digits extend the keys again.
                target.setKateCharSelectable(false);
                applyInputChange(true, false);
            }
            return true;
        }
        // Without a composition, left and right move the cursor through the base class.
        return super.processNavigationKey(navStrike);
    }
    
    /*
     * after input pinyin(ets.), we hide chars-panel
     * and choose a characters in groups
     * NOTE the index is relative to the current page of 7 characters
     */
    private void chooseCharacter(int index) {
        debug("chooseCharacter"," target index="+index);
        int keyLength = inputKeys.length();
        int codeIdx = target.getKateSelectedIndex();
        // The page-relative slot becomes an absolute index, so on page 2 digit 3 gives 2 + 2*7 =
        // 16.
        int targetIdx = index + (target.getKateCharPageId()) * 7;
        String[] imeCode = null;
        imeCode = IMECodesTable.getInstance().getIMECode(inputKeys.toString(), codeIdx);
        String CHScharset = imeCode[1];
        debug("chooseCharacter", " CHScharset: " + CHScharset);
        // An index past the end of the character set is ignored and the composition stays open.
        if (CHScharset != null && CHScharset.length() > 0 && targetIdx < CHScharset.length()) {
            int position = target.getCursorPosition();
            int start = position - keyLength;
            StringBuffer sb = new StringBuffer(inputStr);
            sb.replace(start, position, CHScharset.substring(targetIdx, targetIdx + 1));
            inputStr = sb.toString();
            // The pinyin span collapses to the one chosen character, so the cursor lands just
            // after it at start + 1.
            currentCursorPosition = position - keyLength + 1;
            target.setData(inputStr);
            // hideKate runs after the text is written because it clears the key buffer that the
            // span length depends on.
            hideKate();
            applyInputChange(true, true);
        }
    }
    
    private void processKey(KeypadKey keyStrike){
        String imes[];
        // The key is appended before the lookup and is removed again below if no pinyin matches.
        inputKeys.append(keyStrike.toString());
        int keyLength = inputKeys.length();
        long time = System.currentTimeMillis();
        debug("processKey", "inputKeys=" + inputKeys.toString());
        imes = IMECodesTable.getInstance().getIMEFirstCode(inputKeys.toString());
        debug("processKey", "time:" + (System.currentTimeMillis() - time) + ",pinyin: " + imes[0]);
        String pinyin = imes[0];
        if (pinyin != null && pinyin.length() > 0) {
            // The first key inserts at the cursor, unless the field auto-selects everything, in
            // which case it replaces the whole content.
            if(keyLength == 1) {// from empty string to a new character
                if ((target.getSelectionEnd() > 0) && target.isAutoSelectAllOnInputStart()){
                	 //if select all content when input start, then replace the content with new content
                    target.setCursorPosition(0);
                    target.setSelectionEnd(0);
                    inputStr = pinyin;
                } else {
                	// else, insert the character into input field
                    inputStr = inputStr.substring(0,target.getCursorPosition()) + pinyin + inputStr.substring(target.getCursorPosition(),inputStr.length());
                }
                
            } else { // replace the previously shown pinyin with the one for the keys pressed so far
                int position = target.getCursorPosition();
                // The earlier pinyin takes up keyLength - 1 characters before the cursor; with
                // keys "94" and the cursor at 4, character 3 is replaced.
                int start = position - (keyLength - 1);
                StringBuffer sb = new StringBuffer(inputStr);
                sb.replace(start, position, pinyin);
                inputStr = sb.toString();
            }
            String allCandidates = IMECodesTable.getInstance().getKeySet(inputKeys.toString());
            debug("processKey", "time:" + (System.currentTimeMillis() - time) + ",allCandidates: " + allCandidates);
            showKate(allCandidates, imes[1]);
            target.setKateSelectedIndex(0);
            // The cursor moves forward one place for each accepted key, in line with the
            // one-character-per-key span.
            currentCursorPosition = target.getCursorPosition() + 1;
            target.setData(inputStr);
            target.setKateCharSelectable(false);
            applyInputChange(true, true);
        } else {
            // A key with no pinyin match is dropped, so the buffer only holds sequences that have
            // a match.
            inputKeys.deleteCharAt(keyLength - 1);
        }
    }
}
