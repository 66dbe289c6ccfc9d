// Stand-in for Adxmi's EarnPointsOrderInfo: one points order (the stand-in never makes any).
package net.adxmi.android.os;

public class EarnPointsOrderInfo {
    private final String customUserID;

    public EarnPointsOrderInfo(String customUserID) {
        this.customUserID = customUserID;
    }

    public String getCustomUserID() {
        return customUserID;
    }
}
