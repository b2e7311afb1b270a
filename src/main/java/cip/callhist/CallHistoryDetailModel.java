/*
 * Detail model over a vector of calls that shows call info as labels and offers no edit-dial
 * softkey.
 */
package cip.callhist;

import java.util.Vector;

public class CallHistoryDetailModel extends AbstractCallHistoryDetailModel
{

    public CallHistoryDetailModel(Vector calls){ super(calls); }
    public boolean addCallInfoAsListItem(){ return false; }
    public boolean addEditDialSK(){ return false; }
}
