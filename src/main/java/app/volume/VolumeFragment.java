/*
 * Volume preference dialog: the slider previews each position on the shared AlarmSoundPlayer at
 * once, and closing either stores the percentage in AppPrefs or puts the player back to the stored
 * level.
 */
package app.volume;

import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceDialogFragmentCompat;

import app.devsettings.AlarmSoundPlayer;
import app.prefs.AppPrefs;

import com.talnotix.R;

public class VolumeFragment extends PreferenceDialogFragmentCompat {
    public int volume;
    /**
     * Static and set from outside; it must be assigned before the view binds, since both binding
     * and confirming update its summary.
     */
    public static Preference volumePref;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        /** Saves the chosen volume only when the dialog was confirmed **/
        if(positiveResult == false){
            // Cancelling undoes the live preview by reloading the saved percentage, e.g. 80 gives
            // 0.8.
            AlarmSoundPlayer.instance.volume = AppPrefs.instance.getAppVolume() / 100f;
        }else{
            AppPrefs.instance.setAppVolume(volume);
            volumePref.setSummary(volume + "%");
        }
    }

    @Override
    public void onBindDialogView(View view) {
        final TextView volumeText = (TextView)view.findViewById(R.id.tv_appvolume_value);
        final SeekBar volumeSlider = (SeekBar)view.findViewById(R.id.pref_appvolumeseekbar);
        volumeSlider.setProgress(AppPrefs.instance.getAppVolume());
        // Read back from the slider, so the value is whatever the SeekBar accepted.
        volume = volumeSlider.getProgress();
        volumeText.setText(volume + "%");
        volumePref.setSummary(volume + "%");

        volumeSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                volume = progress;
                volumeText.setText(progress + "%");
                // Preview only: the player changes now, but the percentage is saved only on
                // confirm.
                AlarmSoundPlayer.instance.volume = progress / 100f;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
    }
}
