/*
 * Flags the observed call behind a connected call as a Huron paging call when the device runs in
 * Huron mode, then refreshes that call's state and re-reports its feature so line and session
 * indicators update. markAsPaging returns true only when the flag was actually set. The debug and
 * warn helpers trace only when the configured level allows it.
 */
package cip.sessionmgr.impl.util;

import cip.callagent.Call;
import cip.edge.EdgeUtilities;
import cip.logger.Level;
import cip.sipcc.ObservedCall;
import cip.sipcc.ObservedCallList;

public class HuronPaging {
   public static boolean markAsPaging(Call connectedCall) {
      // Outside Huron mode nothing is marked and the call is not even looked up.
      if (!EdgeUtilities.isInHuronMode()) return false;
      if (connectedCall == null) {
         return false;
      }
      // The lookup uses the call reference and can yield null when no observed call matches, which
      // falls to the warning branch.
      ObservedCall call = ObservedCallList.getCall(connectedCall.getCallHandle().getCallReference());
      if (call != null) {
         debug("Marking call as multicast and updating line/session LEDs.");
         call.setHuronPagingCall(true);
         // The flag is set before refreshState so the refreshed state already reflects paging;
         // featureChanged then re-announces the unchanged feature to push the update.
         call.refreshState();
         connectedCall.featureChanged(connectedCall.getCallFeature());
         return true;
      } else {
         warn("Could not retrieve observed call from connected call.");
         return false;
      }
   }

   private static void debug(String logline) {
      if(TraceDefaults.checkLevel(Level.DEBUG))
         TraceDefaults.traceInterface.debug(HuronPaging.class.getName(), "?", logline);
   }

   private static void warn(String logline) {
      if(TraceDefaults.checkLevel(Level.WARN))
         TraceDefaults.traceInterface.warn(HuronPaging.class.getName(), "?", logline);
   }
}
