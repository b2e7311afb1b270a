package cip.callui;

import cip.app.Feature;
import cip.userio.KeyAction;

import java.util.ArrayList;

/**
 * The AbstractLineKeyHandler defines the line key handling facilities that LineKeyHandlers
 * will need.  It defines the method processLineKeyEvent, which is called when a change
 * happens to a line key state.
 * <br>
 * It also holds the shared call UI model and child manager references, and the list of
 * key actions a handler accepts.
 */
public abstract class AbstractLineKeyHandler
{
   protected CallUiModel callUiModel = null; // Tracks current state

   protected CallUiChildManager callUiChildManager; //We want to open children synchronously through the child manager.

   protected ArrayList acceptedActions;

   public AbstractLineKeyHandler(CallUiModel m)
   {  acceptedActions = new ArrayList(3);
      this.callUiModel = m;
      createAcceptedActions();
   }
   protected Feature getFeature(int inst)
   {  return callUiModel.getLine(inst).getFeature();
   }
   protected void createAcceptedActions()
   {  acceptedActions.add(KeyAction.DOWN);
   }
   public boolean isValidKeyAction(KeyAction action)
   {  return acceptedActions.contains(action);
   }
   public abstract void processLineKeyEvent(int inst, KeyAction action);
}
