/*
 * Stores one speed dial entry as a versioned property, named by its position on the device.
 * writeAttributes saves the feature's label, destination, instance and speed index, then the
 * position. readAttributes reads them back in the same order and rebuilds the feature. The
 * constructor and setFeature both commit the value and mark it changed, so listeners hear about
 * it.
 */
package cip.callagent;

import cip.props.Property;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.IOException;

public class SpeedDialProperty extends Property {
    public static final String PROPERTY_NAME = "device.callagent.speeddials";
    /**
     * Covers every per-entry name from createPropertyName; for example, position 3 gives
     * "device.callagent.speeddials.3".
     */
    public static final String PROPERTY_NAME_PATTERN = PROPERTY_NAME +".*";

    private static final int PROPERTY_VERSION = 1;
    private SpeedDialFeature speedDialFeature;
    private int position;
    private int instance;


    /**
     *  Contructs from a property file, file is part of the persistence mechanism.
     */
    public SpeedDialProperty(){}

    protected SpeedDialProperty(int instance, int posInDevice, SpeedDialFeature feature){
        this.instance = instance;
        this.speedDialFeature = feature;
        this.position = posInDevice;
        commit();
        setPropertyChanged(); // inform listeners about the value change
    }

    public void setFeature( SpeedDialFeature feature ){
        this.speedDialFeature = feature;
        setPropertyChanged(); // inform the listeners about the property change
        commit();
    }

    public static String createPropertyName(int position){
        return (new StringBuffer(PROPERTY_NAME)).append(".")
                .append(position).toString();
    }

    public SpeedDialFeature getSpeedDialFeature(){
        return this.speedDialFeature;
    }

    public int getPosition(){
        return position;
    }

    public int getInstance(){
        return instance;
    }

    /**
     * The field order must match readAttributes exactly. A feature must be set before this is
     * called.
     */
    public void writeAttributes( DataOutput out ) throws IOException {
        out.writeUTF( speedDialFeature.getLabel() );
        out.writeUTF( speedDialFeature.getDestinationAddress() );
        out.writeInt( speedDialFeature.getInstance() );
        out.writeInt( speedDialFeature.getSpeedIndx() );
        out.writeInt( position );
    }

    public void readAttributes( DataInput in )
        throws EOFException, IOException {

            final String label = in.readUTF();
            final String destination = in.readUTF();
            // Both stored ints go back into the fields, so after a read the property's instance is
            // the value taken from the feature.
            instance    = in.readInt();
            final int spdIndx = in.readInt();
            position    = in.readInt();

            // The rebuilt feature gets the stored position, which is the property's own position.
            speedDialFeature = new SpeedDialFeature(label,
                                                    instance,
                                                    position,
                                                    destination,
                                                    spdIndx);

    }

    public int getClassVersion(){
        return PROPERTY_VERSION;
    }
}
