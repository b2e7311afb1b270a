package cip.callhist;

import cip.app.KeypadKey;
import cip.comp.ListItemModel;
import cip.comp.SLMenuFullDisplay;
import cip.sys.ITimerListener;
import cip.sys.Timer;

/**
 * FullDisplay for the favorites menu.  Digits typed select the entry mapped
 * to that speed dial index in the FavoritesMenuModel.
 */
public class FavoritesMenuFullDisplay extends SLMenuFullDisplay{

	public FavoritesMenuFullDisplay(String name)
	{
		super(name);
	}

	/**
     * Timer is only reset if digit does not exceed max index, otherwise it
     * is immediately fired 
     */
    private ITimerListener theTimerListener = new ITimerListener()
    {
        /**
         * @see ITimerListener#timerFired(Timer)
         */
        public void timerFired(Timer timer) 
        { 
            synchronized (this) 
            {        	
                boolean overMax = ((digit-1) >= 
                   			((FavoritesMenuModel)view.getModel()).getMaxSDindex());
                // no menu item mapped to this digit
                boolean brokenToken = ((((FavoritesMenuModel)view.getModel()).getMap().get(new
                    Integer(digit)) == null));
                if (overMax || (digit <= 0) || brokenToken)
                {
                    digit = 0;
                    return;
                }
                
                int menuIndex = ((Integer) (((FavoritesMenuModel)view.getModel()).getMap().get(
                    new Integer(digit)))).intValue();
                
                ListItemModel item = (ListItemModel)view.getModel().getListItem(menuIndex);
                if ( item != null)
                {
                    if ( item.getType() != 8 )
                    {
                        selectedEntry = menuIndex;
                        view.getModel().setSelectedIndex(menuIndex, true);
                        theSelectedName = ((ListItemModel)view.getModel().getSelectedEntry()).getId();
                    }
                }
                digit = 0;
            }
        }

        /**
         * @see ITimerListener#timerCanceled(Timer)
         */        
        public void timerCanceled(Timer timer)
        {
            digit = 0;
        }

    };
    
    /**
     * Digit is added to model.  Timer only created if digit is still under
     * maxIndex.  Otherwise theTimerListener.timerFired is called immediately
     * @see SLMenuFullDisplay#processKeyDown(KeypadKey)
     */
    public void processKeyDown(KeypadKey key)
    {
        if ( Character.isDigit(key.value) )
        {
           if ( timerProxy == null )
           {
              timerProxy = (ITimerListener.Proxy)view.getModel().getApplicationProxy().
                 subscribe(ITimerListener.FAMILY, 
                 new ITimerListener.Dispatcher(theTimerListener));
           }
           // convert the character to an integer before adding to the value
           digit *= 10;
           digit += Integer.parseInt(key.toString());
           if (digit*10 <= ((FavoritesMenuModel)
        		   view.getModel()).getMaxSDindex())
           {
        	   if (theTimer == null)
        	       theTimer = new Timer( timerProxy, 1000L, 1, "ListWidget.processKeyDown");
               else
        	       theTimer.setInterval( 1000L, 1);
           }
           else
           {
        	   theTimerListener.timerFired(theTimer);
        	   // Cancel the timer
        	   if (theTimer != null)
        		   theTimer.cancel();
           }
           
        }
    }
}
