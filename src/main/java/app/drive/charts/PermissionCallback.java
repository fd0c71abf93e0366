package app.drive.charts;

import android.Manifest;

import com.talnotix.activities.main.MainActivityV2;

import java.util.ArrayList;

/** Receives the permissions the main screen was granted; a granted camera starts the drive tab's camera. */
public final class PermissionCallback {
    public final MainActivityV2 activity;

    public PermissionCallback(MainActivityV2 activity) {
        this.activity = activity;
    }

    public void onPermissionsGranted(ArrayList<String> granted) {
        if (granted.contains(Manifest.permission.CAMERA)) {
            activity.fourthTabFragment.startCameraIfPermitted();
        }
    }
}
