package com.talnotix.activities.main;

import android.view.View;

/** A menu button: index 0..3 in the menu is the view model's button id 1..4. */
public final class MenuClickListener implements View.OnClickListener {
    public final int index;
    public final MainActivityV2 activity;

    public MenuClickListener(int index, MainActivityV2 activity) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.getViewModel().onMenuButtonClicked(index + 1);
    }
}
