package cip.xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

//
// XmlParser (XmlParser.java)
//

// Parses a document with the JDK's DOM parser and reads it into the XmlDocument
// class that the supported objects give for its root element
public class XmlParser implements XmlParserIF
{
	private final XmlDocumentFactory[] supportedObjects;

	// kept between documents until clearCaches
	private DocumentBuilder builder;

	public XmlParser(XmlDocumentFactory[] supportedObjects)
	{
		this.supportedObjects = supportedObjects;
	}

	public XmlDocument parse(InputStream in, boolean validate) throws XmlParserException
	{
		return parse(new InputSource(in), validate);
	}

	public XmlDocument parseString(String xml, boolean validate) throws XmlParserException
	{
		return parse(new InputSource(new StringReader(xml)), validate);
	}

	public void clearCaches()
	{
		builder = null;
	}

	private XmlDocument parse(InputSource source, boolean validate) throws XmlParserException
	{
		Element root;
		try
		{
			if (builder == null)
			{
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				builder = factory.newDocumentBuilder();
				// errors become exceptions instead of lines on the console
				builder.setErrorHandler(new DefaultHandler());
			}
			root = builder.parse(source).getDocumentElement();
		}
		catch (ParserConfigurationException e)
		{
			throw new XmlParserException(e.getMessage());
		}
		catch (SAXException e)
		{
			throw new XmlParserException(e.getMessage());
		}
		catch (IOException e)
		{
			throw new XmlParserException(e.getMessage());
		}

		for (int i = 0; i < supportedObjects.length; i++)
		{
			if (supportedObjects[i].getName().equals(root.getTagName()))
			{
				XmlDocument document = supportedObjects[i].createXmlDocument();
				document.parse(root, validate, null);
				return document;
			}
		}
		throw new XmlParserException("Unsupported XML object: " + root.getTagName());
	}
}
