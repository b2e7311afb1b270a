/*
 * Models one input field as four string child elements: display name, query-string parameter,
 * input flags and default value. getXmlNodeMap declares those children. Once parsing finishes,
 * onParseComplete checks the flags and throws XmlParserException unless exactly one type letter is
 * present. getInputMode maps that type letter to a KateProperty input mode, and getPassword
 * reports whether the P modifier appears.
 */
package cip.xsi;

import cip.l10n.KateProperty;
import cip.util.StringEnum;
import cip.xml.StringValue;
import cip.xml.XmlElement;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlParserException;
import cip.xml.XmlPathName;

//----------------------------------------------------------------------------
//   XmlInputItemElement
//----------------------------------------------------------------------------

/**
********************************************************************************
*
*/
public final class XmlInputItemElement extends XmlElement
{

//----------------------------------------------------------------------------
//   getXmlNodeMap
//----------------------------------------------------------------------------

/**
********************************************************************************
*
*/
    protected final XmlNodeFactory[] getXmlNodeMap()
    {
        // DisplayName and DefaultValue are declared with an extra empty-string argument and their
        // getters tolerate failure, while QueryStringParam and InputFlags are read without any
        // fallback.
        return new XmlNodeFactory[]{
            new StringValue.ElementFactory(DISPLAY_NAME,      false, 0,  32, ""),
            new StringValue.ElementFactory(QUERY_STRING_PARAM, true, 1,  32),
            new StringValue.ElementFactory(INPUT_FLAGS,        true, 1,   2),
            new StringValue.ElementFactory(DEFAULT_VALUE,     false, 0, 128, ""),
        };
    }

//----------------------------------------------------------------------------
//   getDisplayName
//----------------------------------------------------------------------------

/**
********************************************************************************
*
*/
    public final String getDisplayName()
    {
        try
        {
            return getStringElement(DISPLAY_NAME);
        }
        catch (IllegalArgumentException e)
        {
            // When getStringElement throws IllegalArgumentException for this element, the caller
            // gets an empty string instead; getDefaultValue does the same.
            return "";
        }
    }

//----------------------------------------------------------------------------
//   getQueryStringParam
//----------------------------------------------------------------------------

/**
********************************************************************************
*
*/
    public final String getQueryStringParam()
    {
        return getStringElement(QUERY_STRING_PARAM);
    }

//----------------------------------------------------------------------------
//   getInputFlags
//----------------------------------------------------------------------------

/**
********************************************************************************
*
*/
    public final String getInputFlags()
    {
        return getStringElement(INPUT_FLAGS);
    }

//----------------------------------------------------------------------------
//   getDefaultValue
//----------------------------------------------------------------------------

/**
********************************************************************************
*
*/
    public final String getDefaultValue()
    {
        try
        {
            return getStringElement(DEFAULT_VALUE);
        }
        catch (IllegalArgumentException e)
        {
            return "";
        }
    }

//----------------------------------------------------------------------------
//----------------------------------------------------------------------------

/**
********************************************************************************
*
*/    
    public StringEnum getInputMode ()
    {
        StringEnum newMode  = null;

        // Upper-cases the flags, so a lower-case letter such as n would select numeric here,
        // although getPassword and onParseComplete compare case-sensitively.
        String inputFlags  = getStringElement(INPUT_FLAGS).toString().toUpperCase();

        // Each recognised letter overwrites newMode, so the last one wins; with flags NP, N sets
        // KATE_NUMERIC and P falls to default, giving numeric.
        for (int stringIndex = 0; stringIndex < inputFlags.length(); stringIndex++)
        {
            switch (inputFlags.charAt(stringIndex))
            {
                case 'U':
                    newMode = KateProperty.KATE_UPPER;
                    break;

                case 'L':
                    newMode = KateProperty.KATE_LOWER;
                    break;

                case 'A':
                    newMode = KateProperty.KATE_ALPHA;
                    break;

                case 'N':
                    newMode = KateProperty.KATE_NUMERIC;
                    break;

                case 'T':
                    newMode = KateProperty.KATE_TELEPHONE;
                    break;

                case 'E':
                    newMode = KateProperty.KATE_EQUATION;
                    break;

                default:
                    break;

                // 'P' designates a password and is handled as a modifier,
                // not as an input mode.
            }
        }

        // Flags with no type letter, such as an empty string or just P, give KATE_UNDEFINED rather
        // than null.
        if (newMode == null)
        {
            newMode = KateProperty.KATE_UNDEFINED;
        }
        
        return newMode;
    } // getInputMode

//----------------------------------------------------------------------------
//----------------------------------------------------------------------------

/**
********************************************************************************
*
*/    
    public final boolean getPassword ()
    {
        boolean password = false;
        int  stringIndex;

        String inputFlags = getStringElement(INPUT_FLAGS);

        // Stops at the first P; for example, AP and PA both return true, while a lower-case p does
        // not.
        for (stringIndex = 0; stringIndex < inputFlags.length(); stringIndex++)
        {
            if (inputFlags.charAt(stringIndex) == PASSWORD_MODIFIER)
            {
                password = true;
                break;
            }
        }

        return password;
    } // getPassword

//----------------------------------------------------------------------------
//   onParseComplete
//----------------------------------------------------------------------------

/**
********************************************************************************
*
*/  
    protected final void onParseComplete()
        throws XmlParserException
    {
        // valid becomes true at the first letter from VALID_TYPES. It is reset to false, with an
        // immediate stop, on a second type letter or on any letter that is neither a type nor P,
        // and P letters are skipped. Traces: NP and PN pass, and UN fails at N. P alone and the
        // empty string fail because no type letter set valid, and NX fails at X.
        boolean valid = false;

        String inputFlags = getStringElement(INPUT_FLAGS);

        for (int i = 0; i < inputFlags.length(); i++)
        {
            char flag = inputFlags.charAt(i);
            if (VALID_TYPES.indexOf(flag) != -1)
            {
                if (valid)
                {
                    valid = false;
                    break;
                }
                valid = true;
            }
            else if (flag != PASSWORD_MODIFIER)
            {
                valid = false;
                break;
            }
        }

        // When no exception is thrown, the flags hold exactly one upper-case type letter plus any
        // number of P characters, which keeps getInputMode from seeing competing letters.
        if (!valid)
            throw new XmlParserException("Invalid Input Field Flag (" + inputFlags + ")");
    }

//----------------------------------------------------------------------------
//   XmlInputItemElement
//----------------------------------------------------------------------------

/**
********************************************************************************
*
*/  
    public XmlInputItemElement(XmlPathName pathName)
    {
        super(pathName);
    }

//----------------------------------------------------------------------------
//
//----------------------------------------------------------------------------

    private static final String VALID_TYPES   = "AULNET";
    /**
     * Allowed any number of times next to the single type letter from VALID_TYPES, and never
     * counted toward the one-type rule.
     */
    private static final char   PASSWORD_MODIFIER  = 'P';
    /**
     * Element names used both to declare the children in getXmlNodeMap and to read them back in
     * the getters.
     */
    private static final String DISPLAY_NAME       = "DisplayName";
    private static final String QUERY_STRING_PARAM = "QueryStringParam";
    private static final String INPUT_FLAGS        = "InputFlags";
    private static final String DEFAULT_VALUE      = "DefaultValue";
}
