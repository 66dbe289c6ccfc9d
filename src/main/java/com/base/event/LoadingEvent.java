/*
 * Wraps a single boolean, set once in the constructor and never changed.
 */
package com.base.event;

public class LoadingEvent {
    private boolean show;

    public LoadingEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
