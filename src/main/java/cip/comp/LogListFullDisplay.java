package cip.comp;

import cip.app.KeypadKey;

/**
 * LogListFullDisplay is a List Full Display class for a simple log list.
 */
public class LogListFullDisplay extends SLFullDisplay {
    /**
     * Constructor requires a name
     *
     * @param name string name of page
     */
    public LogListFullDisplay(String name) {
        super(name);
    }

    /**
     * Replace the current list and select first item.
     */
    protected void replaceList() {
        super.replaceList();
        view.getModel().setSelectedIndex(0);
    }
    
    /**
     * override to disable scrolling keys
     */
    public void processKeyDown(KeypadKey key) {
    }
    
    /**
     * Move down item in list
    */
    protected void next() {
        if (showList()) {
            selectedEntry = (view.getModel().getSelectedIndex());
            if (!reachListViewEnd()) {
                selectedEntry++;
            }
            view.getModel().getSize();
            view.getModel().setSelectedIndex(selectedEntry, false);
        }
    }

    /**
     * Move up item in list
    */
    protected void previous() {
        if (showList()) {
            selectedEntry = (view.getModel().getSelectedIndex());
            if (!reachListViewBeginning()) {
                selectedEntry--;
            }
            view.getModel().setSelectedIndex(selectedEntry, false);
        }
    }
    
    /**
     * Checks whether the list view has reached its bottom edge.
     */
    protected boolean reachListViewEnd() {
        int currentPage = QtProvider.isReachEdge(getPageId(), false);
        boolean isLastPage = currentPage == 1;
        return isLastPage;
    }

    protected boolean reachListViewBeginning() {
        int currentPage = QtProvider.isReachEdge(getPageId(), true);
        boolean isFirstPage = currentPage == 1;
        return isFirstPage;
    }
}
