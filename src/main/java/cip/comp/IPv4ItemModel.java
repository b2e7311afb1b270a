/*
 * Models an IPv4 address input item that is edited as four separate segments, held in editStr,
 * with editingIndex selecting the segment being edited. initEditStr fills the segments from the
 * property value and restoreEditStr fills them from a given dotted string. While the item is
 * editable, getValue joins the segments back together with dots. Each setter ORs a bit into
 * changeMask, so getChangedAttrsInJson reports only the segments and index that were touched,
 * while getAllAttrsInJson always reports all five. Because editStr starts null, initEditStr or
 * restoreEditStr must run before any method that reads the segments.
 */
package cip.comp;

import cip.accessibility.VF_Params;
import cip.io.NetUtil;
import cip.l10n.KateProperty;
import cip.l10n.PhraseTags;
import cip.props.Property;
import cip.setg.SettingsMediatorFactory;
import cip.util.JsonEncoder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.StringTokenizer;

public class IPv4ItemModel extends InputItemModel implements SegmentalInputIF {

	/**
	 * One string per address segment, with index 0 as the leftmost; stays null until initEditStr
	 * or restoreEditStr allocates its four entries.
	 */
	private String[] editStr = null;

	private int editingIndex = 0;

	/**
	 * Change-mask bits, one for each JSON attribute written by getChangedAttrsInJson: the editing
	 * index and each of the four segments.
	 */
	private static final int FIELD_EDITINGINDEX = 0x200;

	private static final int FIELD_EDITINGSTRING1 = 0x400;

	private static final int FIELD_EDITINGSTRING2 = 0x800;

	private static final int FIELD_EDITINGSTRING3 = 0x1000;

	private static final int FIELD_EDITINGSTRING4 = 0x2000;

	public IPv4ItemModel(final String name, final int id, final String label,
			final Property property) {
		super(name, id, KateProperty.KATE_IPV4ADDR, property);
		type = 4;
		this.setLabel(label);
		this.setEditable(false);
		// Input is capped at 3 characters, enough for one segment such as 255.
		setAllowedMaxChars(3);
		setShowKate(false);
		if (property != null) {
			property.setValidator(SettingsMediatorFactory.getMediator());
		}
	}

	public void initEditStr() {
		if (editStr == null)
			editStr = new String[4];
		final String ip_address = getPropertyValue();
		int ipAddress = NetUtil.dottedIpToInt(ip_address);
		// When the conversion gives -1 or 0 the segments are blanked; otherwise the tokenizer is
		// expected to yield exactly four dot-separated pieces.
		if (ipAddress != -1 && ipAddress != 0) {
			final StringTokenizer strTok = new StringTokenizer(ip_address, ".");
			for (int i = 0; i < 4; i++) {
				editStr[i] = strTok.nextToken();
			}
		} else {
			for (int i = 0; i < 4; i++) {
				editStr[i] = "";
			}
		}
		// Editing restarts at the first segment, with the cursor and selection end placed at its
		// end. The index and every segment are flagged, so the next changed-attributes update
		// resends all of them.
		setEditingIndex(0);
		setCursorPosition(editStr[0].length());
		this.setSelectionEnd(editStr[0].length());
		changeMask |= FIELD_EDITINGSTRING1;
		changeMask |= FIELD_EDITINGSTRING2;
		changeMask |= FIELD_EDITINGSTRING3;
		changeMask |= FIELD_EDITINGSTRING4;
		changeMask |= 4;
	}

	public void restoreEditStr(String addr) {
		int i = 0;
		if (editStr == null)
			editStr = new String[4];
		// Joining four empty segments gives '...', so that string is treated like an empty
		// address.
		if (addr != null && addr.length() > 0 && !addr.equals("...")) {
			int start = 0, end = 0;
			StringBuffer tmpBuf = new StringBuffer(addr);
			// put each byte to an edit string
			for (i = 0; i < 4; i++) {
				if (i < 3)
					end = tmpBuf.indexOf(".", start);
				else
					end = tmpBuf.length();
				editStr[i] = tmpBuf.substring(start, end);
				start = end + 1; // skip the '.'
			}
		} else {
			for (i = 0; i < 4; i++) {
				editStr[i] = "";
			}
		}
		setEditingIndex(0);
		setCursorPosition(editStr[0].length());
		this.setSelectionEnd(editStr[0].length());
		changeMask |= FIELD_EDITINGSTRING1;
		changeMask |= FIELD_EDITINGSTRING2;
		changeMask |= FIELD_EDITINGSTRING3;
		changeMask |= FIELD_EDITINGSTRING4;
		changeMask |= 4;
	}

	public String getDataString() {
		return getEditingString();
	}

	public void setData(final Object aData) {
		// While editable, data with no dot is a single segment and replaces only the current one,
		// so '192' sets editStr[editingIndex] and null clears it. Anything else, or any data when
		// not editable, goes to the superclass, and initEditStr then rebuilds the segments from
		// getPropertyValue.
		if (isEditable() && (aData == null || aData.toString().indexOf(".") < 0)) {
			setEditingString(aData == null ? "" : aData.toString());
		} else {
			super.setData(aData);
			initEditStr();
		}
	}

	protected String getValue() {
		// When not editable, the property value is returned as is and editStr is not read.
		if (!isEditable())
			return getPropertyValue();
		final StringBuffer ipBuf = new StringBuffer();
		for (int i = 0; i < editStr.length - 1; i++) {
			ipBuf.append(editStr[i]).append(".");
		}
		ipBuf.append(editStr[3]);
		// Four empty segments join to '...', which is reported as an empty string.
		if (ipBuf.toString().equals("..."))
			return "";
		else
			return ipBuf.toString();
	}

	protected void reset() {
		initEditStr();
	}

	public boolean resetOnInputStart() {
		return true;
	}

	protected List getAllAttrsInJson() {
		final List allAttrs = super.getAllAttrsInJson();
		allAttrs.add(JsonEncoder.makeJsonAttribute("ipv4EditingIndex",
				editingIndex));
		allAttrs.add(JsonEncoder
				.makeJsonAttribute("ipv4EditString1", editStr[0]));
		allAttrs.add(JsonEncoder
				.makeJsonAttribute("ipv4EditString2", editStr[1]));
		allAttrs.add(JsonEncoder
				.makeJsonAttribute("ipv4EditString3", editStr[2]));
		allAttrs.add(JsonEncoder
				.makeJsonAttribute("ipv4EditString4", editStr[3]));
		return allAttrs;
	}

	protected List getChangedAttrsInJson() {
		final List changedAttrs = super.getChangedAttrsInJson();
		if ((changeMask & FIELD_EDITINGINDEX) != 0)
			changedAttrs.add(JsonEncoder.makeJsonAttribute("ipv4EditingIndex",
					editingIndex));
		if ((changeMask & FIELD_EDITINGSTRING1) != 0)
			changedAttrs.add(JsonEncoder.makeJsonAttribute("ipv4EditString1",
					editStr[0]));
		if ((changeMask & FIELD_EDITINGSTRING2) != 0)
			changedAttrs.add(JsonEncoder.makeJsonAttribute("ipv4EditString2",
					editStr[1]));
		if ((changeMask & FIELD_EDITINGSTRING3) != 0)
			changedAttrs.add(JsonEncoder.makeJsonAttribute("ipv4EditString3",
					editStr[2]));
		if ((changeMask & FIELD_EDITINGSTRING4) != 0)
			changedAttrs.add(JsonEncoder.makeJsonAttribute("ipv4EditString4",
					editStr[3]));
		return changedAttrs;
	}

	public String getIPAddress() {
		return getValue();
	}

	public String getEditingString() {
		return editStr[editingIndex];
	}

	public void setEditingString(final String editingString) {
		editStr[editingIndex] = editingString;
		if (editingIndex == 0)
			changeMask |= FIELD_EDITINGSTRING1;
		else if (editingIndex == 1)
			changeMask |= FIELD_EDITINGSTRING2;
		else if (editingIndex == 2)
			changeMask |= FIELD_EDITINGSTRING3;
		else if (editingIndex == 3)
			changeMask |= FIELD_EDITINGSTRING4;
	}

	public int getEditingIndex() {
		return editingIndex;
	}

	public void setEditingIndex(final int aEditingIndex) {
		editingIndex = aEditingIndex;
		changeMask |= FIELD_EDITINGINDEX;
	}

	public void changeEditingField(final int index) {
		// Out-of-range or unchanged indexes are ignored, so the cursor only moves when a different
		// segment is chosen. It then sits at the end of that segment with no selection.
		if (index < 0 || index >= 4)
			return;
		if (editingIndex == index)
			return;
		setEditingIndex(index);
		setCursorPosition(getEditingString().length());
		this.setSelectionEnd(this.getCursorPosition());
	}

	public String getDisplayValue() {
		return getIPAddress();
	}

	public int getCount() {
		return editStr.length;
	}

	@Override
	public Collection getSummaryTextVF(final int viewType) {
		final ArrayList summaryStrings = new ArrayList();
		// Entries are ordered as the label (if any), phrase 5378, the address one character per
		// entry, then phrase 773 only when the item is disabled. For example, '10.1' adds '1',
		// '0', '.', '1'.
		if (getLabel() != null) {
			summaryStrings.add(getLabel());
		}
		final String valLabel = PhraseTags
				.getPhraseText(5378);
		summaryStrings.add(valLabel);
		final String value = getDisplayValue();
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

	/**
	 * Get voice feedback parameters for this item
	 * 
	 * @return Voice feedback parameters
	 */
	public VF_Params getVFStringParams() {
		final VF_Params vfParam = new VF_Params();
		// speak "dot" for period in IP address
		vfParam.setPeriodAsDot(true);
		return vfParam;
	}
}
