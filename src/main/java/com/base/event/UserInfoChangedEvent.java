package com.base.event;

/**
 * Posted when the saved profile changes; the payload names what changed, or is null.
 */
public class UserInfoChangedEvent {
    private String payload;

    public UserInfoChangedEvent(String payload) {
        this.payload = payload;
    }

    public String getPayload() {
        return payload;
    }
}
