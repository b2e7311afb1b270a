/*
 * Turns a block of text supplied by the subclass through getText into a read-only menu with one
 * row per line, rebuilding the rows each time the menu is activated.
 */
package cip.comp;

import cip.app.Feature;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Contains a scrollable log list.
 * the menu contain entries for each line of the log.
 */
public abstract class LogListModel extends SLMenuModel {
    public LogListModel(String name, Feature feature) {
        super(name);
    }

    /**
     * Items are replaced before the superclass activation runs, so it works with rows built from
     * the current text.
     */
    protected void activate() {
        setMenuItems(createMenuItems());
        super.activate();
    }
    
    protected ListItemModel[] createMenuItems() {
        String text = getText();
        ArrayList items = new ArrayList();
        // StringTokenizer skips empty lines, so index counts only non-empty lines.
        StringTokenizer tokenizer = new StringTokenizer(text, "\n");
        int index = 0;
        while (tokenizer.hasMoreTokens()) {
            String token = tokenizer.nextToken();
            // The id is the line text followed by its index, for example "ready" at index 2
            // becomes "ready2", which keeps repeated lines distinct; each row returns
            // UN_SELECTABLE from getSelectionMode.
            ListItemModel item = new ListItemModel(ListItemType.TYPE_VALUE, token + index, index, token, token, null, true, false) {
                public int getSelectionMode() {
                    return UN_SELECTABLE;
                }
            };
            items.add(item);
            index++;
        }
        return (ListItemModel[]) items.toArray(new ListItemModel[0]);
    }

    public abstract String getText();
}
