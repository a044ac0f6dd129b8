/*
 * Stand-in for the Pocket client library's AccessToken: the token and the user it belongs to.
 */
package com.aokyu.dev.pocket;

public class AccessToken {

    private final String value;
    private final String username;

    public AccessToken(String value, String username) {
        this.value = value;
        this.username = username;
    }

    public String get() {
        return value;
    }

    public String getUsername() {
        return username;
    }
}
