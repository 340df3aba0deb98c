/*
 * Checks, once per process, that the app's asset root holds exactly the expected resource files,
 * showing a toast and returning false at the first mismatch.
 */
package com.qihoo.gamecenter.sdk.common.g;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.k.ToastUtil;

import java.io.IOException;
import java.util.Arrays;

public class ResourceChecker {
    /**
     * Set only after a full pass, so a failed check runs again on the next call.
     */
    private static boolean checked = false;

    // Checks that every expected 360sdk_res asset is bundled; the result is cached once it passes.
    public static boolean checkResources(Context context) {
        if (checked) {
            return true;
        }
        // Both operands are constants, so this is always false and seven files are expected.
        boolean checkBroadcast = "SOCIAL_PAY".equals("PAY");
        int verType = 466;
        try {
            int expectedTypes = checkBroadcast ? 6 : 7;
            String[] assetsFiles = context.getAssets().list("");
            if (assetsFiles.length != expectedTypes) {
                ToastUtil.showToast(context, "没有找到assets/360sdk_res资源");
                return false;
            }
            // Sorting lets the loop compare by position: the j-th sorted file must match the j-th
            // expected name.
            Arrays.sort(assetsFiles);
            int j = 0;
            for (int i = 1; i <= 8; i++) {
                // Index 6 is always skipped, and 4 only when checkBroadcast holds, leaving seven
                // names (1, 2, 3, 4, 5, 7, 8), which matches expectedTypes.
                if ((i != 4 || !checkBroadcast) && 6 != i) {
                    String resName = String.format("", verType, i);
                    if (!assetsFiles[j].equalsIgnoreCase(resName)) {
                        ToastUtil.showToast(context, "没有找到assets/360sdk_res/" + resName);
                        return false;
                    }
                    j++;
                }
            }
            checked = true;
            return true;
        } catch (IOException e) {
            ToastUtil.showToast(context, "您没有拷贝assets/360sdk_res资源");
            return false;
        }
    }
}
