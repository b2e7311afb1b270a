/*
 * Call-history row that passes false as the base class's last argument and reports line type 3. It
 * shows the dn as its display text and derives its dial string by passing that dn through
 * DialStringHandler.refineForSipDial.
 */
package cip.callhist;

import cip.callagent.CallHistoryProperty;
import cip.callui.DialStringHandler;
import cip.snf.BLFSubscriptionData;

import java.util.Date;

public class PBAPCallHistoryItemModel extends CallHistoryItemModel
{

public PBAPCallHistoryItemModel(String dnString, String callingPartyNumber, String calledPartyNumber,
  int callDirection, Date callTimeDate, int lineid, CallHistoryProperty.CallHistoryItem callhistoryitem
  , BLFSubscriptionData blfData)
{
  super(dnString, callingPartyNumber, calledPartyNumber,
    callDirection, callTimeDate, lineid, callhistoryitem, blfData, false);
  
  
}

public int getLineType()
{
  return 3;
}

public String getDisplayString()
{
  return getDn();
}

public String getOriginalDialString()
{
    return DialStringHandler.refineForSipDial(getDisplayString());
}
}
