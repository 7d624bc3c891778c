package zensator.com.model;

import java.util.List;

/**
 * An event that adds a list of people to the BaseEvent fields.
 */
public class Event extends BaseEvent {

    List<Person> people;

    public List<Person> getPeople() {
        return people;
    }
}
