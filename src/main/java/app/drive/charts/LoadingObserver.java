package app.drive.charts;

import android.view.View;

import androidx.lifecycle.Observer;

import com.talnotix.activities.main.MainActivityV2;

/** Shows the menu bar while no trip is being driven and hides it during a drive. */
public final class LoadingObserver implements Observer<Boolean> {
    public final MainActivityV2 activity;

    public LoadingObserver(MainActivityV2 activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Boolean idle) {
        activity.getNavigationLayout().setVisibility(Boolean.TRUE.equals(idle) ? View.VISIBLE : View.GONE);
    }
}
