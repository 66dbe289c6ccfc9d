// Stand-in for SuperRewards' SDK: an offer-wall ad service that opens nothing and credits nothing.
package com.playerize.superrewards;

import android.app.Activity;
import android.content.res.Resources;
import android.util.Log;

public class SuperRewards {
    private final Resources resources;
    private final String packageName;

    public SuperRewards(Resources resources, String packageName) {
        this.resources = resources;
        this.packageName = packageName;
    }

    public void showOffers(Activity activity, String appHash, String userId) {
        Log.i("SuperRewards", "SuperRewards offer wall is not available; nothing opened");
    }
}
