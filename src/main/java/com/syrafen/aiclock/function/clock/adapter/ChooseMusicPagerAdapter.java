/*
 * Feeds a fragment pager with three tabs: ChooseTabAppFragment, ChooseTabSysFragment and
 * ChooseTabLocalFragment at positions 0, 1 and 2.
 */
package com.syrafen.aiclock.function.clock.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.syrafen.aiclock.function.home.fragment.ChooseTabAppFragment;
import com.syrafen.aiclock.function.home.fragment.ChooseTabLocalFragment;
import com.syrafen.aiclock.function.home.fragment.ChooseTabSysFragment;

public class ChooseMusicPagerAdapter extends FragmentPagerAdapter {
    /**
     * Must match the switch in getItem. Any position outside 0 to 2 gets null.
     */
    public static final int TAB_COUNT = 3;

    public ChooseMusicPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a new fragment. FragmentPagerAdapter asks only when it holds none for
        // that position.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new ChooseTabAppFragment();
                break;
            case 1:
                fragment = new ChooseTabSysFragment();
                break;
            case 2:
                fragment = new ChooseTabLocalFragment();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return TAB_COUNT;
    }
}
