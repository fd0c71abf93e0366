package app.ui

import android.text.Editable
import android.text.TextWatcher
import com.talnotix.R

/** Compares the typed text with the developer-options PIN; on a match the dialog reports and closes. */
class PinTextWatcher(private val dialog: DevOptionsPinDialog) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        if (s.toString() == dialog.getString(R.string.dev_options_pin)) {
            dialog.callback.onPinAccepted()
            dialog.dismiss()
        }
    }
}
