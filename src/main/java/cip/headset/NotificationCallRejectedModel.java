/*
 * Sets up the notification page for event 11 with method codes 0 and 2 and phrase 5528; the parent
 * writes only event 11. dispose empties methodList first.
 */
package cip.headset;

public class NotificationCallRejectedModel extends NotificationEventModel {

     public NotificationCallRejectedModel(HeadsetController controller) {
          /*
           *      Sets the CALL REJECTED type for this model. 
           */
          super(controller,"NotificationCallRejected");
          eventId = 11;
          phraseIndex = 5528;
          methodList.add(new Integer(0));
          methodList.add(new Integer(2));
     }

     protected void dispose() {
          methodList.clear();
          super.dispose();
     }

}
