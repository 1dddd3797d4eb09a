/*
 * Shows a modal notice with a confirm button and an optional cancel button. When no message is
 * given, a built-in notice about play-time rules for minors is shown instead. Confirm dismisses
 * the dialog and calls onSuccess. Cancel dismisses it and calls onFail(-1, ""). setCancelable
 * works before or after the views exist: it stores the flag that onCreate reads and updates the
 * button if it is already inflated.
 */
package com.talroto.sdk.gamesdk.module.login;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.utils.LayoutUtil;

public class TipsDialog extends Dialog{
	private Context mContext;
	private View confirmBtn;
	private View cancelBtn;
	private TextView contentTv;
	private SDKResultListener mCallback;
	private String message;
	private boolean cancelable = true;

	public TipsDialog(Context context, SDKResultListener callback, String msg) {
		// The theme is looked up by resource name at runtime instead of through a generated R id.
		this(context, LayoutUtil.getIdByName("sim_MyDialogStyle", "style", context), callback, msg);
		mContext = context;
		message = msg;
		mCallback = callback;
	}

	public TipsDialog(Context context, int theme, SDKResultListener callback, String msg) {
		super(context, theme);
		this.mContext = context;
		this.mCallback = callback;
		this.message = msg;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutUtil.inflate(mContext, "sim_tips_dialog");
		setContentView(view);
		contentTv = view.findViewById(LayoutUtil.getIdByName("sim_tips_dialog_message", "id", mContext));
		confirmBtn = view.findViewById(LayoutUtil.getIdByName("sim_tips_dialog_confirm", "id", mContext));
		cancelBtn = view.findViewById(LayoutUtil.getIdByName("sim_tips_dialog_cancel", "id", mContext));
		// setCancelable may run before show(), when cancelBtn is still null, so the stored flag is
		// applied here once the view exists.
		cancelBtn.setVisibility(cancelable ? View.VISIBLE : View.GONE);
		if(!TextUtils.isEmpty(message)) {
			contentTv.setText(message);
		} else {
			contentTv.setText("根据国家《未成年人游戏法》相关规定，当前时间段未成年人禁止游戏！！");
		}
		// Outside taps never close the dialog. Back-key cancelling still follows setCancelable.
		setCanceledOnTouchOutside(false);

		confirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a null callback, neither button does anything and the dialog stays open.
				if(mCallback != null) {
					dismiss();
					mCallback.onSuccess(new Bundle());
				}
			}
		});

		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mCallback != null) {
					dismiss();
					mCallback.onFail(-1, "");
				}
			}
		});
	}

	/**
	 * Besides the normal back-key behaviour, the flag hides the cancel button when false.
	 * cancelBtn is null until onCreate runs, so the flag is also kept in the cancelable field.
	 */
	@Override
	public void setCancelable(boolean flag) {
		super.setCancelable(flag);
		cancelable = flag;
		Log.i("sdk_dev", "cancelbtn:" + (cancelBtn == null));
		if(cancelBtn != null) {
			if(flag) {
				cancelBtn.setVisibility(View.VISIBLE);
			} else {
				cancelBtn.setVisibility(View.GONE);
			}
		}
	}
}
