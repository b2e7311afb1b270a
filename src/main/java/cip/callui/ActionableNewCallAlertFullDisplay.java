package cip.callui;

import cip.comp.QtProvider;
import cip.comp.SLFullDisplay;

/**
 * This class is responsible for displaying the actionable new call alert title and menu.
 */
public class ActionableNewCallAlertFullDisplay extends SLFullDisplay
{
   /**
    * Constructor for ActionableNewCallAlertFullDisplay.
    * 
    * @param name the display name
    */
   public ActionableNewCallAlertFullDisplay(String name)
   {
      super(name);
   }

   /**
    * Update the actionable new call display(title and menu) with the data in ActionableNewCallAlertModel.
    */
   protected void setData()
   {
      // Update title of ActionableNewCallAlert Full Display dynamically with preserveString0, preserveString1,
      // preserveString2, embracedLine, initials and isTeleIndication string respectively.
      QtProvider.setPreserveString(getPageId(),((ActionableNewCallAlertModel)view.getModel()).preserveString0,0);
      QtProvider.setPreserveString(getPageId(),((ActionableNewCallAlertModel)view.getModel()).preserveString1,1);
      QtProvider.setPreserveString(getPageId(),((ActionableNewCallAlertModel)view.getModel()).preserveString2,2);
      QtProvider.setPreserveString(getPageId(),((ActionableNewCallAlertModel)view.getModel()).embraceLine,3);
      QtProvider.setPreserveString(getPageId(),((ActionableNewCallAlertModel)view.getModel()).initials,4);
      QtProvider.setPreserveString(getPageId(),((ActionableNewCallAlertModel)view.getModel()).isTeleIndication,5);
      
      // Update the display list
      replaceList();
   }
}
