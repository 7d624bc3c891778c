/*
 * Holds the list's view-type numbers and static helpers used to build it. The helpers parse match
 * start and end strings with the shared TestVariable.sdf. They sort matches against the current
 * time into started, not-started and ended groups, filtering some by EventIdSql.checkEventId. They
 * bucket matches by calendar day, format header dates, build a Progress summary with a countdown
 * and percent elapsed, and join address parts into one line. "Now" is read anew for each match, so
 * results within one call can straddle a boundary.
 */
package zensator.com.fragments_sport.matches;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import zensator.com.additional.TestVariable;
import zensator.com.cebulaapp.R;
import zensator.com.gcmsql.EventIdSql;
import zensator.com.model.Address;
import zensator.com.model.Progress;
import zensator.com.model_sport.Match;

public class Constants {
    /**
     * Child types (0 to 2) and group types form separate number spaces. The group values 0, 1, 2,
     * 3, 4, 5, 6 and 7 are each used once, with BOTTOM_ITEM at 2 and BREAK at 3.
     */
    protected static final int CHILD_ITEM_VIEW_TYPE_INFO = 0;
    protected static final int CHILD_ITEM_VIEW_TYPE_PLACE = 1;
    protected static final int CHILD_ITEM_VIEW_TYPE_PERSON = 2;
    protected static final int GROUP_ITEM_VIEW_TYPE_SECTION_HEADER = 0;
    protected static final int GROUP_ITEM_VIEW_TYPE_SECTION_ITEM = 1;
    protected static final int BREAK = 3;
    protected static final int GROUP_ITEM_VIEW_TYPE_BOTTOM_ITEM = 2;
    protected static final int EMPTY_ONGOING_CONTAINER = 4;
    protected static final int EMPTY_FAV_CONTAINER = 5;
    protected static final int SEARCH = 6;
    protected static final int EMPTY = 7;

    /**
     * Keeps matches whose end is at or before now (nowVsEnd >= 0) and whose id
     * EventIdSql.checkEventId accepts. Both start and end are parsed, so a bad string in either
     * aborts the whole call with IllegalArgumentException rather than skipping that match.
     */
    protected static List<Match> getFavouriteOldEvents(List<Match> all_events) {
        List<Match> all = new ArrayList<>();
        for (int i = 0; i < all_events.size(); i++) {
            // The same formatter instance is shared by every helper here, and SimpleDateFormat
            // keeps internal state while parsing, so calls must not overlap across threads.
            SimpleDateFormat sdf = TestVariable.sdf;
            try {
                Date datetimeStart = sdf.parse(all_events.get(i).getDatetime_start());
                Date datetimeNow = Calendar.getInstance().getTime();
                Date datetimeEnd = sdf.parse(all_events.get(i).getDatetime_end());
                int nowVsEnd = datetimeNow.compareTo(datetimeEnd);
                if (nowVsEnd >= 0) {
                    if (EventIdSql.checkEventId(all_events.get(i).getId())) {
                        all.add(all_events.get(i));
                    }
                }
            } catch (ParseException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return all;
    }

    /**
     * Keeps matches that have not started yet: now strictly before start. A match starting at this
     * exact millisecond is excluded. The end is parsed too, so a malformed end still aborts the
     * call.
     */
    protected static List<Match> getNearestEvents(List<Match> all_events) {
        List<Match> all = new ArrayList<>();
        for (int i = 0; i < all_events.size(); i++) {
            SimpleDateFormat sdf = TestVariable.sdf;
            try {
                Date datetimeStart = sdf.parse(all_events.get(i).getDatetime_start());
                Date datetimeNow = Calendar.getInstance().getTime();
                Date datetimeEnd = sdf.parse(all_events.get(i).getDatetime_end());
                int nowVsStart = datetimeNow.compareTo(datetimeStart);
                if (nowVsStart < 0) {
                    all.add(all_events.get(i));
                }
            } catch (ParseException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return all;
    }

    /**
     * Same not-yet-started test as getNearestEvents, then keeps only ids that
     * EventIdSql.checkEventId accepts.
     */
    protected static List<Match> getNearestFavEvents(List<Match> all_events) {
        List<Match> all = new ArrayList<>();
        for (int i = 0; i < all_events.size(); i++) {
            SimpleDateFormat sdf = TestVariable.sdf;
            try {
                Date datetimeStart = sdf.parse(all_events.get(i).getDatetime_start());
                Date datetimeNow = Calendar.getInstance().getTime();
                Date datetimeEnd = sdf.parse(all_events.get(i).getDatetime_end());
                int nowVsStart = datetimeNow.compareTo(datetimeStart);
                if (nowVsStart < 0) {
                    if (EventIdSql.checkEventId(all_events.get(i).getId())) {
                        all.add(all_events.get(i));
                    }

                }
            } catch (ParseException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return all;
    }

    /**
     * True only when start < now < end, both strictly. Unlike the list helpers, a parse failure is
     * swallowed and yields false rather than an exception.
     */
    protected static boolean checkEventIsOngoing(Match event) {
        boolean result = false;
        SimpleDateFormat sdf = TestVariable.sdf;
        try {
            Date datetimeStart = sdf.parse(event.getDatetime_start());
            Date datetimeNow = Calendar.getInstance().getTime();
            Date datetimeEnd = sdf.parse(event.getDatetime_end());
            int nowVsStart = datetimeNow.compareTo(datetimeStart);
            int endVsNow = datetimeEnd.compareTo(datetimeNow);
            if (nowVsStart > 0 && endVsNow > 0) {
                result = true;
            }
        } catch (ParseException e) {
        }
        return result;
    }

    /**
     * Uses the same strict window as checkEventIsOngoing. For example, with start 10:00, end 12:00
     * and now exactly 10:00, nowVsStart is 0, so the match is in neither this list nor
     * getNearestEvents.
     */
    protected static List<Match> getOngoingEvents(List<Match> all_events) {
        List<Match> all = new ArrayList<>();
        for (int i = 0; i < all_events.size(); i++) {
            SimpleDateFormat sdf = TestVariable.sdf;
            try {
                Date datetimeStart = sdf.parse(all_events.get(i).getDatetime_start());
                Date datetimeNow = Calendar.getInstance().getTime();
                Date datetimeEnd = sdf.parse(all_events.get(i).getDatetime_end());
                int nowVsStart = datetimeNow.compareTo(datetimeStart);
                int endVsNow = datetimeEnd.compareTo(datetimeNow);
                if (nowVsStart > 0 && endVsNow > 0) {
                    all.add(all_events.get(i));
                }
            } catch (ParseException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return all;
    }

    /**
     * Reformats a start string as the weekday name followed by dd.MM.yyyy in the device locale. It
     * returns "" if parsing fails.
     */
    protected static String getHeaderDate(String datetimestart) {
        String dateStart = "";
        try {
            SimpleDateFormat df = TestVariable.sdf;
            Calendar calDateTimeStart = Calendar.getInstance();
            calDateTimeStart.setTime(df.parse(datetimestart));
            Date dateTimeStart = calDateTimeStart.getTime();
            dateStart = new SimpleDateFormat("EEEE, dd.MM.yyyy", Locale.getDefault()).format(dateTimeStart);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateStart;
    }

    /**
     * Buckets matches by the calendar day of their start, sorts days ascending, and sorts each
     * day's matches by end time. Empty input gives an empty list. A match whose start cannot be
     * parsed is skipped with a stack trace.
     */
    protected static List<List<Match>> sortEventAndGroup(List<Match> all_events) {
        List<List<Match>> matchesByDay;
        if (all_events.size() == 0) {
            matchesByDay = new ArrayList<>();
        } else {
            matchesByDay = new LinkedList<List<Match>>();
            HashMap<Long, List<Match>> matchesPerDate = new HashMap<Long, List<Match>>();
            for (Match m : all_events) {
                try {
                    // "yyyy-MM-dd" reads only the leading date, so the key is that day's midnight
                    // in the default time zone, and two matches on the same day share one key.
                    Date d = new SimpleDateFormat("yyyy-MM-dd").parse(m.getDatetime_start());
                    // The day's list is created the first time that day is seen; later matches
                    // append to it.
                    if (matchesPerDate.get(d.getTime()) == null)
                        matchesPerDate.put(d.getTime(), new LinkedList<Match>());
                    matchesPerDate.get(d.getTime()).add(m);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            Set<Long> dayKeys = matchesPerDate.keySet();
            List<Long> days = new LinkedList<Long>(dayKeys);
            Collections.sort(days);
            for (Long day : days) {
                List<Match> dayMatches = matchesPerDate.get(day);
                // Unlike a bad start, an unparseable end makes this comparator throw
                // IllegalArgumentException, which aborts the whole grouping.
                Collections.sort(dayMatches, new Comparator<Match>() {
                    @Override
                    public int compare(Match obj1, Match obj2) {
                        try {
                            return TestVariable.sdf.parse(obj1.getDatetime_end()).compareTo(TestVariable.sdf.parse(obj2.getDatetime_end()));
                        } catch (ParseException e) {
                            throw new IllegalArgumentException(e);
                        }
                    }
                });
                matchesByDay.add(dayMatches);
            }
        }
        return matchesByDay;
    }

    /**
     * Wraps a non-empty nick in parentheses, so "Lions" becomes "(Lions)"; null or "" gives "".
     */
    protected static String getNickString(String nick) {
        String nick_team = "";
        if (nick != null) {
            if (nick.length() != 0) {
                nick_team = "(" + nick + ")";
            }
        }
        return nick_team;
    }

    /**
     * Builds a Progress with formatted start and end dates and times, a countdown text, its label,
     * a flag for whether a countdown applies, and the percent of the match already elapsed.
     * Context supplies the label and unit strings.
     */
    protected static Progress getProgress(String datetimestart, String datetimeend, Context context) {

        String timeStart = "";
        String dateStart = "";
        String timeEnd = "";
        String dateEnd = "";
        String timeCountString = "";
        String labelTimeCountString = "";
        boolean isTimeToEnd = false;
        int percentPeriod = 0;

        try {
            SimpleDateFormat df = TestVariable.sdf;
            Calendar calDateTimeStart = Calendar.getInstance();
            calDateTimeStart.setTime(df.parse(datetimestart));
            Date dateTimeStart = calDateTimeStart.getTime();
            dateStart = new SimpleDateFormat("EEEE, dd.MM.yyyy", Locale.getDefault()).format(dateTimeStart);

            timeStart = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(dateTimeStart);

            Calendar calDateTimeEnd = Calendar.getInstance();
            calDateTimeEnd.setTime(df.parse(datetimeend));
            Date dateTimeEnd = calDateTimeEnd.getTime();
            dateEnd = new SimpleDateFormat("EEEE, dd.MM.yyyy", Locale.getDefault()).format(dateTimeEnd);

            timeEnd = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(dateTimeEnd);

            Calendar calDateTimeNow = Calendar.getInstance();
            Date dateTimeNow = calDateTimeNow.getTime();
            String dateNow = new SimpleDateFormat("EEEE, dd.MM.yyyy", Locale.getDefault()).format(dateTimeNow);
            String timeNow = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(dateTimeNow);

            // This first value is replaced in both timed branches and not used in the ended
            // branch.
            Long period = dateTimeNow.getTime() - dateTimeStart.getTime();

            // Running branch. Example: start 10:00, end 12:00, now 11:30. period is 30 min
            // remaining and fromStartToEndPeriod is 120 min, so percentPeriod = 100 - (int) 25.0 =
            // 75.
            if (dateTimeNow.getTime() - dateTimeStart.getTime() > 0L && dateTimeEnd.getTime() - dateTimeNow.getTime() > 0L) {// соревнование началось и не закончилось
                isTimeToEnd = true;
                labelTimeCountString = context.getResources().getString(R.string.toendtime);
                period = dateTimeEnd.getTime() - dateTimeNow.getTime();
                Long days;
                Long hours;
                Long fromStartToEndPeriod = dateTimeEnd.getTime() - dateTimeStart.getTime();
                percentPeriod = 100 - (int) (period * 100.0 / fromStartToEndPeriod);

                // The conversion truncates, so 59,999 ms gives 0 min. The loops act as division
                // and remainder: 1,505 min becomes 25 h 5 min, then 1 day 1 h 5 min.
                long minutes = TimeUnit.MINUTES.convert(period, TimeUnit.MILLISECONDS);
                days = 0L;
                hours = 0L;
                while (minutes >= 60L) {//если минут больше 60, то переводим их в часы
                    minutes = minutes - 60L;
                    hours++;
                }
                while (hours >= 24L) {//если часы больше 24, то переводим их в дни
                    hours = hours - 24L;
                    days++;
                }
                // Once there is at least one day, hours and minutes are dropped from the text;
                // exactly one day uses the singular string.
                if (days != 0L) {
                    if (days == 1L) {
                        timeCountString = "" + days + " " + context.getResources().getString(R.string.day);
                    } else {
                        timeCountString = "" + days + " " + context.getResources().getString(R.string.days);
                    }
                } else {
                    // Under one day, 65 min shows as "1:05". Only this running branch turns a zero
                    // remainder into "< 1 min".
                    if (minutes == 0L && hours == 0L) {
                        timeCountString = "< 1 min";
                    } else {
                        timeCountString = "" + hours + ":" + (minutes < 10 ? "0" + minutes : minutes);
                    }
                }
            } else if (dateTimeStart.getTime() - dateTimeNow.getTime() > 0L) { //соревнование не началось еще

                // Not-started branch. percentPeriod stays 0, and a remainder under one minute
                // shows as "0:00" rather than "< 1 min".
                isTimeToEnd = true;
                labelTimeCountString = context.getResources().getString(R.string.tostarttime);
                period = dateTimeStart.getTime() - dateTimeNow.getTime();
                Long days;
                Long hours;
                long minutes = TimeUnit.MINUTES.convert(period, TimeUnit.MILLISECONDS);
                days = 0L;
                hours = 0L;

                while (minutes >= 60L) {//если минут больше 60, то переводим их в часы
                    minutes = minutes - 60L;
                    hours++;
                }
                while (hours >= 24L) {//если часы больше 24, то переводим их в дни
                    hours = hours - 24L;
                    days++;
                }

                if (days != 0L) {
                    if (days == 1L) {
                        timeCountString = "" + days + " " + context.getResources().getString(R.string.day);
                    } else {
                        timeCountString = "" + days + " " + context.getResources().getString(R.string.days);
                    }
                } else {

                    timeCountString = "" + hours + ":" + (minutes < 10 ? "0" + minutes : minutes);
                }
            } else {// соревнование закончено
                // Ended branch: the bar is full, no countdown applies, and both the label and the
                // text come from resources.
                percentPeriod = 100;
                isTimeToEnd = false;
                labelTimeCountString = context.getResources().getString(R.string.endedtime);
                timeCountString = context.getResources().getString(R.string.ended);
            }
        } catch (ParseException e) {
            // On a parse failure, fields set before the failure are kept. A good start with a bad
            // end returns only the start date and time, with percent 0 and the flag false.
            return new Progress(timeStart, dateStart, timeEnd, dateEnd, timeCountString, labelTimeCountString, false, percentPeriod);
        }
        return new Progress(timeStart, dateStart, timeEnd, dateEnd, timeCountString, labelTimeCountString, isTimeToEnd, percentPeriod);
    }

    /**
     * Joins address_1, address_2 and city in that order, skipping null or empty parts: "A", null,
     * "C" gives "A, C", and all empty gives "". A null address throws NullPointerException.
     */
    public static String setAddress(Address address) {
        List<String> strings = new LinkedList<>();
        List<String> stringsResult = new LinkedList<>();
        strings.add(address.getAddress_1());
        strings.add(address.getAddress_2());
        strings.add(address.getCity());
        for (int i = 0; i < strings.size(); i++) {
            if (strings.get(i) != null && strings.get(i).length() > 0) {
                stringsResult.add(strings.get(i));
            }
        }
        String result = "";
        for (int i = 0; i < stringsResult.size(); i++) {
            result = result + stringsResult.get(i);
            // The separator follows every kept part except the last, so no trailing ", " is left.
            if (i != stringsResult.size() - 1) {
                result = result + ", ";
            }
        }
        return result;
    }

}
