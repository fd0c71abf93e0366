package com.talnotix.activities.main

import app.DefaultLogger

/** Back on the main screen leaves the app as it is: the press is only logged. */
object BackPressHandler {
    fun handle() {
        DefaultLogger.log("MA back pressed")
    }
}
