// Stand-in for Adxmi's PointsReceiver: the broadcast receiver for earned points; the stand-in SDK sends none.
package net.adxmi.android.os;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** No points are ever credited: whatever is received is ignored. */
public abstract class PointsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    protected abstract void onEarnPoints(Context context, EarnPointsOrderList orderList);

    protected abstract void onViewPoints(Context context);
}
