/*
 * Supplies fixed pixel sizes, font sizes and text alignments for a 320 by 480 screen by overriding
 * the layout queries of KEMLayoutAttribute. Each getter maps an integer type or call state id to
 * one of the constants below through a switch or an if chain, and falls back to a default when
 * nothing matches. The class declares no fields of its own; only getAlignment reads the base
 * class, through getDefaultAlignment and isR2LDisplay.
 */
package cip.accessories.kem;

import cip.callagent.CallControlState;

public class WKEMLayoutAttribute extends KEMLayoutAttribute
{
	//Layout data definitions for 320*480 resolution device

	public static final int SCREEN_WIDTH = 320;
	/**
	 * These are public, so callers can read the screen size without an instance; getScreenWidth
	 * and getScreenHeight return the same values.
	 */
	public static final int SCREEN_HEIGHT = 480;

	/**
	 * getLineTextWidth returns this width for every text type and column flag.
	 */
	private static final int LINE_TEXT_WIDTH_ONE_COLUMN = 264;
	private static final int LINE_TEXT_HEIGHT_SINGLE_LINE = 27;

	private static final int LINE_TEXT_WIDTH_TWO_COLUMN = 127;

	private static final int LINE_FIRST_HEIGHT = 28;

	private static final int LINE_SECOND_HEIGHT = 21;

	private static final int SPEEDDIAL_WIDTH = 28;

	private static final int SPEEDDIAL_HEIGHT = 16;

	private static final int INDICATOR_WIDTH = 20;

	private static final int INDICATOR_HEIGHT = 22;

	private static final int FONTSIZE_LABEL = 20;

	private static final int FONTSIZE_LABEL_SECOND_LINE = 16;

	private static final int FONTSIZE_INDICATOR = 16;

	private static final int CALLCOUNT_WIDTH = 24;

	private static final int CALLCOUNT_HEIGHT = 24;

	private static final int FONTSIZE_CALLCOUNT = 20;

	private static final int REMOTECALLSTATE_WIDTH = 76;

	private static final int REMOTECALLSTATE_HEIGHT = 28;

	private static final int FONTSIZE_REMOTECALLSTATE = 16;

	private static final int FONTSIZE_SPEEDDIAL = 14;

	private static final int TEXT_WIDTH_TYPE_1 = 262;

	private static final int TEXT_WIDTH_TYPE_2 = 194;

	private static final int TEXT_WIDTH_TYPE_3 = 178;

	private static final int TEXT_WIDTH_TYPE_4 = 170;

	private static final int TEXT_WIDTH_TYPE_0 = 0;

	private static final int SESSION_TEXT_HEIGHT_SINGLE_LINE = 27;

	private static final int SESSION_TEXT_HEIGHT_FIRST_LINE = 28;

	private static final int SESSION_TEXT_HEIGHT_SECOND_LINE = 21;

	@Override
	public int getHeight(int indicatorType)
	{
		int height;
		// Types 7, 8 and 9 get the call count, remote call state and speed dial boxes. Any other
		// value, including negative ones, gets the 22 pixel indicator height.
		switch (indicatorType) {
		case 7:
			height = CALLCOUNT_HEIGHT;
			break;
		case 8:
			height = REMOTECALLSTATE_HEIGHT;
			break;
		case 9:
			height = SPEEDDIAL_HEIGHT;
			break;
		default:
			height = INDICATOR_HEIGHT;
			break;
		}

		return height;
	}

	@Override
	public int getWidth(int indicatorType)
	{
		int width;

		// This uses the same cases as getHeight, so each type gets a matching box; for example,
		// type 8 gives 76 by 28 and an unmatched type gives 20 by 22.
		switch (indicatorType) {
		case 7:
			width = CALLCOUNT_WIDTH;
			break;
		case 8:
			width = REMOTECALLSTATE_WIDTH;
			break;
		case 9:
			width = SPEEDDIAL_WIDTH;
			break;
		default:
			width = INDICATOR_WIDTH;
			break;
		}

		return width;
	}

	@Override
	public int getSessionTextWidth(int state, int callAttr)
	{
		int width;

		// The order of tests matters. A secure connected call must be caught before the plain
		// connected branch, or it would get 194 instead of 178.
		if (state == CallControlState.RINGIN.getId() || state == CallControlState.RINGOUT.getId()
			|| state == CallControlState.OFFHOOK.getId()) {
			width = TEXT_WIDTH_TYPE_1;
		} else if (KEMLineStates.getCallAttrSecureFlag(callAttr) == 1
			&& state == CallControlState.CONNECTED.getId()) {
			width = TEXT_WIDTH_TYPE_3;
		} else if (state == CallControlState.CONNECTED.getId()
			|| state == CallControlState.LOCALHOLD.getId()
			|| state == CallControlState.HOLDREVERTED.getId()
			|| state == CallControlState.PARKED.getId()
			|| state == CallControlState.PARKREVERTED.getId()) {
			width = TEXT_WIDTH_TYPE_2;
		} else if (state == CallControlState.REMOTEINUSE.getId()
			|| state == CallControlState.REMOTEHOLD.getId()
			|| state == CallControlState.CLAIMED.getId()) {
			width = TEXT_WIDTH_TYPE_4;
		} else if (state == CallControlState.DIALING.getId()) {
			// A dialing state gets a width of zero.
			width = TEXT_WIDTH_TYPE_0;
		} else {
			// Any state id not listed above falls back to the full 262 width, the same as ringing
			// and off-hook.
			width = TEXT_WIDTH_TYPE_1;
		}
		return width;
	}

	@Override
	public int getSessionTextHeight(int state)
	{
		int height;

		switch (state) {
		case 5:
			height = SESSION_TEXT_HEIGHT_FIRST_LINE;
			break;
		case 6:
			height = SESSION_TEXT_HEIGHT_SECOND_LINE;
			break;
		default:
			height = SESSION_TEXT_HEIGHT_SINGLE_LINE;
			break;

		}

		return height;
	}

	@Override
	public int getLineTextWidth(int textType, boolean columnFlag)
	{
		/* 1 column is always displayed per line */
		return LINE_TEXT_WIDTH_ONE_COLUMN;
	}

	@Override
	public int getLineTextHeight(int textType, boolean columnFlag)
	{
		int height;
		// Text type 2 gives 28 and type 3 gives 21; all other types, whatever the column flag,
		// give 27.
		switch (textType) {
		case 2:
			height = LINE_FIRST_HEIGHT;
			break;
		case 3:
			height = LINE_SECOND_HEIGHT;
			break;
		default:
			height = LINE_TEXT_HEIGHT_SINGLE_LINE;
			break;

		}

		return height;
	}

	@Override
	public int getFontsize(int indicatorType)
	{
		int fontsize;
		// Types 0, 3 and 6 share size 16. Unmatched types such as 1, 2, 4 or 5 get the label size
		// 20.
		switch (indicatorType) {
		case 0:
			fontsize = FONTSIZE_INDICATOR;
			break;
		case 3:
		case 6:
			fontsize = FONTSIZE_INDICATOR;
			break;
		case 7:
			fontsize = FONTSIZE_CALLCOUNT;
			break;
		case 8:
			fontsize = FONTSIZE_REMOTECALLSTATE;
			break;
		case 9:
			fontsize = FONTSIZE_SPEEDDIAL;
			break;
		default:
			fontsize = FONTSIZE_LABEL;
			break;
		}
		return fontsize;
	}

	/**
	 * Indicates what alignment is to be used for text depending on its type
	 * and the current display direction
	 *
	 * @param lineType     the type of the text or indicator
	 * @param lineDisplayMode not used by this layout
	 * @param secondColumn not used by this layout
	 *
	 * @return int -> the alignment (0, 1 or 2) for the text
	 */
	@Override
	public int getAlignment(int lineType, int lineDisplayMode, boolean secondColumn)
	{
		// The value starts from the base class default, so a type outside 0 to 9 returns it
		// unchanged.
		int alignment = getDefaultAlignment();

		switch (lineType) {
		case 0:
		case 7:
		case 9:
			alignment = 2;
			break;
		case 1:
		case 2:
		case 3:
			alignment = 1;
			break;
		case 4:
		case 5:
		case 6:
			// Types 4 to 6 depend on display direction: 1 when isR2LDisplay is true, otherwise 0.
			// Type 8 below takes the opposite pair.
			alignment = (isR2LDisplay()) ? 1 : 0;
			break;
		case 8:
			alignment = (isR2LDisplay()) ? 0 : 1;
			break;
		default:
			/* nothing to do. leave as default */
		}

		return alignment;
	}


	/**
	 *
	 * @return  a width of this screen
	 */
	@Override
	public int getScreenWidth(){
		return SCREEN_WIDTH;
	}


	/**
	 *
	 * @return  a height of this screen
	 */
	@Override
	public int getScreenHeight(){
		return SCREEN_HEIGHT;
	}
}
