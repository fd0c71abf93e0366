package app.core.analytics;

/** Screens and actions reported to analytics; MAIN is also reached as app.screen.ScreenType. */
public enum AnalyticsEvent {
    CREATE_ACCOUNT,
    LOG_IN,
    SIGN_UP,
    FACEBOOK_LOG_IN,
    MAIN
}
