package com.flyco.tablayout.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;

/**
 * Holds a fragment list b and the last requested position c.
 */
public class FragmentChangeManager {
    private FragmentManager a;
    private ArrayList<Fragment> b;
    private int c;

    /**
     * Uses a separate transaction per fragment in b, so an empty list changes only c. c is set
     * even when position matches no index.
     */
    public void a(int position) {
        for (int i = 0; i < b.size(); i++) {
            FragmentTransaction transaction = a.beginTransaction();
            Fragment fragment = b.get(i);
            // the selected fragment is shown, every other one hidden
            if (i == position) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
            transaction.commit();
        }
        c = position;
    }
}
