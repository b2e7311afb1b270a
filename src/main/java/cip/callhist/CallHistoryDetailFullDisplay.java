/*
 * Shows the details of a call history entry. Unless the model adds call info as list items, the
 * name, number, alternate number and hunt name labels go into fixed page slots 0 to 3. The list is
 * then rebuilt with its first item selected, and keypad presses are ignored.
 */
package cip.callhist;

import cip.app.KeypadKey;
import cip.comp.QtProvider;
import cip.comp.SLFullDisplay;

public class CallHistoryDetailFullDisplay 
extends SLFullDisplay
{

    public CallHistoryDetailFullDisplay(String resource)
    {
        super(resource);
    }

    protected void setData()
    {
        CallHistoryDetailModel app = (CallHistoryDetailModel)view.getModel();
        if(app.addCallInfoAsListItem() == false)
        {
            QtProvider.setPreserveString(getPageId(), app.getNameLabel(), 0);
            QtProvider.setPreserveString(getPageId(), app.getNumLabel(), 1);
            QtProvider.setPreserveString(getPageId(), app.getAlternateNumLabel(), 2);
            QtProvider.setPreserveString(getPageId(), app.getHuntNameLabel(), 3);
        }
        replaceList();
    }

    protected void replaceList()
    {
        super.replaceList();
        view.getModel().setSelectedIndex(0);
    }

    // Process key presses
    public void processKeyDown(KeypadKey key)
    {
        // No keypad actions
    }
}
