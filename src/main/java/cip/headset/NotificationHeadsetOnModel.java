/*
 * Sets up the notification page for event 0 with method codes 0 and 1 and phrase 5463; the parent
 * writes only event 0. dispose empties methodList first.
 */
package cip.headset;

public class NotificationHeadsetOnModel extends NotificationEventModel {

     public NotificationHeadsetOnModel(HeadsetController controller) {
          /*
           *      Sets the HEADSET ON type for this model. 
           */
          super(controller,"NotificationHeadsetOn");
          eventId = 0;
          phraseIndex = 5463;
          methodList.add(new Integer(0));
          methodList.add(new Integer(1));
     }

     protected void dispose() {
          methodList.clear();
          super.dispose();
     }

}
