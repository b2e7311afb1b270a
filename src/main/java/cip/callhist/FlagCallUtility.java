/*
 * Static checks that report whether a number appeared as the remote party in the call-history
 * property "device.calls.telem" or "device.calls.spam". Each check copies the history into a
 * Vector and scans it, returning true on the first match and false otherwise, including when the
 * history is empty.
 */
package cip.callhist;

import cip.callagent.CallHistoryProperty;

import java.util.Vector;

public class FlagCallUtility
{
  public FlagCallUtility()
  {
  }

  public static boolean checkTeleRecords(String number)
  {
    boolean flag = false;
    // The Vector only has an initial capacity of 175. It grows to hold all calls.
    Vector vector = new Vector(175);
    CallHistoryProperty callhistoryproperty = CallHistoryProperty.getCallHistoryProperty("device.calls.telem");
    CallHistoryProperty.CallHistoryItem calls[] = callhistoryproperty.getCalls();
    for(int i = 0; i < calls.length; i++)
      vector.addElement(calls[i]);

    int size = vector.size();
    if(size >= 1)
    {
      CallHistoryProperty.CallHistoryItem callhistoryitem = null;
      CallHistoryProperty.CallHistoryItem callhistoryitem1 = null;
      CallHistoryProperty.CallHistoryItem callhistoryitem2 = null;
      for(int k = 0; k < size; k++)
      {
        callhistoryitem = (CallHistoryProperty.CallHistoryItem)vector.get(k);
        String callingPartyNumber = callhistoryitem.getCallingPartyNumber();
        String calledPartyNumber = callhistoryitem.getCalledPartyNumber();
        String dn = callhistoryitem.getDn();
        // the remote party is whichever number differs from the own dn
        String otherParty = null;
        // Picks the remote party. For dn "100", calling "100" and called "200", the calling number
        // equals dn, so otherParty becomes "200". When both numbers equal dn, otherParty stays
        // null and the entry never matches.
        if(!dn.equals(callingPartyNumber))
          otherParty = callingPartyNumber;
        else if(!dn.equals(calledPartyNumber))
          otherParty = calledPartyNumber;
        if(number.equals(otherParty))
        {
          flag = true;
          return flag;
        }
      }

    }
    return flag;
  }

  public static boolean checkSpamRecords(String number)
  {
    boolean flag = false;
    Vector vector = new Vector(175);
    // Uses the same scan and remote-party rule as checkTeleRecords, but over the spam history
    // property.
    CallHistoryProperty callhistoryproperty = CallHistoryProperty.getCallHistoryProperty("device.calls.spam");
    CallHistoryProperty.CallHistoryItem calls[] = callhistoryproperty.getCalls();
    for(int i = 0; i < calls.length; i++)
      vector.addElement(calls[i]);

    int size = vector.size();
    if(size >= 1)
    {
      CallHistoryProperty.CallHistoryItem callhistoryitem = null;
      CallHistoryProperty.CallHistoryItem callhistoryitem1 = null;
      CallHistoryProperty.CallHistoryItem callhistoryitem2 = null;
      for(int k = 0; k < size; k++)
      {
        callhistoryitem = (CallHistoryProperty.CallHistoryItem)vector.get(k);
        String callingPartyNumber = callhistoryitem.getCallingPartyNumber();
        String calledPartyNumber = callhistoryitem.getCalledPartyNumber();
        String dn = callhistoryitem.getDn();
        // the remote party is whichever number differs from the own dn
        String otherParty = null;
        if(!dn.equals(callingPartyNumber))
          otherParty = callingPartyNumber;
        else if(!dn.equals(calledPartyNumber))
          otherParty = calledPartyNumber;
        if(number.equals(otherParty))
        {
          flag = true;
          return flag;
        }
      }

    }
    return flag;
  }
}
