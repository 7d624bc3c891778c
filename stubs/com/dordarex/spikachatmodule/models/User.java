// Stand-in for the chat module's (com.dordarex.spikachatmodule) User model: the chat user and room.
package com.dordarex.spikachatmodule.models;

import java.io.Serializable;

public class User implements Serializable {

    public String roomID;
    public String userID;
    public String name;

    public User() {
    }
}
