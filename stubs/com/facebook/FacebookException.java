// Stand-in for com.facebook.FacebookException of the Facebook Android SDK: a failed Facebook log-in.
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
