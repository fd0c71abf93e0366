/*
 * Exposes two private SharedPreferences files as typed getters and setters for app settings, the
 * last known location and its timestamp. Both stores are opened once, in the static initializer,
 * when the class is first used. Setters call apply(), which updates memory at once and writes to
 * disk in the background; getters fall back to a default when a key is absent.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import core.ext.AppHelpers;

import com.google.android.gms.maps.model.LatLng;
import com.talnotix.App;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AppPrefs {
    /**
     * Main settings store; every accessor here reads or writes it.
     */
    public static final SharedPreferences prefs;
    /**
     * Separate developer store; within this class it is only ever cleared, never read.
     */
    public static final SharedPreferences developerPrefs;

    public final static AppPrefs instance = new AppPrefs();


    public final void setLastLocation(@Nullable LatLng latLng) {
        // Both coordinates go into one editor and a single apply(), so they are stored or removed
        // together.
        SharedPreferences.Editor editor = prefs.edit();
        if (latLng != null) {
            AppHelpers.putDouble(editor, "LAST_LOCATION_LAT", latLng.latitude);
            editor = AppHelpers.putDouble(editor, "LAST_LOCATION_LNG", latLng.longitude);
        } else {
            // A null location deletes both keys, which makes getLastLocation return null rather
            // than a stale point.
            editor.remove("LAST_LOCATION_LAT");
            editor.remove("LAST_LOCATION_LNG");
        }

        editor.apply();
    }

    public final void setLastLocationUpdatedMillis(@Nullable Long millis) {
        SharedPreferences.Editor editor = prefs.edit();
        if (millis != null) {
            editor.putLong("LAST_LOCATION_UPDATED_MILLIS", millis);
        } else {
            // Removing the key lets the getter report null instead of 0.
            editor.remove("LAST_LOCATION_UPDATED_MILLIS");
        }

        editor.apply();
    }

    public final @Nullable LatLng getLastLocation() {
        // Both keys must be present; a half-written location yields null instead of a point with a
        // 0.0 coordinate.
        if (prefs.contains("LAST_LOCATION_LNG") && prefs.contains("LAST_LOCATION_LAT")) {

            double lat = AppHelpers.getDouble(prefs, "LAST_LOCATION_LAT", 0.0);
            double lng = AppHelpers.getDouble(prefs, "LAST_LOCATION_LNG", 0.0);
            return new LatLng(lat, lng);
        } else {
            return null;
        }
    }
    public final @Nullable Long getLastLocationUpdatedMillis() {
        // The contains check separates a missing timestamp (null) from a stored 0, which getLong
        // alone would return for both.
        if (prefs.contains("LAST_LOCATION_UPDATED_MILLIS")) {

            long lastLocationUpdatedMillis = prefs.getLong("LAST_LOCATION_UPDATED_MILLIS", 0);
            return lastLocationUpdatedMillis;
        } else {
            return null;
        }
    }

    public final void setMeasurement(@NotNull String value) {
        prefs.edit().putString("measurement", value).apply();
    }

    public final @NotNull String getMeasurement() {
        String measurement = prefs.getString("measurement", "mph");
        return measurement == null ? "mph" : measurement;
    }

    public final void setSpeedingSound(boolean enabled) {
        prefs.edit().putBoolean("speedingsound", enabled).apply();
    }

    public final boolean getSpeedingSound() {
        return prefs.getBoolean("speedingsound", true);
    }

    public final void setSafeDistanceSound(boolean enabled) {
        prefs.edit().putBoolean("safedistancesound", enabled).apply();
    }

    public final boolean getSafeDistanceSound() {
        return prefs.getBoolean("safedistancesound", true);
    }

    public final void setSensitivity(@NotNull String value) {
        prefs.edit().putString("sensitivity", value).apply();
    }

    public final @NotNull String getSensitivity() {
        String sensitivity = prefs.getString("sensitivity", "M");
        return sensitivity == null ? "M" : sensitivity;
    }

    public final void setDistraction(boolean enabled) {
        prefs.edit().putBoolean("distraction", enabled).apply();
    }

    public final boolean getDistraction() {
        return prefs.getBoolean("distraction", false);
    }

    /**
     * A whole percentage; the volume dialog divides it by 100 for the player, so the default 100
     * becomes 1.0.
     */
    public final int getAppVolume() {
        return prefs.getInt("appvolume", 100);
    }

    public final void setAppVolume(int volume) {
        prefs.edit().putInt("appvolume", volume).apply();
    }

    public final void setShowOverspeedNotification(boolean show) {
        prefs.edit().putBoolean("isShowOverspeedNotification", show).apply();
    }

    public final boolean getShowOverspeedNotification() {
        return prefs.getBoolean("isShowOverspeedNotification", false);
    }

    public final void setRunInTheBackground(boolean run) {
        prefs.edit().putBoolean("isRunInTheBackground", run).apply();
    }

    public final boolean getRunInTheBackground() {
        return prefs.getBoolean("isRunInTheBackground", true);
    }

    public final @NotNull String getAvatarUrl() {
        String avatarUrl = prefs.getString("avatarUrl", "");
        return avatarUrl == null ? "" : avatarUrl;
    }



    public final void setDevOptionsAccessAllowed(boolean allowed) {
        prefs.edit().putBoolean("isdevoptionsaccessallowed", allowed).apply();
    }

    public final boolean getDevOptionsAccessAllowed() {
        return prefs.getBoolean("isdevoptionsaccessallowed", false);
    }

    public final void setAvatarUrl(@NotNull String value) {
        prefs.edit().putString("avatarUrl", value).apply();
    }

    public final void resetToDefaults() {
        // All writes share one editor and one apply(), so the settings change as one batch.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("avatarUrl", "");
        editor.putBoolean("speedingsound", true);
        editor.putInt("appvolume", 100);
        editor.putString("measurement", "mph");
        editor.putBoolean("safedistancesound", true);
        editor.putBoolean("isShowOverspeedNotification", false);
        // These explicit values replace the getter defaults from now on: after a reset
        // getRunInTheBackground, getOverlayModeActive and getDistraction return false, false and
        // true, the reverse of what they return when unset.
        editor.putBoolean("isRunInTheBackground", false);
        editor.putBoolean("isActivatingTheOverlayMode", false);
        editor.putString("sensitivity", "M");
        editor.putBoolean("distraction", true);
        // Removed rather than set, so the getter falls back to false; location, timestamp, launch,
        // beta-dialog and blockDistractionNotes keys are left as they are.
        editor.remove("isdevoptionsaccessallowed");
        editor.apply();
        // The developer store is wiped completely, in its own apply().
        developerPrefs.edit().clear().apply();
    }

    public final void setOverlayModeActive(boolean active) {
        prefs.edit().putBoolean("isActivatingTheOverlayMode", active).apply();
    }

    public final boolean getOverlayModeActive() {
        return prefs.getBoolean("isActivatingTheOverlayMode", true);
    }

    public final boolean getLaunchMainActivityOnTripStarted() {
        return prefs.getBoolean("launchMainActivityOnTripStarted", false);
    }

    public final void setLaunchMainActivityOnTripStarted(boolean launch) {
        prefs.edit().putBoolean("launchMainActivityOnTripStarted", launch).apply();
    }

    public final void setBetaFeaturesDialogShown(boolean shown) {
        prefs.edit().putBoolean("betaFeaturesDialogShowed", shown).apply();
    }

    public final boolean getBetaFeaturesDialogShown() {
        return prefs.getBoolean("betaFeaturesDialogShowed", false);
    }

    public final @Nullable Boolean getBlockDistractionNotes() {
        // Tri-state: null when the key was never written, which callers can tell apart from a
        // stored false; this class has no setter for it.
        return !prefs.contains("blockDistractionNotes") ? null : prefs.getBoolean("blockDistractionNotes", false);
    }

    static {
        // App.Companion.getInstance() supplies the Context here, so it must already be available
        // the first time AppPrefs is used.
        App.Companion companion = App.Companion;
        SharedPreferences sharedPreferences = companion.getInstance().getSharedPreferences("TalnotixPrefs", Context.MODE_PRIVATE);
        prefs = sharedPreferences;
        sharedPreferences = companion.getInstance().getSharedPreferences("DeveloperOptionsPrefs", Context.MODE_PRIVATE);
        developerPrefs = sharedPreferences;
    }
}
