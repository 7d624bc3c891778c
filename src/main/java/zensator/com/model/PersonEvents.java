package zensator.com.model;

import java.util.List;

/**
 * A Person with a list of BaseEvent entries attached.
 */
public class PersonEvents extends Person {

    List<BaseEvent> events;

    public List<BaseEvent> getEvents() {
        return events;
    }
}
