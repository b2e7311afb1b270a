/*
 * Sets up the notification page for event 9 with method codes 0, 1 and 2 and phrase 5530; the
 * parent writes only event 9. dispose empties methodList first.
 */
package cip.headset;

public class NotificationSecondIncomingCallModel extends NotificationEventModel {

     public NotificationSecondIncomingCallModel(HeadsetController controller) {
          /*
           *      Sets the SECOND INCOMING CALL type for this model. 
           */
          super(controller,"NotificationSecondIncomingCall");
          eventId = 9;
          phraseIndex = 5530;
          methodList.add(new Integer(0));
          methodList.add(new Integer(1));
          methodList.add(new Integer(2));
     }

     protected void dispose() {
          methodList.clear();
          super.dispose();
     }

}
