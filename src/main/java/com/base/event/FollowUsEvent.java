/*
 * Holds one network string, left null when built with the empty constructor.
 */
package com.base.event;

public class FollowUsEvent {
    private String network;

    public FollowUsEvent() {
    }

    public FollowUsEvent(String network) {
        this.network = network;
    }

    public String getNetwork() {
        return network;
    }
}
