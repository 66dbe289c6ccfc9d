/*
 * Builds the pages of a tabbed ViewPager from a list of ChoiceItem entries. Each entry's value
 * chooses the fragment class to create, and its label becomes the tab title. Because the base
 * adapter saves state, off-screen pages may be destroyed with their state saved and later
 * recreated through getItem.
 */
package com.tellevio.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.tellevio.main.base.BaseFragment;
import com.tellevio.main.bean.ChoiceItem;
import com.tellevio.main.view.fragments.GuidesFragment;
import com.tellevio.main.view.fragments.NewsFragment;
import com.tellevio.main.view.fragments.NewsFragment2;
import com.tellevio.main.view.fragments.RedeemFragment;
import com.tellevio.main.view.fragments.TaskFragment;
import com.tellevio.main.view.fragments.TaskFragment2;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentStatePagerAdapter {

    private List<ChoiceItem> tabs = new ArrayList<>();
    private FragmentManager fragmentManager;

    public TabPagerAdapter(FragmentManager fm, List<ChoiceItem> tabs) {
        super(fm);
        this.fragmentManager = fm;
        this.tabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = null;

        // A value that matches none of the six cases leaves fragment null, and null is returned.
        switch (tabs.get(position).getValue()) {
            case "FragmentRedeemNew":
                fragment = new RedeemFragment();
                break;
            case "FragmentOfferWalls":
                fragment = new TaskFragment();
                break;
            case "FragmentFeeds":
                fragment = new NewsFragment();
                break;
            case "FragmentGuides":
                fragment = new GuidesFragment();
                break;
            case "FragmentVideos":
                fragment = new NewsFragment2();
                break;
            case "FragmentOffers":
                fragment = new TaskFragment2();
                break;
        }
        return fragment;

    }

    @Override
    public int getCount() {
        // The count follows the list passed to the constructor; that list is kept as is, not
        // copied.
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getLabel();
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting POSITION_NONE for every page makes the ViewPager drop and recreate all pages
        // after notifyDataSetChanged, so a changed tabs list takes effect.
        return POSITION_NONE;
    }
}
