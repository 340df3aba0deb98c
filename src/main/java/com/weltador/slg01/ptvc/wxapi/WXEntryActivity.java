/*
 * Receives the WeChat callback intent, tags it with a function code and passes it, together with
 * this activity, to Matrix.execute. It then closes at once, and no layout is ever set.
 */
package com.weltador.slg01.ptvc.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.qihoo.gamecenter.sdk.matrix.Matrix;

/**
 * 微信回调，转交Matrix处理
 * 本activity在getStringExtra出现异常时直接finish activity
 */
public class WXEntryActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 去无标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Both feature requests come before any content is set, which requestWindowFeature
        // requires.
        requestWindowFeature(Window.FEATURE_PROGRESS);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        try {
            intent.getStringExtra("");
        } catch (Throwable t) {
            finish();
            return;
        }
        intent.putExtra("function_code", 2070);
        Matrix.execute(this, intent, null);
        finish();
    }

}
