/*
 * Holds an optional network string, null unless the one-argument constructor supplied it.
 */
package com.base.event;

public class ShareClickEvent {
    private String network;

    public ShareClickEvent() {
    }

    public ShareClickEvent(String network) {
        this.network = network;
    }

    public String getNetwork() {
        return network;
    }
}
