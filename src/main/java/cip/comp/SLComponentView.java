/*
 * Bridges a component model and its full display, and tracks three lifecycle flags: open, paused,
 * and open in the foreground. Open, close, pause and resume pass up the parent chain through each
 * parent model's view, so closing a child reopens its parent and pausing reaches every ancestor.
 * Many display calls check for a missing display first; the ones that don't need a display to be
 * attached, which dispose clears. Focus is given to or removed from the model through the
 * application proxy as the view gains or loses the foreground.
 */
package cip.comp;

import cip.app.KeypadKey;
import cip.app.NavigationKey;
import cip.sys.InterfaceProxy;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;

public class SLComponentView {

    /**
     * Set by processOpen and cleared by processClose and dispose; pauseApp and resumeApp only
     * change the other flags while this is true.
     */
    protected boolean isOpen;
    protected boolean isPause;
    /**
     * Reported by isInForeground; processOpen opens the display only while this is true.
     */
    protected boolean isOpenInForeground;
    private String myName;
    private SLComponentModel model;
    protected SLFullDisplay fullDisplay;

    public SLComponentView(SLComponentModel slcomponentmodel) {
        this(slcomponentmodel, null);
    }

    /**
     * Links both ways: the model and the display each get this view, but the display is not
     * initialized here, unlike in setFullDisplay.
     */
    public SLComponentView(SLComponentModel slcomponentmodel, SLFullDisplay slfulldisplay) {
        isOpen = false;
        isPause = false;
        isOpenInForeground = false;
        myName = null;
        model = null;
        fullDisplay = null;
        model = slcomponentmodel;
        model.setView(this);
        fullDisplay = slfulldisplay;
        if (fullDisplay != null) {
            fullDisplay.setView(this);
        }
    }

    public SLComponentModel getModel() {
        return model;
    }

    public void setModel(SLComponentModel slcomponentmodel) {
        model = slcomponentmodel;
    }

    /**
     * The old display is disposed first and told whether closeWindow reported a window close; the
     * base closeWindow returns false.
     */
    public void setFullDisplay(SLFullDisplay slfulldisplay) {
        if (fullDisplay != null) {
            fullDisplay.dispose(closeWindow());
        }

        fullDisplay = slfulldisplay;
        if (fullDisplay != null) {
            fullDisplay.setView(this);
            fullDisplay.initialize();
        }
    }

    /**
     * The object argument is ignored; only the display is refreshed.
     */
    protected final void update(Object obj) {
        if (fullDisplay != null) {
            fullDisplay.update();
        }
    }

    protected final void update(Object obj, int field) {
        if (fullDisplay != null) {
            fullDisplay.update(field);
        }
    }

    /**
     * Clearing isPause before processOpen makes its reopen branch run even when the view is still
     * marked open.
     */
    public void processResume() {
        debug("processResume", "processResume exit");
        isOpenInForeground = true;
        isPause = false;
        processOpen();
        debug("processResume", "processResume exit");
    }

    protected void processOpen() {
        debug("processOpen", (new StringBuilder()).append("isOpen:").append(isOpen).append(", isPause:").append(isPause).toString());
        // The window is reopened unless the view is both open and paused; for example isOpen=true
        // and isPause=true skips this and leaves the foreground flag as it was. The base
        // openWindow returns false, so the display's openWindow runs only for subclasses that
        // override it.
        if (!isOpen || !isPause) {
            if (openWindow()) {
                fullDisplay.openWindow(model.getApplicationProxy().isAppInFocus());
            }
            isOpenInForeground = true;
        }
        isOpen = true;
        // Focus is given on every call, but the display is opened only in the foreground; the
        // model is then activated at its current selection.
        model.getApplicationProxy().giveFocus(model);
        if (isOpenInForeground) {
            fullDisplay.open(model.getApplicationProxy().isAppInFocus());
        }
        model.activated(model.getSelectedIndex());
    }

    protected void updateEntry(int index) {
        if (fullDisplay != null) {
            fullDisplay.updateEntry(index);
        }
    }

    protected void updateItem(int index) {
        if (fullDisplay != null) {
            fullDisplay.updateItem(index);
        }
    }

    protected void updateListItems(int startIndex, int endIndex) {
        if (fullDisplay != null) {
            fullDisplay.updateListItems(startIndex, endIndex);
        }
    }

    protected boolean openWindow() {
        return false;
    }

    /**
     * The model is deactivated before the parent resumes, so the parent reopens through
     * processResume only after this view's flags are all reset.
     */
    protected void processClose() {
        debug("processClose", "processClose enter");
        if (closeWindow()) {
            model.getApplicationProxy().loseFocusComplete();
        }
        isOpenInForeground = false;
        isOpen = false;
        isPause = false;
        getModel().deactivated();
        sendResume();
        debug("processClose", "processClose exit");
    }

    protected boolean closeWindow() {
        return false;
    }

    private void sendResume() {
        debug("sendResume", "sendResume enter");
        if (model.hasParent()) {
            model.getParent().getView().processResume();
        }
        debug("sendResume", "sendResume exit");
    }

    /**
     * Drops foreground and focus, then lets onChildOpened decide what to show; by default it hides
     * the display.
     */
    protected final void processChildOpened() {
        debug("processChildOpened", "processChildOpened enter");
        isOpenInForeground = false;
        model.getApplicationProxy().removeFocus(model);
        onChildOpened();
        debug("processChildOpened", "processChildOpened exit");
    }

    /**
     * Same focus handling without the hook; a caller passing false keeps this display visible
     * beneath the child.
     */
    protected final void processChildOpened(boolean ishow) {
        isOpenInForeground = false;
        model.getApplicationProxy().removeFocus(model);
        if (ishow) {
            fullDisplay.hide();
        }
    }

    protected void onChildOpened() {
        debug("onChildOpened", "to hide");
        fullDisplay.hide();
    }

    protected void processSelectThis(String name) {
        fullDisplay.setSelectedEntry(name);
    }

    /**
     * An open view marks itself paused, hides its display and pauses its ancestors; a closed view
     * hands pauseApp to its parent so the nearest open ancestor handles it.
     */
    protected void pauseApp() {
        if (isOpen) {
            isOpenInForeground = false;
            isPause = true;
        }
        model.pauseMe();
        if (isOpen) {
            if (fullDisplay.pauseApp()) {
            }
            fullDisplay.hide();
            if (model.hasParent()) {
                model.getParent().getView().pauseMe();
            }
        } else if (model.hasParent()) {
            model.getParent().getView().pauseApp();
        }
    }

    /**
     * Mirrors pauseApp: an open view resumes its display with the app's focus state, tells the
     * model it is fully opened and resumes its ancestors.
     */
    public void resumeApp() {
        if (isOpen) {
            isOpenInForeground = true;
            isPause = false;
        }
        model.resumeMe();
        if (isOpen) {
            fullDisplay.resumeApp(model.getApplicationProxy().isAppInFocus());
            model.processFullyOpened();
            if (model.hasParent()) {
                model.getParent().getView().resumeMe();
            }
        } else if (model.hasParent()) {
            model.getParent().getView().resumeApp();
        }
    }

    public void openWindowComplete() {
        model.getApplicationProxy().gainFocusComplete();
    }

    public void openMe() {
        model.activate();
    }

    public void activate() {
        model.activate(model.getSelectedIndex());
    }

    // scroll control home when open list
    public void scrollControlToHome() {
        fullDisplay.top();
    }

    /**
     * The name stored here is what select compares against when unhighlighting.
     */
    public final void initialize(String name) {
        debug("initialize", (new StringBuilder()).append("initialize ").append(name).append(" enter").toString());
        myName = name;
        fullDisplay.initialize();
        onInitialize();
        debug("initialize", (new StringBuilder()).append("initialize ").append(name).append(" exit").toString());
    }

    public void handleListContentsChanged() {
    }

    /**
     * closeWindow is called twice, once for the display's dispose flag and once to decide on
     * loseFocusComplete. After this the display is null, so hide, show, the key handlers and
     * navigation must not be called.
     */
    public final void dispose() {
        if (fullDisplay.dispose(closeWindow())) {
        }
        if (closeWindow()) {
            model.getApplicationProxy().loseFocusComplete();
        }
        onDispose();
        fullDisplay = null;
        isOpen = false;
        isPause = false;
        isOpenInForeground = false;
        model.getApplicationProxy().removeFocus(getModel());
    }

    protected void hide() {
        fullDisplay.hide();
    }

    protected void show() {
        fullDisplay.fullShow(getModel().getName());
    }

    /**
     * Unhighlighting removes focus only when the name matches the one given to initialize; before
     * initialize that name is null, so focus is kept.
     */
    public void select(boolean highlight, String name) {
        if (highlight) {
            model.getApplicationProxy().giveFocus(model);
            model.highlite(name);
        } else {
            if (name.equals(myName)) {
                model.getApplicationProxy().removeFocus(model);
            }
            model.unhighlite(name);
        }
    }

    protected void processKeyDown(KeypadKey keypadkey) {
        fullDisplay.processKeyDown(keypadkey);
    }

    protected void processKeyUp(KeypadKey keypadkey) {
        fullDisplay.processKeyUp(keypadkey);
    }

    protected void processKeyRepeat(KeypadKey keypadkey) {
        fullDisplay.processKeyRepeat(keypadkey);
    }

    protected boolean useNumeric() {
        return true;
    }

    /**
     * Each of the nine navigation keys maps to one display move; any other key does nothing.
     */
    public void processNavigationKey(NavigationKey navigationkey) {
        if (navigationkey == NavigationKey.UP) {
            fullDisplay.previous();
        } else if (navigationkey == NavigationKey.DOWN) {
            fullDisplay.next();
        } else if (navigationkey == NavigationKey.RIGHT) {
            fullDisplay.right();
        } else if (navigationkey == NavigationKey.LEFT) {
            fullDisplay.left();
        } else if (navigationkey == NavigationKey.UP_LEFT) {
            fullDisplay.previousLeft();
        } else if (navigationkey == NavigationKey.UP_RIGHT) {
            fullDisplay.previousRight();
        } else if (navigationkey == NavigationKey.DOWN_LEFT) {
            fullDisplay.nextLeft();
        } else if (navigationkey == NavigationKey.DOWN_RIGHT) {
            fullDisplay.nextRight();
        } else if (navigationkey == NavigationKey.SELECT) {
            fullDisplay.navSelect();
        }
    }

    public InterfaceProxy subscribe(MessageFamily messagefamily, MessageSink messagesink) {
        return model.getApplicationProxy().subscribe(messagefamily, messagesink);
    }

    public void unsubscribe(InterfaceProxy interfaceproxy) {
        model.getApplicationProxy().unsubscribe(interfaceproxy);
    }

    /**
     * Marks this view paused and walks up to the root, pausing each ancestor's model and view.
     */
    protected void pauseMe() {
        isPause = true;
        model.pauseMe();
        if (model.hasParent()) {
            model.getParent().getView().pauseMe();
        }
    }

    protected void resumeMe() {
        isPause = false;
        model.resumeMe();
        if (model.hasParent()) {
            model.getParent().getView().resumeMe();
        }
    }

    protected void backspace() {
        if (fullDisplay != null) {
            fullDisplay.backspace();
        }
    }

    /**
     * The child is added before it is opened so openChild can find it by name.
     */
    public void addOpenChild(SLComponentModel slcomponentmodel) {
        model.addChild(slcomponentmodel);
        model.openChild(slcomponentmodel.getName());
    }

    public boolean isInForeground() {
        return isOpenInForeground;
    }

    protected void onInitialize() {
    }

    protected void onDispose() {
    }

    protected void showApp() {
        fullDisplay.openWindow(model.getApplicationProxy().isAppInFocus());
    }

    protected void hideApp() {
        fullDisplay.closeWindow();
    }

    protected void processForward() {
        if (fullDisplay != null) {
            fullDisplay.forward();
        }
    }

    protected void processBackward() {
        if (fullDisplay != null) {
            fullDisplay.backward();
        }
    }

    protected void processDeleteChar() {
        if (fullDisplay != null) {
            fullDisplay.deleteCharacter();
        }
    }

    protected void processAddChar(String ch) {
        if (fullDisplay != null) {
            fullDisplay.addCharacter(ch);
        }
    }

    public SLFullDisplay getFullDisplay() {
        return fullDisplay;
    }

    protected void addListItem(ListItemModel item) {
        if (fullDisplay != null) {
            fullDisplay.addListItem(item);
        }
    }

    protected void addListItem(ListItemModel item, int index) {
        if (fullDisplay != null) {
            fullDisplay.addListItem(item, index);
        }
    }

    protected final void deleteListItem(int index) {
        if (fullDisplay != null) {
            fullDisplay.deleteListItem(index);
        }
    }

    protected final void deleteListItem(String name) {
        if (fullDisplay != null) {
            fullDisplay.deleteListItem(name);
        }
    }

    protected void startThrobber() {
        if (fullDisplay != null) {
            fullDisplay.startThrobber();
        }
    }

    protected void stopThrobber() {
        if (fullDisplay != null) {
            fullDisplay.stopThrobber();
        }
    }

    /**
     * Returns -1 when no display is attached.
     */
    public int getFirstVisibleIndex() {
        if (fullDisplay != null) {
            return fullDisplay.getFirstVisibleIndex();
        } else {
            return -1;
        }
    }

    public void setLockState(boolean lock) {
        if (fullDisplay != null) {
            fullDisplay.setLockState(lock);
        }
    }

    private void debug(String method, String message) {
        TraceDefaults.debug(getClass().getName(), method, message);
    }

    private void notice(String method, String message) {
        TraceDefaults.notice(getClass().getName(), method, message);
    }
}
