/*
 * Integer property for the headset ringer mode, limited to three values and defaulting to
 * following the phone's settings. The three query methods compare the stored value with each
 * constant, and toString maps it to a phrase text.
 */
package cip.headset;

import cip.l10n.PhraseTags;
import cip.props.IntegerProperty;

public class HeadsetRingerProperty extends IntegerProperty
{
	public final static int FOLLOW_PHONE_SETTINGS = 0;
	public final static int ALWAYS_ENABLED = 1;
	public final static int ALWAYS_DISABLED = 2;
	public final static String PROPERTY_NAME = "device.preferences.headsetringer";
	
	public HeadsetRingerProperty()
	{
		super(FOLLOW_PHONE_SETTINGS);
	}

	public boolean setValue(int value)
	{
		// Values outside 0 to 2 are rejected: for example, setValue(3) returns false and leaves
		// the stored value as it was.
		if ((value >= FOLLOW_PHONE_SETTINGS) && (value <= ALWAYS_DISABLED))
		{
			return super.setValue(value);
		}
		else
		{
			return false;
		}
	}
	
	public boolean followPhoneRings()
	{
		return getValue() == FOLLOW_PHONE_SETTINGS;
	}
	
	public boolean alwaysEnabled()
	{
		return getValue() == ALWAYS_ENABLED;
	}
	
	public boolean alwaysDisabled()
	{
		return getValue() == ALWAYS_DISABLED;
	}
	
	public String toString()
	{
		int value = getValue();
		switch(value)
		{
			case ALWAYS_ENABLED:	return PhraseTags.getPhraseText(5523);
			case ALWAYS_DISABLED:	return PhraseTags.getPhraseText(5524);
			// The default branch covers FOLLOW_PHONE_SETTINGS and any other stored value.
			default:				return PhraseTags.getPhraseText(5511);
		}
	}
}
