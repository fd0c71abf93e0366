/*
 * Shows a PIN-entry dialog for developer options inside a parent fragment, and a PinTextWatcher
 * built from this dialog watches the PIN field.
 */
package app.ui

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.talnotix.R

class DevOptionsPinDialog : DialogFragment() {

	lateinit var callback: DevOptionsPinDialogCallback

	override fun onDestroyView() {
		super.onDestroyView()
	}

	override fun onAttach(context: Context) {
		super.onAttach(context)
		// This throws unless the dialog is shown as a child of a fragment that implements
		// DevOptionsPinDialogCallback.
		callback = parentFragment!! as DevOptionsPinDialogCallback
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		super.onCreateDialog(savedInstanceState)

		// The !! calls hold because onCreateDialog runs after onAttach.
		val builder = AlertDialog.Builder(context!!)

		val inflater = activity!!.layoutInflater
		val view = inflater.inflate(R.layout.fragment_dev_options_pin, null)

		val editText = view.findViewById<EditText>(R.id.et_pin)
		editText.addTextChangedListener(PinTextWatcher(this))
		builder.setView(view)

		builder.setNegativeButton(R.string.cancel) { _, _ ->
			callback as SettingsUpdater
		}


		return builder.create()
	}
}
