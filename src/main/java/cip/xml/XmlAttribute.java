/*
 * Attribute node that pairs a name with a value and writes them as name="value". The value
 * supplies its own XML text, and the string form collects that output through a StringWriter.
 */
package cip.xml;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

public final class XmlAttribute extends XmlNode {


	public XmlAttribute (XmlName xmlName, XmlValue xmlValue) {
		super (xmlName, xmlValue);
	}


	public void toXml (Writer out) throws IOException {
		out.write (getXmlName().getNameAndNameSpace());
		out.write ("=\"");
		// The value produces its own text, so for a StringValue it comes out XML-encoded.
		out.write (getXmlValue().toXml());
		out.write ("\"");
	}


	public final String toXml () {
		StringWriter out = new StringWriter();
		try {
			toXml(out);
			return out.toString();
		} catch (IOException x) {
			// An IOException while writing yields an empty string instead of an exception.
			return "";
		}
	}
}
