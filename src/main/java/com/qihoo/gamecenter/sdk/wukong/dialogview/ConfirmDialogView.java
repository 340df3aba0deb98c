/*
 * Builds in code a white vertical panel: a centred message above a row of two buttons of equal
 * width, whose clicks go to the Callback set with setCallback.
 */
package com.qihoo.gamecenter.sdk.wukong.dialogview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.k.Utils;

/**
 * A message over two buttons, cancel and recharge, each calling the callback.
 */
public class ConfirmDialogView extends LinearLayout {

	public interface Callback {
		void onCancel();

		void onRecharge();
	}

	/**
	 * Null until setCallback is called; clicks before that do nothing.
	 */
	private Callback callback;

	public ConfirmDialogView(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.WHITE);
		int padding = Utils.dpToPx(context, 16);
		setPadding(padding, padding, padding, padding);
		TextView message = new TextView(context);
		message.setText("香蕉不足，充值后才能送出这份礼物");
		message.setTextColor(0xFF4A4A4A);
		message.setGravity(Gravity.CENTER);
		// The same 16 dp value is used as bottom padding to space the message from the buttons.
		message.setPadding(0, 0, 0, padding);
		addView(message);
		LinearLayout buttons = new LinearLayout(context);
		buttons.addView(button(context, "取消", false));
		buttons.addView(button(context, "去充值", true));
		addView(buttons);
	}

	private Button button(Context context, String text, final boolean recharge) {
		Button button = new Button(context);
		button.setText(text);
		// Zero width with a weight of 1 makes the two buttons split the row equally.
		button.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (callback == null) {
					return;
				}
				// The flag fixed when the button was built decides which callback method runs.
				if (recharge) {
					callback.onRecharge();
				} else {
					callback.onCancel();
				}
			}
		});
		return button;
	}

	public void setCallback(Callback callback) {
		// Both listeners read this field at click time, so replacing it changes both buttons at
		// once.
		this.callback = callback;
	}
}
