package app.mode

/** The screen the app was last used in. */
enum class AppMode {
    DRIVE
}
