/*
 * Builds the bind-phone screen and forwards its taps to a BindPhonePresenter, which must be set
 * through setPresenter before any listener fires. initView inflates the layout, finds the widgets
 * by resource name, applies the shared colors, and hides the close button when
 * FTGameSDKConstant.isShowBindPhoneView is "2". A checkbox's state is tracked in isCheckBox and
 * saved through GameSDKCommonConfig only when the user taps close.
 */
package com.talroto.sdk.gamesdk.module.login.views;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.talroto.sdk.gamesdk.model.FTGameSDKConstant;
import com.talroto.sdk.gamesdk.model.common.GameSDKCommonConfig;
import com.talroto.sdk.gamesdk.module.common.view.base.BaseView;
import com.talroto.sdk.gamesdk.module.common.view.base.IBaseView;
import com.talroto.sdk.gamesdk.module.login.presenter.BindPhonePresenter;
import com.talroto.sdk.msdk.utils.LayoutUtil;
import com.talroto.sdk.msdk.utils.app.AppUtils;

/**
 * 绑定手机
 */
public class BindPhoneView extends BaseView implements IBaseView<BindPhonePresenter> {

    private BindPhonePresenter bindPhonePresenter;
    private EditText userPhone, code;
    private Button btn,close;
    private TextView getCode;
    private View view;
    /**
     * Mirrors the tips checkbox; false until the user toggles it, and saved only on close.
     */
    private boolean isCheckBox;
    private CheckBox tips;

    @Override
    public void setPresenter(BindPhonePresenter presenter) {
        this.bindPhonePresenter = presenter;
    }

    public BindPhoneView(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        view = LayoutUtil.inflate(mContext, "sim_phone_binding");
        userPhone = view.findViewById(LayoutUtil.getIdByName("sim_login_pb_userPhone", "id", mContext));
        code = view.findViewById(LayoutUtil.getIdByName("sim_login_pb_verificationCode", "id", mContext));
        getCode = view.findViewById(LayoutUtil.getIdByName("sim_login_pb_getVerificationCode", "id", mContext));
        btn = view.findViewById(LayoutUtil.getIdByName("sim_login_pb_btn", "id", mContext));
        close = view.findViewById(LayoutUtil.getIdByName("sim_login_close_btn", "id", mContext));
        tips = view.findViewById(LayoutUtil.getIdByName("sim_bindphone_tips", "id", mContext));
        AppUtils.setButtonColor(mContext, btn);
        AppUtils.setTextViewColor(mContext, getCode);
        // With close hidden, this screen offers no close button to leave without binding.
        if (FTGameSDKConstant.isShowBindPhoneView.equals("2")) {
            close.setVisibility(View.GONE);
        }
        tips.setOnCheckedChangeListener((new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isCheckBox = isChecked;
            }
        }));
        return view;
    }

    @Override
    public void setOnClick() {
        View.OnClickListener click = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The presenter closes first, then the checkbox state is saved through
                // GameSDKCommonConfig.setBindChecked for later reads.
                if (v == close) {
                    bindPhonePresenter.close();
                    GameSDKCommonConfig.setBindChecked(mContext, isCheckBox);
                }
                if (v == getCode) {
                    // Gets both the phone field and the get-code text itself, so the presenter has
                    // the widget it may update.
                    bindPhonePresenter.getVCode(userPhone, getCode);
                }
                if (v == btn) {
                    bindPhonePresenter.toBindPhone(userPhone, code);
                }
            }
        };
        // The phone and code fields get the listener too, but no branch in onClick matches them,
        // so their taps do nothing extra.
        close.setOnClickListener(click);
        userPhone.setOnClickListener(click);
        code.setOnClickListener(click);
        getCode.setOnClickListener(click);
        btn.setOnClickListener(click);
    }
}
