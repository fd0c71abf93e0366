/*
 * Plays three sound effects through one SoundPool held by a shared static instance: a looping
 * alarm, an overspeed sound and an alert. load must run first; until it sets soundPool, every play
 * method returns without sound. Mute flags and volume are read from AppPrefs only at load time.
 * Each play path keeps a flag that a Handler callback clears after two seconds, so repeats are
 * throttled.
 */
package app.devsettings;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;

import app.prefs.AppPrefs;

import com.talnotix.R;

public class AlarmSoundPlayer {
    //singleton class instance
    public static final AlarmSoundPlayer instance = new AlarmSoundPlayer();


    /**
     * Stream id of the looping alarm, 0 while it is not playing; SoundPool.play also returns 0 on
     * failure, so a failed start can be tried again.
     */
    public int alarmSoundId;
    public int alarmStreamId;
    public int overspeedSoundId;
    public int alertSoundId;
    public SoundPool soundPool;
    public int loopMode = 1;
    public int priority = 0;
    public boolean alarmBlocked;
    public float playbackRate1 = 1.0f;
    public float volume = 0.5f;
    public boolean overspeedMuted;
    public boolean alertMuted;
    public boolean overspeedCooling;
    public boolean alertCooling;

    public void load(Context context) {
        int sdkVersion = Build.VERSION.SDK_INT;
        AudioAttributes build = new AudioAttributes.Builder()
                .setUsage(6)
                .setContentType(4)
                .build();

        SoundPool.Builder builder = new SoundPool.Builder()
                .setAudioAttributes(build);
        SoundPool soundPool = builder.build();
        this.soundPool = soundPool;
        overspeedMuted = !AppPrefs.instance.getSpeedingSound();
        alertMuted = !AppPrefs.instance.getSafeDistanceSound();
        // Prefs hold a 0 to 100 value, so 80 becomes 0.8, used for both channels.
        volume = AppPrefs.instance.getAppVolume() / 100f;
        SoundPool soundPool2 = soundPool;
        // SoundPool loads samples asynchronously, so a play call made right after load can find a
        // sample not ready yet.
        alarmSoundId = soundPool2.load(context, R.raw.alarm, loopMode);
        alertSoundId = soundPool2.load(context, R.raw.alert_sound, loopMode);
        overspeedSoundId = soundPool2.load(context, R.raw.overspeed, loopMode);
    }

    public void setEnabled(boolean overspeedMuted) {
    }

    public static AlarmSoundPlayer getInstance() {
        return instance;
    }

    /**
     * Starts the looping alarm unless blocked or the safe-distance sound is off; stopping it blocks
     * it for two seconds (AlertResetTask lifts the block).
     */
    public void setAlarmPlaying(boolean playing) {
        SoundPool soundPool = this.soundPool;
        if (soundPool == null) {
            return;
        }
        if (playing) {
            if (alarmStreamId == 0 && !alarmBlocked && !alertMuted) {
                // A loop count of -1 repeats the sound until stop is called in the else branch.
                alarmStreamId = soundPool.play(alarmSoundId, volume, volume, loopMode, -1, playbackRate1);
            }
        } else if (alarmStreamId != 0) {
            soundPool.stop(alarmStreamId);
            alarmStreamId = 0;
            alarmBlocked = true;
            // new Handler() binds to the calling thread's Looper, so these methods need to run on
            // a thread that has one, such as the main thread.
            new Handler().postDelayed(new AlertResetTask(this), 2000);
        }
    }

    public void playOverspeed() {
        if (!overspeedMuted) {
            SoundPool soundPool = this.soundPool;
            if (soundPool != null && !overspeedCooling) {
                overspeedCooling = true;
                SoundPool s = this.soundPool;
                int i = overspeedSoundId;
                float f = volume;
                // The priority field is passed in the loop position, so with its value 0 the sound
                // plays once.
                s.play(i, f, f, loopMode, priority, playbackRate1);
                // allow the sound again after two seconds
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        overspeedCooling = false;
                    }
                }, 2000);
            }
        }
    }

    /**
     * Limited the same way, one play per two seconds; plays only when the safe-distance sound is
     * enabled in prefs.
     */
    public void playAlert() {
        SoundPool soundPool = this.soundPool;
        if (soundPool != null && !alertCooling && !alertMuted) {
            alertCooling = true;

            SoundPool s = this.soundPool;
            int i = alertSoundId;
            float f = volume;
            s.play(i, f, f, loopMode, priority, playbackRate1);
            // allow the sound again after two seconds
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    alertCooling = false;
                }
            }, 2000);
        }
    }

}
