/*
 * Holds four certificate fields as strings: common name, issuer, and validity start and end. They
 * are filled slot by slot through initItem and read back through getValue using the index
 * constants. Refreshing goes through NativePropertyManager with TYPE. readAttributes and
 * writeAttributes are empty, so these values do not pass through the DataInput/DataOutput path.
 */
package cip.props;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.IOException;

//
// NativeWlanUserCertProperty
//
// reflects WLAN card user certificate state
//
public class NativeWlanUserCertProperty extends Property {
    public static final int USER_CERT_COMMON_NAME = 0;
    public static final int USER_CERT_ISSUER_NAME = 1;
    public static final int USER_CERT_VALID_FROM  = 2;
    public static final int USER_CERT_VALID_TO    = 3;
    
    public static final int TOTAL_NUM_ENTRIES = 4;
    public static final int TYPE = 11;
    
    private final String[] strValue = new String[TOTAL_NUM_ENTRIES];
    
    public NativeWlanUserCertProperty() {
        // initialize strValue
        int i;
        // Every slot starts as an empty string, so getValue returns non-null until initItem stores
        // something else.
        for (i = 0; i < strValue.length; i++) {
            strValue[i] = "";
        }
    }
    
    /**
     * i must be one of the USER_CERT_ constants; any value outside 0 to 3 throws
     * ArrayIndexOutOfBoundsException.
     */
    public void initItem(int i, String value) {
        TraceDefaults.traceInterface.debug(this.getClass().getName(), "initItem", "i = " + i + " value = " + value);
        strValue[i] = value;
    }
    
    public void clear() {
        // nothing to do
    }
    
    public void update() {
        NativePropertyManager.updateNativeStatProperty(
                (NativeWlanUserCertProperty) this,
                TYPE);
    }
    
    public void checkPropertyStore() { 
    	setPropertyChanged(); 
    }
    
    public String getValue(int index) {
        return strValue[index];
    }
    
    public int getClassVersion() {
        return 0;
    }
    
    public void readAttributes(DataInput dataInput)
            throws EOFException, IOException {
        // not used
    }
    
    public void writeAttributes(DataOutput dataOutput)
            throws IOException {
        // not used
    }
}
