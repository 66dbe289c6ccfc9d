package com.base.helper;

import android.content.Context;

import com.base.utils.FkLog;

import net.adxmi.android.os.EarnPointsOrderList;
import net.adxmi.android.os.PointsReceiver;

/**
 * Logs only the custom user ID of the first order in the list, if any; the other orders are not read.
 */
public class AdxmiPointsReceiverHelper extends PointsReceiver {

	@Override
	protected void onViewPoints(Context context) {
		
	}

	@Override
	protected void onEarnPoints(Context context,EarnPointsOrderList orderList) {
		if (orderList.size() > 0) {
			FkLog.warn("OpenAdxmiPointsOfferWallReceiverHelper userID : "+orderList.get(0).getCustomUserID());
		}
	}
}
