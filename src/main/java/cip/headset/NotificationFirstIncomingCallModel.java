/*
 * Sets up the notification page for event 8 with method codes 0, 1 and 2 and phrase 5529; the
 * parent writes only event 8. dispose empties methodList first.
 */
package cip.headset;

public class NotificationFirstIncomingCallModel extends NotificationEventModel {

     public NotificationFirstIncomingCallModel(HeadsetController controller) {
          /*
           *      Sets the FIRST INCOMING CALL type for this model. 
           */
          super(controller,"NotificationFirstIncomingCall");
          eventId = 8;
          phraseIndex = 5529;
          methodList.add(new Integer(0));
          methodList.add(new Integer(1));
          methodList.add(new Integer(2));
     }

     protected void dispose() {
          methodList.clear();
          super.dispose();
     }

}
