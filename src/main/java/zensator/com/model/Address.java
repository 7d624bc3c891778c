package zensator.com.model;

/**
 * Read-only address. lat and lon are kept as strings and parsed where a map needs them.
 */
public class Address {
    String address_1;
    String address_2;
    String city;
    String lat;
    String lon;

    public String getAddress_1() {
        return address_1;
    }

    public String getAddress_2() {
        return address_2;
    }

    public String getCity() {
        return city;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }
}
