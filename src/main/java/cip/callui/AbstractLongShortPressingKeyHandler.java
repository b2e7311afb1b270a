package cip.callui;

import cip.cfg.DeviceLines;
import cip.userio.KeyAction;

import java.util.Timer;
import java.util.TimerTask;

/**
 * This key handler handles down and up actions for keys, where
 * both long and short presses are handled.  A key held down for
 * LONG_PRESS_DURATION milliseconds is treated as a long press; the
 * following up action is then ignored.  A key released earlier is
 * treated as a short press.
 */
public abstract class AbstractLongShortPressingKeyHandler extends AbstractLineKeyHandler
{
   private static final int LONG_PRESS_DURATION = 2000;
   private static final int TIMER_NOT_START = -1;

   private long holdStartTime = TIMER_NOT_START; // Timer start time.  -1 means it is stopped.

   private Timer timer = new Timer();  //Timer can effiently check through a list of tasks one timer, 
                                       //so we don't have to start threads for each line key down event.

   private TimerTask timerTask = null;

   private boolean isLongPressing = false;

   public AbstractLongShortPressingKeyHandler(CallUiModel m)
   {  super(m);
   }
   protected void createAcceptedActions()
   {  acceptedActions.add(KeyAction.DOWN);
      acceptedActions.add(KeyAction.UP);
   }
   /**
    * On key down, schedule the long press handling after LONG_PRESS_DURATION.
    * On key up, cancel the pending timer and handle a short press if the
    * long press has not fired yet.
    */
   public void processLineKeyEvent(final int inst, KeyAction action)
   {
      //Instances beyond the effective line feature count are ignored.
      if(inst > DeviceLines.getEffectiveLineFeatureCount()){
         return;
      }
    
      if (action.equals(KeyAction.DOWN))
      {
         isLongPressing = false;
         timerTask = new TimerTask()
         {  public void run()
            {  isLongPressing = true;
               processLongPressingKey(inst);
            }
         };
         timer.schedule(timerTask, LONG_PRESS_DURATION);
      } 
      else if (action.equals(KeyAction.UP))
      {
         // cancel the long-pressing event timer
         if (timerTask != null)
         {
            timerTask.cancel();
            timerTask = null;

            if (!isLongPressing)
            {
               processShortPressingKey(inst);
            }
         }
      }
   }

   protected abstract void processLongPressingKey(int inst);
   protected abstract void processShortPressingKey(int inst);

   TimerTask getTimerTask(){
      return timerTask;
   }
}
