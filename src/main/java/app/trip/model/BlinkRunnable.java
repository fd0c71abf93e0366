/*
 * Runs one step of the car-ahead blink cycle through the trip view model. While blinkCount is
 * below 8, it hides the indicator and schedules startBlinking after 250 ms. Once the count reaches
 * 8, it posts a stop_blinking status and calls checkCarAheadTimeout instead.
 */
package app.trip.model;

import com.app.devsettings.Resource;

public final class BlinkRunnable implements Runnable {
    public final TripViewModel $tripPresenter;

    public BlinkRunnable(TripViewModel tripViewModel) {
        this.$tripPresenter = tripViewModel;
    }

    @Override
    public final void run() {
        if (this.$tripPresenter.blinkCount < 8) {
            this.$tripPresenter.getCarAheadLiveDataMutable().setValue(new TripCarAheadPresentModel(false, false));
            this.$tripPresenter.getFcwHandler2().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    BlinkRunnable.this.$tripPresenter.startBlinking();
                }
            }, 250L);
            return;
        }
        this.$tripPresenter.getStatusLiveDataMutable().setValue(new Resource<>("stop_blinking"));
        this.$tripPresenter.checkCarAheadTimeout();
    }
}
