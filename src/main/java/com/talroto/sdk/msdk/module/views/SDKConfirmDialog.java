/*
 * Shows a confirm prompt with a message and two buttons whose labels and listener are set by the
 * caller. The setters only store values, so they must be called before the dialog is first shown.
 * onCreate applies them and routes each button click to the listener without dismissing the
 * dialog.
 */
package com.talroto.sdk.msdk.module.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talroto.sdk.msdk.utils.LayoutUtil;

/**
 * 确认对话框
 */
public class SDKConfirmDialog extends Dialog {

	private String text;
	private Button confirm;
	private Button cancel;
	private String confirmTxt;
	private String cancelTxt;
	private TextView msg_tv;
	private ConfirmListener listener;
	private Context context;

	public SDKConfirmDialog(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * The message is set only here; the one-argument constructor leaves it null and uses the
	 * default theme.
	 */
	public SDKConfirmDialog(Context context, int theme, String msg) {
		super(context, theme);
		this.context = context;
		this.text = msg;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutUtil.getIdByName("sim_confirm_dialog", "layout",  context));
		msg_tv = findViewById(LayoutUtil.getIdByName("message", "id", context));
		cancel = findViewById(LayoutUtil.getIdByName("cancel", "id", context));
		confirm = findViewById(LayoutUtil.getIdByName("confirm", "id", context));
		// Labels are read only in onCreate, so calls to setConfirmText or setCancelText after the
		// dialog is created have no effect.
		confirm.setText(confirmTxt);
		cancel.setText(cancelTxt);
		msg_tv.setText(text);
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Neither button closes the dialog; the listener has to dismiss it if it should
				// close.
				if (listener != null) {
					listener.onCancel();
				}
			}
		});
		
		confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onConfirm();
				}
			}
		});
		// A touch outside the dialog does not cancel it, so the buttons decide the outcome.
		setCanceledOnTouchOutside(false);

	}

	public void setConfirmText(String text) {
		this.confirmTxt = text;
	}
	
	public void setCancelText(String text) {
		this.cancelTxt = text;
	}
	
	public void setConfirmListener(ConfirmListener listener) {
		// A null listener is ignored and any earlier listener stays in place.
		if (listener != null)  {
			this.listener = listener;
		}
	}
	

	public interface ConfirmListener {
		public void onConfirm();
		public void onCancel();
	}
}
