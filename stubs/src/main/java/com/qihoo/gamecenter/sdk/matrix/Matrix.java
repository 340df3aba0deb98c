// Stand-in for the 360 SDK's entry point (sign-in, pay, WeChat callbacks), a service this app
// cannot have: it only logs the function code and the extras it was handed.
package com.qihoo.gamecenter.sdk.matrix;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class Matrix {
    public static void execute(Context context, Intent intent, Object callback) {
        StringBuilder extras = new StringBuilder();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                extras.append(' ').append(key).append('=').append(bundle.get(key));
            }
        }
        Log.i("Matrix", "execute:" + extras);
    }
}
