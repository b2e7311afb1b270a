/*
 * Sets up the notification page for event 10 with method codes 1 and 2 and phrase 5526; the parent
 * writes only event 10. dispose empties methodList first.
 */
package cip.headset;

public class NotificationCallEndedModel extends NotificationEventModel {

     public NotificationCallEndedModel(HeadsetController controller) {
          /*
           *      Sets the CALL ENDED type for this model. 
           */
          super(controller,"NotificationCallEnded");
          eventId = 10;
          phraseIndex = 5526;
          methodList.add(new Integer(1));
          methodList.add(new Integer(2));
     }

     protected void dispose() {
          methodList.clear();
          super.dispose();
     }

}
