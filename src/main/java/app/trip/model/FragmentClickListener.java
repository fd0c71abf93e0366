package app.trip.model;

import android.view.View;

/**
 * Clicks on the drive screen: 6 the screen itself (shows the end-trip buttons for a moment), 7 the passenger button,
 * 8 the end-trip button.
 */
public final class FragmentClickListener implements View.OnClickListener {
    public final int id;
    public final TripFragment fragment;

    public FragmentClickListener(int id, TripFragment fragment) {
        this.id = id;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (id) {
            case 6:
                TripFragment.access$getViewModel$p(fragment).checkSpeedAndGps();
                break;
            case 7:
                TripFragment.access$getViewModel$p(fragment).onTripStopped();
                break;
            case 8:
                TripFragment.access$getViewModel$p(fragment).endTripManually();
                break;
        }
    }
}
