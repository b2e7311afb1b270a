package cip.comp;

import cip.l10n.KateProperty;
import cip.l10n.PhraseTags;
import cip.props.Property;
import cip.util.JsonEncoder;
import cip.util.StringEnum;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 
 * Text input field, usually be used to input number.
 * 
 */
public class InputItemModel extends ListItemModel {

	/**
	 * Bit mask for showing kate. The visibility of this field indicates
	 * if kate virtual keyboard is shown or not.
	 */
	protected static final int FIELD_SHOWKATE = 0x08;

	/**
	 * Bit mask for kate character set. Kate character set is the current
	 * character set that kate virtual keyboard shows.
	 */
	protected static final int FIELD_KATECHARS = 0x10;

	/**
	 * Bit mask for cursor position.
	 */
	protected static final int FIELD_CURSORPOS = 0x20;

	/**
	 * Bit mask for index of the selected kate character.
	 */
	protected static final int FIELD_KATEINDEX = 0x40;

	/**
	 * Bit mask for input text mode.
	 */
	protected static final int FIELD_INPUTMODE = 0x80;

	/**
	 * Bit mask for selection offset for the end of range.
	 */
	protected static final int FIELD_SELECTIONEND = 0x100;

	/**
	 * Value for an unlimited input length.
	 */
	public static final int UNLIMITED_LENGTH = 2147483647;

	/**
	 * Input mode of the text.
	 */
	protected StringEnum inputMode = KateProperty.KATE_NUMERIC;

	/**
	 * Marker to tell if Kate virtual keyboard will be displayed or not.
	 */
	protected boolean showKate = false;

	/**
	 * Cursor position.
	 */
	protected int cursorPosition = 0;

	/**
	 * Character set used by the kate virtual keyboard.
	 */
	protected String kateCharSet = "";

	/**
	 * Index of the selected character in the kate virtual keyboard.
	 */
	protected int kateSelectedIndex = 0;

	/**
	 * The maximal length of characters allowed to input.
	 */
	protected int allowedMaxChars = Integer.MAX_VALUE;

	/**
	 * A flag indicating whether this field needs reset when input starts. If
	 * needed, any data entered before is reset and the field is ready to take
	 * the first input symbol. If not, the previously entered data remains and
	 * new inputs appends to the old one.
	 */
	protected boolean needResetOnInputStart = false;

	/**
	 * A variable to control if left/right navigation is allowed
	 */
	private boolean allowLeftRightNavigation = true;

	/**
	 * A flag indicating if all text shall be selected when input starts
	 */
	protected boolean autoSelectAllOnInputStart = false;

	/**
	 * The end of the selection range for the field.
	 */
	private int selectionEnd = 0;

	/**
	 * A query string parameter.
	 */
	protected String queryStringParam = "";

	/**
	 * Constructor of InputItemModel
	 * 
	 * @param aName
	 *            Item name
	 * @param aId
	 *            Item ID
	 * @param aInputMode
	 *            Input mode
	 * @param aProperty
	 *            property instance
	 */
	public InputItemModel(final String aName, final int aId,
			final StringEnum aInputMode, final Property aProperty) {
		this(aName, aId, aInputMode, aProperty, true);

	}

	/**
	 * Constructor of InputItemModel
	 * 
	 * @param aName
	 *            Item name
	 * @param aId
	 *            Item ID
	 * @param aInputMode
	 *            Input mode
	 * @param aProperty
	 *            property instance
	 * @param aEnabled
	 *            enable attribute
	 */
	public InputItemModel(final String aName, final int aId,
			final StringEnum aInputMode, final Property aProperty,
			final boolean aEnabled) {
		super(2, aName, aId, "", "", aProperty,
				aEnabled, false);
		inputMode = aInputMode;
		reset();
	}

	/**
	 * Constructor of InputItemModel
	 * 
	 * @param aName
	 *            Item name
	 * @param aId
	 *            Item ID
	 * @param aInputMode
	 *            Input mode
	 * @param aProperty
	 *            property instance
	 * @param aEnabled
	 *            enable attribute
	 * @param aNeedResetOnInputStart
	 *            flag indicating if this field needs reset when input starts.
	 */
	public InputItemModel(final String aName, final int aId,
			final StringEnum aInputMode, final Property aProperty,
			final boolean aEnabled, final boolean aNeedResetOnInputStart) {
		this(aName, aId, aInputMode, aProperty, aEnabled);
		needResetOnInputStart = aNeedResetOnInputStart;
	}

	/**
	 * The method sets the attribute of the item model which determines whether
	 * the navigation should go to next items when reaching the beginning or end
	 * of the textfield
	 * 
	 * @param allowLeftRightNavigation
	 *            if left/right navigation is allowed
	 */
	public void enableLeftRightNavigation(boolean allowLeftRightNavigation) {
		this.allowLeftRightNavigation = allowLeftRightNavigation;
	}

	/**
	 * The method checks the attribute of the item model which determines
	 * whether the navigation should go to next items when reaching the
	 * beginning or end of the textfield
	 * 
	 * @return if left/right navigation is allowed
	 */
	public boolean allowLeftRightNavigation() {
		return allowLeftRightNavigation;
	}

	/**
	 * Reset cached data.
	 */
	protected void reset() {
		if (property != null) {
			// check if provisional value exists
			if (property.getProvisionalIF().hasProvisionalValue()) {
				data = property.getProvisionalIF().getProvisionalValue()
						.toString();
			} else {
				data = property.toString();
			}
		} else {
			data = "";
		}
		changeMask |= 4;
		cursorPosition = data.toString().length();
		changeMask |= FIELD_CURSORPOS;
		if (autoSelectAllOnInputStart) {
			this.setSelectionEnd(data.toString().length());
		}
	}

	/**
	 * Check if the field requires resetting before receiving the first input
	 * symbol on input start.
	 * 
	 * @return State of the reset flag.
	 */
	public boolean resetOnInputStart() {
		return needResetOnInputStart;
	}

	/**
	 * Set the flag that indicates whether the field needs reset on input start.
	 * 
	 * @param aNeedResetOnInputStart
	 *            The flag.
	 */
	public void setNeedResetOnInputStart(final boolean aNeedResetOnInputStart) {
		needResetOnInputStart = aNeedResetOnInputStart;
	}

	/**
	 * Set default text which will be displayed before any text is input.
	 * 
	 * @param aText
	 *            Default text.
	 */
	public void setDefaultText(final String aText) {
		setData(aText);
		cursorPosition = aText.length();
		changeMask |= FIELD_CURSORPOS;
	}

	/**
	 * Get current text
	 * 
	 * @return Current text string
	 */
	public String getDataString() {
		if (data == null) {
			return "";
		} else {
			return data.toString();
		}
	}

	/**
	 * Get current selected character index in the Kate virtual keyboard
	 * 
	 * @return Index of selected character
	 */
	public int getKateSelectedIndex() {
		return kateSelectedIndex;
	}

	/**
	 * Set current selected character index in the Kate virtual keyboard
	 * 
	 * @param aIndex
	 *            Index of selected character
	 */
	public void setKateSelectedIndex(final int aIndex) {
		kateSelectedIndex = aIndex;
		changeMask |= FIELD_KATEINDEX;
	}

	/**
	 * Determine if the Kate virtual keyboard will be displayed.
	 * 
	 * @return True: the virtual keyboard will be displayed. False: the virtual
	 *         keyboard is not displayed.
	 */
	public boolean isShowKate() {
		return showKate;
	}

	/**
	 * Set Kate virtual keyboard display attribute
	 * 
	 * @param aShowKate
	 *            Attribute for the Kate virtual keyboard
	 */
	public void setShowKate(final boolean aShowKate) {
		showKate = aShowKate;
		changeMask |= FIELD_SHOWKATE;
	}

	/**
	 * Get cursor position
	 * 
	 * @return Cursor position
	 */
	public int getCursorPosition() {
		return cursorPosition;
	}

	/**
	 * Set cursor position
	 * 
	 * @param aPosition
	 *            Cursor position
	 */
	public void setCursorPosition(final int aPosition) {
		cursorPosition = aPosition;
		changeMask |= FIELD_CURSORPOS;
	}

	/**
	 * Get current keyset string for Kate virtual keyboard
	 * 
	 * @return Character set string
	 */
	public String getKateCharSet() {
		return kateCharSet;
	}

	/**
	 * Set keyset string for Kate virtual keyboard
	 * 
	 * @param aKateCharSet
	 *            Character set
	 */
	public void setKateCharSet(final String aKateCharSet) {
		kateCharSet = aKateCharSet;
		changeMask |= FIELD_KATECHARS;
	}

	/**
	 * Get input mode of the current item
	 * 
	 * @return Input mode
	 */
	public StringEnum getInputMode() {
		return inputMode;
	}

	/**
	 * Set input mode of the current item
	 * 
	 * @param aInputMode
	 *            Input mode
	 */
	public void setInputMode(final StringEnum aInputMode) {
		inputMode = aInputMode;
		changeMask |= FIELD_INPUTMODE;
	}

	public void setKateKeySet(final String aKeySet) {
		// dummy
	}

	/**
	 * Kate char page down
	 */
	public void kateCharPageDown() {
		// dummy
	}

	/**
	 * Kate char page up
	 */
	public void kateCharPageUp() {
		// dummy
	}

	/**
	 * Get the id of current kate character page
	 * 
	 * @return Kate character page id
	 */
	public int getKateCharPageId() {
		return 0;
	}

	/**
	 * Set this text field to be kate character selectable or not
	 * 
	 * @param aSelectable
	 *            True: set it selectable. False: set it not selectable.
	 */
	public void setKateCharSelectable(final boolean aSelectable) {
		// dummy
	}

	/**
	 * Get selectable status of this text field
	 * 
	 * @return Selectable attribute.
	 */
	public boolean getKateCharSelectable() {
		return false;
	}

	/**
	 * Get the maximal length allowed to input
	 * 
	 * @return the max char number allowed
	 */
	public int getAllowedMaxChars() {
		return allowedMaxChars;
	}

	/**
	 * Set the maximal length allowed to input
	 * 
	 * @param aMaxChars
	 *            the max char number allowed
	 */
	public void setAllowedMaxChars(final int aMaxChars) {
		allowedMaxChars = aMaxChars;
	}

	public boolean isAutoSelectAllOnInputStart() {
		return autoSelectAllOnInputStart;
	}

	public void setAutoSelectAllOnInputStart(
			final boolean bAutoSelectAllOnInputStart) {
		autoSelectAllOnInputStart = bAutoSelectAllOnInputStart;
	}

	/**
	 * Get property set value
	 * 
	 * @return slValue
	 */
	protected String getValue() {
		return getDataString();
	}

	/**
	 * Retrieve all attributes for Json string which is required to download to
	 * a new device
	 * 
	 * @return an ArryList
	 */
	protected List getAllAttrsInJson() {
		final List allAttrs = super.getAllAttrsInJson();
		allAttrs.add(JsonEncoder.makeJsonAttribute("showKate", showKate));
		allAttrs.add(JsonEncoder.makeJsonAttribute("kateCharSet",
				getKateCharSet()));
		allAttrs.add(JsonEncoder.makeJsonAttribute("kateCursorPosition",
				cursorPosition));
		allAttrs.add(JsonEncoder.makeJsonAttribute("kateSelectedIndex",
				kateSelectedIndex));
		allAttrs.add(JsonEncoder.makeJsonAttribute("inputMode",
				inputMode.toString()));
		allAttrs.add(JsonEncoder
				.makeJsonAttribute("textSelectionEnd", selectionEnd));

		return allAttrs;
	}

	/**
	 * Get changed attributes of the model in the form of Json attribute which
	 * is a pair of (keyword, value).
	 * 
	 * @return a list of ArrayList
	 */
	protected List getChangedAttrsInJson() {
		final List changedAttrs = super.getChangedAttrsInJson();
		if ((changeMask & InputItemModel.FIELD_SHOWKATE) != 0) {
			changedAttrs.add(JsonEncoder
					.makeJsonAttribute("showKate", showKate));
		}
		if ((changeMask & InputItemModel.FIELD_KATECHARS) != 0) {
			changedAttrs.add(JsonEncoder.makeJsonAttribute("kateCharSet",
					getKateCharSet()));
		}
		if ((changeMask & InputItemModel.FIELD_CURSORPOS) != 0) {
			changedAttrs.add(JsonEncoder.makeJsonAttribute("kateCursorPosition",
					cursorPosition));
		}
		if ((changeMask & InputItemModel.FIELD_KATEINDEX) != 0) {
			changedAttrs.add(JsonEncoder.makeJsonAttribute("kateSelectedIndex",
					kateSelectedIndex));
		}
		if ((changeMask & InputItemModel.FIELD_INPUTMODE) != 0) {
			changedAttrs.add(JsonEncoder.makeJsonAttribute("inputMode",
					inputMode.toString()));
		}
		if ((changeMask & InputItemModel.FIELD_SELECTIONEND) != 0) {
			changedAttrs.add(JsonEncoder.makeJsonAttribute("textSelectionEnd",
					selectionEnd));
		}
		return changedAttrs;
	}

	/**
	 * Commit value to property.
	 */
	protected void commitValue() {
		if (property != null) {
			property.setPersistentValue(data);
		}
	}

	/**
	 * Return value to be show in display and searched during sort
	 */
	public String getDisplayValue() {
		return getDataString();
	}

	/**
	 * Get the end of the selection range for the field.
	 * 
	 * @return The selection range end
	 */
	public int getSelectionEnd() {
		return selectionEnd;
	}

	/**
	 * Set the end of the selection range for the field.
	 * 
	 * @param i
	 *            The selection range end
	 */
	public void setSelectionEnd(final int i) {
		selectionEnd = i;
		changeMask |= FIELD_SELECTIONEND;
	}

	/**
	 * Get the query string parameter
	 * 
	 * @return query string parameter
	 */
	public String getQueryStringParam() {
		return queryStringParam;
	}

	/**
	 * Set the query string parameter
	 * 
	 * @param aParam
	 *            query string parameter
	 */
	public void setQueryStringParam(final String aParam) {
		queryStringParam = aParam;
	}

	/**
	 * Helper method to create text field item
	 * 
	 * @param aName
	 *            Item name
	 * @param aId
	 *            Item ID
	 * @param aLabel
	 *            Label of the item
	 * @param aLabelString
	 *            Label string of the item
	 * @param aInputMode
	 *            Input mode of the item
	 * @param aPropertyName
	 *            Associated property name of the item
	 * @param aEnabled
	 *            enabled from view?
	 * @param aEditable
	 *            editable?
	 * @param aData
	 *            cached data
	 * @return Input item
	 */
	public static InputItemModel createInputItem(final String aName,
			final int aId, final String aLabel, final String aLabelString,
			final StringEnum aInputMode, final String aPropertyName,
			final boolean aEnabled, final boolean aEditable, final Object aData) {
		Property prop = null;
		if ((aPropertyName == null) || (aPropertyName.length() == 0)) {
			// no property
		} else {
			if (Property.propertyExists(aPropertyName)) {
				prop = Property.getProperty(aPropertyName);
			}
		}
		final InputItemModel retVal = new InputItemModel(aName, aId, aInputMode,
				prop);
		retVal.setLabel(aLabel);
		retVal.setLabelValue(aLabelString);
		retVal.setEnabled(aEnabled);
		retVal.setEditable(aEditable);
		retVal.setData(aData);
		return retVal;
	}

	/**
	 * Get voice feedback strings for this item
	 * 
	 * @param viewType
	 *            Current view type.
	 * @return Collection contaning voice feedback strings.
	 */
	public Collection getSummaryTextVF(final int viewType) {
		final ArrayList summaryStrings = new ArrayList();
		if (getLabel() != null) {
			summaryStrings.add(getLabel());
		}
		final String valLabel = PhraseTags
				.getPhraseText(5378);
		summaryStrings.add(valLabel);
		final String value = getDataString();
		if (value != null && value.length() > 0) {
			final char[] val = value.toCharArray();
			for (int i = 0; i < val.length; i++) {
				summaryStrings.add(Character.toString(val[i]));
			}
		}
		if (!isEnabled()) {
			summaryStrings.add(PhraseTags.getPhraseText(773));
		}
		return summaryStrings;
	}
	
  public boolean isPassword() {
    return false;
  }
}
