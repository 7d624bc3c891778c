package zensator.com.model;

import java.util.List;

/**
 * Read-only contact: a person with phone, e-mail, details and the days they can be reached.
 */
public class Contact {
    Person person;
    String phone;
    String email;
    String details;
    List<AvailabilityDay> availability_days;

    public Person getPerson() {
        return person;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getDetails() {
        return details;
    }

    public List<AvailabilityDay> getAvailability_days() {
        return availability_days;
    }
}
