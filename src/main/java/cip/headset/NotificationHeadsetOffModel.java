/*
 * Sets up the notification page for event 1 with method codes 0 and 1 and phrase 5464; the parent
 * writes only event 1. dispose empties methodList first.
 */
package cip.headset;

public class NotificationHeadsetOffModel extends NotificationEventModel {

     public NotificationHeadsetOffModel(HeadsetController controller) {
          /*
           *      Sets the HEADSET OFF type for this model. 
           */
          super(controller,"NotificationHeadsetOff");
          eventId = 1;
          phraseIndex = 5464;
          methodList.add(new Integer(0));
          methodList.add(new Integer(1));
     }

     protected void dispose() {
          methodList.clear();
          super.dispose();
     }

}
