package app.ui

/** Told by DevOptionsPinDialog when the developer-options PIN has been entered. */
interface DevOptionsPinDialogCallback {
    fun onPinAccepted()
}
