/*
 * Supplies the six home-page fragments to a FragmentPagerAdapter and reports TAB_COUNT as the page
 * count. Each call to getItem builds a new fragment instance.
 */
package com.syrafen.aiclock.function.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.syrafen.aiclock.function.home.fragment.HomeCalendarEventFragment;
import com.syrafen.aiclock.function.home.fragment.HomeClockFragment;
import com.syrafen.aiclock.function.home.fragment.HomeExploreFragment;
import com.syrafen.aiclock.function.home.fragment.HomeOldFragment;
import com.syrafen.aiclock.function.home.fragment.HomeStopWatchFragment;
import com.syrafen.aiclock.function.home.fragment.HomeTimerFragment;

/**
 * Position 0 is the clock page, 1 the stopwatch, 2 the timer, 3 the calendar events, 4 explore
 * and 5 face ageing. Any other position returns null, so TAB_COUNT must match the switch cases.
 */
public class HomePagerAdapter extends FragmentPagerAdapter {

    public static final int TAB_COUNT = 6;


    public HomePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * FragmentPagerAdapter calls this only when its FragmentManager holds no fragment for the
     * position yet, so a page is usually constructed once and then reused.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position){
            case 0:
                fragment = new HomeClockFragment();
                break;
            case 1:
                fragment = new HomeStopWatchFragment();
                break;
            case 2:
                fragment = new HomeTimerFragment();
                break;
            case 3:
                fragment = new HomeCalendarEventFragment();
                break;
            case 4:
                fragment = new HomeExploreFragment();
                break;
            case 5:
                fragment = new HomeOldFragment();
                break;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return TAB_COUNT;
    }
}
