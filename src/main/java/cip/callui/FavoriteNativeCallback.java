/*
 * Bridges the dial UI and the favorites service. updateModelWithFavorites initializes the
 * service's JNI layer once, stores the target DialModel, line index and line DN in static fields,
 * then starts a favorites query. searchCompletedCallback reads those same static fields and turns
 * each returned record into a call-history item appended to that model. The callback therefore
 * writes to whichever model and line were set last, so the setters or updateModelWithFavorites
 * must run before results are delivered.
 */
package cip.callui;

import cip.callagent.CallHistoryProperty;
import cip.callhist.CallHistoryItemModel;
import cip.dir.FavoriteService;
import cip.l10n.PhraseTags;
import cip.snf.BLFSubscriptionData;

import java.util.Date;

public
final
class FavoriteNativeCallback
{
    private static final String     FAV_CALLBACK_CLS = "FavoriteNativeCallback";

    /**
     * Becomes true only after initJNIForFavorites returns 0, so a failed init is retried on the
     * next call.
     */
    private static boolean          _jniInitialized = false;
    private static DialModel        _model = null;
    private static int              _lineIndex = 0;
    private static String           _lineDn = "";


    public static void setResultModel( DialModel m ) { _model = m; }
    public static void setLineIndex( int lineIdx ) { _lineIndex = lineIdx; }
    public static void setLineDn( String lineDn ) { _lineDn = lineDn; }


    /**
     * Synchronized so concurrent callers cannot both run the JNI init. Returns the service's
     * nonzero code on failure, or 0 on success; once initialized it returns 0 without calling the
     * service again.
     */
    public static synchronized int init()
    {
        int rc = 0;

        if ( ! _jniInitialized )
        {
            debug("init calling initJniForFavorites");
            rc = FavoriteService.initJNIForFavorites();
            if ( 0 == rc )
                { _jniInitialized = true; }
        }
        debug("favorites service init rc=" + rc);

        return rc;
    }


    /**
     * Returns -1 if init fails, otherwise whatever getFavorites returns. The model, index and DN
     * are stored before the query so that the callback can find them.
     */
    public static
    int
    updateModelWithFavorites( DialModel m, int lineIdx, String lineDn, String qStr )
    {
        int StartIndex = 0;
        // The query asks for at most 100 records starting at offset 0.
        int MaxReturnedRecords = 100;
        debug("updateModelWithFavorites");
        if ( init() != 0 )
        {
            err("Failed to init FavoriteService");
            return -1;
        }
        setResultModel(m);
        setLineIndex(lineIdx);
        setLineDn(lineDn);
        debug("updateModelWithFavorites: lineIndex=" + lineIdx );
        return FavoriteService.getFavorites( qStr, StartIndex, MaxReturnedRecords );
    }


    /**
     * info is a flat array with numFields strings per record: record i uses entries i*numFields
     * through i*numFields+4. numFields must therefore be at least 5, and info must hold
     * start*numFields entries. The loop runs over start records, not total. Returns -1 when no
     * model is set, otherwise 0.
     */
    public static
    int
    searchCompletedCallback( String qStr, int start, int total, int numFields, final String[] info )
    {
        boolean itemCreated = false;
        debug("searchCompletedCallback: "
              + " qStr:'" + qStr + "' found total:"  + total + " out of " + start
              + ", entry length=" + info.length );

        if ( _model == null )
        {
            err("No model defined for callback");
            return -1;
        }
        String callName = "";
        String dn = "";
        String userVisibleDn = "";
        // These defaults, like id and isUnviewed below, are the same for every item.
        int lastCallDate = 0;
        int callType = 4;
        for ( int i = 0; i < start; i++ )
        {
            debug("searchCompletedCallback: "
                  + "Looping thru favorites array: pos="+i+ " fields start index="+i*numFields);

            String givenName = info[i*numFields];
            String familyName = info[i*numFields + 1];
            String displayName = info[i*numFields + 2];
            String dialString = info[i*numFields + 3];
            String directoryNumberStr = info[i*numFields + 4];

            // The name falls back in order through given plus family name, display name, dial
            // string, then phrase text 3995. For example, given "Ann" with an empty family name
            // gives "Ann " with a trailing space. A null field throws NullPointerException.
            if (( !givenName.equals("") && givenName.length() != 0 )
                || ( !familyName.equals("") && familyName.length() != 0 ))
            {
                callName = givenName + " " + familyName;
            }
            else
            if (( !displayName.equals("") && displayName.length() != 0 ))
            {
                debug("given and family names were empty, setting name to display name");
                callName = displayName;
            }
            else
            if (( !dialString.equals("") && dialString.length() != 0 ))
            {
                debug("given, family and display names were empty, setting name to dial string");
                callName = dialString;
            }
            else
            {
                // no dialString, so set call name so it is not blank
                err("no dialString, so set call name so it is not blank");
                callName = PhraseTags.getPhraseText(3995);
            }

            // The number prefers the dial string, then the directory number, else empty. It is
            // chosen independently of the name fallback above.
            if (( !dialString.equals("") && dialString.length() != 0 ))
            {
                debug("using dial string for Favorite number");
                dn = dialString;
            }
            else
            if (( !directoryNumberStr.equals("") && directoryNumberStr.length() != 0 ))
            {
                debug("no dial string, using primary number for Favorite number");
                dn = directoryNumberStr;
            }
            else
            {
                err("No valid data for user visible DN in Favorites!");
                dn = "";
            }

            {
                CallHistoryProperty.CallHistoryItem callHistoryItem = new CallHistoryProperty.CallHistoryItem();
                callHistoryItem.setCallDisposition( 3 );
                callHistoryItem.setCallHistoryName( callName );
                callHistoryItem.setDn( dn );

                // The same dn serves as both the directory number and the user-visible number.
                BLFSubscriptionData blfSubscriptionData =
                        new BLFSubscriptionData( dn, // String directoryNumber
                                                 dn );  // String userVisibleDirNumber


                int id = 25;

                // Dates step back one second per record: record 0 gets the epoch, record 2 gets
                // -2000 ms.
                Date callDate = new Date(i * -1000L );
                boolean isUnviewed = false;

                CallHistoryItemModel callHistoryItemModel =
                      new CallHistoryItemModel(id,
                                               callName,
                                               dn,
                                               userVisibleDn,
                                               callType,
                                               callDate,
                                               lastCallDate,
                                               callHistoryItem,
                                               blfSubscriptionData,
                                               isUnviewed);

                // Every item uses the line index and DN captured when the request was made.
                _model.appendItemToList(callHistoryItemModel, _lineIndex, _lineDn);
                itemCreated = true;
            }
        }
        // The list is refreshed once after the loop, and only if at least one record was appended.
        // With start 0, the list is left untouched.
        if( itemCreated )
        {
            _model.refreshList();
        }

        return 0;
    }


    /**
     * Both helpers tag each message with the class-name constant and "?" as the method.
     */
    private static void debug( String s ) { TraceDefaults.traceInterface.debug(FAV_CALLBACK_CLS, "?", s); }
    private static void err( String s ) { TraceDefaults.traceInterface.error(FAV_CALLBACK_CLS, "?", s); }

} // class FavoriteNativeCallback
