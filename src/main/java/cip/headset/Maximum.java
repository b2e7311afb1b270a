/*
 * Keeps the largest int passed to setValue, starting from 0, so negative values never replace it.
 */
package cip.headset;

public class Maximum extends StatisticData {
    private int data = 0;
    public int getValue() {
        return this.data;
    }
    public void setValue(int value) {
        if (value > this.data) {
            this.data=value;
        }
        HeadsetUtils.debug(getClass().getName(), "setValue", "value="+value+" data="+this.data);
    }
}
