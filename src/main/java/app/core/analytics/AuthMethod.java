package app.core.analytics;

/** How the user signs in, reported with the auth attempt and success events. */
public enum AuthMethod {
    LOG_IN,
    SIGN_UP,
    FACEBOOK
}
