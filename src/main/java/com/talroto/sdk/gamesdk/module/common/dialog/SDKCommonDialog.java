/*
 * Shows a dialog titled for real-name verification whose content frame holds one page at a time:
 * either the certification view or the agreement view. The layout is inflated in onCreate, and
 * both page views are built there with this dialog passed to them. Call showCertificationView or
 * showAgreementView only after onCreate has run, because the page views are null until then.
 */
package com.talroto.sdk.gamesdk.module.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talroto.sdk.gamesdk.model.FTGameSDKConstant;
import com.talroto.sdk.gamesdk.module.login.views.AgreementView;
import com.talroto.sdk.gamesdk.module.login.views.CertificationView;
import com.talroto.sdk.msdk.utils.LayoutUtil;

public class SDKCommonDialog extends Dialog {

    private Context mContext;
    private FrameLayout content;
    private CertificationView certificationView;
    private AgreementView agreementView;
    private TextView sdkVersion;
    private TextView title;
    private ImageView close;



    //framelayout 内部tab的控制
    public void switchToTab(View view) {
        // Returns without effect if the layout has not been inflated yet; otherwise, removing
        // before adding keeps exactly one page in the frame.
        if (content == null || mContext == null) {
            return;
        }
        content.removeAllViews();
        content.addView(view);
    }


    public SDKCommonDialog(Context context) {
        super(context);
        mContext = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // Resources are looked up by name through LayoutUtil rather than generated ids. The theme
        // is applied to the dialog's context before setContentView so the inflated layout picks it
        // up.
        getContext().setTheme(LayoutUtil.getIdByName("sim_common_Mdialog", "style", mContext));
        setContentView(LayoutUtil.getIdByName("sim_login_dialog", "layout", mContext));
        content = findViewById(LayoutUtil.getIdByName("content", "id", mContext));
        sdkVersion = findViewById(LayoutUtil.getIdByName("sdkVersion", "id", mContext));
        title = findViewById(LayoutUtil.getIdByName("sim_login_title", "id", mContext));
        close = findViewById(LayoutUtil.getIdByName("sim_login_close", "id", mContext));


        title.setText("实名认证");
        close.setVisibility(View.GONE);

        if(FTGameSDKConstant.isShowPureUI == "1" || "1".equals(FTGameSDKConstant.isShowPureUI)){

            sdkVersion.setVisibility(View.GONE);
        }
        sdkVersion.setVisibility(View.GONE);

        // Runs after the frame is found, so the page views exist before either show method places
        // one in it.
        initLoginView();

    }

    private void initLoginView() {

        certificationView = new CertificationView(mContext, this);
        agreementView = new AgreementView(mContext, this);
    }

    public void showCertificationView() {
        switchToTab(certificationView.getmView());
    }

    public void showAgreementView() {
        switchToTab(agreementView.getmView());
    }

}
