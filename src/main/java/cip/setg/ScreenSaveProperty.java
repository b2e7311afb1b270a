/*
 * Holds the display power-save schedule: a daily on time, how long the display stays on, an idle
 * timeout and the weekdays on which it stays off. setValues takes the user's strings and returns
 * early when nothing differs. Otherwise it sends each string to a setter that checks it, falls
 * back to a default when needed and converts durations to milliseconds, then marks the property
 * changed. writeAttributes and readAttributes move the parsed values, not the strings, in a fixed
 * order. The schedule queries all measure against the current clock in TimeFormat's time zone,
 * with getDurationFromNow as the shared step that finds the next occurrence of the on time.
 */
package cip.setg;

import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.Property;
import cip.util.StringTokenizer;
import cip.util.TimeFormat;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

public final class ScreenSaveProperty
    extends Property {

    public static final String PROPERTY_NAME = "device.settings.powersave";

    // version
    private final int PROPERTY_VERSION = 5;

    // constants
    private static final String ON_TIME_DEFAULT = "07:30";
    private static final String ON_DURATION_DEFAULT = "10:30";
    private static final String IDLE_TIMEOUT_DEFAULT = "01:00";
    private static final String DAYS_NOT_ACTIVE_DEFAULT = "1,7";
    /**
     * Characters allowed in the inactive-days list; any other character makes setDaysNotActive
     * fall back to DAYS_NOT_ACTIVE_DEFAULT.
     */
    private static final String dayMask = "1234567,";
    /**
     * Characters allowed in hh:mm strings; only the character set is checked with this, not hour
     * or minute ranges.
     */
    private static final String timeMask = "0123456789:";
    /**
     * Length of an hh:mm string such as 07:30; every time and duration must have exactly this many
     * characters.
     */
    private static final int VALID_LENGTH = 5;

    // attributes
    private boolean daysToDisplay[] = new boolean[Calendar.DAY_OF_WEEK + 1];
    /**
     * Milliseconds the display stays on after onTime, derived from onDurationString; 10:30 gives
     * 37,800,000.
     */
    private long onDuration;
    /**
     * Milliseconds of idle before screensave, derived from idleTimeoutString; 01:00 gives
     * 3,600,000.
     */
    private long idleTimeout;
    /**
     * Checked hh:mm on time used by the schedule queries; unlike onTimeString it never keeps a
     * string that failed the checks.
     */
    private String onTime = ON_TIME_DEFAULT;

    // this is never stored in bconf. Used for display.
    private String onTimeString = ON_TIME_DEFAULT;
    /**
     * Raw duration text as last given; setOnDuration replaces it with the default when the shape
     * is wrong.
     */
    private String onDurationString = "";
    private String idleTimeoutString = "";

    private boolean displayOnWhenIncomingCall = false;
    private boolean displayOffLedIndicator = true;
    /**
     * Raw comma-separated list as last given to setDaysNotActive, kept so setValues can detect
     * changes.
     */
    private String daysDisplayNotActive = "";

    /** Creates a new instance of ScreenSaveProperty */
    public ScreenSaveProperty() {
      // onTime already has its default from the field initializer, so only the duration, idle
      // timeout and days are parsed here; the empty days string leaves every day active.
      setOnDuration(ON_DURATION_DEFAULT);
      setIdleTimeout(IDLE_TIMEOUT_DEFAULT);
      setDaysNotActive(daysDisplayNotActive);
    }

    public void setValues( String displayOnDuration,   String displayOnTime,
                           String displayIdleTimeout,  String daysDisplayIsOff,
                           boolean displayOnWhenIncomingCall,  boolean displayOffLedIndicator)
    {
            if (TraceDefaults.checkLevel(Level.INFO))
                TraceDefaults.traceInterface.info(this.getClass().getName(), "?",
                                   "[ScreenSaveProeprty.setValues()] daysDisplayNotActive:(" + daysDisplayIsOff +
                                   ")" + ", displayOnTime:" + displayOnTime +
                                   ", displayOnDuration:" + displayOnDuration + ", displayIdleTimeout:" + displayIdleTimeout +
                                   ", displayOnWhenIncomingCall:" + displayOnWhenIncomingCall +
                                   ", displayOffLedIndicator:" + displayOffLedIndicator);

            /*
             * Don't touch the Property if nothing is changed.
             */
            if (onDurationString.equals(displayOnDuration)&&
                onTimeString.equals(displayOnTime) &&
                daysDisplayNotActive.equals(daysDisplayIsOff) &&
                idleTimeoutString.equals(displayIdleTimeout) &&
                (this.displayOnWhenIncomingCall == displayOnWhenIncomingCall) &&
                (this.displayOffLedIndicator == displayOffLedIndicator)) {
              // The comparison uses the stored raw strings. A wrongly shaped duration or idle
              // timeout was stored as its default, so sending the same bad value again counts as a
              // change.
              return;
            }

            // Each setter writes its own fields, so the order of these four calls does not affect
            // the result.
            setOnDuration(displayOnDuration);
            setOnTime(displayOnTime);
            setDaysNotActive(daysDisplayIsOff);
            setIdleTimeout(displayIdleTimeout);
            this.displayOnWhenIncomingCall = displayOnWhenIncomingCall;
            this.displayOffLedIndicator = displayOffLedIndicator;

            setPropertyChanged();
    }


    /**
     * Needs two tokens and exactly five characters, and both tokens must parse as integers.
     * Otherwise it logs and calls itself with ON_DURATION_DEFAULT, which also replaces
     * onDurationString; the default parses, so this recursion goes only one level deep. Example:
     * 02:15 gives 2*3,600,000 + 15*60,000 = 8,100,000.
     */
    private void setOnDuration(String displayOnDuration) {
      onDurationString = displayOnDuration;
      boolean valueOk = false;

      StringTokenizer st = new StringTokenizer(displayOnDuration,":");

      int t = st.countTokens();

      if (t == 2 && (displayOnDuration.length() == VALID_LENGTH)) {

        String s[] = new String[t];
        for (int i = 0; i < t; i++) {
          s[i] = (String)st.nextToken();
        }
        try {
          onDuration = Integer.parseInt(s[0]) * 60 * 60 * 1000 +
              Integer.parseInt(s[1]) * 60 * 1000;
          // try to parse into an integer, if error occurs, NumberFormatException will be thrown
          // and value won't be set
          valueOk = true;

        } catch (NumberFormatException nfe){
        }
      }

      if (!valueOk) {
        if (TraceDefaults.checkLevel(Level.ERROR))
            TraceDefaults.traceInterface.error(this.getClass().getName(), "?",
                                "Config file field <displayOnDuration:" + displayOnDuration +
                                "> is incorrectly formatted. Default to " + ON_DURATION_DEFAULT);

          setOnDuration(ON_DURATION_DEFAULT);
      }
    }


    /**
     * Checks the on time without converting it. A string with any character outside timeMask is
     * swapped for the default before the shape check, but onTimeString still keeps the raw input,
     * so the two can differ.
     */
    private void setOnTime(String displayOnTime) {
      onTimeString = displayOnTime;

      /* first make sure this string consists of only the right characters */
      boolean isOk = true;
      int l = displayOnTime.length();
      for (int k=0; k<l; k++) {
        if (timeMask.indexOf(displayOnTime.charAt(k)) == -1) {
          isOk = false;
          break;
        }
      }
      if (!isOk) {
        displayOnTime = ON_TIME_DEFAULT;
      }

      StringTokenizer st = new StringTokenizer(displayOnTime,":");
      int t = st.countTokens();

      // Example: 7:30 has two tokens but only four characters, so onTime falls back to 07:30.
      if (t == 2 && (displayOnTime.length() == VALID_LENGTH)){
        onTime = displayOnTime;
      }
      else {
        if (TraceDefaults.checkLevel(Level.ERROR))
            TraceDefaults.traceInterface.error(this.getClass().getName(), "?",
                                "Config file field <displayOnTime:" + displayOnTime +
                                "> is incorrectly formatted. Default to " + ON_TIME_DEFAULT);
        onTime = ON_TIME_DEFAULT;
      }
    }


    /**
     * Set the days on which the display is not active. All days of the week
     * are first marked as display days, then each day listed in the
     * comma separated string is marked as an inactive day.
     *
     * @param daysDisplayIsOff comma separated list of inactive days
     * (1 for Sunday through 7 for Saturday)
     */

    private void setDaysNotActive(String daysDisplayIsOff) {

      // Stored before any checks, so setValues compares against exactly what was passed even when
      // the default is applied below.
      daysDisplayNotActive  = daysDisplayIsOff;

      boolean isOk = true;

      /* first set the whole week at on*/
      /* as daysDisplayIsOff lists the Not active days */
      for (int k=1; k<Calendar.DAY_OF_WEEK+1; k++) {
        // Index 0 is left untouched; only Calendar.SUNDAY (1) through Calendar.SATURDAY (7) are
        // used.
        daysToDisplay[k] = true;
      }
      /* if daysDisplayIsOff is empty, then all days are active */
      if (daysDisplayIsOff.length() == 0
        || daysDisplayIsOff.equals("null")) {

        // Both an empty string and the literal text null leave all seven days active.
        return;
      }
      else {

        /*
         * Make sure this string consists of only the right characters.
         * Use the default (=1,7 for Saturday and Sunday) if there
         * is invalid characters in the string.
         */

        for (int k=0; k<daysDisplayIsOff.length(); k++) {
          if (dayMask.indexOf(daysDisplayIsOff.charAt(k)) == -1) {
            isOk = false;
            break;
          }
        }
        if (!isOk) {
          // A single bad character discards the whole list, so 1,x becomes 1,7, marking Sunday and
          // Saturday off.
          daysDisplayIsOff = DAYS_NOT_ACTIVE_DEFAULT; // default value
        }
      }

      StringTokenizer st = new StringTokenizer(daysDisplayIsOff,",");
      int t = st.countTokens();
      String s[] = new String[t];
      int yes;
      /* set the inactive days to off. */
      for (int i=0; i<s.length; i++){
        s[i] = (String)st.nextToken();
        // Tokens hold only digits at this point, so parseInt gets digit strings. translateDay
        // keeps 1 to 6 and sends any other number to 7, so a token 12 marks Saturday. A repeated
        // day such as 1,1 just clears the same entry twice.
        yes = translateDay(Integer.parseInt(s[i]));
        daysToDisplay[yes] = false;
      }
      return;
    }

    /**
     * A bad character swaps the local value for IDLE_TIMEOUT_DEFAULT without logging, and
     * idleTimeoutString keeps the raw text. A wrong shape logs and recurses with the default
     * instead, which also resets idleTimeoutString.
     */
    private void setIdleTimeout(String displayIdleTimeout) {
      idleTimeoutString = displayIdleTimeout;
      boolean isOk = true;
      int l = displayIdleTimeout.length();
      for (int k=0; k<l; k++) {
        if (timeMask.indexOf(displayIdleTimeout.charAt(k)) == -1) {
          isOk = false;
          break;
        }
      }
      if (!isOk) {
         displayIdleTimeout = IDLE_TIMEOUT_DEFAULT;
      }

      StringTokenizer st = new StringTokenizer(displayIdleTimeout,":");
      int t = st.countTokens();
      if (t == 2 && (displayIdleTimeout.length() == VALID_LENGTH)){
        String s[] = new String[t];
        for (int i=0; i<t; i++){
          s[i] = (String) st.nextToken();
        }
        // Example: 00:05 gives 5*60,000 = 300,000 ms.
        idleTimeout = Integer.parseInt(s[0]) * 1000 * 60 * 60 +
                      Integer.parseInt(s[1]) * 1000 * 60;
      }
      else {  // use the default value
        if (TraceDefaults.checkLevel(Level.ERROR))
            TraceDefaults.traceInterface.error(this.getClass().getName(), "?",
                                "Config file field <displayIdleTimeout:" + displayIdleTimeout +
                                "> is incorrectly formatted. Default to " + IDLE_TIMEOUT_DEFAULT);
        setIdleTimeout(IDLE_TIMEOUT_DEFAULT);
        return;
      }
    }


    /**
     * Layout: idle timeout, on duration, on time, the day-array length and each entry, then the
     * two flags. readAttributes must read in this same order. The raw display strings are not
     * written.
     */
    public void writeAttributes(DataOutput dOut) throws IOException {

      dOut.writeLong(idleTimeout);
      dOut.writeLong(onDuration);
      dOut.writeUTF(onTime);
      // The length is written so the reader can size the array; here it is 8, with index 0 unused.
      dOut.writeInt(daysToDisplay.length);
      for (int i=0; i<daysToDisplay.length; i++) {
        dOut.writeBoolean(daysToDisplay[i]);
      }
      dOut.writeBoolean(displayOnWhenIncomingCall);
      dOut.writeBoolean(displayOffLedIndicator);



    }

    /**
     * After reading, the raw strings keep whatever the constructor or an earlier setValues left,
     * so getOnDuration and getIdleTimeout may not match the restored milliseconds.
     */
    public void readAttributes(DataInput dIn) throws EOFException, IOException {

      idleTimeout = dIn.readLong();

      onDuration = dIn.readLong();

      onTime = dIn.readUTF();

      int l = dIn.readInt();

      // isOnDay and getDaysNotActive index by weekday values up to 7, so the stored length must be
      // at least 8.
      daysToDisplay = new boolean[l];

      for (int i=0; i<l; i++) {
        daysToDisplay[i] = dIn.readBoolean();
      }
      displayOnWhenIncomingCall = dIn.readBoolean();
      displayOffLedIndicator = dIn.readBoolean();
    }

    public int getClassVersion() {
      return PROPERTY_VERSION;
    }

    /**
     * get the screensave idle duration
     */
    public long getIdleDuration() {
      // In milliseconds.
      return idleTimeout;
    }

    public boolean getDisplayOnWhenIncomingCall() {
      return displayOnWhenIncomingCall;
    }

    public boolean getDisplayOffLedIndicator() {
      return displayOffLedIndicator;
    }

    /**
     * String format
     * returns the duration till supplied time should start from now.
     * @param time "hh:mm"
     */
    private static long getDurationFromNow(String time) {
      // Builds the gap in whole hours first, then adds the minute difference and subtracts the
      // seconds already elapsed. Example at 14:20:30 with 07:30: 7 is before 14, so 24-(14-7)=17
      // hours, plus (30-20) minutes, minus 30 seconds, giving 61,770,000 ms, about 17h09m30s.
      Calendar now = Calendar.getInstance(TimeFormat.getTimeZone());
      int hour = 0;
      int min = 0;
      long duration = 0;

      StringTokenizer st = new StringTokenizer(time,":");
      int t = st.countTokens();

      // Anything not split into exactly two tokens yields 0.
      if (t != 2) {
        return 0;
      }
      String s[] = new String[t];
      for (int i=0; i<t; i++){
        s[i] = (String) st.nextToken();
      }

      hour = Integer.parseInt(s[0]);
      min = Integer.parseInt(s[1]);

      if (hour < now.get(Calendar.HOUR_OF_DAY)) {
        duration += 24 - (now.get(Calendar.HOUR_OF_DAY) - hour);
        duration *= 1000*60*60;
      } else {
        if (hour == now.get(Calendar.HOUR_OF_DAY)) {
          if (min < now.get(Calendar.MINUTE)) {
            // Same hour, but the minute has already passed: a full day is added here and the
            // negative minute difference below trims it. For example, 07:30 requested at 07:45
            // gives 23h45m.
            duration += 24*1000*60*60;
          }
        } else {
          duration += (hour - now.get(Calendar.HOUR_OF_DAY))*1000*60*60;
        }
      }

      duration += (min - now.get(Calendar.MINUTE))*1000*60;
      duration -= now.get(Calendar.SECOND) * 1000;

      // The total goes negative only when the target is the current minute, because of the
      // subtracted seconds; callers read 0 as the on time being now.
      if (duration < 0) {
        return 0;
      }

      return duration;
    }

    public long getDurationToOn() {
      return getDurationToOn(onTime);
    }

    /**
     * @param time "hh:mm"
     * @return the duration in milliseconds until the given time
     */
    private static long getDurationToOn(String time) {
      return getDurationFromNow(time);
    }

    public long getDurationToOff() {
      return getDurationToOff(onTime, onDuration);
    }

    private static long getDurationToOff(String time, long duration) {
      // Both calendars read the clock; c stays as the reference instant while now is reused to
      // hold dateOff.
      Calendar now = Calendar.getInstance(TimeFormat.getTimeZone());
      Calendar c = Calendar.getInstance(TimeFormat.getTimeZone());
      long durToOn = getDurationFromNow(time);
      // Moving forward to the next on time and then back one day gives the most recent on time,
      // whether today's or yesterday's.
      Date dateOn = new Date(now.getTime().getTime() + durToOn - 1000*60*60*24);
      Date dateOff = new Date(dateOn.getTime() + duration);

      duration = 0;
      now.setTime(dateOff);
      // if dateOff is after now, return the time from now until dateOff,
      // otherwise the time until dateOff on the following day
      if (now.after(c)) {
        // Example at 14:20:30 with on time 07:30 for 10:30 hours: the off time is 18:00 today, so
        // 3h39m30s remain.
        duration = now.getTime().getTime() - c.getTime().getTime();
      } else {
        // The off time has already passed, so the next one, a day later, is used. At 20:00 with
        // the same schedule, off was 18:00, so 24h minus 2h gives 22h.
        duration = 1000*60*60*24 - (c.getTime().getTime()-now.getTime().getTime());
      }
      return duration;
    }

    public boolean isWithinActiveTime() {
      return isWithinActiveTime(onTime, onDuration, daysToDisplay);
    }

    private static boolean isWithinActiveTime(String time, long duration, boolean daysToDisplay[]) {
      // Active when the current minute is the on time on an on-day, or when the most recent on
      // time fell on an on-day and now lies between it and its off time. The day checked is the
      // day the window opened: with 22:00 for 04:00 and Saturday off, Sunday 01:00 counts as
      // inactive.
      Calendar now = Calendar.getInstance(TimeFormat.getTimeZone());
      Calendar c = Calendar.getInstance(TimeFormat.getTimeZone());
      long durToOn = getDurationFromNow(time);

      // At the on minute itself, dateOn below would point to yesterday's start, so today's start
      // is accepted here.
      if (durToOn == 0 && isOnDay(now.get(Calendar.DAY_OF_WEEK), daysToDisplay)) {
        return true;
      }
      Date dateOn = new Date(now.getTime().getTime() + durToOn - 1000*60*60*24);
      Date dateOff = new Date(dateOn.getTime() + duration);

      now.setTime(dateOn);
      if (isOnDay(now.get(Calendar.DAY_OF_WEEK), daysToDisplay)) {
        if (now.before(c)) {
          now.setTime(dateOff);
          if (now.after(c)) {
            return true;
          }
        }
      }
      return false;
    }



    /**
     * By default only the days you want the display to goto sleep
     * will be listed as sleep days.
     * @return whether this day is an on day, not off day.
     */
    public boolean isOnDay() {
      Calendar now = Calendar.getInstance(TimeFormat.getTimeZone());
      return isOnDay(now.get(Calendar.DAY_OF_WEEK), daysToDisplay);
    }



    private static boolean isOnDay(int day, boolean daysToDisplay[]) {
       // day must be a Calendar weekday value from 1 to 7, and the array must have at least 8
       // entries.
       return daysToDisplay[day];
    }

    /**
     * @return the onTime
     */
    String getOnTime() {
      // Returns the checked on time, while getOnDuration and getIdleTimeout return the raw
      // strings.
      return onTime;
    }

    /**
     * @return the onDuration
     */
    String getOnDuration() {
      return onDurationString;
    }

    /**
     * @return the idleTimeout
     */
    String getIdleTimeout() {
      return idleTimeoutString;
    }


    /**
     * @return daysToDisplay
     */
    boolean[] getDaysToDisplay() {
      // The live array is returned, so a caller that changes it alters this schedule without
      // setPropertyChanged being called.
      return daysToDisplay;
    }


    /**
     * return the days in which the system is not in active mode
     * the string form is used for display
   */

    public String getDaysNotActive() {
      // Lists the off days in Sunday-to-Saturday order as localized names joined by a comma and a
      // space; the result is empty when every day is on.
      String daysInactive = "";

      String[] dayList = new String[Calendar.DAY_OF_WEEK+1];
      dayList[0] = "";
      // Phrase ids 321 to 327 follow the same order that toString pairs with Calendar.SUNDAY
      // through Calendar.SATURDAY.
      dayList[1] = PhraseTags.getPhraseText(321);
      dayList[2] = PhraseTags.getPhraseText(322);
      dayList[3] = PhraseTags.getPhraseText(323);
      dayList[4] = PhraseTags.getPhraseText(324);
      dayList[5] = PhraseTags.getPhraseText(325);
      dayList[6] = PhraseTags.getPhraseText(326);
      dayList[7] = PhraseTags.getPhraseText(327);

      for (int i=1; i<Calendar.DAY_OF_WEEK+1; i++) {

        if (!daysToDisplay[i]) {
          if (daysInactive.equals("") ) {
             daysInactive = daysInactive.concat(dayList[i]);
          }
          else {
             daysInactive = daysInactive.concat(", " + dayList[i]);
          }
        }
      }

      return( daysInactive );
    }



    /**
     * Maps 1 to 6 to themselves and every other value, including 0 and 7, to 7, so the index into
     * daysToDisplay always stays between 1 and 7.
     */
    private int translateDay(int d) {
      if (d == 1) {
         return 1;
      }
      else if (d==2) {
        return 2;
      }
      else if (d==3) {
        return 3;
      }
      else if (d==4) {
        return 4;
      }
      else if (d==5) {
        return 5;
      }
      else if (d==6) {
        return 6;
      }
      else
        return 7;
    }


    public String toString() {
      // Includes a live countdown to the next on time, so two calls can give different text.
      StringBuffer buf = new StringBuffer();
      String text;
      buf.append("Display On Time: " + onTimeString + " duration till: " + TimeFormat.formatDurationString(getDurationToOn()) + "\n");
      buf.append("Display On Duration: " + onDurationString + "\n");
      buf.append("Display Idle Timeout: " + idleTimeoutString + "\n");
      buf.append("Display Off Led Indicator: " + displayOffLedIndicator + "\n");
      for (int i=0; i<daysToDisplay.length; i++) {
        switch (i) {
          case (Calendar.SUNDAY):
            text = PhraseTags.getPhraseText(321);
            break;
          case (Calendar.MONDAY):
            text = PhraseTags.getPhraseText(322);
            break;
          case (Calendar.TUESDAY):
            text = PhraseTags.getPhraseText(323);
            break;
          case (Calendar.WEDNESDAY):
            text = PhraseTags.getPhraseText(324);
            break;
          case (Calendar.THURSDAY):
            text = PhraseTags.getPhraseText(325);
            break;
          case (Calendar.FRIDAY):
            text = PhraseTags.getPhraseText(326);
            break;
          case (Calendar.SATURDAY):
            text = PhraseTags.getPhraseText(327);
            break;
          default:
            // Index 0 lands here and is skipped below, since its text is empty.
            text = "";
            break;
        }
        if(text.length() > 0)
            buf.append(text + ": " + daysToDisplay[i] + " \n");
      }

      return buf.toString();
    }

}
