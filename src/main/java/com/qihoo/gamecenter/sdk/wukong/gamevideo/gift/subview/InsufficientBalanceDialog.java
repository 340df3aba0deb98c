/*
 * Puts a ConfirmDialogView in a dialog without a title bar and passes the callback on to it.
 */
package com.qihoo.gamecenter.sdk.wukong.gamevideo.gift.subview;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.qihoo.gamecenter.sdk.wukong.dialogview.ConfirmDialogView;

/**
 * Tells the user the coins are too few for a gift and offers to recharge.
 */
public class InsufficientBalanceDialog extends Dialog {
	private final ConfirmDialogView view;

	public InsufficientBalanceDialog(Context context) {
		super(context);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		view = new ConfirmDialogView(context);
		setContentView(view);
	}

	public void setCallback(ConfirmDialogView.Callback callback) {
		view.setCallback(callback);
	}
}
