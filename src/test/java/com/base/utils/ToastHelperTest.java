/*
 * Checks that ToastHelper.showErrorMessage, called with a null context together with code 611 and
 * its message, shows no toast.
 */
package com.base.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ToastHelperTest {

    @Test
    public void errorWithoutContextShowsNoToast() {
        ToastHelper.showErrorMessage(null, 611, "Your coins is not enough.");
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
