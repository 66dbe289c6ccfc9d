/*
 * Shows an explore screen of swipeable tabs whose set depends on the configured version name.
 * initData picks fragment names and titles, wraps each pair in a ChoiceItem and builds the pager
 * adapter. initToolbar then attaches that adapter to the pager and the pager to the tab strip, so
 * it must run after both initViews and initData; here initViews comes first. Page analytics start
 * on resume and end on pause.
 */
package com.tellevio.main.view.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.base.utils.PrefsManager;
import com.flyco.tablayout.SlidingTabLayout;
import com.tellevio.main.R;
import com.tellevio.main.adapter.TabPagerAdapter;
import com.tellevio.main.base.BaseStatusBarActivity;
import com.tellevio.main.bean.ChoiceItem;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MessageOfGameActivity extends BaseStatusBarActivity {

    private String[] tabTitles;
    private String[] fragmentNames;
    /**
     * Selection flags by tab index; three entries cover the longest tab set.
     */
    private boolean [] tabVisible = { true, true, true };
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;

    private List<ChoiceItem> tabInfos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gameinfo);
        initViews();
        initData();
        initToolbar();
    }

    @Override
    protected void initData() {
        super.initData();
        title = "Explore";
        // POKEMON gets the guides too; every other name (COC, LOL, CR, OW or any other value) gets
        // videos and news.
        if (PrefsManager.getConfigVersionName().equals("POKEMON")) {
            fragmentNames = new String[]{"FragmentGuides", "FragmentVideos", "FragmentFeeds"};
            tabTitles = new String[]{"Guide", "Videos", "News"};
        } else {
            fragmentNames = new String[]{"FragmentVideos", "FragmentFeeds"};
            tabTitles = new String[]{"Videos", "News"};
        }
        // Titles and fragment names are paired by index, so both arrays must have the same length
        // and be no longer than the flag array.
        for (int i=0; i<tabTitles.length; i++) {
            ChoiceItem choiceItem = new ChoiceItem();
            choiceItem.setLabel(tabTitles[i]);
            choiceItem.setValue(fragmentNames[i]);
            choiceItem.setSelected(tabVisible[i]);
            tabInfos.add(choiceItem);
        }
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabInfos);
    }

    @Override
    protected void initViews() {
        super.initViews();
        tabLayout = (SlidingTabLayout)findViewById(R.id.tl_1);
        viewPager = (ViewPager)findViewById(R.id.vp_main);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        // Tab sets here have two or three titles, so equal spacing is always on.
        if (tabTitles.length < 4) {
            tabLayout.setTabSpaceEqual(true);
        }
        viewPager.setAdapter(pagerAdapter);
        // A limit of three keeps every tab's page alive when switching, since at most three exist.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setViewPager(viewPager);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are paired across resume and pause under the same page name.
        MobclickAgent.onPageStart("MessageOfGameActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MessageOfGameActivity");
        MobclickAgent.onPause(this);
    }
}
