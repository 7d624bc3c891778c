// Stand-in for the chat module's (com.dordarex.spikachatmodule) Config model: where the chat server is.
package com.dordarex.spikachatmodule.models;

import java.io.Serializable;

public class Config implements Serializable {

    /**
     * Base URL of the chat REST API, ending with '/'.
     */
    public final String apiBaseUrl;
    /**
     * Kept for the module's interface; this stand-in polls the REST API instead of a socket.
     */
    public final String socketUrl;

    public Config(String apiBaseUrl, String socketUrl) {
        this.apiBaseUrl = apiBaseUrl;
        this.socketUrl = socketUrl;
    }
}
