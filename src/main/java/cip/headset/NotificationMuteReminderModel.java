/*
 * Sets up the notification page for event 5 with method codes 0, 1 and 2 and phrase 5531; the
 * parent writes only event 5. dispose empties methodList first.
 */
package cip.headset;

public class NotificationMuteReminderModel extends NotificationEventModel {

     public NotificationMuteReminderModel(HeadsetController controller) {
          /*
           *      Sets the MUTE REMINDER type for this model. 
           */
          super(controller,"NotificationMuteReminder");
          eventId = 5;
          phraseIndex = 5531;
          methodList.add(new Integer(0));
          methodList.add(new Integer(1));
          methodList.add(new Integer(2));
     }

     protected void dispose() {
          methodList.clear();
          super.dispose();
     }

}
