package cip.setg;

import cip.comp.ListItemModel;
import cip.util.JsonEncoder;

import java.util.List;

/**
 * The TrustList item.
 */
public class
TrustListItemModel
    extends ListItemModel
{
    private static final int FIELD_CERTIFIED = 8;

    private boolean certified = false;


    /**
     * TrustListItemModel constructor
     *
     * @param  id         component unique id
     * @param  index      the index of this item on menu
     * @param  label      the label of the item
     * @param  value      the value of this item
     * @param  certified  whether the item is certified
     */
    public TrustListItemModel(String id,
                      int index,
                      String label,
                      String value,
                      boolean certified
                      )
    {
        super(11, id, index, label, value, null, true, false);
        this.certified = certified;
    }

    public boolean isCertified(){return certified;}
    public void setCertificated(boolean value)
    {
        certified = value;
        changeMask |= FIELD_CERTIFIED;
    }

/**
     * Return the ListItem attributes in JSON format
     *
     * @return List of JSON attributes
     */
    protected List getAllAttrsInJson() {
        List list = super.getAllAttrsInJson();
        list.add(JsonEncoder.makeJsonAttribute("certified", certified));
        return list;
    }

    /**
     * Returns changed only attributes in JSON format.
     *
     * @return List of JSON attributes
     */
    protected List getChangedAttrsInJson() {
        List list = super.getChangedAttrsInJson();

        if ((changeMask & FIELD_CERTIFIED) != 0) {
            list.add(JsonEncoder.makeJsonAttribute("certified", certified));
        }
        return list;
    }



}
