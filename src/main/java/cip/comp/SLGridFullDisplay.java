/*
 * Grid variant of the full-screen list that moves the selection in two dimensions. Up and down
 * move by the column count and left and right move by one, with left and right swapped when the
 * skin reports a reversed user interface. A move takes effect only if the target item's type is 7;
 * otherwise the selection stays where it is and no other item is tried.
 */
package cip.comp;

import cip.g3.r2d.Skin;

public class SLGridFullDisplay extends SLFullDisplay {

    private int row;
    /**
     * Stride for vertical moves: with 3 columns, moving down from index 4 targets index 7.
     */
    private int column;

    
    public SLGridFullDisplay(String name, int row, int column) {
        super(name);
        
        this.row = row;
        this.column = column;
    }

    /**
     * From index 4 with 3 columns, the target is 7; it is selected only if 7 is within the list
     * and item 7 has type 7.
     */
    protected void next() {
        if (theTimer != null && theTimer.getIsRunning()) {
            theTimer.cancel();
        }
        if (showList()) {
            selectedEntry = view.getModel().getSelectedIndex();
            if (selectedEntry < view.getModel().getSize() - 1) {
                int temp = selectedEntry + column;
                if (temp <= view.getModel().getSize() - 1) {
                    if (((ListItemModel)view.getModel().getListItem(temp)).getType() == 7) {
                        selectedEntry = temp;
                        view.getModel().setSelectedIndex((int) (selectedEntry), false);
                    }
                }
            }
        }
    }
    
    protected void previous() {
        if (theTimer != null && theTimer.getIsRunning()) {
            theTimer.cancel();
        }

        if (showList()) {
            selectedEntry = view.getModel().getSelectedIndex();
            if (selectedEntry > 0) {
                int temp = selectedEntry - column;
                if (temp >= 0) {
                    if (((ListItemModel)view.getModel().getListItem(temp)).getType() == 7) {
                        selectedEntry = temp;
                        view.getModel().setSelectedIndex((int) (selectedEntry), false);
                    }
                }
            }
        }
    }

    /**
     * Unlike the base class, left moves the selection instead of forwarding the key to keypad
     * input.
     */
    protected void left() {
        if (theTimer != null && theTimer.getIsRunning()) {
            theTimer.cancel();
        }

        if (showList()) {
            // If the user interface is reversed, reverse the
            // behavior for LEFT/RIGHT nav key
            if(Skin.isUserInterfaceReversed()) {
                moveToIncrease();
            } else {
                moveToDecrease();
            }
        }
    }

    protected void right() {
        if (theTimer != null && theTimer.getIsRunning()) {
            theTimer.cancel();
        }

        if (showList()) {
            // If the user interface is reversed, reverse the
            // behavior for LEFT/RIGHT nav key
            if(Skin.isUserInterfaceReversed()) {
                moveToDecrease();
            } else {
                moveToIncrease();
            }
        }
    }
    
    /**
     * Does not check showList itself, so callers check it first. From index 0 nothing happens.
     */
    protected void moveToDecrease() {        
        selectedEntry = view.getModel().getSelectedIndex();
        if (selectedEntry > 0) {
            int temp = selectedEntry - 1;
            if (temp >= 0) {
                if (((ListItemModel)view.getModel().getListItem(temp)).getType() == 7) {
                    selectedEntry = temp;
                    view.getModel().setSelectedIndex((int) (selectedEntry), false);
                }
            }
        }        
    }
    
    /**
     * From the last index nothing happens; otherwise the next item is selected only if its type is
     * 7.
     */
    protected void moveToIncrease() {
        selectedEntry = view.getModel().getSelectedIndex();        
        if (selectedEntry < view.getModel().getSize() - 1) {
            int temp = selectedEntry + 1;
            if (temp <= view.getModel().getSize() - 1) {
                if (((ListItemModel)view.getModel().getListItem(temp)).getType() == 7) {
                    selectedEntry = temp;
                    view.getModel().setSelectedIndex((int) (selectedEntry), false);
                }
            }
        }        
    }    

    /**
     * Empty overrides, so the diagonal moves do nothing in the grid.
     */
    protected void previousLeft() {}

    protected void previousRight() {}

    protected void nextLeft() {}

    protected void nextRight() {}
}
