package app.trip.model;

import app.events.SingleEvent;

public final class BlinkRunnable implements Runnable {
    public final TripViewModel $tripPresenter;

    public BlinkRunnable(TripViewModel tripViewModel) {
        this.$tripPresenter = tripViewModel;
    }

    @Override
    public final void run() {
        // Below 8, each pass publishes a model with both flags false and schedules startBlinking
        // 250 ms later. At 8 or more it emits "stop_blinking" and checks the detection timeout.
        if (this.$tripPresenter.blinkCount < 8) {
            this.$tripPresenter.getCarAheadLiveDataMutable().b(new TripCarAheadPresentModel(false, false));
            this.$tripPresenter.getFcwHandler2().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    TripViewModel.startBlinking(BlinkRunnable.this.$tripPresenter);
                }
            }, 250L);
            return;
        }
        this.$tripPresenter.getSingleEventsLiveData().b(new SingleEvent("stop_blinking"));
        TripViewModel.checkDetectionTimeout(this.$tripPresenter);
    }
}
