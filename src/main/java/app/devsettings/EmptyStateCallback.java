/*
 * Receives the result of a TripRepository fetch for one time range and routes it to the trends
 * screen. An empty result hides the progress dialog, shows the no-trips layout and hides the chart
 * group; loaded trips go to the presenter's bucketize.
 */
package app.devsettings;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.Group;

import java.util.List;

import app.settings.mapping.MyTripData;
import app.settings.mapping.TripRepository;
import app.ui.TrendsFragment;

public class EmptyStateCallback implements TripRepository.DataCallback {
    public final TripStatsPresenter presenter;
    public final TripRepository dataSource;
    public final TripStatsPresenter.TimeRange range;

    @Override
    public void showEmptyState() {
        TrendsFragment trendsFragment = this.presenter.view;
        ProgressDialog progressDialog = trendsFragment.progressDialog;
        progressDialog.hide();
        LinearLayout linearLayout = (LinearLayout) trendsFragment.requireView().findViewById(ViewIds.notripsTitle);
        linearLayout.setVisibility(View.VISIBLE);
        Group group = (Group) trendsFragment.requireView().findViewById(ViewIds.chartGroup);
        group.setVisibility(View.GONE);
    }

    @Override
    public void onDataLoaded(List<MyTripData> trips) {
        // The range captured at construction is used rather than presenter.range, so a later
        // change of the presenter's range does not affect this result.
        this.presenter.bucketize(this.range, trips);
    }

    public EmptyStateCallback(TripStatsPresenter presenter, TripStatsPresenter.TimeRange range, TripRepository dataSource) {
        this.presenter = presenter;
        this.range = range;
        this.dataSource = dataSource;
    }
}
