/*
 * Robolectric tests for the game center's shared helpers. They cover StatHelper reporting an event
 * to a local server, StatUtils payment timing and the user experience switch, ToastUtil placement
 * and reuse, and ResourceChecker's missing-asset warning.
 */
package com.qihoo.gamecenter.sdk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.gamecenter.sdk.common.i.StatUtils;
import com.qihoo.gamecenter.sdk.common.k.ToastUtil;
import com.qihoo.gamecenter.sdk.common.k.Utils;
import com.weltador.slg01.ptvc.LocalServer;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommonPartsTest {
    /**
     * Robolectric's application, so preferences and toasts stay inside the test's sandbox.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void statsHelperStartsTheAgentAndRecordsEventsWithAppParams() throws Exception {
        // try-with-resources closes the local server when the test ends.
        try (LocalServer server = new LocalServer()) {
            com.qihoo.gamecenter.sdk.common.i.StatHelper.init(context);
            HashMap<String, String> params = new HashMap<>();
            params.put("level", "3");
            com.qihoo.gamecenter.sdk.common.i.StatHelper.onEvent(context, "level_up", params);

            // Takes the /stat post whose body contains the event id; a null result fails the test.
            String post = server.await("/stat", "\"id\":\"level_up\"");
            assertNotNull(post);
            // The body must carry the app's identity fields, the login state and the event's own
            // parameter.
            for (String part : new String[]{"\"channel\":\"default\"", "\"appkey\":\"ptvc_demo_key\"",
                    "\"appid\":\"202601\"", "\"packagename\":\"com.weltador.slg01.ptvc\"",
                    "\"sdkVersionCode\":\"466\"", "\"loginStatus\":\"notlogin\"", "\"level\":\"3\""}) {
                assertTrue(part, post.contains(part));
            }
        }
    }

    @Test
    public void payTimingGivesSecondsSinceAndYuan() {
        // With no payment recorded yet, the map is empty.
        assertTrue(StatUtils.getPayStats(context).isEmpty());

        StatUtils.savePayStart(context, 1250L);
        // half a minute passes
        context.getSharedPreferences("pay_start_time", 0).edit()
                .putLong("pay_time", System.currentTimeMillis() / 1000 - 30).commit();
        // An amount of 300 becomes "3" in pay_amount, a hundredth of the value passed.
        StatUtils.savePayAmount(context, 300L);

        Map map = StatUtils.getPayStats(context);
        // Elapsed seconds are now minus the rewritten start, 30, with a tolerance of 1 for a clock
        // tick.
        assertEquals(30, Long.parseLong((String) map.get("duration_time")), 1);
        assertEquals("3", map.get("pay_amount"));
    }

    @Test
    public void userExperienceIsOnUntilSwitchedOff() {
        // With nothing stored, the switch reads as on.
        assertTrue(StatUtils.isUserExperienceOn(context));
        StatUtils.setUserExperience(context, false);
        assertFalse(StatUtils.isUserExperienceOn(context));
    }

    @Test
    public void toastSitsByGravityAndIsReused() {
        ToastUtil.showTopToast(context, "top");
        // Robolectric's shadow records the last toast shown.
        Toast toast = ShadowToast.getLatestToast();
        assertEquals(Gravity.TOP, toast.getGravity());
        // The top toast sits 80 dp below the top edge.
        assertEquals(Utils.dpToPx(context, 80.0f), toast.getYOffset());

        ToastUtil.showToast(context, "bottom");
        // A later call reuses the same Toast object and changes its text, gravity and offset.
        assertSame(toast, ShadowToast.getLatestToast());
        assertEquals("bottom", ((TextView) toast.getView()).getText().toString());
        assertEquals(26.6f, ((TextView) toast.getView()).getTextSize(), 0.01f);
        assertEquals(Gravity.BOTTOM, toast.getGravity());
        // Bottom toasts sit a fifth of the screen height up.
        assertEquals(context.getResources().getDisplayMetrics().heightPixels / 5, toast.getYOffset());

        ToastUtil.showToastWithGravity(context, "center", Gravity.CENTER);
        assertEquals(Gravity.CENTER, toast.getGravity());
        // Other gravities get no vertical offset.
        assertEquals(0, toast.getYOffset());
    }

    @Test
    public void resourceCheckReportsWhatItFinds() {
        // The test environment lacks the assets, so the check fails and shows a toast naming
        // assets/360sdk_res.
        assertFalse(com.qihoo.gamecenter.sdk.common.g.ResourceChecker.checkResources(context));
        Toast toast = ShadowToast.getLatestToast();
        assertTrue(((TextView) toast.getView()).getText().toString().startsWith("没有找到assets/360sdk_res"));
    }
}
