/*
 * Immutable value holding a single screen id, with equality, hash and text all derived from that
 * id, so two models with the same id are interchangeable when the view model compares the current
 * screen with a new one.
 */
package app.drive.charts;

public final class MainScreenPresentModel {
    public final int screenId;

    public final int getScreenId() {
        return screenId;
    }

    public MainScreenPresentModel(int screenId) {
        this.screenId = screenId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof MainScreenPresentModel) {
                MainScreenPresentModel other = (MainScreenPresentModel) obj;
                if (screenId == other.screenId) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return screenId;
    }

    @Override
    public String toString() {
        return "MainScreenPresentModel(screenId=" + screenId + ")";
    }
}
