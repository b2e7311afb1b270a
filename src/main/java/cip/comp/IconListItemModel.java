package cip.comp;

import cip.accessibility.ListItemTypeAccessibility;
import cip.props.Property;
import cip.util.JsonEncoder;

import java.util.List;

/**
 * Icon List Item Model class.
 */
public class IconListItemModel extends ListItemModel {

	/**
	 * The icon string.
	 */
	private String icon = "";
  
  /**
   * Item state
   */
  private int itemState = 0;

	/**
	 * The bit mask for icon field change.
	 */
	private static final int FIELD_ICON = 0x08;

  /**
   * The bit mask for itemState field change.
   */
  private static final int FIELD_ITEM_STATE = 0x10;
  
	/**
	 * Constructor.
	 * 
	 * @param aType
	 *            Item type
	 * @param aName
	 *            Item name
	 * @param aId
	 *            Item ID
	 * @param aLabel
	 *            Label
	 * @param aLabelString
	 *            Item label string
	 * @param aProperty
	 *            property instance
	 * @param aIcon
	 *            String icon string
	 */
	public IconListItemModel(final int aType, final String aName,
			final int aId, final String aLabel, final String aLabelString,
			final Property aProperty, final String aIcon) {
		super(aType, aName, aId, aLabel, aLabelString, aProperty, true, false,
				null, ListItemTypeAccessibility.TYPE_NODEFAULT);
		icon = aIcon;
	}

	/**
	 * Constructor.
	 * 
	 * @param aType
	 *            Item type
	 * @param aName
	 *            Item name
	 * @param aId
	 *            Item ID
	 * @param aLabel
	 *            Label
	 * @param aLabelString
	 *            Item label string
	 * @param aProperty
	 *            property instance
	 * @param aIcon
	 *            String icon string
	 * @param aDefaultData
	 *            default data
	 */
	public IconListItemModel(final int aType, final String aName,
			final int aId, final String aLabel, final String aLabelString,
			final Property aProperty, final String aIcon,
			final Object aDefaultData) {
		super(aType, aName, aId, aLabel, aLabelString, aProperty, true, false,
				aDefaultData);
		icon = aIcon;
	}

	/**
	 * Constructor.
	 * 
	 * @param aType
	 *            Item type
	 * @param aName
	 *            Item name
	 * @param aId
	 *            Item ID
	 * @param aLabel
	 *            Label
	 * @param aLabelString
	 *            Item label string
	 * @param aProperty
	 *            property instance
	 * @param aIcon
	 *            String icon string
	 * @param aIconAccType
	 *            accessibility type of the item
	 */
	public IconListItemModel(final int aType, final String aName,
			final int aId, final String aLabel, final String aLabelString,
			final Property aProperty, final String aIcon,
			final int aIconAccType) {
		super(aType, aName, aId, aLabel, aLabelString, aProperty, true, false,
				null, aIconAccType);
		icon = aIcon;
	}

	/**
	 * Retrieve icon string
	 * 
	 * @return the icon
	 */
	public String getIcon() {
		return icon;
	}

	/**
	 * set icon string
	 * 
	 * @param aIcon
	 *            icon string
	 */
	public void setIcon(final String aIcon) {
		icon = aIcon;
		changeMask |= FIELD_ICON;
	}
  /**
   * @return the itemState
   */
  public int getItemState()
  {
    return itemState;
  }
  
  /**
   * @param aItemState the itemState to set
   */
  public void setItemState( int aItemState ) 
  {
    itemState = aItemState;
    changeMask |= FIELD_ITEM_STATE;
  }

  
  /**
	 * Retrieve all attributes for Json string which is required to download to
	 * a new device
	 * 
	 * @return an ArryList
	 */
	protected List getAllAttrsInJson() {
		final List allAttrs = super.getAllAttrsInJson();
		allAttrs.add(JsonEncoder.makeJsonAttribute("iconValue", icon));
    allAttrs.add(JsonEncoder.makeJsonAttribute("itemState", itemState));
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
		if ((changeMask & IconListItemModel.FIELD_ICON) != 0) {
			changedAttrs.add(JsonEncoder.makeJsonAttribute("iconValue", icon));
		}
    if ((changeMask & IconListItemModel.FIELD_ITEM_STATE) != 0) {
      changedAttrs.add(JsonEncoder.makeJsonAttribute("itemState", itemState));
    }
		return changedAttrs;
	}

}
