/*
 * Supplies a ViewPager with four pages, each inflated from its layout when the pager asks for it
 * and removed when the pager drops it.
 */
package com.talnotix.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.talnotix.R;

/**
 * The four onboarding pages, one layout each.
 */
public final class OnboardingPagerAdapter extends PagerAdapter {

    private static final int[] PAGES = {
            R.layout.onboarding_page1, R.layout.onboarding_page2,
            R.layout.onboarding_page3, R.layout.onboarding_page4};

    @Override
    public int getCount() {
        return PAGES.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page is inflated without being attached and then added by hand, because the pager
        // expects instantiateItem to add the page itself.
        View page = LayoutInflater.from(container.getContext()).inflate(PAGES[position], container, false);
        container.addView(page);
        // The page view is its own key, which is why isViewFromObject compares by identity.
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
