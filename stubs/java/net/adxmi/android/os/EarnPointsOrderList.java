// Stand-in for Adxmi's EarnPointsOrderList: the points orders a PointsReceiver is given.
package net.adxmi.android.os;

import java.util.ArrayList;
import java.util.List;

public class EarnPointsOrderList {
    private final List<EarnPointsOrderInfo> orders = new ArrayList<EarnPointsOrderInfo>();

    public EarnPointsOrderInfo get(int index) {
        return orders.get(index);
    }

    public int size() {
        return orders.size();
    }
}
