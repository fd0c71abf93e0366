package app.drive.charts;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.app.devsettings.Resource;
import com.talnotix.activities.main.MainActivityV2;

/**
 * Shows the tab for the view model's screen id (1 trips, 2 trends, 3 drive, 4 settings, 5 trip
 * details), hides the other four and remembers the shown one as the current fragment.
 */
public final class ScreenStateObserver implements Observer<Resource<MainScreenPresentModel>> {
    public final MainActivityV2 activity;

    public ScreenStateObserver(MainActivityV2 activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Resource<MainScreenPresentModel> resource) {
        if (resource == null || resource.data == null) {
            return;
        }
        Fragment[] tabs = {activity.secondTabFragment, activity.fifthTabFragment, activity.fourthTabFragment,
                activity.firstTabFragment, activity.thirdTabFragment};
        int screenId = resource.data.screenId;
        if (screenId < 1 || screenId > tabs.length) {
            return;
        }
        Fragment shown = tabs[screenId - 1];
        // Pops a page on the back stack (developer options) before the tab is shown.
        activity.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        for (Fragment tab : tabs) {
            if (tab == shown) {
                transaction.show(tab);
            } else {
                transaction.hide(tab);
            }
        }
        transaction.commit();
        activity.setCurrentFragment(shown);
    }
}
