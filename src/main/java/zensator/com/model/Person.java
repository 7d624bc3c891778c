package zensator.com.model;

/**
 * A person: id, first and last name, nick, photo URL, post, country, short content, rank, a person
 * table id and a has-content flag, all read-only through getters. PersonEvents extends it with a
 * list of events.
 */
public class Person {
    int id;
    String firstname;
    String lastname;
    String nick;
    String photo_url;
    String post;
    String country;
    String short_content;
    Rank rank;
    int person_table_id;
    boolean has_content;

    public int getId() {
        return id;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getNick() {
        return nick;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public String getCountry() {
        return country;
    }

    public String getShort_content() {
        return short_content;
    }

    public Rank getRank() {
        return rank;
    }

    public int getPerson_table_id() {
        return person_table_id;
    }

    public boolean isHas_content() {
        return has_content;
    }

    public String getPost() {
        return post;
    }
}
