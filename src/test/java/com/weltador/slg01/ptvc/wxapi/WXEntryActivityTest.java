/*
 * Robolectric tests for WXEntryActivity. With readable extras, it hands the intent to Matrix with
 * function code 2070 and finishes; the stub's single "Matrix" log line shows this. When reading a
 * string extra throws, it finishes without calling Matrix.
 */
package com.weltador.slg01.ptvc.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void handsWeChatsIntentToMatrixAndFinishes() {
        Intent intent = new Intent().putExtra("_wxapi_command_type", 1);
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, intent).create().get();

        assertTrue(activity.isFinishing());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Matrix");
        assertEquals(1, logs.size());
        // The stub logs every extra as key=value, so both the function code and WeChat's command
        // type appear in one line.
        assertTrue(logs.get(0).msg, logs.get(0).msg.contains("function_code=2070"));
        assertTrue(logs.get(0).msg.contains("_wxapi_command_type=1"));
    }

    @Test
    public void unreadableExtrasFinishWithoutHandingOn() {
        // Every getStringExtra call throws, standing for extras that cannot be read.
        Intent intent = new Intent() {
            @Override
            public String getStringExtra(String name) {
                throw new RuntimeException("bad parcel");
            }
        };
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, intent).create().get();

        assertTrue(activity.isFinishing());
        assertTrue(ShadowLog.getLogsForTag("Matrix").isEmpty());
    }
}
