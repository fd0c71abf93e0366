package app.drive.charts;

/** The main screen's link to analytics, the signed-in user, the store and the mappers. */
public interface MainInteractor {
}
