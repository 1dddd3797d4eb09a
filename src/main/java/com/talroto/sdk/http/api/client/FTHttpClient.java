/*
 * Sends GET and POST requests with string parameters through OkGo, logs each request and response,
 * and hands the parsed ResponseData or a fixed error to an OpenCallBack. One shared instance sets
 * up OkGo once with 10-second timeouts and keeps a context and a ProgressDialog, which get shows
 * and dismisses around its request while post never uses them.
 */
package com.talroto.sdk.http.api.client;

import android.app.Activity;
import android.content.Context;

import com.ft.sdk.http.okgo.OkGo;
import com.ft.sdk.http.okgo.callback.StringCallback;
import com.ft.sdk.http.okgo.model.HttpParams;
import com.ft.sdk.http.okgo.model.Response;
import okhttp3.OkHttpClient;
import com.talroto.sdk.http.api.FTHttpUtils;
import com.talroto.sdk.http.api.ResponseData;
import com.talroto.sdk.msdk.model.IError;
import com.talroto.sdk.msdk.utils.LogUtil;
import com.talroto.sdk.msdk.utils.ProgressDialog;
import com.talroto.sdk.msdk.utils.SDKUtils;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Process-wide singleton; the first caller's context must be an Activity, because the constructor
 * casts it. The dialog is shown on the context of the latest getInstance call.
 */
public class FTHttpClient {

	/**
	 * The shared instance, created under the class lock in init.
	 */
	private static FTHttpClient mHttpClient;
	private Context mContext;
	private ProgressDialog dialog;

    /**
     * 创建实例
     *
     * @return
     */
    private static FTHttpClient init(Context context) {
        synchronized (FTHttpClient.class) {
            if (mHttpClient == null) {
                mHttpClient = new FTHttpClient(context);
            }
        }
        return mHttpClient;
    }
    /**
     * 获取实例
     *
     * @return
     */
    public static FTHttpClient getInstance(Context context) {
        // The context is switched only when the dialog is absent or hidden, e.g. if activity A's
        // dialog is showing when activity B calls, the client stays bound to A until that dialog
        // is dismissed.
        if (mHttpClient != null && mHttpClient.mContext != context
                && (mHttpClient.dialog == null || !mHttpClient.dialog.isShowing())) {
            // 加载框跟随当前调用的界面，不留在已关闭的界面上
            mHttpClient.mContext = context;
            // Cleared so the next get builds a new dialog on the new context.
            mHttpClient.dialog = null;
        }
        return mHttpClient == null ? init(context) : mHttpClient;
    }

	private FTHttpClient(Context context) {

		// Read, write and connect timeouts are each 10000 ms, set on the OkHttpClient that OkGo
		// uses for every request from this class.
		final OkHttpClient.Builder builder = new OkHttpClient.Builder();
		// 设置超时
		builder.readTimeout(10000, TimeUnit.MILLISECONDS);
		builder.writeTimeout(10000, TimeUnit.MILLISECONDS);
		builder.connectTimeout(10000, TimeUnit.MILLISECONDS);
		// 必须调用初始化
		OkGo.getInstance().init(((Activity) context).getApplication()).setOkHttpClient(builder.build()); // 底层使用OkHttp请求，可以直接扩展OkHttp的所有功能
		mContext = context;
		dialog = new ProgressDialog(mContext);
	}

	/****post请求开始****/
	public void post(final String url, Map<String, String> maps,
					 final OpenCallBack callback) {
		printLog("调用post方法");
		HttpParams params = new HttpParams();
		// A null or empty map sends the request with no parameters.
		if (maps != null && !maps.isEmpty()) {
			for (Map.Entry<String, String> entry : maps.entrySet()) {
				params.put(entry.getKey(), entry.getValue());
			}
		}
		LogUtil.w("request: > " + url + "?\n    " + FTHttpUtils.getRequestParamsToString(maps));
		// The tag is the one shared instance, so all requests from this client carry the same tag.
		OkGo.<String>post(url) // 请求方式和请求url
				.tag(this) // 请求的
				// tag, 主要用于取消对应的请求
				.params(params) // 请求参数
				.execute(new StringCallback() {

					@Override
					public void onSuccess(
							Response<String> response) {
                        LogUtil.d("response: > " + url + "\n   " + SDKUtils.encoding2Str(response.body()));
						// The raw body goes to FTHttpUtils.responseData, and the
						// SDKUtils.encoding2Str form is only logged.
						callback.onSuccess(FTHttpUtils.responseData(response.body()));
					}

					@Override
					public void onError(
							Response<String> response) {
						super.onError(response);
						LogUtil.d("response: > " + response.getException().toString());
						// Every error is reported with the same code and message, so callers
						// cannot tell failures apart.
						callback.onFail(IError.ERROR_GET_DATA_FAILD, "服务器请求失败");
					}
				});

	}

	/****post请求结束****/

	/****get请求开始****/
	/**
	 *
	 * @param url
	 * @param maps
	 * @param callback
	 * @param showDialog 是否显示加载框
	 */
    public void get(final String url, Map<String, String> maps,
                    final OpenCallBack callback, final boolean showDialog) {
        printLog("调用get方法");
		// Rebuilds the dialog after getInstance cleared it on a context switch.
		if (dialog == null)
			dialog = new ProgressDialog(mContext);
		if (showDialog && dialog != null && mContext != null) {
			dialog.show();
		}
		HttpParams params = new HttpParams();
		if (maps != null && !maps.isEmpty()) {
			for (Map.Entry<String, String> entry : maps.entrySet()) {
				params.put(entry.getKey(), entry.getValue());
			}
		}
		LogUtil.w("request: > " + url + "?\n    " + FTHttpUtils.getRequestParamsToString(maps));
		OkGo.<String>get(url) // 请求方式和请求url
				.tag(this) // 请求的
				// tag, 主要用于取消对应的请求
				.params(params)

				.execute(new StringCallback() {

					@Override
					public void onSuccess(
							Response<String> response) {
                        LogUtil.d("response: > " + url + "\n   " + SDKUtils.encoding2Str(response.body()));
                        callback.onSuccess(FTHttpUtils.responseData(response.body()));
						// The dialog is dismissed after the callback runs, whether or not this
						// call showed it.
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
					}

					@Override
					public void onError(
							Response<String> response) {
						super.onError(response);
						LogUtil.d("response: > " + response.getException().toString());
						callback.onFail(IError.ERROR_GET_DATA_FAILD, "服务器请求失败");
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				});

	}

	/****get请求结束****/

	public void printLog(String msg) {
		System.out.println("DHttp--->" + msg);
	}

	/**
	 * Result sink for both request methods; one of its methods is called when the request
	 * completes.
	 */
	public interface OpenCallBack {

		void onSuccess(ResponseData data);

		void onFail(int errorCode, String msg);
	}
}
