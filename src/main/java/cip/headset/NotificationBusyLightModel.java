/*
 * Sets up the notification page for event 6 with method codes 0 and 2 and phrase 5466; the parent
 * also copies a choice onto event 7. dispose empties methodList first.
 */
package cip.headset;

public class NotificationBusyLightModel extends NotificationEventModel {

     public NotificationBusyLightModel(HeadsetController controller) {
          /*
           *      Sets the BUSY LIGHT type for this model. 
           */
          super(controller,"NotificationBusyLight");
          eventId = 6;
          phraseIndex = 5466;
          methodList.add(new Integer(0));
          methodList.add(new Integer(2));
     }

     protected void dispose() {
          methodList.clear();
          super.dispose();
     }

}
