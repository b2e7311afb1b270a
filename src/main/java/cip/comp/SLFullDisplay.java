/*
 * Connects a list-page model, reached through view.getModel(), to a native page keyed by the
 * model's name, pushing its title, subtitle, prompt, reserved field, state, input field and list
 * items to QtProvider as strings and JSON. initialize must run before open or close does anything,
 * since both return early until isInitialized is set. open pushes every field, then the items,
 * then the selection, shows the page and notifies the application GUI listeners; dispose cancels
 * the timer, unsubscribes its proxy and disposes the page. Navigation keys move the model's
 * selected index. Typed digits build a number that either an immediate check or a one-second timer
 * turns into a selection, sharing digit, selectedEntry, theTimer and theSelectedName between the
 * key handler, the timer listener and set.
 */
package cip.comp;

import cip.app.IApplicationGuiListener;
import cip.app.KeypadKey;
import cip.app.NavigationKey;
import cip.sys.ITimerListener;
import cip.sys.Interface;
import cip.sys.SystemManager;
import cip.sys.Timer;
import cip.util.Condition;
import cip.util.JsonEncoder;
import cip.util.List;

public class SLFullDisplay  {

    /**
     * Must be set through setView before initialize or open, because getPageId and every model
     * access dereference it.
     */
    protected SLComponentView view;

    /**
     * Decimal number built from the digit keys typed so far; the timer listener resets it to 0
     * whether it fires or is cancelled.
     */
    protected int digit = 0;

    /**
     * Index last read from or written to the model by navigation or digit selection; -1 until the
     * first such change.
     */
    protected int selectedEntry = -1;
    /**
     * Created on the first digit that leaves room for another one, and reused after that through
     * setInterval.
     */
    protected Timer theTimer = null;
    /**
     * Subscribed on the first digit key, and unsubscribed in dispose only if the view and its
     * model are still present.
     */
    protected ITimerListener.Proxy timerProxy;

    public static final int DEFAULT_COLUMNS = 1;

    protected boolean isOpen;
    protected boolean isVisible;
    protected String name = null;
    
    /**
     * Last state sent to the page, -1 until setState is first called; isThrobberRunning reads this
     * cached value rather than asking the page.
     */
    private int state = -1;
    private String title = null;
    private String subTitle = null;
    private String prompt = null;
    private String reservedField = null;
    private String inputText = null;
    
    protected boolean listChanged = false;
    protected boolean isInitialized = false;
    protected int displayMode;
    /**
     * Id of the entry chosen by a typed number; set hands it to setSelectedEntry once and then
     * clears it back to empty.
     */
    protected String theSelectedName = "";

    public SLFullDisplay(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }


    public SLComponentView getView() {
        return view;
    }

    public void setView(SLComponentView view) {
        this.view = view;
    }
    
    /**
     * The model's name is the page id used in every QtProvider call.
     */
    protected String getPageId() {
        return view.getModel().getName();
    }
    
    protected final int getState() {
        return state;
    }
    
    /**
     * A null title is not sent to the page but still clears the cached copy, so the page keeps its
     * previous text.
     */
    private void setTitle(String title) {
        if (title != null) {
            QtProvider.setTitle(getPageId(), title);
        }
        this.title = title;
    }
    
    private void setSubTitle(String subTitle) {
        if (subTitle != null) {
            QtProvider.setSubTitle(getPageId(), subTitle);
        }
        this.subTitle = subTitle;
    }
    
    protected void setPrompt(String prompt) {
        if (prompt != null) {
            QtProvider.setPrompt(getPageId(), prompt);
        }
        this.prompt = prompt;
    }
    
    protected void setReservedField(String reservedField) {
        if (reservedField != null) {
            QtProvider.setReservedField(getPageId(), reservedField);
        }
        this.reservedField = reservedField;
    }
    
    /**
     * Nothing is sent when the model has no input field.
     */
    private void setInput() {
        InputItemModel inputItem = view.getModel().getInputField();
        if (inputItem != null) {
            QtProvider.setInput(getPageId(), inputItem.getObjectInJson());
        }
    }
    
    private void setState(int state) {
        QtProvider.setState(getPageId(), state);
        this.state = state;
    }

    protected final void setSelectedEntry(String name) {}

    protected final void setSelectedIndex(int index) {
        QtProvider.setSelectedIndex(getPageId(), index);
    }
    
    public int getFirstVisibleIndex() {
        return QtProvider.getFirstVisibleIndex(getPageId());
    }

    /**
     * Sends every item as its full JSON object, not only its changes, and then reapplies the
     * model's selected index to the newly sent list.
     */
    protected void replaceList() {
        List list = view.getModel().getList().get();

        String[] array = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) instanceof ListItemModel) {
                array[i] = ((ListItemModel)list.get(i)).getObjectInJson();
            }
        }

        String listItemsJason = JsonEncoder.makeJsonArray(array);
        QtProvider.replaceListItemsJason(getPageId(), listItemsJason);
        setSelectedIndex(view.getModel().getSelectedIndex());
    }

    public void hide() {
        this.isVisible = false;
        fullHide();
    }

   /**
    * Package-private entry used by openWindow; does nothing before initialize.
    */
   final void open(boolean isForeground) {
        debug("open", "inForeground:" + isForeground + ", isInitialized:" + isInitialized);

        if (!isInitialized) {
            return;
        }
        listChanged = true;
        isVisible = true;
        
        setTitle(view.getModel().getTitle());
        setState(view.getModel().getState());
        setSubTitle(view.getModel().getSubTitle());
        setPrompt(view.getModel().getPrompt());
        setReservedField(view.getModel().getReservedField());
        
        debug("open", "inForeground:" + isForeground + ", to set data");
        
        // The items go out before the selected index, so the index refers to the list the page has
        // just received.
        setData();
        setSelectedIndex(view.getModel().getSelectedIndex());

        isOpen = true;
        fullOpen();
        if (isForeground) {
            fullShow(getPageId());
        }
        
        // Each registered listener is cast to IApplicationGuiListener, so any other type there
        // throws ClassCastException.
        Interface[] listeners =SystemManager.getApplicationManager().getAppGuiLstnrs();
        for (int i = 0; i < listeners.length; i++){
            IApplicationGuiListener listener = (IApplicationGuiListener)listeners[i];
            listener.inFocusItemChanged();
        }
    }
   
    protected void fullShow(String pageId) {
        QtProvider.showPage(pageId);
    }

    protected void updateEntry(int index) {
        QtProvider.setListItem(getPageId(), (ListItemModel)view.getModel().getListItem(index));
    }

    /**
     * Returns the result of closeWindow only when asked to close the window; otherwise, or before
     * initialize, it returns false.
     */
    final boolean close(boolean closeWindow, Condition cond) {
        if (!isInitialized) {
            return false;
        }
        isVisible = false;
        if (isOpen) {
            isOpen = false;
        }
        fullClose();
        if (closeWindow) {
            return closeWindow();
        }
        return false;
    }

    public void update() {
        setData();
    }
    
    /**
     * Maps a field code to the matching push: 2 title, 3 subtitle, 4 prompt, 5 input, 6 state, 7
     * selection, 8 all items, 9 full list replacement, 10 reserved field. Any other code is
     * ignored.
     */
    public void update(int field) {
        debug("update", "field:" + field );

        switch (field) {
           
        case 7:
        	setSelectedIndex(view.getModel().getSelectedIndex());
            break;
        case 8:
            updateListItems();
            break;
        case 9:
            replaceList();
            break;
        case 2:
            setTitle(view.getModel().getTitle());
            break;
        case 3:
            setSubTitle(view.getModel().getSubTitle());
            break;
        case 4:
            setPrompt(view.getModel().getPrompt());
            break;
        case 5:
            setInput();
            break;
        case 6:
            setState(view.getModel().getState());
            break;
        case 10:
            setReservedField(view.getModel().getReservedField());
            break;
        }
    }
    
    /**
     * Sends only the changed properties of one item and then clears its change mask, so the next
     * call sends only newer changes; it throws if that element is not a ListItemModel.
     */
    public void updateItem(int index) {
        List theList = view.getModel().getList().get();
        ListItemModel itemModel = (ListItemModel) theList.get(index);
        String json = itemModel.getChangesInJson();
        QtProvider.updatePageDatas(getPageId(), json);
        itemModel.clearChangeMask();
    }

    /**
     * An empty list sends nothing. Otherwise every item's full object is sent, and then every
     * change mask is cleared.
     */
    protected void updateListItems() {
        List list = view.getModel().getList().get();
        if ( list.size() == 0) {
            return;
        }

        String[] array = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) instanceof ListItemModel) {
                array[i] = ((ListItemModel)list.get(i)).getObjectInJson();
            }
        }
        String json = JsonEncoder.makeJsonArray(array);
        QtProvider.updatePageDatas(getPageId(), json);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) instanceof ListItemModel) {
                ((ListItemModel)list.get(i)).clearChangeMask();
            }
        }
    }

    /**
     * endIndex is exclusive and must not be below startIndex: start 2 and end 5 send the changes
     * of items 2, 3 and 4. Ranges that start at or past the list size, or end past it, are
     * ignored.
     */
    protected void updateListItems(int startIndex, int endIndex) {
        List list = view.getModel().getList().get();
        if (startIndex >= list.size() || endIndex > list.size()) {
            return;
        }

        String[] listItemsJason = new String[endIndex - startIndex];
        for (int i = startIndex; i < endIndex; i++) {
            listItemsJason[i - startIndex] = ((ListItemModel) list.get(i)).getChangesInJson();
        }
        String json = JsonEncoder.makeJsonArray(listItemsJason);
        QtProvider.updateListItems(getPageId(), startIndex, json);
    }  

    /**
     * Opens the page first, then shows the application's window by app name and tells the view
     * that opening is complete.
     */
    public final void openWindow(boolean isForeground) {
        open(isForeground);
        onOpenWindow(isForeground);
    }
    
    protected final void onOpenWindow(boolean isForeground) {
        QtProvider.showWindow(view.getModel().getApplicationProxy().getAppName());
        view.openWindowComplete();
    }

    /**
     * True when QtProvider.hideWindow returns a positive value for this page.
     */
    public boolean closeWindow() {
        return QtProvider.hideWindow(getPageId()) > 0 ? true : false;
    }
    
    /**
     * Hides the window named after the application, not this page, and returns false whatever the
     * result.
     */
    protected final boolean closeApp() {
        QtProvider.hideWindow(view.getModel().getApplicationProxy().getAppName());
        return false;
    }

    protected void resumeApp(boolean isForeground) {
        openWindow(isForeground);
        onResumeApp();
    }
    
    protected void onResumeApp() {}

    final boolean pauseApp() {
        return closeWindow();
    }

    /**
     * Example with 25 entries of a type other than 8: pressing 2 gives digit 2, and since 20 <= 25
     * a one-second timer waits for another digit. Pressing 5 next gives 25, and since 250 > 25 no
     * further digit could fit, so the selection of index 24 happens at once.
     */
    public void processKeyDown(KeypadKey key) {
        //ListWidget is handling the digit stuff (Party-Dialing)
        if (Character.isDigit(key.value)) {
            if (timerProxy == null) {
                timerProxy = (ITimerListener.Proxy)
                    view.getModel().getApplicationProxy().subscribe(ITimerListener.FAMILY,
                        new ITimerListener.Dispatcher(theTimerListener));
            }
            digit = (digit * 10 + Integer.parseInt(key.toString()));
            
            // A further digit can still name a valid entry only while ten times the current number
            // stays within the count of entries of a type other than 8.
            if ((digit * 10) <= getNoneBlankSize()) {
                if (theTimer == null) {
                    theTimer = new Timer(timerProxy, 1000L, 1,
                        "ListWidget.processKeyDown");
                } else {
                    theTimer.setInterval(1000L, 1);
                }
            } else {
                // Runs the selection at once on this thread, then cancels any pending timer so it
                // does not select again.
                theTimerListener.timerFired(theTimer);
                if (theTimer != null) {
                    theTimer.cancel();
                }
            }
        }
    }

    /**
     * Counts the model's items whose type is not 8, reading each through getListItem.
     */
    private int getNoneBlankSize() {
        int ret = 0;

        for (int i = 0; i < view.getModel().getSize(); i++) {
            if (((ListItemModel)view.getModel().getListItem(i)).getType() != 8) {
                ret++;
            }
        }
        return ret;
    }

    /**
     * Turns the 1-based typed number into a 0-based index. Zero, or a number beyond the model's
     * size, selects nothing, and a null item or an item of type 8 also selects nothing. Otherwise
     * the index goes to the model with the flag true, and the chosen item's id is kept for set.
     */
    private ITimerListener theTimerListener = new ITimerListener() {
            public void timerFired(Timer timer) {
                synchronized (this) {
                    if ((digit - 1) < view.getModel().getSize() && digit > 0) {
                        ListItemModel listItemModel = (ListItemModel)view.getModel().
                            getListItem(digit - 1);
                        if (listItemModel == null || listItemModel.getType() == 8) {
                            digit = 0;                                 
                            return;
                        }

                        view.getModel().getSelectedIndex();
                        
                        selectedEntry = digit - 1;
                        view.getModel().setSelectedIndex((int) (digit - 1), true);

                        theSelectedName =
                            ((ListItemModel)view.getModel().getSelectedEntry()).getId();
                    }
                    digit = 0;
                }
            }
            public void timerCanceled(Timer timer) {
                digit = 0;
            }
        };

    public void processKeyUp(KeypadKey key) {}

    public void processKeyRepeat(KeypadKey key) {}

    /**
     * Marks the list as changed and passes any pending name from a typed number to
     * setSelectedEntry exactly once.
     */
    public final void set(Object[] args) {
        listChanged = true;
        if (!theSelectedName.equals("")) {           
            setSelectedEntry(theSelectedName);
            theSelectedName = "";
        }
    }

    /**
     * A running digit timer is cancelled first so a pending typed number cannot override the move.
     * Moving stops at the last index, and active keypad editing owned by this model is ended
     * before the selection changes.
     */
    protected void next() {
        if (theTimer != null && theTimer.getIsRunning()) {
            theTimer.cancel();
        }

        if (showList()) {
            selectedEntry = view.getModel().getSelectedIndex();
            if (selectedEntry >= view.getModel().getSize() - 1) {
                return;
            }
            
            SLInputProxy proxy = SLInputProxy.getInstance(
                    view.getModel().getApplicationProxy().getAppName());
            
            if (view.getModel().isModelReceivingKeypad && proxy.isEditing() 
                    && proxy.getInputWatcher() == view.getModel()) {
                proxy.stopInput(true);
            }

            selectedEntry++;
            view.getModel().setSelectedIndex((int) (selectedEntry), false);
        }
    }

    /**
     * Stops at index 0 or below. As in next, a running digit timer is cancelled and input editing
     * owned by this model is ended before moving back one entry.
     */
    protected void previous() {
        if (theTimer != null && theTimer.getIsRunning()) {
            theTimer.cancel();
        }


        if (showList()) {
            selectedEntry = view.getModel().getSelectedIndex();
            SLInputProxy proxy = SLInputProxy.getInstance(
                    view.getModel().getApplicationProxy().getAppName());
            
            if (selectedEntry <= 0) {
                return;
            }
            
            if (view.getModel().isModelReceivingKeypad && proxy.isEditing() 
                    && proxy.getInputWatcher() == view.getModel()) {
                proxy.stopInput(true);
            }
            
            selectedEntry--;
            view.getModel().setSelectedIndex((int) (selectedEntry), false);
        }
    }

    /**
     * The model's onNavSelectVF runs before its default action.
     */
    protected void navSelect() {
        if (theTimer != null && theTimer.getIsRunning()) {
            theTimer.cancel();
        }

        view.getModel().onNavSelectVF();
        view.getModel().performDefaultAction();
    }

    /**
     * Only forwards LEFT to the input proxy while this model is the active editing watcher;
     * otherwise the key changes nothing here.
     */
    protected void left() {
        if (theTimer != null && theTimer.getIsRunning()) {
            theTimer.cancel();
        }

        SLInputProxy proxy = SLInputProxy.getInstance(
                view.getModel().getApplicationProxy().getAppName());

        if (view.getModel().isModelReceivingKeypad && proxy.getInputWatcher() == view.getModel() 
                && proxy.isEditing()) {            
            proxy.processNavigationKey(NavigationKey.LEFT);
            return;
        }
    }

    /**
     * Mirrors left, forwarding RIGHT to the input proxy only while this model is editing.
     */
    protected void right() {
        if (theTimer != null && theTimer.getIsRunning()) {
            theTimer.cancel();
        }

        SLInputProxy proxy = SLInputProxy.getInstance(
                view.getModel().getApplicationProxy().getAppName());
        
        if (view.getModel().isModelReceivingKeypad && proxy.getInputWatcher() == view.getModel() 
                && proxy.isEditing()) {            
            proxy.processNavigationKey(NavigationKey.RIGHT);
            return;
        }
    }
    
    protected void previousLeft() {}

    protected void previousRight() {}

    protected void nextLeft() {}

    protected void nextRight() {}
    
    /**
     * Does nothing when the first entry is already selected, which avoids a redundant
     * setSelectedIndex call.
     */
    protected void top() {
        if (theTimer != null && theTimer.getIsRunning()) {
            theTimer.cancel();
        }
        
        if (showList()) {
            selectedEntry = view.getModel().getSelectedIndex();
            if (selectedEntry == 0) {
                return;
            }
            
            selectedEntry = 0;
            view.getModel().setSelectedIndex((int) (selectedEntry), false);
        }
    }
    
    /**
     * Selects the last index, size minus one; nothing happens if that index is already selected.
     */
    protected void bottom() {
        if (theTimer != null && theTimer.getIsRunning()) {
            theTimer.cancel();
        }
        
        if (showList()) {
            selectedEntry = view.getModel().getSelectedIndex();
            if (selectedEntry == view.getModel().getSize() - 1) {
                return;
            }

            selectedEntry = view.getModel().getSize() - 1;
            view.getModel().setSelectedIndex((int) (selectedEntry), false);
        }

    }

    final void reset() {}

    protected boolean showTitle() {
        return false;
    }

    protected boolean showList() {
        return getListEnabled();
    }
    
    protected boolean getListEnabled() {
        return view.getModel().getListEnabled();
    }

    protected void setData() {
        updateListItems();
    }

    /**
     * Clears the cached strings and the timer state before disposing the page. It returns
     * closeWindow's result only when the page was open and the caller asked to close the window;
     * otherwise it returns false.
     */
    public boolean dispose(boolean closeWindow) {
        
        isInitialized = false;
        isVisible = false;
        
        title = null;
        subTitle = null;
        prompt = null;
        inputText = null;
        
        if (theTimer != null) {
           theTimer.cancel();
           theTimer = null;
        }

        if (timerProxy != null) {
            if (view != null && view.getModel() != null) {
                view.getModel().getApplicationProxy().unsubscribe(timerProxy);
                timerProxy = null;
            }
        }

        fullDispose();      
        if (isOpen && closeWindow) {
            isOpen = false;
            return closeWindow();
        }
        return false;
    }

    protected final boolean isInitialized() {
        return isInitialized;
    }

    /**
     * Idempotent: the page is initialized through QtProvider only on the first call until dispose
     * clears the flag.
     */
    public void initialize() {
        if(!isInitialized()) {
            fullInitialize();
            isInitialized = true;
        }        
    }
    

    public void forward() {}

    public void backward() {}

    public void addCharacter(String ch) {}

    public void deleteCharacter() {}

    public void backspace() {}

    protected void fullOpen() {}

    protected void fullClose() {}

    protected void fullHide() {
        QtProvider.hidePage(getPageId());
    }

    protected void fullInitialize() {
        QtProvider.initializePage(getPageId(), view.getModel().isShowIndex());
    }

    protected void fullDispose() {
        QtProvider.disposePage(getPageId());
    }

    protected void addListItem(ListItemModel model) {
        addListItem(model, -1);
    }
    
    /**
     * Sends the item's full JSON object with the given index; the one-argument overload passes -1.
     */
    protected void addListItem(ListItemModel model, int index) {
        QtProvider.addListItem(getPageId(), model.getObjectInJson(), index);
    }

    protected final void deleteListItem(int index) {
        QtProvider.deleteListItem(getPageId(), index);
    }

    protected final void deleteListItem(String name) {
        QtProvider.deleteListItem(getPageId(), name);
    }

    /**
     * State codes used here are 3 while the throbber runs, 1 when locked and 0 otherwise.
     */
    protected void startThrobber() {
        setState(3);
    }

    protected void stopThrobber() {
        setState(0);
    }

    public void setLockState(boolean locked) {
        if (locked) {
            setState(1);
        } else {
            setState(0);
        }
    }
    
    public boolean isThrobberRunning() {
        return this.state == 3;
    }
    
    private void debug(String method, String message) {
        TraceDefaults.debug(getClass().getName(), method, message);
    }
    
    private void notice(String method, String message) {
        TraceDefaults.notice(getClass().getName(), method, message);
    }
}
