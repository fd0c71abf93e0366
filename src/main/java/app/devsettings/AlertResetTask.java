/*
 * Clears alarmBlocked on the given AlarmSoundPlayer so setAlarmPlaying can start the alarm again.
 */
package app.devsettings;

public class AlertResetTask implements Runnable {
    @Override
    public void run() {
        this.sounds.alarmBlocked = false;
    }

    public final AlarmSoundPlayer sounds;

    public AlertResetTask(AlarmSoundPlayer alerts) {
        sounds = alerts;
    }
}
