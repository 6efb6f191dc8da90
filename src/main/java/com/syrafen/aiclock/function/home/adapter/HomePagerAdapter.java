package com.syrafen.aiclock.function.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.syrafen.aiclock.function.home.fragment.HomeClockFragment;
import com.syrafen.aiclock.function.home.fragment.HomeStopWatchFragment;

/**
 * Position 0 is the clock page and position 1 is the stopwatch page. Any other position returns
 * null, so TAB_COUNT must match the switch cases.
 */
public class HomePagerAdapter extends FragmentPagerAdapter {

    public static final int TAB_COUNT = 2;


    public HomePagerAdapter(FragmentManager fm) {
        super(fm);
    }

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
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return TAB_COUNT;
    }
}
