/*
 * Sets up the notification page for event 3 with method codes 0, 1 and 2 and phrase 5539; the
 * parent copies each choice onto event 4 too. dispose empties methodList first.
 */
package cip.headset;

public class NotificationHeadsetMuteModel extends NotificationEventModel {

     public NotificationHeadsetMuteModel(HeadsetController controller) {
          /*
           *      Sets the HEADSET MUTE type for this model. 
           */
          super(controller,"NotificationHeadsetMute");
          eventId = 3;
          phraseIndex = 5539;
          methodList.add(new Integer(0));
          methodList.add(new Integer(1));
          methodList.add(new Integer(2));
     }

     protected void dispose() {
          methodList.clear();
          super.dispose();
     }

}
