/*
 * A list row holding one contact detail and its type, serialised as three JSON attributes.
 */
package cip.comp;

import cip.util.JsonEncoder;

import java.util.ArrayList;
import java.util.List;

public class ContactsDetailsItemModel extends ListItemModel
{
	private String contact_detail;
	private String contact_type;

   public ContactsDetailsItemModel(int inActionId, String contact_detail, String contact_type)
   {
      super("", inActionId, "", "", null, true, false);
      // Overwrites the type the parent constructor set, so this row is sent as type 28.
      type = 28;
      this.contact_detail = contact_detail;
      this.contact_type = contact_type;
   }
   
   protected List getAllAttrsInJson()
   {
	   // Starts a new list instead of the parent's, so only these three attributes are sent.
	   List attrsToSend = new ArrayList();
	   attrsToSend.add(JsonEncoder.makeJsonAttribute("type", type));
	   attrsToSend.add(JsonEncoder.makeJsonAttribute("details_name", contact_detail));
	   attrsToSend.add(JsonEncoder.makeJsonAttribute("details_type", contact_type));
	   return attrsToSend;
   }
   	
}
