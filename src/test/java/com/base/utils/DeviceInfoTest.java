/*
 * Checks DeviceInfo against Robolectric's telephony and a real shell. init must pick up the
 * carrier name set on the shadow TelephonyManager. The private runCommand probe, reached by
 * reflection, must report false when a which lookup finds no match.
 */
package com.base.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void carrierNameOnOnlineDevice() {
        // The name is set before init so the value is in place whenever init reads it.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("Carrier One");
        DeviceInfo.init(app); // Robolectric's device has an active, connected network
        assertEquals("Carrier One", DeviceInfo.getCarrierName());
    }

    /** isRooted's probe: a "which" that finds nothing must not count as root. */
    @Test
    public void whichWithoutMatchIsNoRoot() throws Exception {
        // runCommand is private and static, so it is looked up by name with its String parameter
        // and invoked with a null receiver.
        Method runCommand = DeviceInfo.class.getDeclaredMethod("runCommand", String.class);
        runCommand.setAccessible(true);
        assertFalse((Boolean) runCommand.invoke(null, "which no-such-command-here"));
    }
}
