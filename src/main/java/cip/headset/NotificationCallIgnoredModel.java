/*
 * Sets up the notification page for event 12 with method codes 0 and 2 and phrase 5527; the parent
 * writes only event 12. dispose empties methodList first.
 */
package cip.headset;

public class NotificationCallIgnoredModel extends NotificationEventModel {

     public NotificationCallIgnoredModel(HeadsetController controller) {
          /*
           *      Sets the CALL IGNORED type for this model. 
           */
          super(controller,"NotificationCallIgnored");
          eventId = 12;
          phraseIndex = 5527;
          methodList.add(new Integer(0));
          methodList.add(new Integer(2));
     }

     protected void dispose() {
          methodList.clear();
          super.dispose();
     }

}
