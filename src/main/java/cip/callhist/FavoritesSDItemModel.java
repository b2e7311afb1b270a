/*
 * List row for one speed dial. Its id string and numeric index come from the speed index, and its
 * label and destination come from the feature. The row also reports the speed index as a
 * "speeddialindex" attribute in both its full and changed JSON attribute lists.
 */
package cip.callhist;

import cip.callagent.SpeedDialFeature;
import cip.comp.ListItemModel;
import cip.util.JsonEncoder;

import java.util.List;

public class FavoritesSDItemModel extends ListItemModel
{

/*speeddialindex*/
protected int speedDialIndex;
/*speeddialindex*/

// changeable fields bitmasks, max = 32 (1<<31)
    protected static final int FIELD_SPEEDDIAL_INDEX = 8;
    

public FavoritesSDItemModel(SpeedDialFeature speeddialfeature)
{
  super(27, (new Integer(speeddialfeature.getSpeedIndx())).toString(),
     speeddialfeature.getSpeedIndx(),
     speeddialfeature.getLabel(), speeddialfeature.getDestinationAddress(), null, true, false);

  /*speeddialindex*/
  speedDialIndex = speeddialfeature.getSpeedIndx();
  /*speeddialindex*/    
}  

/*speeddialindex*/

 protected List getAllAttrsInJson()
    {
        List attrs = super.getAllAttrsInJson();
   		attrs.add(JsonEncoder.makeJsonAttribute("speeddialindex", speedDialIndex));
        return attrs;
    }

    protected List getChangedAttrsInJson()
    {
        List attrs = super.getChangedAttrsInJson();
        
      	// The attribute goes into the changed list only when bit 8 is set in changeMask.
      	if ((changeMask & FIELD_SPEEDDIAL_INDEX) != 0)
		{
			attrs.add(JsonEncoder.makeJsonAttribute("speeddialindex", speedDialIndex));
		}
        return attrs;
    }

    
/*speeddialindex*/

}
