package cip.comp;

import cip.accessibility.VF_Params;
import cip.accessibility.VF_Service;
import cip.app.KeypadKey;
import cip.app.NavigationKey;
import cip.g3.r2d.Skin;
import cip.l10n.KateProperty;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.mmgr.IMediaManagerUserInput;
import cip.props.PropertyManagerServices;
import cip.sys.ITimerListener;
import cip.sys.SystemManager;
import cip.sys.Timer;
import cip.util.StringEnum;

public class SLKateInputEngine implements ITimerListener {

  protected SLTaskModel.ApplicationProxy appProxy = null;
  protected static InputItemModel target = null;
  protected static String inputStr = "";
  protected static StringBuffer inputKeys = null;
  protected KateProperty kate;
  protected static int currentCharPosition = 0;
  protected static int currentCursorPosition = 0;
  protected static KeypadKey lastKey;

  private static final String PLUS_DIAL_TIME_OUT = "timer_plus_dial_timeout";
  private static final String KATE_DISPLAY_TIME_OUT = "timer_kate_display_timeout";

  private Timer currentTimer = Timer.NULL_TIMER;
  private ITimerListener.Proxy timerProxy;
  private static final int bubbleTimer = 750;
  private Timer plusDialTimer = Timer.NULL_TIMER;
  private static final int PLUS_DIAL_TIMER_INTERVAL = 1000;

  protected static InputValidator validator;
  protected static InputWatcher inputWatcher;
  protected static boolean isEditing = false;

  protected SLKateInputEngine() {
    PropertyManagerServices propMgr = SystemManager.getPropertyManager();
    if ((propMgr != null) && propMgr.propertyExists("device.localization.kate")) {
      kate = (KateProperty) propMgr.getProperty("device.localization.kate");
    }
  }

  /**
   * Called when input mode is started
   *
   * @param target InputModel object to be used
   * @param callback InputWatcher to handle state and value changes
   * @param appProxy an instance of SLTaskModel.ApplicationProxy
   */
  public void enterInputMode(InputItemModel target, InputWatcher callback,
    SLTaskModel.ApplicationProxy appProxy, int initialCursorPosition,
    boolean processAutoSelect) {
    debug("enterInputMode", "==! enterInputMode...");

    if (!target.isEnabled()) {
      debug("enterInputMode", "InputItemModel is disabled," +
        " just return.");
      return;
    }

    this.inputWatcher = callback;
    this.appProxy = appProxy;
    this.target = target;

    if (target.resetOnInputStart()) {
      target.reset();
    } else {
      target.setCursorPosition(initialCursorPosition);
    }
    target.setShowKate(false);

    inputStr = target.getDataString();
    inputKeys = new StringBuffer("");
    currentCursorPosition = target.getCursorPosition();

    target.setEditable(true);

    isEditing = true;
    inputWatcher.notifyInputUpdate();
    inputWatcher.inputStateChanged(true);
    inputWatcher.inputTextChanged(inputStr);

    if (processAutoSelect) {
      announceCharacter(inputStr, 1);
    }
  }

  /**
   * Called when input mode is stoped
   */
  public void stopInput(boolean ignoreValidator) {
    if (validator != null) {
      if (!validator.validate(inputStr)) {
        if (!ignoreValidator) {
          // do nothing (consume input escape)...
          return;
        }
      }
    }
    escapeInputMode();
  }

  public void escapeInputMode() {
    if (!isEditing) {
      return;
    }
    debug("escapeInputMode", "==! escapeInputMode");

    hideKate();
    currentTimer.cancel();
    currentTimer = Timer.NULL_TIMER;
    plusDialTimer = Timer.NULL_TIMER;
    target.setEditable(false);
    isEditing = false;
    inputKeys.delete(0, inputKeys.length());
    inputWatcher.notifyInputUpdate();

    removeValidator();

    target = null;
    inputStr = "";
    currentCursorPosition = 0;
    currentCharPosition = 0;
    inputWatcher.inputStateChanged(false);
    inputWatcher = null;
    timerProxy = null;
    lastKey = null;
  }

  public boolean isEditing() {
    return isEditing;
  }

  /**
   * When user presses a key, this method will be called.
   * @param theKey keypad key
   */
  public void processKeyDownEvent(KeypadKey theKey) {

    if (!isValidKeyStrike(theKey)) {
      error("processKeyDownEvent", " ignore theKey [inValid]");
      return;
    }

    if ((!target.isEnabled()) || (!target.isEditable())) {
      error("processKeyDownEvent", " ignore theKey [disable or not editable]");
      return;
    }

    if (target instanceof SegmentalInputIF) {
      if (target.getSelectionEnd() > 0) {
        // clear current editing field
        inputStr = "";
        currentCursorPosition = 0;
        target.setSelectionEnd(0);
      }
    }

    // Hex and extended date/time fields only accept keys that map to characters
    if ((target.getInputMode() == KateProperty.KATE_HEX)
        || (target.getInputMode() == KateProperty.KATE_DATE_EXT)
        || (target.getInputMode() == KateProperty.KATE_TIME_EXT)) {

      if (kate.getListFromKey(target.getInputMode().getId(), theKey)
          .length() == 0) {
        // Uhhh this isn't a valid key!
        return;
      }
    }

    // The code below uses the last key and current position to determine
    // if a repress has been done and what letter should be added.

    // If Hex, we want press <A>twice to enter <A><A>, so we'll take
    // this shortcut. Otherwise we actually scroll for the different
    // letters.
    if (target.getInputMode() == KateProperty.KATE_HEX &&
      (theKey.value != '2') &&
      (theKey.value != '3')) {

      // Remove our timer if active.
      if (currentTimer != Timer.NULL_TIMER) {
        currentTimer.cancel();
        currentTimer = Timer.NULL_TIMER;
        hideKate();
      }

      // if we haven't exceeded the max chars, let's print a character
      if (inputStr.length() < target.getAllowedMaxChars()) {
        // Grab the letter, and add it!
        char tempChar = kate.getListFromKey(target.getInputMode().getId(),
          theKey).charAt(0);
        addCharacterToView(tempChar);
      }
    } else if (target.getInputMode() == KateProperty.KATE_DATE_EXT) {

      // Remove our timer if active.
      if (currentTimer != Timer.NULL_TIMER) {
        currentTimer.cancel();
        currentTimer = Timer.NULL_TIMER;
        hideKate();
      }

      //  if we havent exceeded the max chars, lets take our char.
      if (inputStr.length() < target.getAllowedMaxChars()) {
        // this is a part of the date so we probly dont want to keep scrolling
        // letters around we just want to hit one number and be done with it.
        char tempChar = kate.getListFromKey(target.getInputMode().getId(),
          theKey).charAt(0);
        addCharacterToView(tempChar);
      }
    } else if (target.getInputMode() == KateProperty.KATE_TIME_EXT) {

      // Remove our timer if active.
      if (currentTimer != Timer.NULL_TIMER) {
        currentTimer.cancel();
        currentTimer = Timer.NULL_TIMER;
        hideKate();
      }

      // if we havent exceeded the max chars, lets take our char.
      if (inputStr.length() < target.getAllowedMaxChars()) {
        // again an embedded time just needs one number pressed in.
        char tempChar = kate.getListFromKey(target.getInputMode().getId(),
          theKey).charAt(0);
        addCharacterToView(tempChar);
      }
    } else if (target.getInputMode() == KateProperty.KATE_TELEPHONE) {
      // this is for telephony edit fields.
      if (inputStr.length() < target.getAllowedMaxChars()) {
        if (KeypadKey.STAR.equals(theKey)
          && target.getCursorPosition() == 0) {
          startPlusDialTimer();
        } else {
          cancelPlusDialTimer();
        }
        addCharacterToView(theKey.value);
      }
    } else if ((target.getInputMode() == KateProperty.KATE_NUMERIC)
      || (target.getInputMode() == KateProperty.KATE_IPV4ADDR)
      || (target.getInputMode() == KateProperty.KATE_DATE)
      || (target.getInputMode() == KateProperty.KATE_TIME)) {
      // this is for any fields that only need numeric values

      // if we havent exceeded the max chars, lets take our char.
      if (inputStr.length() < target.getAllowedMaxChars()) {

        if (KeypadKey.STAR.equals(theKey) || KeypadKey.POUND.equals(theKey)) {
          //do nothing if key is # or *
          return;
        }

        addCharacterToView(theKey.value);
      }
    } else if (target.getInputMode() == KateProperty.KATE_IPV4ADDR) {
      // do nothing if this isn't the first character
      if (target instanceof IPv4ItemModel) {
        //do nothing if key is # or *
        if (KeypadKey.STAR.equals(theKey) || KeypadKey.POUND.equals(theKey)) {
          return;
        }
        IPv4ItemModel ipItem = (IPv4ItemModel) target;
        if (ipItem.getSelectionEnd() > 0) {
          //replace
          inputStr = String.valueOf(theKey.value);
          currentCursorPosition = inputStr.length();
          ipItem.setData(inputStr);
          ipItem.setCursorPosition(currentCursorPosition);
          ipItem.setSelectionEnd(0);
          if (inputWatcher != null) {
            inputWatcher.inputTextChanged(inputStr);
            inputWatcher.notifyInputUpdate();
          }
        } else {
          // if we havent exceeded the max chars, lets take our char.
          if (inputStr.length() < ipItem.getAllowedMaxChars()) {
            addCharacterToView(theKey.value);
            inputWatcher.notifyInputUpdate();
          }
        }
      }
    } else if (target.getInputMode() == KateProperty.KATE_DECIMAL) {
      // Decimal uses two extra keys
      char tempChar = theKey.value;
      if (theKey.equals(KeypadKey.STAR)) {
        tempChar = '.';
      } else if (theKey.equals(KeypadKey.POUND)) {
        tempChar = '-';
      }

      // if we havent exceeded the max chars, lets take our char.
      if (inputStr.length() < target.getAllowedMaxChars()) {
        addCharacterToView(tempChar);
      }
    } else {
      if ((lastKey != null) && (lastKey.value == theKey.value)
        && (currentCursorPosition > 0)) {
        char newChar = (kate.getListFromKey(target.getInputMode().getId(),
          theKey)).charAt(currentCharPosition);
        this.updateLastCharacter(newChar);
      } else {
        // make sure we stop our timer if needed
        if (currentTimer != Timer.NULL_TIMER) {
          currentTimer.cancel();
          currentTimer = Timer.NULL_TIMER;
        }

        if (!(inputStr.length() < target.getAllowedMaxChars())) {
          hideKate();
          inputWatcher.notifyInputUpdate();
          return;
        }

        currentCharPosition = 0;

        // get our new character and add it to the view
        char newChar = (kate.getListFromKey(target.getInputMode().getId(),
          theKey)).charAt(currentCharPosition);

        addCharacterToView(newChar);
        lastKey = theKey;
      }

      // lets get the charSet off our kate object and tell the target to show it
      target.setKateSelectedIndex(currentCharPosition);
      String tempCharSet = kate.getListFromKey(target.getInputMode().getId(),
        theKey);
      target.setKateCharSet(tempCharSet);
      target.setShowKate(true);

      // ask for a redraw
      inputWatcher.notifyInputUpdate();

      // increment the index, and reset if needed
      currentCharPosition++;
      if (currentCharPosition >= kate.getListFromKey(
        target.getInputMode().getId(), theKey).length()) {
        currentCharPosition = 0;
      }
      // lets leave the kate box up for a while
      if ((currentTimer == Timer.NULL_TIMER) && (getTimerProxy() != null)) {
        currentTimer = new Timer(getTimerProxy(),
          (long) this.bubbleTimer, 1, KATE_DISPLAY_TIME_OUT);
      } else {
        currentTimer.setInterval((long) this.bubbleTimer, 1);
      }
    }
  }

  protected void processKeyUpEvent(KeypadKey theKey) {
    if (target.getInputMode() == KateProperty.KATE_TELEPHONE
      && KeypadKey.STAR.equals(theKey)) {
      cancelPlusDialTimer();
    }
  }

  protected void hideKate() {
    target.setShowKate(false);
    target.setKateSelectedIndex(0);
    target.setKateCharSet("");
    currentCharPosition = 0;
    lastKey = null;
  }

  protected void switchInputMode(cip.util.StringEnum newMode) {
    if (currentTimer != Timer.NULL_TIMER) {
      currentTimer.cancel();

      // kill the bubble
      currentTimer = Timer.NULL_TIMER;
      hideKate();

      inputWatcher.notifyInputUpdate();
    }

    if (target != null) {
      target.setInputMode(newMode);
    }
  }

  /**
   * Add a character to the view.
   * Announcement will be done here.
   */
  private void addCharacterToView(char newchar) {

    if (target.isEnabled()) {
      if ((target.getSelectionEnd() > 0)
        && target.isAutoSelectAllOnInputStart()) {
        // replace all
        inputStr = String.valueOf(newchar);
        currentCursorPosition = inputStr.length();
        target.setSelectionEnd(0);
        TraceDefaults.debug(this.getClass().getName(), "addCharacterToView",
          "");
      } else {
        if (currentCursorPosition == 0) {
          inputStr = String.valueOf(newchar) + inputStr;
        } else if (currentCursorPosition == inputStr.length()) {
          inputStr = inputStr + String.valueOf(newchar);
        } else {
          inputStr = inputStr.substring(0, currentCursorPosition)
            + String.valueOf(newchar)
            + inputStr.substring(currentCursorPosition);
        }
        currentCursorPosition++;
      }
      // Announcement here.
      announceCharacter(String.valueOf(newchar), 0);

      target.setData(inputStr);
      applyInputChange(true, true);
    }
  }

  /**
   * replace the last character with a new one.
   */
  private void updateLastCharacter(char newchar) {

    if (inputStr == "") {
      inputStr += String.valueOf(newchar);
    } else if (currentCursorPosition == inputStr.length()) {
      inputStr = inputStr.substring(0, inputStr.length() - 1)
        + String.valueOf(newchar);
    } else {
      inputStr = inputStr.substring(0, currentCursorPosition - 1) +
        String.valueOf(newchar)
        + inputStr.substring(currentCursorPosition, inputStr.length());
    }

    // Announcement here
    announceCharacter(String.valueOf(newchar), 0);

    target.setData(inputStr);
    applyInputChange(true, false);
  }

  private cip.sys.ITimerListener.Proxy getTimerProxy() {
    if ((timerProxy == null) && (appProxy.getQueueManager() != null)) {
      timerProxy = (cip.sys.ITimerListener.Proxy)appProxy.getQueueManager().
        createProxy(new cip.sys.ITimerListener.Dispatcher(this),
        ITimerListener.FAMILY);
    }
    return timerProxy;
  }

  public void timerCanceled(Timer timer) {
  }

  public void timerFired(Timer timer) {
    if (timer.timerName.equals(KATE_DISPLAY_TIME_OUT)) {
      // kill the bubble
      hideKate();
      inputWatcher.notifyInputUpdate();
    } else if (timer.timerName.equals(PLUS_DIAL_TIME_OUT)) {
      plusDialTimerFired();
    }
  }

  /**
   * Interface to start the plus dial timer.  This allows control over the
   * timer from external objects.
   */
  public void startPlusDialTimer() {
    debug("startPlusDialTimer", "Plus Dial Timer Started");
    if (plusDialTimer == Timer.NULL_TIMER) {
      plusDialTimer = new Timer(getTimerProxy(),
        (long) this.PLUS_DIAL_TIMER_INTERVAL, 1,
        PLUS_DIAL_TIME_OUT);
    } else {
      plusDialTimer.setInterval((long) this.PLUS_DIAL_TIMER_INTERVAL);
    }
  }

  private void cancelPlusDialTimer() {
    debug("cancelPlusDialTimer", "Plus Dial Timer Canceled");
    if (plusDialTimer != Timer.NULL_TIMER) {
      plusDialTimer.cancel();
    }
  }

  private void plusDialTimerFired() {
    debug("", "plus dial timer fired. change * -> +");
    try {
      // change charater
      replaceChar(0, KeypadKey.PLUS.value);

      // stop dtmf tone.
      ((IMediaManagerUserInput) SystemManager.getService(
          IMediaManagerUserInput.class).getInterface(
          IMediaManagerUserInput.class)).dtmfOff();
    } catch (Exception e) {
      error("plusDialTimerFired", e.getMessage());
    }
  }

  public void selectAllCharacters() {
    if ((target != null) && target.isAutoSelectAllOnInputStart()) {
      int inputLen = target.getDataString().length();
      target.setCursorPosition(inputLen);
      target.setSelectionEnd(inputLen);
      currentCursorPosition = target.getCursorPosition();
      if (inputWatcher != null) {
        inputWatcher.notifyInputUpdate();
      }
    }
  }

  public void backspace() {
    boolean update = false;
    String lastChar = "";

    if (target instanceof SegmentalInputIF) {
      if (target.getSelectionEnd() > 0) {
        // clear current field in sequential input form
        lastChar = inputStr;
        inputStr = "";
        currentCursorPosition = 0;
        target.setData(inputStr);
        target.setSelectionEnd(0);
        update = true;
      } else {
        if (currentCursorPosition > 0) {
          lastChar =
            (currentCursorPosition == inputStr.length())
            ? inputStr.substring(inputStr.length() - 1, inputStr.length())
            : inputStr.substring(currentCursorPosition - 1,
            currentCursorPosition);

          inputStr = (currentCursorPosition == inputStr.length())
            ? inputStr.substring(0, inputStr.length() - 1)
            : (inputStr.substring(0, currentCursorPosition - 1)
            + inputStr.substring(currentCursorPosition));
          currentCursorPosition--;
          target.setData(inputStr);
          update = true;
        }
      }

      if (VF_Service.isEnabled()) {
        if (lastChar.equals("")) {
          VF_Service.vf_doTTS(new String[] {
            PhraseTags.getPhraseText(577)
          }, 0, 0, 4, new VF_Params());
        } else {
          VF_Service.vf_doTTS(new String[] {
            PhraseTags.getPhraseText(577), lastChar
          }, 0, 0, 0, new VF_Params());
        }
      }

      if ((inputWatcher != null) && update) {
        applyInputChange(true, true);
      }
    } else if (currentCursorPosition > 0) {
      // Pop the top character off out text inputStr.
      if (target.isAutoSelectAllOnInputStart()
        && (target.getSelectionEnd() > 0)) {
        // clear
        lastChar = inputStr;
        inputStr = "";
        currentCursorPosition = 0;
        target.setSelectionEnd(0);
      } else {
        lastChar =
          (currentCursorPosition == inputStr.length())
          ? inputStr.substring(inputStr.length() - 1, inputStr.length())
          : inputStr.substring(currentCursorPosition - 1,
          currentCursorPosition);

        inputStr = (currentCursorPosition == inputStr.length())
          ? inputStr.substring(0, inputStr.length() - 1)
          : (inputStr.substring(0, currentCursorPosition - 1)
          + inputStr.substring(currentCursorPosition));
        currentCursorPosition--;
      }
      target.setData(inputStr);
      // If a timer is currently running, lets cancel it
      if ((currentTimer != Timer.NULL_TIMER) && (currentTimer.getIsRunning())) {
        currentTimer.cancel();
        // lets hide our bubble
        hideKate();
        currentTimer = Timer.NULL_TIMER;
      }

      if (VF_Service.isEnabled()) {
        if (lastChar.equals("")) {
          VF_Service.vf_doTTS(new String[] {
            ""
          }, 0, 0, 4, new VF_Params());
        } else {
          VF_Service.vf_doTTS(new String[] {
            PhraseTags.getPhraseText(577), lastChar
          }, 0, 0, 0, new VF_Params());
        }
      }
      // lets hide our bubble
      hideKate();
      // update the ui
      applyInputChange(true, true);
    }
  }

  protected boolean processNavigationKey(NavigationKey navKey) {
    if ((navKey == NavigationKey.SELECT) || (navKey == NavigationKey.UP)
      || (navKey == NavigationKey.DOWN)) {
      return false;
    }

    if (target instanceof SegmentalInputIF) {
      int cursorPosition = target.getCursorPosition();
      int inputStrLen = ((SegmentalInputIF) target).getCount();
      int editIndex = ((SegmentalInputIF) target).getEditingIndex();
      String editStr = ((SegmentalInputIF) target).getEditingString();

      debug("processNavigationKey()", "cursorPosition:" + cursorPosition
        + ",count:" + inputStrLen + ",editIndex:" + editIndex + ",editStr:"
        + editStr);

      if (navKey == NavigationKey.LEFT) {
        if ((cursorPosition == 0) && (editIndex > 0)) {
          ((SegmentalInputIF) target).changeEditingField(editIndex - 1);
          currentCursorPosition = target.getCursorPosition();
          inputStr = ((SegmentalInputIF) target).getEditingString();
          applyInputChange(true, false);
        } else if (cursorPosition > 0) {
          currentCursorPosition = cursorPosition;
          currentCursorPosition--;
          applyInputChange(false, true);
          clearSelectionEnd();
        }
      } else if (navKey == NavigationKey.RIGHT) {
        if ((cursorPosition == editStr.length())
          && (editIndex < (inputStrLen - 1))) {
          ((SegmentalInputIF) target).changeEditingField(editIndex + 1);
          currentCursorPosition = target.getCursorPosition();
          inputStr = ((SegmentalInputIF) target).getEditingString();
          applyInputChange(true, false);
        } else if (cursorPosition < editStr.length()) {
          currentCursorPosition++;
          applyInputChange(false, true);
          clearSelectionEnd();
        } else if ((cursorPosition == editStr.length())
          && (editIndex == (inputStrLen - 1))) {
          clearSelectionEnd();
        }
      }
    } else {
      if (target.allowLeftRightNavigation()) {
        boolean reverseDir = Skin.isUserInterfaceReversed();
        if (((navKey == NavigationKey.LEFT) && !reverseDir)
          || ((navKey == NavigationKey.RIGHT) && reverseDir)) {
          if (currentCursorPosition == 0) {
            // do nothing
          } else if ((currentCursorPosition == 1)
            && (target.getInputMode() == KateProperty.KATE_TELEPHONE)
            && (inputStr.charAt(0) == '+')) {
            // keep the cursor behind a leading plus sign
          } else {
            currentCursorPosition--;
            applyInputChange(false, true);
            clearSelectionEnd();
          }
        } else if (((navKey == NavigationKey.LEFT) && reverseDir) ||
          ((navKey == NavigationKey.RIGHT) && !reverseDir)) {
          if (currentCursorPosition < inputStr.length()) {
            currentCursorPosition++;
          }
          applyInputChange(false, true);
          clearSelectionEnd();
        }
      }
    }
    return true;
  }

  protected void applyInputChange(boolean valueHasChanged,
    boolean cursorHasChanged) {
    if (inputWatcher != null) {
      if (cursorHasChanged) {
        target.setCursorPosition(currentCursorPosition);
      }
      inputWatcher.notifyInputUpdate();
      if (valueHasChanged) {
        inputWatcher.inputTextChanged(inputStr);
      }
    }
  }

  private void clearSelectionEnd() {
    if (inputWatcher != null) {
      target.setSelectionEnd(0);
      inputWatcher.notifyInputUpdate();
    }
  }

  public void setValidator(InputValidator iv) {
    validator = iv;
  }

  public void removeValidator() {
    validator = null;
  }

  public InputWatcher getInputWatcher() {
    return inputWatcher;
  }

  /**
   * Replaces a single character in the data-string.
   */
  public void replaceChar(int position, char newCharacter) {
    if (!isEditing) {
      return;
    }
    char[] inputCharArray = inputStr.toCharArray();
    if (position < inputCharArray.length) {
      inputCharArray[position] = newCharacter;
      inputStr = new String(inputCharArray);
      target.setData(inputStr);
      inputWatcher.notifyInputUpdate();

      if (inputWatcher != null) {
        inputWatcher.inputTextChanged(inputStr); // update
      }
    }
  }

  protected void debug(String methodName, String logMessage) {
    if (TraceDefaults.checkLevel(Level.DEBUG)) {
      TraceDefaults.traceInterface.debug(this.getClass().getName(), methodName,
        logMessage);
    }
  }

  protected void error(String methodName, String logMessage) {
    if (TraceDefaults.checkLevel(Level.ERROR)) {
      TraceDefaults.traceInterface.error(this.getClass().getName(), methodName,
        logMessage);
    }
  }

  /**
   * This method is used to determine if a key is one of the filtered
   * keys in particular input field: # and * are rejected in IPv4 address,
   * date and time fields.
   *
   * @param theKey cip.app.KeypadKey
   * @return true if a key is valid in a particular input field; otherwise false
   */
  protected boolean isValidKeyStrike(KeypadKey theKey) {
    if ((KeypadKey.STAR.equals(theKey) || KeypadKey.POUND.equals(theKey))
      && (target.getInputMode().equals(KateProperty.KATE_IPV4ADDR)
      || target.getInputMode().equals(KateProperty.KATE_DATE)
      || target.getInputMode().equals(KateProperty.KATE_TIME))) {
      return false;
    } else {
      return true;
    }
  }

  /**
   * Announce current character being editted.
   */
  private void announceCharacter(String currentCharacter, int flush) {
    if (VF_Service.isEnabled() && !target.isPassword()) {
      VF_Service.vf_doTTS(new String[] {
        currentCharacter
      }, 0, 0, flush, new VF_Params());
    }
  }
}
