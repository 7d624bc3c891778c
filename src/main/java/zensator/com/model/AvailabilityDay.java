package zensator.com.model;

/**
 * One availability entry: a day, start and end hour strings, an id and an all-day flag.
 */
public class AvailabilityDay {

    /**
     * Separate from the day_id string. Only this int has a setter, and setting it leaves day_id
     * unchanged.
     */
    int dayId;

    String day_id;
    String hour_from;
    String hour_to;
    int id;
    boolean all_day;

    public String getDay_id() {
        return day_id;
    }

    public String getHour_from() {
        return hour_from;
    }

    public String getHour_to() {
        return hour_to;
    }

    public int getId() {
        return id;
    }

    public boolean isAll_day() {
        return all_day;
    }

    public int getDayId() {
        return dayId;
    }

    public void setDayId(int dayId) {
        this.dayId = dayId;
    }
}
