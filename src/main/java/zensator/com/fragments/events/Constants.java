/*
 * Static helpers for the event list: view-type codes, filters that pick events by where the
 * current time falls relative to their start and end, grouping of events by calendar day, and
 * formatting of header dates, nicknames, addresses and Progress values. Dates are parsed with the
 * shared TestVariable.sdf format, and the current time is read afresh from Calendar for each event
 * checked. The list filters throw IllegalArgumentException on an unparsable date.
 * checkEventIsOngoing, getHeaderDate and getProgress fall back to a default value instead. Several
 * methods sort the list they are given in place, so callers see its order change.
 */
package zensator.com.fragments.events;

import android.content.Context;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import zensator.com.additional.TestVariable;
import zensator.com.cebulaapp.R;
import zensator.com.gcmsql.EventIdSql;
import zensator.com.model.Address;
import zensator.com.model.Event;
import zensator.com.model.Progress;

public class Constants {

    /**
     * View-type codes for group rows. The child codes below reuse the values 0 to 2, so a code
     * only has meaning together with whether the row is a group or a child.
     */
    protected static final int GROUP_ITEM_VIEW_TYPE_SECTION_HEADER = 0;
    protected static final int GROUP_ITEM_VIEW_TYPE_SECTION_ITEM = 1;
    protected static final int GROUP_ITEM_VIEW_TYPE_BOTTOM_ITEM = 2;
    protected static final int EMPTY_ONGOING_CONTAINER = 4;
    protected static final int EMPTY_FAV_CONTAINER = 5;
    protected static final int SEARCH = 6;
    protected static final int EMPTY = 7;
    /**
     * View-type codes for child rows; BREAK continues the same child numbering.
     */
    protected static final int CHILD_ITEM_VIEW_TYPE_INFO = 0;
    protected static final int CHILD_ITEM_VIEW_TYPE_PLACE = 1;
    protected static final int CHILD_ITEM_VIEW_TYPE_PERSON = 2;
    protected static final int BREAK = 3;

    /**
     * Sorts the caller's list in place by start time. It then keeps the events whose end is at or
     * before now and for which EventIdSql.checkEventId returns true, so the result is in ascending
     * start order.
     */
    protected static List<Event> getFavouriteOldEvents(List<Event> all_events) {
        List<Event> all;
        // An unparsable start string aborts the sort with an IllegalArgumentException that wraps
        // the ParseException.
        Collections.sort(all_events, new Comparator<Event>() {
            DateFormat f = TestVariable.sdf;

            @Override
            public int compare(Event lhs, Event rhs) {
                try {
                    return f.parse(lhs.getDatetime_start()).compareTo(f.parse(rhs.getDatetime_start()));
                } catch (ParseException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        });
        all = new ArrayList<>();
        for (int i = 0; i < all_events.size(); i++) {
            DateFormat sdf = TestVariable.sdf;
            Date datetimeStart;
            try {
                datetimeStart = sdf.parse(all_events.get(i).getDatetime_start());
                Calendar calendar = Calendar.getInstance();
                Date dateNow = calendar.getTime();
                Date datetimeEnd = sdf.parse(all_events.get(i).getDatetime_end());
                // compareTo is zero or positive when now equals or is after the end, so an event
                // ending exactly now already counts.
                int tillEnd = dateNow.compareTo(datetimeEnd);
                if (tillEnd >= 0 && EventIdSql.checkEventId(all_events.get(i).getId())) {
                    all.add(all_events.get(i));
                }
            } catch (ParseException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return all;
    }

    /**
     * Keeps, in the input's order, the events whose start is strictly after now; nothing is sorted
     * here. The end string is still parsed, so a bad end value also throws.
     */
    protected static List<Event> getNearestEvents(List<Event> all_events) {
        List<Event> all = new ArrayList<>();
        for (int i = 0; i < all_events.size(); i++) {
            DateFormat sdf = TestVariable.sdf;
            Date datetimeStart;
            try {
                datetimeStart = sdf.parse(all_events.get(i).getDatetime_start());
                Calendar calendar = Calendar.getInstance();
                Date dateNow = calendar.getTime();
                Date datetimeEnd = sdf.parse(all_events.get(i).getDatetime_end());
                int tillStart = dateNow.compareTo(datetimeStart);
                if (tillStart < 0) {
                    all.add(all_events.get(i));
                }
            } catch (ParseException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return all;
    }

    /**
     * Uses the same start-after-now filter as getNearestEvents, but first sorts the caller's list
     * in place. It also requires EventIdSql.checkEventId to return true for the event id.
     */
    protected static List<Event> getNearestFavEvents(List<Event> all_events) {
        List<Event> all;
        Collections.sort(all_events, new Comparator<Event>() {
            DateFormat f = TestVariable.sdf;

            @Override
            public int compare(Event lhs, Event rhs) {
                try {
                    return f.parse(lhs.getDatetime_start()).compareTo(f.parse(rhs.getDatetime_start()));
                } catch (ParseException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        });
        all = new ArrayList<>();
        for (int i = 0; i < all_events.size(); i++) {
            DateFormat sdf = TestVariable.sdf;
            Date datetimeStart;
            try {
                datetimeStart = sdf.parse(all_events.get(i).getDatetime_start());
                Calendar calendar = Calendar.getInstance();
                Date dateNow = calendar.getTime();
                Date datetimeEnd = sdf.parse(all_events.get(i).getDatetime_end());
                int tillStart = dateNow.compareTo(datetimeStart);
                if (tillStart < 0 && EventIdSql.checkEventId(all_events.get(i).getId())) {
                    all.add(all_events.get(i));
                }
            } catch (ParseException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return all;
    }

    /**
     * Single-event form of the getOngoingEvents test: true only when start < now < end, with both
     * comparisons strict. A start or end string that fails to parse is swallowed and yields false
     * instead of throwing.
     */
    protected static boolean checkEventIsOngoing(Event event) {
        boolean isOngoing = false;
        DateFormat sdf = TestVariable.sdf;
        Date datetimeStart;
        try {
            datetimeStart = sdf.parse(event.getDatetime_start());
            Calendar calendar = Calendar.getInstance();
            Date dateNow = calendar.getTime();
            Date datetimeEnd = sdf.parse(event.getDatetime_end());
            int tillStart = dateNow.compareTo(datetimeStart);
            int tillEnd = datetimeEnd.compareTo(dateNow);
            // Example with start 10:00 and end 12:00: at 11:00 both values are positive and the
            // result is true; at exactly 10:00 or 12:00 one of them is zero and the result is
            // false.
            if (tillStart > 0 && tillEnd > 0) {
                isOngoing = true;
            } else {
                isOngoing = false;
            }
        } catch (ParseException e) {

        }
        return isOngoing;
    }

    /**
     * Keeps, in input order, the events running right now under the same strict start < now < end
     * rule; any unparsable date throws IllegalArgumentException.
     */
    protected static List<Event> getOngoingEvents(List<Event> all_events) {
        List<Event> all = new ArrayList<>();
        for (int i = 0; i < all_events.size(); i++) {
            DateFormat sdf = TestVariable.sdf;
            Date datetimeStart;
            try {
                datetimeStart = sdf.parse(all_events.get(i).getDatetime_start());
                Calendar calendar = Calendar.getInstance();
                Date dateNow = calendar.getTime();
                Date datetimeEnd = sdf.parse(all_events.get(i).getDatetime_end());
                int tillStart = dateNow.compareTo(datetimeStart);
                int tillEnd = datetimeEnd.compareTo(dateNow);
                if (tillStart > 0 && tillEnd > 0) {
                    all.add(all_events.get(i));
                }
            } catch (ParseException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return all;
    }

    /**
     * Turns a start string into a section label: the full weekday name followed by dd.MM.yyyy, in
     * the device's default locale. A parse failure is printed and gives an empty string.
     */
    protected static String getHeaderDate(String datetime_start) {
        String sectionName;
        try {
            SimpleDateFormat sdf = TestVariable.sdf;
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(sdf.parse(datetime_start));
            Date datetimeStart = calendar.getTime();
            SimpleDateFormat myFormat = new SimpleDateFormat("EEEE, dd.MM.yyyy", Locale.getDefault());
            sectionName = myFormat.format(datetimeStart);
        } catch (ParseException e) {
            e.printStackTrace();
            sectionName="";
        }
        return sectionName;
    }

    /**
     * Sorts the caller's list in place by start time and splits it into runs of neighbouring
     * events that share a day. An empty input gives an empty outer list, never a list holding an
     * empty group.
     */
    protected static List<List<Event>> sortEventAndGroup(List<Event> all_events) {
        List<List<Event>> date_list;
        if (all_events.size() == 0) {
            date_list = new ArrayList<>();
        } else {
            Collections.sort(all_events, new Comparator<Event>() {
                DateFormat f = TestVariable.sdf;

                @Override
                public int compare(Event lhs, Event rhs) {
                    try {
                        return f.parse(lhs.getDatetime_start()).compareTo(f.parse(rhs.getDatetime_start()));
                    } catch (ParseException e) {
                        throw new IllegalArgumentException(e);
                    }
                }
            });
            date_list = new ArrayList<>();
            // The first event seeds the current run l, and each pair of neighbours decides whether
            // the next event joins l or starts a new run.
            List<Event> l = new ArrayList<>();
            l.add(all_events.get(0));
            for (int j = 0; j < all_events.size() - 1; j++) {
                // This pattern covers only year, month and day, and DateFormat.parse reads from
                // the start of the text, so if a start string begins with a date in this shape,
                // any time that follows it is ignored.
                DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date date1;
                Date date2;
                try {
                    date1 = sdf.parse(all_events.get(j).getDatetime_start());
                    date2 = sdf.parse(all_events.get(j + 1).getDatetime_start());
                } catch (ParseException e) {
                    throw new IllegalArgumentException(e);
                }
                // Example: sorted starts on days D1, D1, D2 give [[e0, e1], [e2]]. The first pair
                // is equal, so e1 joins e0's run; the second pair differs, so that run is stored
                // and e2 starts a new one.
                int isEqual = date1.compareTo(date2);
                if (isEqual > 0) {

                } else if (isEqual < 0) {
                    date_list.add(l);
                    l = new ArrayList<>();
                    l.add(all_events.get(j + 1));

                } else if (isEqual == 0) {
                    l.add(all_events.get(j + 1));
                }
            }
            // The last run is never stored inside the loop, so it is added here; a one-event list
            // skips the loop and yields one group holding that event.
            date_list.add(l);
        }
        return date_list;
    }

    /**
     * Wraps a non-empty nick in parentheses, so "abc" becomes "(abc)"; null or empty gives an
     * empty string.
     */
    protected static String getNickString(String nick) {
        String nickString;
        if (nick != null && nick.length() != 0) {
            nickString = "(" + nick + ")";
        } else {
            nickString = "";
        }
        return nickString;
    }

    /**
     * Builds the Progress for an event. It holds the formatted start and end dates and times, a
     * label and period text chosen by where now lies relative to start and end, a two-label flag,
     * and a percentage from 0 to 100.
     */
    protected static Progress getProgress(String datetimestart, String datetimeend, Context context) {
        String timeStart = "";
        String dateStart = "";
        String timeEnd = "";
        String dateEnd = "";
        String periodString = "";
        String labelPeriodString = "";
        Progress progress;
        boolean isDoubleLabel;
        int percentagePeriod = 0;
        try {
            SimpleDateFormat sdf = TestVariable.sdf;
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(sdf.parse(datetimestart));
            Date datetimeStart = calendar.getTime();

            SimpleDateFormat myFormat = new SimpleDateFormat("EEEE, dd.MM.yyyy", Locale.getDefault());
            dateStart = myFormat.format(datetimeStart);

            SimpleDateFormat myHourFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
            timeStart = myHourFormat.format(datetimeStart);

            calendar = Calendar.getInstance();
            calendar.setTime(sdf.parse(datetimeend));
            Date datetimeEnd = calendar.getTime();

            myFormat = new SimpleDateFormat("EEEE, dd.MM.yyyy", Locale.getDefault());
            dateEnd = myFormat.format(datetimeEnd);

            myHourFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
            timeEnd = myHourFormat.format(datetimeEnd);

            calendar = Calendar.getInstance();
            Date dateTimeNow = calendar.getTime();

            myFormat = new SimpleDateFormat("EEEE, dd.MM.yyyy", Locale.getDefault());
            String dateNow = myFormat.format(dateTimeNow);

            myHourFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
            String hourNow = myHourFormat.format(dateTimeNow);

            Long diff = dateTimeNow.getTime() - datetimeStart.getTime();
            // Now is after the start: the event is either still running (now before end) or
            // finished.
            if (dateTimeNow.getTime() - datetimeStart.getTime() > 0) {
                if (datetimeEnd.getTime() - dateTimeNow.getTime() > 0) {
                //Event is ongoing
                    isDoubleLabel = true;
                    labelPeriodString = context.getResources().getString(R.string.toendtime);
                    Long timetoEnd = datetimeEnd.getTime() - dateTimeNow.getTime();
                    Long fullTime = datetimeEnd.getTime() - datetimeStart.getTime();
                    // Percentage elapsed. Example: start 10:00, end 12:00, now 11:30 gives
                    // timetoEnd 30 min of fullTime 120 min, which is 25, so percent is 75.
                    // fullTime is positive here because start < now < end.
                    int percent = 100 - (int) (timetoEnd * 100d / fullTime);
                    // Remaining milliseconds are cut down to whole minutes, then the loops carry
                    // minutes into hours and hours into days; for example, 1565 minutes become 1
                    // day, 2 hours and 5 minutes.
                    long minutes = TimeUnit.MINUTES.convert(timetoEnd, TimeUnit.MILLISECONDS);
                    long hours = 0;
                    long days = 0;
                    while (minutes >= 60) {
                        minutes -= 60;
                        hours += 1;
                    }
                    while (hours >= 24) {
                        hours -= 24;
                        days += 1;
                    }
                    // Once at least one day remains, only the day count is shown, with singular or
                    // plural wording, so 1 day 2:05 shows just the 1 and the day string. Under a
                    // day the text is h:mm with zero-padded minutes, for example 2:05.
                    if (days != 0) {
                        if (days == 1) {
                            periodString = days + " " + context.getResources().getString(R.string.day);
                        } else {
                            periodString = days + " " + context.getResources().getString(R.string.days);
                        }
                    } else {
                        // With less than one whole minute left both counters are zero, so a fixed
                        // text replaces 0:00.
                        if (minutes == 0 && hours == 0) {
                            periodString = "< 1 min";
                        } else {
                            periodString = hours + ":" + (minutes < 10 ? "0" + minutes : minutes);
                        }
                    }
                    percentagePeriod = percent;
                } else {
                    // Now is at or after the end: finished state with full progress.
                    isDoubleLabel = false;
                    labelPeriodString = context.getResources().getString(R.string.endedtime);
                    periodString = context.getResources().getString(R.string.ended);
                    percentagePeriod = 100;
                }
            } else {
                // Now is before the start: counts down to the start with the same day or h:mm
                // formatting and 0 progress.
                if (datetimeStart.getTime() - dateTimeNow.getTime() > 0) {
                    isDoubleLabel = true;
                    labelPeriodString = context.getResources().getString(R.string.tostarttime);
                    Long timeStartPeriod = datetimeStart.getTime() - dateTimeNow.getTime();

                    long minutes = TimeUnit.MINUTES.convert(timeStartPeriod, TimeUnit.MILLISECONDS);
                    long hours = 0;
                    long days = 0;
                    while (minutes >= 60) {
                        minutes -= 60;
                        hours += 1;
                    }
                    while (hours >= 24) {
                        hours -= 24;
                        days += 1;
                    }
                    if (days != 0) {
                        if (days == 1) {
                            periodString = days + " " + context.getResources().getString(R.string.day);
                        } else {
                            periodString = days + " " + context.getResources().getString(R.string.days);
                        }
                    } else {
                        // Unlike the running branch there is no under-a-minute text here, so less
                        // than a minute to go shows 0:00.
                        periodString = hours + ":" + (minutes < 10 ? "0" + minutes : minutes);
                    }
                    percentagePeriod = 0;
                } else {
                    isDoubleLabel = false;
                    labelPeriodString = context.getResources().getString(R.string.endedtime);
                    periodString = context.getResources().getString(R.string.ended);
                    // Event has ended
                    percentagePeriod = 100;
                }
            }
            progress = new Progress(timeStart, dateStart, timeEnd, dateEnd, periodString, labelPeriodString, isDoubleLabel, percentagePeriod);

        } catch (ParseException e) {
            isDoubleLabel = false;
            progress = new Progress(timeStart, dateStart, timeEnd, dateEnd, periodString, labelPeriodString, isDoubleLabel, percentagePeriod);
        }
        return progress;
    }

    /**
     * Joins address_1, address_2 and city with ", ", skipping null or empty parts. For example,
     * address_1 "A", address_2 null and city "C" give "A, C". A null address, or one with no
     * usable parts, gives an empty string.
     */
    public static String getAddress(Address address) {
        String name;
        if (address == null) {
            name = "";
        } else {
            List<String> parts = new LinkedList<>();
            if (address.getAddress_1() != null && address.getAddress_1().length() > 0) {
                parts.add(address.getAddress_1());
            }
            if (address.getAddress_2() != null && address.getAddress_2().length() > 0) {
                parts.add(address.getAddress_2());
            }
            if (address.getCity() != null && address.getCity().length() > 0) {
                parts.add(address.getCity());
            }
            name = "";
            for (int k = 0; k < parts.size(); k++) {
                name = name + parts.get(k);
                // The separator goes after every part except the last, so the result has no
                // trailing comma.
                if (k != parts.size() - 1) {
                    name = name + ", ";
                }
            }
        }
        return name;
    }

}
