package zensator.com.model;

/**
 * A contact-hours range from dayStart to dayEnd, with start and end time strings and an all-day
 * flag.
 */
public class ContactTime {

    int dayStart;
    int dayEnd;
    String timeStart;
    String timeEnd;
    boolean all_day;

    public ContactTime(int dayStart, int dayEnd, String timeStart, String timeEnd, boolean all_day) {

        this.dayStart = dayStart;
        this.dayEnd = dayEnd;
        this.timeStart = timeStart;
        this.timeEnd = timeEnd;
        this.all_day = all_day;
    }

    public int getDayStart() {
        return dayStart;
    }

    public int getDayEnd() {
        return dayEnd;
    }

    /**
     * dayEnd is the only field that can change after construction; the other values stay as the
     * constructor set them.
     */
    public void setDayEnd(int dayEnd) {
        this.dayEnd = dayEnd;
    }

    public String getTimeStart() {
        return timeStart;
    }

    public String getTimeEnd() {
        return timeEnd;
    }

    public boolean isAll_day() {
        return all_day;
    }
}
