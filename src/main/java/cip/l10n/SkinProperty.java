/*
 * Keeps a table of font items (name, index, size) keyed by index, plus a UI alignment, and fills
 * it from one of two sources: processFile parses an XML skin file, and readAttributes reads a
 * binary stream. writeAttributes emits the same layout that readAttributes consumes: superclass
 * attributes, then an item count, then the items, then the alignment string. Callers look up sizes
 * with getFontSize using the Integer index constants. Both load paths call setPropertyChanged
 * after the table is rebuilt, and fromString is rejected outright.
 */
package cip.l10n;

import cip.io.FileSystem;
import cip.logger.Level;
import cip.props.PropertyFormatException;
import cip.xml.XmlDocument;
import cip.xml.XmlDocumentFactory;
import cip.xml.XmlParserException;
import cip.xml.XmlParserFactory;
import cip.xml.XmlParserIF;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Defines how to map font sizes to indexes.
 */
public class SkinProperty extends LocaleItemProperty {

    /**
     * File name and directory returned by getFileName and getFilePath.
     */
    public static final String FILE_NAME = "target-skin.xml";

    public static final String FILE_PATH = "/resources/xml/";

    /**
     * Maps an Integer index to its FontItem; a second item with the same index replaces the first.
     */
    private final Hashtable fontItemTable = new Hashtable();

    /**
     * Stays DEFAULT until setAlignment picks RIGHT or LEFT.
     */
    private UiAlignment alignment = UiAlignment.DEFAULT;
    
    protected final void dispose() {
        super.dispose();
        this.fontItemTable.clear();
    }

    /**
     * Matches RIGHT and LEFT by their toString values, ignoring case, so "right" selects RIGHT;
     * any other string falls back to DEFAULT. newAlignment must not be null.
     */
    protected void setAlignment(String newAlignment) {
	if (TraceDefaults.checkLevel(Level.INFO)) {
	    TraceDefaults.traceInterface.info(getClass().getName(), "?", 
					      "setAlignment(" + 
					      newAlignment + ")");
	}
	if(newAlignment.equalsIgnoreCase(UiAlignment.RIGHT.toString())) 
	    alignment = UiAlignment.RIGHT;
	else if(newAlignment.equalsIgnoreCase(UiAlignment.LEFT.toString()))
	    alignment = UiAlignment.LEFT;
	else alignment = UiAlignment.DEFAULT;
    }

    public static class FontItem {

        private int index, size;

        private String name;

        public FontItem(final String name, final int index, final int size) {
            this.name = name;
            this.index = index;
            this.size = size;
        }

        /**
         * Reads the fields in the order write emits them: UTF name, int index, int size.
         */
        public FontItem(final DataInput data) throws IOException {
            this.name = data.readUTF();
            this.index = data.readInt();
            this.size = data.readInt();
        }

        public void write(final DataOutput data) throws IOException {
            data.writeUTF(this.name);
            data.writeInt(this.index);
            data.writeInt(this.size);
        }

        public String getName() {
            return this.name;
        }

        public int getSize() {
            return this.size;
        }

        public int getIndex() {
            return this.index;
        }
    }

    /**
     * Returns 0 when no item is stored under the index, for example before any skin has been
     * loaded.
     */
    public int getFontSize(final Integer index) {
        final Object item = this.fontItemTable.get(index);
        if (item != null)
            return ((FontItem) item).getSize();
        return 0;
    }

    public final UiAlignment getAlignment() {
        return alignment;
    }

    /**
     * A missing file or a parser exception returns false, and so does a null document. A
     * NewXmlSkinObject with items replaces the table and also returns false. A document with zero
     * items, or a document of any other class, returns true and leaves the table untouched.
     */
    boolean processFile(final String filePath) {
        boolean isException = false;
	if (TraceDefaults.checkLevel(Level.INFO)) {
	    TraceDefaults.traceInterface.info(this.getClass().getName(), "?", 
					      "Parsing " + filePath + " skin");
	}
	
	// The factory is given the "skin" name and the NewXmlSkinObject class; the result is checked
	// against that class further down.
	XmlParserIF xpif = XmlParserFactory.createParser(new XmlDocumentFactory("skin", cip.l10n.NewXmlSkinObject.class));
	XmlDocument doc = null;
	FileInputStream fileInputStream = null;
	try {
	    fileInputStream =
		new FileInputStream(FileSystem.getActualPath(filePath));
	    doc = xpif.parse(fileInputStream, true);
	    xpif.clearCaches();
	    // On FileNotFoundException the stream was never opened, so only the success and
	    // parser-error paths close it.
	    closestream(fileInputStream);
	} catch(FileNotFoundException e) {
	    if (TraceDefaults.checkLevel(Level.WARN))
		TraceDefaults.traceInterface.warn(this.getClass().getName(),
				      "?", "File not found");
	    isException = true;
	} catch (XmlParserException parserException) {
	    closestream(fileInputStream);
	    isException = true;
	    if (TraceDefaults.checkLevel(Level.WARN))
		TraceDefaults.traceInterface.warn(this.getClass().getName(), "?",
			       "Error parsing Skin file");
	    return false;
	}

	// Exact class comparison, so a subclass of NewXmlSkinObject is not accepted.
	if(doc != null && doc.getClass() == cip.l10n.NewXmlSkinObject.class) {
	    NewXmlSkinObject skin = (NewXmlSkinObject)doc;
	    Iterator i = skin.getFontItemIter();
	    // Returning before the clear keeps the previously loaded fonts and alignment.
	    if(skin.getFontItemCount() < 1) {
		if (TraceDefaults.checkLevel(Level.WARN))
		    TraceDefaults.traceInterface.warn(this.getClass().getName(), "?", 
				       "Error parsing Skin: zero fontItems");
		return true;
	    }
	    // Clearing first stops indexes from an earlier load from surviving alongside the new ones.
	    this.fontItemTable.clear();
	    while(i.hasNext()) {
		NewXmlFontItem xmi = (NewXmlFontItem)i.next();
		addFontItem(new FontItem(xmi.getName(), xmi.getIndex(), xmi.getSize()));
	    }
	    setAlignment(skin.getAlignment());
	    setPropertyChanged();
	    isException = false;
	} else {
	    if(doc == null) {
		TraceDefaults.traceInterface.warn(this.getClass().getName(), "?", "Error parsing Skin file, data is null");
		return false;
	    }
	    isException = true;
	}
	return isException? true : false;
    }

    /**
     * Keys by index, so a duplicate index from the file or stream overwrites the earlier entry.
     */
    private void addFontItem(FontItem newfi) {
	this.fontItemTable.put(new Integer(newfi.index), newfi);
	if (TraceDefaults.checkLevel(Level.INFO))
	    TraceDefaults.traceInterface.info(this.getClass().getName(), "?", 
				       "addFontDefinition(" + newfi.name
				       + "," + newfi.index + ","
				       + newfi.size + ")");
    }

     /**
      * A close failure is logged, not rethrown; stream must be non-null.
      */
     protected void closestream(InputStream stream) {
	try {
	    stream.close();
	} catch (IOException ioe) {
	    if (TraceDefaults.checkLevel(Level.CRIT))
		TraceDefaults.traceInterface.error(this.getClass().getName(), "?", "Font File Close exception!");
	}
    }
 
   /**
    * Puts the superclass version in the high 16 bits and 0x01bb in the low bits; a superclass
    * version of 2 gives 0x201bb.
    */
   public int getClassVersion() {
        return (super.getClassVersion() << 16) + 0x01bb;
    }

    public void fromString(String s) throws PropertyFormatException {
        throw new PropertyFormatException("fromString not supported");
    }

    protected String getFileName() {
        return FILE_NAME;
    }

    protected String getFilePath() {
        return FILE_PATH;
    }

    /**
     * Reads in the same order writeAttributes writes and clears the table first, so the stream
     * fully replaces the current fonts.
     */
    public void readAttributes(DataInput data) throws IOException {
        super.readAttributes(data);
		this.fontItemTable.clear();
        if (TraceDefaults.checkLevel(Level.INFO))
            TraceDefaults.traceInterface.info(this.getClass().getName(), "?", "Read in the Skin property");
        int count = data.readInt();
        for (int i = 0; i < count; i++) {
            FontItem fi = new FontItem(data);
            addFontItem(fi);
        }
        setAlignment(data.readUTF());
        setPropertyChanged();
    }

    public void writeAttributes(DataOutput data) throws IOException {
        super.writeAttributes(data);
        if (TraceDefaults.checkLevel(Level.INFO))
            TraceDefaults.traceInterface.info(this.getClass().getName(), "?", "Write out the Skin property");
        // The count comes first so the reader knows how many items follow. Enumeration order does
        // not matter because items are re-keyed by index on read.
        data.writeInt(this.fontItemTable.size());
        Enumeration fonts = this.fontItemTable.elements();
        while (fonts.hasMoreElements()) {
            FontItem item = (FontItem) fonts.nextElement();
            if (TraceDefaults.checkLevel(Level.INFO))
                TraceDefaults.traceInterface.info(this.getClass().getName(), "?", "Write:  FontItem: " + item);
            item.write(data);
        }
        // Written with toString so that setAlignment's case-insensitive match restores it on read.
        data.writeUTF(alignment.toString());
    }
    
    /**
     * Index keys for getFontSize, running from 0 (tiny) to 4 (large).
     */
    public static final Integer TINY_INDEX = new Integer(0);

    public static final Integer XSMALL_INDEX = new Integer(1);

    public static final Integer SMALL_INDEX = new Integer(2);

    public static final Integer REGULAR_INDEX = new Integer(3);

    public static final Integer LARGE_INDEX = new Integer(4);


    public static final String PROPERTY_NAME = "device.localization.skin";

}
