package zensator.com.model;

import java.util.List;

/**
 * Pairs an address with a list of contacts, read only through getters.
 */
public class AddressContact {
    Address address;
    List<Contact> contacts;

    public Address getAddress() {
        return address;
    }

    public List<Contact> getContacts() {
        return contacts;
    }
}
