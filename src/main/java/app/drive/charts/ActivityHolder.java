package app.drive.charts;

import androidx.lifecycle.Observer;

import com.app.devsettings.Resource;
import com.talnotix.activities.main.MainActivityV2;

/** Observes the main view model's events and hands each one to ChartEventHandler. */
public final class ActivityHolder implements Observer<Resource<MainEvent>> {
    public final MainActivityV2 activity;

    public ActivityHolder(MainActivityV2 activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Resource<MainEvent> resource) {
        if (resource != null) {
            new ChartEventHandler(this).invoke(resource.data);
        }
    }
}
