/*
 * Keeps the smallest int passed to setValue. A stored 0 counts as unset, so after 0 the next
 * value, such as 5, is taken as is.
 */
package cip.headset;

public class Minimum extends StatisticData {
    private int data = 0;
    public int getValue() {
        return this.data;
    }
    public void setValue(int value) {
        if (data == 0) {
            data = value;
        } else {
            if (value < this.data) {
                this.data=value;
            }
        }
        HeadsetUtils.debug(getClass().getName(), "setValue", "value="+value+" data="+this.data);
    }
}
