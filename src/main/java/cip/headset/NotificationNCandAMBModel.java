/*
 * Sets up the notification page for event 28 with method codes 0, 1 and 2 and phrase 5552; the
 * parent copies each choice onto events 29 to 31. dispose empties methodList first.
 */
package cip.headset;

public class NotificationNCandAMBModel extends NotificationEventModel {

     public NotificationNCandAMBModel(HeadsetController controller) {
          /*
           *      Sets the NC AND AMB type for this model. 
           */
          super(controller,"NotificationNCandAMB");
          eventId = 28;
          phraseIndex = 5552;
          methodList.add(new Integer(0));
          methodList.add(new Integer(1));
          methodList.add(new Integer(2));
     }

     protected void dispose() {
          methodList.clear();
          super.dispose();
     }

}
