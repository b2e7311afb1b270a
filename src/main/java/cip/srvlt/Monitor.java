/*
 * Serves an HTML monitoring page and chooses one of five layouts from the "page" query parameter.
 * doGet first rebuilds the four navigation link rows in instance fields. It then sets the response
 * codes and passes the response's FileWriter to a single display method. Each display method
 * writes the same head, title table, main table and footer, and lists the link rows in the order
 * Memory, GC, Thread, Lock, with the row output for the chosen section in place of that section's
 * link. The link fields are assigned only in doGet, so the display methods depend on doGet running
 * first, and every request overwrites the same fields of the servlet instance.
 */
package cip.srvlt;

import cip.http.HttpMicroServletRequest;
import cip.http.HttpMicroServletResponse;
import cip.io.FileWriter;

import java.io.IOException;

/**
 * <CODE>Monitor</CODE>
 *
 *   This implements the "Monitor API web interface" servlet.
 */
public class Monitor extends BaseServlet {

    //  Text strings and definitions

    private final String title =                "Monitor API web interface";
    /**
     * Not final, but no code here changes it. Every page therefore passes "localhost" to
     * getMainTableOpen and getLinkTable.
     */
    private String       ip =                   "localhost";
    private final String memoryLinkName =       "Memory Info";
    private final String threadLinkName =       "Thread Info";
    private final String gCLinkName =           "Garbage Collection";
    private final String lockLinkName =         "Lock Info";
    private final String stopRefreshLinkName =  "  <FONT SIZE=1><li>Toggle Page Refresh</FONT>";

    /**
     * These are null until doGet assigns them, so a display method must not run before that
     * assignment.
     */
    private String      threadLink;
    private String      memoryLink;
    private String      gCLink;
    private String      lockLink;
    private String      stopRefreshLink;

    /**
     * Landing page that lists all four link rows and no detail rows. It is used for a missing
     * "page" value and for an unrecognised one.
     */
    private void displayMain(FileWriter out) {
        out.println("<HTML>");
        out.println("<HEAD>");
        out.println("<META HTTP-EQUIV=\"Pragma\" CONTENT=\"no-cache\">");
        out.println(getTitle(title));
        out.println("</HEAD>");
        out.println("<BODY BGCOLOR=#6699CC LINK=#000033 VLINK=#000033>");
        out.println(getTitleTable(title));

        out.println(getMainTableOpen(ip));
        out.println("<FONT SIZE=2 COLOR=GREY>");
        out.println(memoryLink);
        out.println(gCLink);
        out.println(threadLink);
        out.println(lockLink);
        out.println("</FONT>");

        // Closes the main table row with 15-pixel spacer cells on each side of an eight-column
        // cell. Every page repeats this closing, so the layouts stay aligned.
        out.println("<TR><TD WIDTH=15 HEIGHT=15><TD COLSPAN=8></TD><TD WIDTH=15 HEIGHT=15></TD></TR></TABLE></TD></TR>");

        out.println(getLinkTable(ip));
        out.println("</BODY>");
        out.println("</HTML>");
    }

    private void displayMemoryRows(FileWriter out, boolean refresh) {
    }

    private void displayGCRows(FileWriter out) {
    }

    private void displayThreadRows(FileWriter out) {
    }

    private void displayLockRows(FileWriter out) {
    }

    /**
     * Same frame as the landing page, with displayMemoryRows in the Memory link's place.
     */
    private void displayMemory(FileWriter out, boolean refresh) {
        out.println("<HTML>");
        out.println("<HEAD>");
        out.println("<META HTTP-EQUIV=\"Pragma\" CONTENT=\"no-cache\">");

        // When refresh is on, the meta tag reloads this page after 1 second with refresh=true
        // again. The page keeps reloading until it is requested without that flag.
        if (refresh) {
            out.println("<meta http-equiv=\"refresh\" content=\"1; url=" + "/CGI/Java/Monitor?page=" + "Memory" + "&refresh=" + "true" + "\">");
        }

        out.println(getTitle(title));
        out.println("</HEAD>");
        out.println("<BODY BGCOLOR=#6699CC LINK=#000033 VLINK=#000033>");
        out.println(getTitleTable(title));

        out.println(getMainTableOpen(ip));
        out.println("<FONT SIZE=2 COLOR=GREY>");
        displayMemoryRows(out, refresh);
        out.println(gCLink);
        out.println(threadLink);
        out.println(lockLink);

        out.println("</FONT>");

        out.println("<TR><TD WIDTH=15 HEIGHT=15><TD COLSPAN=8></TD><TD WIDTH=15 HEIGHT=15></TD></TR></TABLE></TD></TR>");

        out.println(getLinkTable(ip));
        out.println("</BODY>");
        out.println("</HTML>");
    }

    /**
     * Lock rows come after the three other links, which keeps the Memory, GC, Thread, Lock order
     * used on every page.
     */
    private void displayLocks(FileWriter out) {

        out.println("<HTML>");
        out.println("<HEAD>");
        out.println("<META HTTP-EQUIV=\"Pragma\" CONTENT=\"no-cache\">");
        out.println(getTitle(title));
        out.println("</HEAD>");
        out.println("<BODY BGCOLOR=#6699CC LINK=#000033 VLINK=#000033>");
        out.println(getTitleTable(title));

        out.println(getMainTableOpen(ip));
        out.println("<FONT SIZE=2 COLOR=GREY>");
        out.println(memoryLink);
        out.println(gCLink);
        out.println(threadLink);

        displayLockRows(out);

        out.println("</FONT>");

        out.println("<TR><TD WIDTH=15 HEIGHT=15><TD COLSPAN=8></TD><TD WIDTH=15 HEIGHT=15></TD></TR></TABLE></TD></TR>");

        out.println(getLinkTable(ip));
        out.println("</BODY>");
        out.println("</HTML>");
    }

    /**
     * Thread rows take the third slot, between the GC and Lock links.
     */
    private void displayThreads(FileWriter out) {
        out.println("<HTML>");
        out.println("<HEAD>");
        out.println("<META HTTP-EQUIV=\"Pragma\" CONTENT=\"no-cache\">");
        out.println(getTitle(title));
        out.println("</HEAD>");
        out.println("<BODY BGCOLOR=#6699CC LINK=#000033 VLINK=#000033>");
        out.println(getTitleTable(title));

        out.println(getMainTableOpen(ip));
        out.println("<FONT SIZE=2 COLOR=GREY>");
        out.println(memoryLink);
        out.println(gCLink);
        displayThreadRows(out);
        out.println(lockLink);

        out.println("</FONT>");

        out.println("<TR><TD WIDTH=15 HEIGHT=15><TD COLSPAN=8></TD><TD WIDTH=15 HEIGHT=15></TD></TR></TABLE></TD></TR>");

        out.println(getLinkTable(ip));
        out.println("</BODY>");
        out.println("</HTML>");
    }

    /**
     * GC rows take the second slot, right after the Memory link.
     */
    private void displayGC(FileWriter out) {
        out.println("<HTML>");
        out.println("<HEAD>");
        out.println("<META HTTP-EQUIV=\"Pragma\" CONTENT=\"no-cache\">");
        out.println(getTitle(title));
        out.println("</HEAD>");
        out.println("<BODY BGCOLOR=#6699CC LINK=#000033 VLINK=#000033>");
        out.println(getTitleTable(title));

        out.println(getMainTableOpen(ip));
        out.println("<FONT SIZE=2 COLOR=GREY>");
        out.println(memoryLink);
        displayGCRows(out);
        out.println(threadLink);
        out.println(lockLink);

        out.println("</FONT>");

        out.println("<TR><TD WIDTH=15 HEIGHT=15><TD COLSPAN=8></TD><TD WIDTH=15 HEIGHT=15></TD></TR></TABLE></TD></TR>");
        out.println(getLinkTable(ip));
        out.println("</BODY>");
        out.println("</HTML>");
    }

    /**
     * Renders the monitor page selected by the "page" parameter.
     */
    public void doGet(HttpMicroServletRequest  request,
                      HttpMicroServletResponse response)
        throws IOException {

        // Rebuilt on every request from fixed names and URLs. The Memory link carries
        // refresh=true, so following it starts the auto-refresh at once.
        threadLink        = "<TR><TD COLSPAN=2>" + makeHref("/CGI/Java/Monitor?page=Thread", threadLinkName) + "</TD></TR>";
        memoryLink        = "<TR><TD COLSPAN=2>" + makeHref("/CGI/Java/Monitor?page=Memory&refresh=true", memoryLinkName) + "</TD></TR>";
        gCLink            = "<TR><TD COLSPAN=2>" + makeHref("/CGI/Java/Monitor?page=GC", gCLinkName) + "</TD></TR>";
        lockLink          = "<TR><TD COLSPAN=2>" + makeHref("/CGI/Java/Monitor?page=Locks", lockLinkName) + "</TD></TR>";

        FileWriter fileWriter = response.getFileWriter();
        // These codes are set on the response before any display method writes to the writer.
        response.setStatus(3);
        response.setError(0);
        response.setContentType(0);

        String parameter;
        parameter = request.getParameter("page");

        // A missing parameter shows the landing page. Matching is exact and case-sensitive, so
        // "memory" falls through to the else branch and also gets the landing page.
        if (parameter  == null) {
            displayMain(fileWriter);
        }
        else if (parameter.equals("Memory")) {
            boolean refresh = false;
            String t = request.getParameter("refresh");

            // Only the exact string "true" turns refresh on. Values such as "TRUE" or "1", or a
            // missing parameter, leave it false.
            if ((t != null) && t.equals("true")) {
                refresh = true;
            }
            // Writes the chosen flag to standard output on every Memory request, for example "bool
            // true".
            System.out.println("bool " + refresh);
            displayMemory(fileWriter, refresh);
        }
        else if (parameter.equals("GC")) {
            displayGC(fileWriter);
        }
        else if (parameter.equals("Thread")) {
            displayThreads(fileWriter);
        }
        else if (parameter.equals("Locks")) {
            displayLocks(fileWriter);
        }
        else {
            displayMain(fileWriter);
        }
    }

    /**
     * Writes nothing to the response and sets no status or content type. It only logs a line to
     * standard output.
     */
    public void doPost(HttpMicroServletRequest  request,
                       HttpMicroServletResponse response) {
        System.out.println( " Monitor::doPost");
    }
}
