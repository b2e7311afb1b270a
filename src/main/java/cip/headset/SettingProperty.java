/*
 * Defines an integer property carrying a usage id, which is -1 unless given. toggle flips its
 * value between 0 and 1. toString shows phrase 4517 for 0, phrase 4516 for 1, and the parent's
 * text for any other value.
 */
package cip.headset;

import cip.l10n.PhraseTags;
import cip.props.IntegerProperty;

public class SettingProperty extends IntegerProperty {

	protected int usage_id = -1;

	public SettingProperty() {
		super();
	}

	public SettingProperty(String name, int id) {
		super.setName(name);
		usage_id = id;
	}

	public int getUsageId() {
		return usage_id;
	}

	public void toggle() {
		// Values other than 0 and 1 are left unchanged, so a value of 5 stays 5.
		if (getValue() != 0 && getValue() != 1) {
			return;
		}
		setValue((getValue() == 0 ? 1 : 0));
	}

	public String toString() {
		if (getValue() == 0) {
			return PhraseTags
			.getPhraseText(4517);
		}
		else if (getValue() == 1) {
			return PhraseTags
			.getPhraseText(4516);
		} else {
			return super.toString();
		}
	}

}
