package zensator.com.model_sport;

/**
 * One side's points, kept as text; null when no score is known yet.
 */
public class Score {
    String points;

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }
}
