/*
 * A ScrollView that takes over a touch gesture once the finger has moved vertically farther than
 * the system touch slop, so child views stop receiving it. Horizontal distance is not checked
 * here.
 */
package com.base.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class ScrollviewHelper extends ScrollView {
    private int downX;
    private int downY;
    private int mTouchSlop;

    public ScrollviewHelper(Context context) {
        super(context);
        // The slop is scaled for the device's screen density.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ScrollviewHelper(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ScrollviewHelper(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getRawX();
                // Raw screen coordinates are used, so the value stays comparable while the view
                // scrolls.
                downY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveY = (int) event.getRawY();
                // Example: with a slop of 16 px, down at y=300 and a move to y=320 give 20 > 16,
                // and the gesture goes to this view.
                if (Math.abs(moveY - downY) > mTouchSlop) {
                    return true;
                }
                break;
        }
        // Otherwise ScrollView's own intercept logic decides.
        return super.onInterceptTouchEvent(event);
    }
}
