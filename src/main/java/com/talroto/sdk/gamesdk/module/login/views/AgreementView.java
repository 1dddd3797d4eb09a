/*
 * Shows the user agreement page inside a dialog. initView inflates the layout, loads the agreement
 * URL into a ProgressWebView and exposes a JavaScript bridge under the name androidUtils;
 * setOnClick wires the close icon. The close icon and the page calling closeView both dismiss the
 * dialog passed to the constructor.
 */
package com.talroto.sdk.gamesdk.module.login.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;

import com.talroto.sdk.gamesdk.module.common.view.base.BaseView;
import com.talroto.sdk.gamesdk.module.common.web.SdkWebJsInterface;
import com.talroto.sdk.http.api.ApiUrl;
import com.talroto.sdk.msdk.module.views.ProgressWebView;
import com.talroto.sdk.msdk.utils.LayoutUtil;

/**
 *  登录注册协议类
 */
public class AgreementView extends BaseView {

    private Dialog commonDialog;
    private View view;
    private ImageView close;
    private ProgressWebView webview;

    /**
     * The dialog comes from the caller; it is the one closed by both the close icon and the page
     * script.
     */
    public AgreementView(Context context, Dialog dialog) {
        super(context);
        this.commonDialog = dialog;
    }

    @Override
    public View initView() {
        view = LayoutUtil.inflate(mContext, "sim_login_agreement");
        close = view.findViewById(LayoutUtil.getIdByName(
                "sim_login_close", "id", mContext));
        webview = view.findViewById(LayoutUtil.getIdByName(
                "sim_webview_notice", "id", mContext.getPackageName(), mContext));

        webview.loadUrl(ApiUrl.FTSDK_USER_AGREEMENT);
        webview.addJavascriptInterface(new JsObj(mContext), "androidUtils");
        final String uaName = webview.getSettings().getUserAgentString();
        // Every "Android" in the user agent becomes "androidWebView", so the page receives a user
        // agent marked as coming from this web view.
        webview.getSettings().setUserAgentString(uaName.replace("Android", "androidWebView"));
        return view;
    }

    @Override
    public void setOnClick() {
        View.OnClickListener click = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (v == close) {
                    commonDialog.dismiss();
                }
            }

        };
        close.setOnClickListener(click);
    }

    /**
     * The constructor casts the context to Activity, so this view must be built with an Activity
     * context or a ClassCastException follows.
     */
    public class JsObj extends SdkWebJsInterface {

        public JsObj(Context mContext) {
            super((Activity) mContext, webview);
        }

        @JavascriptInterface
        public void closeView() {
            commonDialog.dismiss();
        }
    }

}
