package zensator.com.model;

/**
 * Wraps one registration id string, which only the constructor sets and which has no getter.
 */
public class Task {

    private String registration_id;

    public Task(String registration_id) {
        this.registration_id = registration_id;
    }
}
