/*
 * Onboarding pager that leaves for the main screen in two ways: through the skip button, or by
 * further scrolling once the last page index is reached.
 */
package com.talnotix.activities;

import android.os.Bundle;
import android.view.View;

import core.ext.AppHelpers;

import com.google.android.material.tabs.TabLayout;
import com.talnotix.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

public final class OnboardingActivity extends AppCompatActivity {

    /**
     * Set by a scroll callback at the last page index. A callback at any other position clears it.
     */
    public boolean reachedLastPage;
    /**
     * Stops repeated scroll callbacks from opening the main screen more than once.
     */
    public boolean finishedOnboarding;
    public final int lastPageIndex = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new OnboardingPagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled fires many times during a scroll. The first callback at position
                // 3 only sets reachedLastPage. A second callback in a row at position 3, such as
                // from more movement while on that page, opens the main screen. Moving to index 2
                // resets the flag.
                if (position == lastPageIndex && !finishedOnboarding) {
                    if (reachedLastPage) {
                        finishedOnboarding = true;
                        AppHelpers.openMainScreen(OnboardingActivity.this);
                    }
                    reachedLastPage = true;
                } else {
                    reachedLastPage = false;
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        TabLayout dots = findViewById(R.id.tab_dots);
        dots.setupWithViewPager(viewPager, true);
        findViewById(R.id.btnSkip).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Skip opens the main screen directly and leaves the scroll flags
                        // unchanged.
                        AppHelpers.openMainScreen(OnboardingActivity.this);
                    }
                });
    }
}
