package cip.setg;

import cip.callagent.LineProperty;
import cip.cfg.DeviceLines;
import cip.cfg.PropertyNames;
import cip.props.Property;
import cip.props.PropertyFormatException;
import cip.props.PropertyVersionException;
import cip.props.StringProperty;
import cip.util.StringUtil;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.IOException;

/**
 * Defines the ring string property to store the database for settings.
 */

public final class LineRingProperty extends Property
{
	private static final int LINE_RING_PROPERTY_VERSION_INITIAL =1;
    private static final int LINE_RING_PROPERTY_VERSION_PERSONALIZATION =2;
    private static final int LINE_RING_PROPERTY_VERSION_USER_CONFIGURE =3;
    private static final int PROPERTY_VERSION = LINE_RING_PROPERTY_VERSION_USER_CONFIGURE;
    private static final int PROPERTY_WAIT_TIMEOUT = 10000;
    /*keep reading further on readProperty() or not; default true.*/
    private boolean keepReading = true;

    private static final int MAX_LINES = DeviceLines.getMaxLineCount();
    public static final String PROPERTY_NAME = PropertyNames.RING_LINES;

    // + 1 for master ringer.
    private final int[] theRings = new int [MAX_LINES+1];
    // value will be UserConfigured if it is configured by user
    private final int[] theRingsUserConfigured = new int[MAX_LINES+1];
	private final int UserConfigured = 1;

    // Initialize all lines to ring 0, not user configured
    public LineRingProperty()
    {
        for(int i=0; i<=MAX_LINES; i++)
        {
            theRings[i] = 0;
            theRingsUserConfigured[i] = 0;
        }
    }

    /** Sets the ring type for an inputted lineNum. Set propertyChanged if notify is true. */
    public final void set(int lineNum, int ringType, boolean notify)
    {
        theRings[lineNum] = ringType;
	    theRingsUserConfigured[lineNum] = UserConfigured;
        if(notify == true)	
        {	
            setPropertyChanged();
        }
    }
    /** Sets the ring type for an inputted lineNum. */
    public final void set(int lineNum, int ringType)
    {
        theRings[lineNum] = ringType;
        theRingsUserConfigured[lineNum] = UserConfigured;
        setPropertyChanged();
    }

    /** Gets the ring type for an inputted lineNum.
     */
    public final int get(int lineNum)
    {
        return theRings[lineNum];
    }

    /** Used to get an integer array any object can read.
     * Same returned object is always used.
     */
    public final int[] get()
    {
        return theRings;
    }

    public final void writeAttributes(DataOutput output) throws IOException
    {
        int numLines = MAX_LINES + 1;
        output.writeInt(numLines);
        for (int i=0; i<numLines; i++)
        {
            output.writeInt(theRings[i]);
            output.writeInt(theRingsUserConfigured[i]);
        }
    }

    /**
     * readRings from input data.
     */
    public void readRings(DataInput input, int numLines) 
               throws EOFException, IOException
    {
        int i=0;
        for (; i<numLines; i++)
        {
            theRings[i] = input.readInt();
        }
        /* Fewer lines may have been stored than are available now;
         * set the rest of the values to default.
         */
        for (; i<theRings.length; i++)
        {
            theRings[i] = 0;
        }
    }

    /**
     * readRingsAndUserConfigured from input data.
     */
    public void readRingsAndUserConfigured(DataInput input, int numLines) 
               throws EOFException, IOException
    {
        int i=0;
        for (; i<numLines; i++)
        {
            theRings[i] = input.readInt();
            theRingsUserConfigured[i] = input.readInt();
        }
        /* Fewer lines may have been stored than are available now;
         * set the rest of the values to default.
         */
        for (; i<theRings.length; i++)
        {
            theRings[i] = 0;
            theRingsUserConfigured[i] = 0;
        }
    }
    
    /**
     * checkFWversion
     * 0 if no inactive load id exists, 2 if it is version 14-3-1, 1 otherwise.
     */
    public int checkFWversion()
    {
    	String version = "";
    	
    	if (Property.propertyExists("device.settings.inactiveloadid"))
        {
            String tmpStr = ((StringProperty)Property.getProperty(
            		"device.settings.inactiveloadid")).getValue();
            String[] tmpStr2 = StringUtil.split(tmpStr, '.');
            String[] tmpStr3 = StringUtil.split(tmpStr2[1], '-');
            version = tmpStr3[0]+"-"+tmpStr3[1]+"-"+tmpStr3[2];
            if (version.equals("14-3-1"))
            {
                return 2;
            }
            return 1;
        }
    	return 0;
    }

    /**
     *  Reads the ring data according to the stored version.
     */
    public final void readAttributes(DataInput input) throws EOFException, IOException
    {
    	int numLines = input.readInt();
        if (theRings.length < numLines)
        {
            numLines = theRings.length;
        }   
        switch (getVersion())
        {
            case LINE_RING_PROPERTY_VERSION_USER_CONFIGURE:
            	readRingsAndUserConfigured(input, numLines);
            	TraceDefaults.traceInterface.notice(getClass().getName(),
	                        "version match",
	                        "do nothing.");
            	keepReading = true;
                break;
            case LINE_RING_PROPERTY_VERSION_PERSONALIZATION:
            	switch (checkFWversion())
            	{
                    case 1:
                        TraceDefaults.traceInterface.notice(getClass().getName(),
        	                        "version mismatch",
        	                        "upgraded from a lower version, readRings from old data..");
                        readRings(input, numLines);
                        commitPropertyAndNotify();
                        keepReading = false;
                        break;
                    case 2:
                    	TraceDefaults.traceInterface.notice(getClass().getName(),
    	                        "version mismatch",
    	                        "upgraded from a lower version, readRingsAndUserConfigured from old data..");
                    	readRingsAndUserConfigured(input, numLines);
                    	keepReading = true;
                    	break;
                    case 0:
                    	TraceDefaults.traceInterface.notice(getClass().getName(),
    	                        "version mismatch",
    	                        "upgraded from a lower version, wait for FW version to go next.");
                    	setToDefault();
                    	updateObject(PROPERTY_WAIT_TIMEOUT);
                    	keepReading = false;
                    	break;
            	}
                break;
            default:
                TraceDefaults.traceInterface.notice(getClass().getName(),
                        "version mismatch",
                        "downgrade from a higher version or error happened, setToDefault.");
                setToDefault();
                keepReading = false;
        }
    }
    
    /**
     * readProperty
     */
    public final void readProperty(DataInput in)
            throws EOFException, IOException, PropertyVersionException
        {
        setName(in.readUTF());
        setVersion(in.readInt());
        readAttributes(in);

        // If keepReading is set by readAttributes()...
        if (keepReading == true)
        {
            if (in.readBoolean())
            {
                getDefaultableIF().readDefaultValue(in);
            }
        }
    }

    /** Remove object from PropertyManager on version mismatch? 
     return false: use default value */
    public boolean removeOnVersionMismatch()
    {
        return false; // keep object and use default value
    }

    /* 
     * Called when an object has been read in.
     * Requests an update if one is pending.
     */
    public final void initialize()
    {
        if (isUpdatePending())
        {
            setUpdatePending(false);
            updateObject(PROPERTY_WAIT_TIMEOUT);
        }
    }

    /** Returns the current serialized version of this class */
    public final int getClassVersion()
    {
        return PROPERTY_VERSION;
    }

    /** Sets the ring of one line to 0 and clears its user configured flag */
    public void setToDefault(int lineNum)
    {
        theRings[lineNum] = 0;
        theRingsUserConfigured[lineNum] = 0;
        setPropertyChanged();
    }

    public void setToDefault()
    {
        for (int i=0; i<=MAX_LINES; i++)
        {
            theRings[i] = 0;
            theRingsUserConfigured[i] = 0;
        }
        setPropertyChanged();
    }

    public void setRingerToAllLines(int ring)
    {
        if(ring <0)
        {
            TraceDefaults.traceInterface.error(getClass().getName(),
                                               "setRingerToAllLines",
                                               "ring number is not valid: " + ring);
            return;
        }
        for (int i=0; i<=MAX_LINES; i++)
        {
            if (theRingsUserConfigured[i] != UserConfigured)
            {
                theRings[i] = ring;
            }
            else
            {
                TraceDefaults.traceInterface.debug(getClass().getName(),
                		"setRingerToAllLines", "do NOT set ringer to AdminRinger if user configured");
            }
        }
        setPropertyChanged();
    }
    
    public boolean isUserConfigured()
    {
        boolean isConf = false;
    	for (int i=0; i<MAX_LINES; i++)
        {
            if (theRingsUserConfigured[i] == UserConfigured)
            {
            	return true;
            }
        }
        
        return isConf;
    }
    
    public void resetUserConfigured()
    {
    	for (int i=0; i<MAX_LINES; i++)
        {
    		theRingsUserConfigured[i]=0;
        }
    }
    
    
    public int getNumberUsingRing(int ring) //count all the theRings to the ring number
    {
        int count = 0;
        for(int i=0; i <= MAX_LINES; i++)
        {
            if(theRings[i] == ring)
            {
                count++;
            }
        }
        return count;
    }

    public int getNumberUsingRing(int ring, boolean checkExists) //count the existing theRings that correspond to the ring number
    {
        int count = 0;
        for(int i=0; i <= MAX_LINES; i++)
        {
            boolean lineExists = Property.propertyExists(
                                                         LineProperty.createPropertyName(i));
            if(lineExists && checkExists)
            {
                if(theRings[i] == ring)
                {
                    count++;
                }
            }
        }
        return count;
    }

    public int getNumberUsingRing(int ring, int skipLineNum) //count all the theRings to the ring number except the skipped theRing
    {
        int count = 0;
        for(int i=0; i <= MAX_LINES; i++)
        {
            if(i != skipLineNum)
            {
                if(theRings[i] == ring)
                {
                    count++;
                }
            }
        }
        return count;
    }

    public void fromString(String aString) throws PropertyFormatException
    {
        throw new PropertyFormatException(
            "fromString not supported");
    }
}
