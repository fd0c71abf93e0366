package app.volume

import android.content.Context
import android.util.AttributeSet
import androidx.preference.DialogPreference

/** The settings entry whose dialog (VolumeFragment, on android:dialogLayout) sets the app volume. */
class VolumePreference(context: Context, attrs: AttributeSet?) : DialogPreference(context, attrs)
