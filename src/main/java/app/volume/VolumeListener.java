/*
 * Callback with one no-argument method for notifying a listener of a change.
 */
package app.volume;

public interface VolumeListener {

    void onChanged();
}
