/*
 * Extends an input item with a separate key set and a paged set of selectable characters. The
 * paging methods move kateCharPageId in steps of MAX_CHAR_NUMBER_PER_PAGE over the inherited
 * kateCharSet. Each setter and each page move that happens sets bits in changeMask, so
 * getChangedAttrsInJson resends only the affected attributes.
 */
package cip.comp;

import cip.props.Property;
import cip.util.JsonEncoder;
import cip.util.StringEnum;

import java.util.List;

public class CHSInputItemModel extends InputItemModel
{

   protected static final int FIELD_KATE_KEY_SET              = 0x200;
   protected static final int FIELD_KATE_CHAR_SELECTABLE      = 0x400;
   protected static final int FIELD_KATE_CHAR_PAGE_ID         = 0x800;

   public static final int MAX_CHAR_NUMBER_PER_PAGE = 7;
   public static final int CHAR_PAGE_DOWN         = 0;
   public static final int CHAR_PAGE_UP           = 1;

   // The kate set is the set of keys which user can input.
   private String kateKeySet = "";

   private int kateCharPageId  = 0;
   private boolean kateCharSelectable = false;

   public CHSInputItemModel(String inLabel, int inActionId, StringEnum inCharSet, Property inProperty)
   {
      super(inLabel, inActionId, inCharSet, inProperty, true);
   }

   /**
    * Returns the whole set when it fits on one page. Otherwise it returns everything from the
    * current page's start to the end, not just seven characters. For example, with 20 characters
    * on page 1 it returns substring(7), the last 13.
    */
   public String getKateCharSet()
   {
      if( kateCharSet.length() <= MAX_CHAR_NUMBER_PER_PAGE )
         return kateCharSet;
      else
         return kateCharSet.substring( kateCharPageId * MAX_CHAR_NUMBER_PER_PAGE );
   }

   public void setKateCharSet(String inCharSet)
    {
        // A new set always starts at the first page, since the old page index could lie past its
        // end.
        kateCharPageId = 0;
        kateCharSet = inCharSet;
        changeMask |= 0x10;

    }

    public void setKateKeySet(String inKeySet){
       kateKeySet = inKeySet;
       changeMask |= FIELD_KATE_KEY_SET;
    }

    public void kateCharPageDown(){
       // Moves only if the next page starts inside the set. With 20 characters: page 0 to 1 (7 <
       // 20), then 1 to 2 (14 < 20); at page 2 the next start is 21, which is not below 20, so
       // paging stops there.
       if( ( (kateCharPageId +1)*MAX_CHAR_NUMBER_PER_PAGE ) < kateCharSet.length()){
          kateCharPageId ++;
          changeMask |= 0x10;
          changeMask |= FIELD_KATE_CHAR_PAGE_ID;
      }
    }

    public void kateCharPageUp(){
       // Does nothing at page 0, or when the whole set fits on one page.
       if( kateCharSet.length() > MAX_CHAR_NUMBER_PER_PAGE && kateCharPageId > 0){
          kateCharPageId -= 1;
          changeMask |= 0x10;
          changeMask |= FIELD_KATE_CHAR_PAGE_ID;
       }
    }

    public int getKateCharPageId(){
       return kateCharPageId;
    }


    public void setKateCharSelectable(boolean inSelectable){
           kateCharSelectable = inSelectable;
           changeMask |= FIELD_KATE_CHAR_SELECTABLE;
    }

    public boolean getKateCharSelectable(){

           return kateCharSelectable;
    }


    protected List getAllAttrsInJson()
    {
        List attrsToSend = super.getAllAttrsInJson();

        attrsToSend.add(JsonEncoder.makeJsonAttribute("kateKeySet", kateKeySet));
        attrsToSend.add(JsonEncoder.makeJsonAttribute("kateCharSelectable", kateCharSelectable));
        attrsToSend.add(JsonEncoder.makeJsonAttribute("kateCharPageID", kateCharPageId));

        return attrsToSend;
    }


    protected List getChangedAttrsInJson()
    {
        List attrsToSend = super.getChangedAttrsInJson();

        if((changeMask&FIELD_KATE_KEY_SET)!=0)
        {
           attrsToSend.add(JsonEncoder.makeJsonAttribute("kateKeySet", kateKeySet));
        }
        if((changeMask&FIELD_KATE_CHAR_SELECTABLE)!=0)
        {
           attrsToSend.add(JsonEncoder.makeJsonAttribute("kateCharSelectable", kateCharSelectable));
        }
        if((changeMask&FIELD_KATE_CHAR_PAGE_ID)!=0)
        {
           attrsToSend.add(JsonEncoder.makeJsonAttribute("kateCharPageID", kateCharPageId));
        }

        return attrsToSend;
    }
}
