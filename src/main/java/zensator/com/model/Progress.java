package zensator.com.model;

/**
 * Holds start and end times and dates as strings, two period labels, a double-label flag and an
 * int progress value. All of them are set once by the constructor.
 */
public class Progress {

    String mTimeStart;
    String mDateStart;
    String mTimeEnd;
    String mDateEnd;
    String mPeriod;
    String mPeriod2;
    /**
     * Stored separately from mPeriod2; nothing here ties this flag to whether a second label is
     * set.
     */
    boolean isDoubleLabel;
    int progress;

    /**
     * Arguments are stored as given with no checks, so progress has no enforced range and any
     * string may be null.
     */
    public Progress(String mTimeStart, String mDateStart, String mTimeEnd, String mDateEnd, String mPeriod, String mPeriod2, boolean isDoubleLabel, int progress) {
        this.mTimeStart = mTimeStart;
        this.mDateStart = mDateStart;
        this.mTimeEnd = mTimeEnd;
        this.mDateEnd = mDateEnd;
        this.mPeriod = mPeriod;
        this.mPeriod2 = mPeriod2;
        this.isDoubleLabel = isDoubleLabel;
        this.progress = progress;
    }

    public String getmTimeStart() {
        return mTimeStart;
    }

    public String getmDateStart() {
        return mDateStart;
    }

    public String getmTimeEnd() {
        return mTimeEnd;
    }

    public String getmDateEnd() {
        return mDateEnd;
    }

    public String getmPeriod() {
        return mPeriod;
    }

    public int getProgress() {
        return progress;
    }

    public boolean isDoubleLabel() {
        return isDoubleLabel;
    }

    public String getmPeriod2() {
        return mPeriod2;
    }
}
