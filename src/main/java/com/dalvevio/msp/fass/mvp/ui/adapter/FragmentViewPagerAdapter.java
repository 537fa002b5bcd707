/*
 * Serves pages from its own fragment list: getItem returns the fragment at the given position, and
 * getCount is the list size.
 */
package com.dalvevio.msp.fass.mvp.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dalvevio.msp.commonsdk.base.EbizBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentViewPagerAdapter extends FragmentStatePagerAdapter {

    private List<EbizBaseFragment> fragments = new ArrayList<>();

    protected FragmentViewPagerAdapter() {
        super(null);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

}
