/*
 * Models a list row for a busy-lamp entry that carries BLFSubscriptionData, a BLF enabled flag and
 * a numeric state. Setters record changes in the inherited changeMask. The JSON methods use
 * getBlfIconState to turn the state into an icon code, and emit either every attribute or only the
 * changed ones.
 */
package cip.comp;

import cip.props.Property;
import cip.snf.BLFStates;
import cip.snf.BLFSubscriptionData;
import cip.util.JsonEncoder;

import java.util.ArrayList;
import java.util.List;

public class BLFListItemModel extends ListItemModel
{
   protected static final int FIELD_BLF_ENABLED   = 0x08;
   protected static final int FIELD_BLF_STATE     = 0x10;

   public static final int BLF_ICON_STATE_UNKNOWN = 0;
   public static final int BLF_ICON_STATE_IDLE    = 1;
   public static final int BLF_ICON_STATE_IN_USE  = 2;
   public static final int BLF_ICON_STATE_DND     = 3;

   private boolean blfEnabled                     = false;
   private BLFSubscriptionData blfSubscriptionData = null;
   /**
    * Holds a BLFStates id, not an icon code; getBlfIconState converts it when the row is
    * serialised.
    */
   private int state                               = 0;

   public BLFListItemModel(BLFSubscriptionData inSubData)
   {
      // The parent's fields get empty strings, -1 and null here; only the subscription data is
      // set.
      super("", -1, "", "", null, true, false);
      blfSubscriptionData = inSubData;
   }
   
   public BLFListItemModel(String inNumber, int inActionId, String inLabel, String inIcon,
                        Property inProperty, boolean inEnabled, boolean inEditable, Object inValue, BLFSubscriptionData inSubData)
   {
      super(21, inNumber, inActionId, inLabel, inIcon, inProperty, inEnabled, inEditable, inValue);
      blfSubscriptionData = inSubData;

   }
   
   public boolean isBlfEnabled()
   {
      return blfEnabled;
   }
   
   public void setBlfEnabled(boolean inBlfEn)
   {
       // The mask bit is set only on a real change, so repeating the same value leaves the mask
       // untouched.
       if (blfEnabled != inBlfEn)
       {
           blfEnabled = inBlfEn;
           changeMask |= FIELD_BLF_ENABLED;
       }
   }

   public final BLFSubscriptionData getBLFSubscriptionData()
   {
      return blfSubscriptionData;
   }

   public int getState()
   {
      return state;
   }

   public void setState(int inState)
   {
      if (this.state != inState)
      {
         this.state = inState;
         changeMask |= FIELD_BLF_STATE;
      }

   }

   /**
    * Compares inState against each BLFStates id and returns the matching BLF_ICON_STATE constant;
    * an id that matches none returns BLF_ICON_STATE_UNKNOWN. For example, an inState equal to
    * BLFStates.IN_USE.getId() returns 2.
    */
   public int getBlfIconState(int inState)
   {
      int iconState = BLF_ICON_STATE_UNKNOWN;

      if (inState == BLFStates.UNKNOWN.getId())
      {
         iconState = BLF_ICON_STATE_UNKNOWN;
      }
      else if (inState == BLFStates.IDLE.getId())
      {
         iconState = BLF_ICON_STATE_IDLE;
      }
      else if (inState == BLFStates.IN_USE.getId())
      {
         iconState = BLF_ICON_STATE_IN_USE;
      }
      else if (inState == BLFStates.DND.getId())
      {
         iconState = BLF_ICON_STATE_DND;
      }

      return iconState;
   }

   protected List getAllAttrsInJson()
   {
      // Builds the list from scratch rather than from the parent's, so only these seven attributes
      // are sent, with blfState given as the icon code.
      List attrsToSend = new ArrayList();
      attrsToSend.add(JsonEncoder.makeJsonAttribute("type", type));
      attrsToSend.add(JsonEncoder.makeJsonAttribute("labelName", label));
      attrsToSend.add(JsonEncoder.makeJsonAttribute("enabled", enabled));
      attrsToSend.add(JsonEncoder.makeJsonAttribute("editable", editable));
      attrsToSend.add(JsonEncoder.makeJsonAttribute("value", getValue()));
      attrsToSend.add(JsonEncoder.makeJsonAttribute("blfEnabled", isBlfEnabled()));
      attrsToSend.add(JsonEncoder.makeJsonAttribute("blfState", getBlfIconState(getState())));
      return attrsToSend;
   }

   protected List getChangedAttrsInJson()
   {
      List attrsToSend = new ArrayList();
      // When the enabled flag changed, the full attribute set is returned. It already includes
      // blfState, so the state bit needs no separate check in that case.
      if ((changeMask & FIELD_BLF_ENABLED) != 0)
      {
          return getAllAttrsInJson();
      }
      if ((changeMask & FIELD_BLF_STATE) != 0)
      {
         attrsToSend.add(JsonEncoder.makeJsonAttribute("blfState", getBlfIconState(getState())));
      }
      return attrsToSend;
   }

}
