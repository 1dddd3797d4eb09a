/*
 * Collects a real name and ID card number in a dialog and submits them for identity verification.
 * toCert drops taps within 500 ms of the previous one, checks the inputs, then calls
 * HttpManager.certificateRequest. On code 200 it marks the user certified and, when the data has
 * is_adult, stores whether they are an adult in FTGameSDKConstant. On any other code it shows a
 * non-cancelable TipsDialog whose success callback logs the user out and asks the game to log in
 * again. Both outcomes close the dialog.
 */
package com.talroto.sdk.gamesdk.module.login.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talroto.sdk.gamesdk.api.SIMGameManager;
import com.talroto.sdk.gamesdk.model.FTGameSDKConstant;
import com.talroto.sdk.gamesdk.module.common.view.base.BaseView;
import com.talroto.sdk.gamesdk.module.login.TipsDialog;
import com.talroto.sdk.gamesdk.utils.IDCardUtil;
import com.talroto.sdk.http.api.HttpManager;
import com.talroto.sdk.http.api.ResponseData;
import com.talroto.sdk.http.api.client.FTHttpClient;
import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.model.login.LoginDataConfig;
import com.talroto.sdk.msdk.utils.LayoutUtil;
import com.talroto.sdk.msdk.utils.LogUtil;
import com.talroto.sdk.msdk.utils.ToastUtils;
import com.talroto.sdk.msdk.utils.app.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CertificationView extends BaseView{
	private Dialog commonDialog;
	private View view;
	private EditText userName,userId;
	private Button btn, close;
	/**
	 * Time of the last tap in epoch milliseconds, shared by every isQuickClick call; it starts at
	 * 0 so the first tap passes.
	 */
	protected long clickTime = 0;
	private HttpManager httpManager;

	public CertificationView(Context context, Dialog dialog) {
		super(context);
		this.commonDialog = dialog;
		// Each view makes its own HttpManager from the given context.
		httpManager = new HttpManager(context);
	}

	@Override
	public View initView() {
		view = LayoutUtil.inflate(mContext, "sim_certification_view");
		userName = view.findViewById(LayoutUtil.getIdByName("sim_cert_name", "id", mContext));
		userId = view.findViewById(LayoutUtil.getIdByName("sim_cert_userId", "id", mContext));
		btn = view.findViewById(LayoutUtil.getIdByName("sim_cert_completeBtn", "id", mContext));
		close = view.findViewById(LayoutUtil.getIdByName("sim_close_btn", "id", mContext));
		AppUtils.setButtonColor(mContext, btn);
		// Hides close when isShowCertView is "2", so this screen offers no close button to leave
		// without verifying.
		if (FTGameSDKConstant.isShowCertView == "2" || FTGameSDKConstant.isShowCertView.equals("2")) {
			close.setVisibility(View.GONE);
		}
		return view;
	}

	@Override
	public void setOnClick() {
		View.OnClickListener click = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v == btn) {
					toCert();
				}
				if (v == close) {
					commonDialog.dismiss();
				}
			}
		};
		userName.setOnClickListener(click);
		userId.setOnClickListener(click);
		btn.setOnClickListener(click);
		close.setOnClickListener(click);
	}

	private void toCert(){
		if (isQuickClick()) {
			return;
		}
		final String name = userName.getText().toString();
		final String id = userId.getText().toString();
		// Checks stop at the first failure with a toast: empty name, empty ID, a name under two
		// characters, then IDCardUtil.validate_effective on the ID.
		if (name.equals("")||"" == name) {
			ToastUtils.showToast(mContext, "请输入您的名字");
			return;
		}
		if (id.equals("")||"" == id) {
			ToastUtils.showToast(mContext, "请输入您的身份证号");
			return;
		}
		if(name.length() < 2){
			ToastUtils.showToast(mContext, "姓名最少2个字");
			return;
		}
		if(!IDCardUtil.validate_effective(id)){
			ToastUtils.showToast(mContext, "身份证号格式不正确");
			return;
		}
		httpManager.certificateRequest(id, name, new FTHttpClient.OpenCallBack() {

			@Override
			public void onSuccess(ResponseData responseData) {
				commonDialog.dismiss();
				if(responseData.getCode() == 200 ){
					commonDialog.dismiss();
					FTGameSDKConstant.isCertificate = true;
					try {
                        // A data string that is not a JSON object throws JSONException, which is
                        // printed; isCertificate is already true by then.
                        JSONObject jsonObject = new JSONObject(responseData.getData());
                        // is_adult is read only when present and non-null; 1 means adult and any
                        // other number means not, while a missing key leaves the earlier value.
                        if (!jsonObject.isNull("is_adult")) {
                            int adult = jsonObject.getInt("is_adult");
                            FTGameSDKConstant.is_adult = adult == 1 ? true : false;
                        }

                        LogUtil.i("is_adult:" + FTGameSDKConstant.is_adult);

						// This case is only written to the log at this point.
						if(!FTGameSDKConstant.is_adult && !FTGameSDKConstant.minors_login){
							LogUtil.i("未成年人，且当前不允许未成年人登陆游戏！！");
						}


					} catch (JSONException e) {
						e.printStackTrace();
					}

				}else{
					commonDialog.dismiss();
					TipsDialog tipsDialog = new TipsDialog(mContext, new SDKResultListener() {
						@Override
						public void onSuccess(Bundle data) {
							// The game is asked to log in again only when it has set
							// backToGameLoginListener; first the SDK login flag and the saved
							// login state are cleared.
							if (SIMGameManager.backToGameLoginListener != null) {

								FTGameSDKConstant.isLoginYQSDK = false;
								LoginDataConfig.setIsLogin(mContext,false);
								//回调游戏重新登录
								SIMGameManager.backToGameLoginListener.onSuccess(new Bundle());
							}
						}
						@Override
						public void onFail(int code, String msg) {

						}
					}, responseData.getMsg());
					tipsDialog.show();
					// Not cancelable, so back or outside taps cannot dismiss the tip.
					tipsDialog.setCancelable(false);
				}   
			}

			@Override
			public void onFail(int code, String msg) {

			}
		}, true);

	}
	/**
	 * Returns true when under 500 ms passed since the previous call and records this call's time
	 * either way, so a stream of fast taps keeps being rejected. E.g. taps at 1000, 1300 and 1700
	 * ms: the last two are rejected, as each gap is under 500.
	 */
	protected synchronized boolean isQuickClick() {
		long time = System.currentTimeMillis();
		if (time - clickTime < 500) {
			clickTime = time;
			return true;
		}
		clickTime = time;
		return false;
	}
}
