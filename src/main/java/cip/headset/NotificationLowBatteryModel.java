/*
 * Sets up the notification page for event 2 with method codes 0, 1 and 2 and phrase 5532; the
 * parent writes only event 2. dispose empties methodList first.
 */
package cip.headset;

public class NotificationLowBatteryModel extends NotificationEventModel {

     public NotificationLowBatteryModel(HeadsetController controller) {
          /*
           *      Sets the LOW BATTERY type for this model. 
           */
          super(controller,"NotificationLowBattery");
          eventId = 2;
          phraseIndex = 5532;
          methodList.add(new Integer(0));
          methodList.add(new Integer(1));
          methodList.add(new Integer(2));
     }

     protected void dispose() {
          methodList.clear();
          super.dispose();
     }

}
