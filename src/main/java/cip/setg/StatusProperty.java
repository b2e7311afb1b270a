package cip.setg;

import cip.props.Property;
import cip.props.StringListProperty;
import cip.util.TimeFormat;
import cip.xml.XmlVersionString;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Date;

/**
 * StatusProperty represents the collection of status messages.
 */
public class
StatusProperty
    extends StringListProperty
{
    private int first;


    private int last;
    private int numElems;


    private int  maxSize;
    private boolean   isFilled = false;

    private static
    XmlVersionString version = new XmlVersionString();

    public static final int CLASS_VERSION = 2;

    public static final String PROPERTY_NAME = "device.settings.status.messages";
    public static int MAX_SIZE = 10;

    /**
     * Construct a <code>StatusProperty</code> with an initial
     * maximum capacity.
     *
     * @param maxSize              maximum number of status messages
     * @exception IllegalArgumentException
     *     If the maxSize value is < 1.
     */
    public
    StatusProperty(int maxSize)
	throws IllegalArgumentException
    {
	if (maxSize < 1) {
	    throw new IllegalArgumentException
		("The maxSize argument (" + maxSize +
		 ") is not a positive integer.");
	}
	this.first = 0;
	this.last  = 0;
	this.maxSize = maxSize;
	this.numElems = 0;

        this.value = new String[maxSize];
	this.isFilled = false;
    }


    /**
     * Construct a <code>StatusProperty</code> representing a
     * string array.
     *
     * @param statuses             the initial value of the property
     */
    public
    StatusProperty(String[] statuses)
    {
        super(statuses);
        numElems = (statuses != null) ? statuses.length : 0;
    }


    public
    StatusProperty()
    {
      numElems = 0;
    }


    public int
    getClassVersion()
    {
	return CLASS_VERSION;
    }


    /**
     * Replace the current value of the property.
     *
     * @param value       a new value of the property
     */
    public void
    setValue(String[] value)
    {

		if (maxSize > 0) {


		    if (value != null) {
			int len = value.length;

			// Since we aren't ever going to store more items than maxSize return
			// an error otherwise.
			if (len > maxSize) {
			    throw new ArrayIndexOutOfBoundsException(maxSize);
			} else {
			    this.isFilled = false;
			    this.first = 0;
			    this.last = 0;
                                numElems = 0;

			    this.value = new String[maxSize];

			    // Since the list has been reset (first = last = 0)
			    // we can add the new list (value)
			    for (int i = 0; i < value.length; i++) {
				addValue(value[i]);
			    }

			}

		    } else {
			this.isFilled = false;
			this.first = 0;
			this.last = 0;
			numElems = 0;
			this.value = new String[maxSize];
		    }
		} else {

		    super.setValue(value);
                    numElems = (value != null) ? value.length : 0;
		}
    }

    public  String
    xmlToString()
    {


        StringBuffer buf = new StringBuffer();
        buf.append( version.xmlToString());
	buf.append( "<DeviceLog>");
	String[] vals = getValue();
	for (int i=0; i< numElems; i++) {
	    buf.append( "<status>" + vals[i] + "</status>");
	}
        buf.append("</DeviceLog>");
	return( buf.toString());
    }

    /**
     * Replace one element of the list property.
     *
     * @param idx       index of the element in the list property
     * @param status    a new value of the list element
     */
    public void
    setValue(int    idx,
	     String status)
    {

		if (maxSize > 0) {
		    if (idx > maxSize ) {
			throw new ArrayIndexOutOfBoundsException
			    (idx + " > " + maxSize);
		    }
		    value[(first + idx) % maxSize] = status;
		    setPropertyChanged();
		} else {
		    super.setValue(idx, status);
		}
    }


    /**
     * Append a value to this property. When the maximum size is
     * reached, the oldest value is overwritten.
     *
     * @param status  value being added to the list
     */
    public void
    addValue( String status  )
    {
		if (maxSize > 0) {


		    this.value[last] = status;
		    if (++last == maxSize) {
			last = 0;
			isFilled = true;
		    }
		    if (numElems < maxSize) {
			numElems++;
		    } else {
			if (++first == maxSize)  // overwrite oldest value
			    {
				first = 0;
			    }
		    }



		} else {


		    ensureCapacity(numElems + 1);
		    value[numElems++] = status;

		}
	setPropertyChanged();

    }

	/**
	 * Adds a status message with a time stamp in the form [Time Date]
	 * to this <code>StatusProperty</code>. This method also commits
	 * the message.
	 */
	public void
	persistValue(String status)
	{
		StringBuffer buf = new StringBuffer();
		buf.append("[" + getTimeDate() + ']');
		buf.append('\n');
		buf.append(status);
		this.addValue(buf.toString());
		this.commit();
	}

	/**
	 * Gets the current time of day and date as a string.
	 */
	private String
	getTimeDate()
	{
		return TimeFormat.formatTimeDateString(new Date(),true);
	}

    private void
    ensureCapacity(int  mincap)
    {
	int oldcap = value.length;
	if (mincap > oldcap) {
	    String oldValue[] = value;
	    int newcap = oldcap+1;
	    if (newcap < mincap) {
		newcap = mincap;
	    }

	    value = new String[newcap];

	    System.arraycopy(oldValue, 0, value, 0, numElems);
	}
    }



    /**
     * Get the current value of this <code>StatusProperty</code>.
     *
     * @return current value of the property
     */


    public String[]
    getValue()
    {
	if (maxSize > 0) {
            String returnArray[] = (isFilled) ? new String[value.length]: new String[numElems];

	    // Extract the values in order, starting at the oldest one.

	    for(int i=0; i<numElems; i++) {
		returnArray[i] = getValue(i);
	    }
	    return( returnArray);
	} else {
	    return (super.getValue());
	}
    }

    /**
     * Get a current element value of this <code>StatusProperty</code>
     * with the given <code>index</code>.
     *
     * @param index                index of an element in the list
     * @return value object at index, null if a non-existent value
     */


    public String
    getValue(int  index)
    {
	if (maxSize > 0) {
	    if (index < 0 || index >= numElems)
		return null;

	    return value[(first + index) % maxSize];
	} else {
	    return (super.getValue(index));
	}
    }



    /**
	 * Read this <code>StatusProperty</code> from the input stream.
     */
    public void
    readAttributes(DataInput  is)
	throws IOException
    {

        int index = is.readInt();
	String newValue[] = new String[index];



        for (int i=0; i < index; i++) {
             newValue[i] = is.readUTF();
        }

	maxSize = is.readInt();

	// Cap the stored maximum at MAX_SIZE
	if (maxSize > MAX_SIZE ) {
		maxSize = MAX_SIZE;
	}

	// Keep only the newest messages that fit within maxSize
	if (maxSize > 0 && index > maxSize) {
		String kept[] = new String[maxSize];
		System.arraycopy(newValue, index - maxSize, kept, 0, maxSize);
		newValue = kept;
	}

	setValue(newValue);
    }




    public void
    writeAttributes(DataOutput  os)
	throws IOException
    {

	int index = (isFilled) ? value.length : numElems;

	os.writeInt(index); // number of elements

	for (int i=0; i < index; i++) {
	    String val = getValue(i);
	    os.writeUTF( val);

	} // end for()

	// Persist the maxSize

	os.writeInt(maxSize);

    }


    /**
     * This method provides the standard API for the logging of "status"
     * to the persistent storage.
     *
     * <code>status</code> is the String to be logged.
     */
    public static
    void logStatusMessage(String status) {
	try {
	    if (!Property.propertyExists( PROPERTY_NAME)) {
		// skip this. Property doesn't exist
	    } else {
		StatusProperty sp = (StatusProperty)
		     Property.getProperty( PROPERTY_NAME);

		sp.persistValue( status);

	    }

	} catch (Throwable t) {
	    t.printStackTrace();
	} // end try block
    }

}
