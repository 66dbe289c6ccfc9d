// Stand-in for Supersonic's SupersonicConfig (offerwall ad service settings).
package com.supersonic.adapters.supersonicads;

public class SupersonicConfig {
    private static final SupersonicConfig INSTANCE = new SupersonicConfig();
    private boolean clientSideCallbacks;

    public static SupersonicConfig getConfigObj() {
        return INSTANCE;
    }

    /**
     * Stored only; nothing in this stub reads it.
     */
    public void setClientSideCallbacks(boolean status) {
        clientSideCallbacks = status;
    }
}
