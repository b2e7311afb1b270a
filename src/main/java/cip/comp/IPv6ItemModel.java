/*
 * Models a non-editable IPv6 address field using hex input; it resets and selects all of its text
 * when input starts.
 */
package cip.comp;

import cip.l10n.KateProperty;
import cip.props.Property;
import cip.setg.SettingsMediatorFactory;

public class IPv6ItemModel extends InputItemModel {

	public IPv6ItemModel(final String name, final int id, final String label,
			final Property property) {
		super(name, id, KateProperty.KATE_HEX, property);
		type = 5;
		this.setLabel(label);
		this.setEditable(false);
		setNeedResetOnInputStart(true);
		// 39 characters fits eight four-digit hex groups plus seven colons.
		setAllowedMaxChars(39);
		setAutoSelectAllOnInputStart(true);
		if (property != null)
	        property.setValidator(SettingsMediatorFactory.getMediator());
	}

	public String getDataString() {
		// A non-editable item backed by a property returns the property value rather than the
		// superclass data.
		if (!isEditable() && getProperty() != null) {
			TraceDefaults.debug("IPv6ItemModel", "getDataString",
					"to return property value");
			return getPropertyValue();
		}
		return super.getDataString();
	}
}
