/*
 * Shows a modal consent dialog over a translucent background, and its body text turns the two
 * bracketed agreement titles into tappable pink links. Each link opens a web-view dialog that is
 * built once in onCreate and loaded with its URL from SDKConstant. The result goes to the caller's
 * SDKResultListener. Agreeing dismisses the dialog and calls onSuccess with an empty Bundle.
 * Refusing shows a toast, dismisses, calls onFail with code 212 and then ends the process.
 * onCreate must run before setOnClick or any span click, since both use the views and dialogs it
 * creates.
 */
package com.talroto.sdk.msdk.module.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.model.SDKConstant;
import com.talroto.sdk.msdk.utils.LayoutUtil;
import com.talroto.sdk.msdk.utils.ToastUtils;

public class SDKPrivacyPolicyDialog extends Dialog {
    private LinearLayout bgLayout;
    private Button agreeBt;
    private Button disAgreeBt;
    private TextView textMain;

    private Context context;
    private SDKResultListener sdkResultListener;
    private SDKCommonWebViewDialog userDialog;
    private SDKCommonWebViewDialog policyDialog;

    public SDKPrivacyPolicyDialog(Context context, SDKResultListener sdkResultListener) {
        // Resolves the dialog theme from its resource name in the host package, then delegates;
        // the listener is stored only by this public constructor.
        this(context, LayoutUtil.getIdByName("sim_Mdialog", "style", context.getPackageName(),context));
        this.context = context;
        this.sdkResultListener = sdkResultListener;
    }

    SDKPrivacyPolicyDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are looked up by name at run time rather than through R constants,
        // so the named layout must define every id requested below.
        setContentView(LayoutUtil.getIdByName("wk__privacy_policy_view", "layout", context));
        bgLayout = findViewById(LayoutUtil.getIdByName("wk_policy_bg", "id", context));
        agreeBt = findViewById(LayoutUtil.getIdByName("confirm", "id",context));
        disAgreeBt = findViewById(LayoutUtil.getIdByName("cancel", "id",context));
        TextView textView = findViewById(LayoutUtil.getIdByName("tv_content", "id",context));
        textMain = findViewById(LayoutUtil.getIdByName("tv_main", "id",context));

        // An alpha of 150 out of 255 makes the background drawable about 59% opaque.
        bgLayout.getBackground().setAlpha(150);
        textMain.setText(SDKConstant.policyTips);


        // Links are added to the text the layout already holds, so that text must contain both
        // bracketed titles; if one is missing, indexOf returns -1 and setSpan is given a negative
        // start.
        CharSequence text = textView.getText();

        XyClickableSpan userSpan = new XyClickableSpan("user");
        XyClickableSpan policySpan = new XyClickableSpan("policy");

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(text);

        // XyClickableSpan.updateDrawState also paints links in this same #DB7093 shade.
        ForegroundColorSpan linkColorSpan = new ForegroundColorSpan(Color.parseColor("#DB7093"));
        String policyUserStr = "《用户服务协议》";
        String privacyStr  = "《隐私政策》";
        // Each range covers the first occurrence of its title; if the user title starts at index
        // 10, the span covers 10 to 18, because the title is eight characters including the
        // brackets.
        builder.setSpan(userSpan, builder.toString().indexOf(policyUserStr), builder.toString().indexOf(policyUserStr) + policyUserStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(linkColorSpan, builder.toString().indexOf(policyUserStr), builder.toString().indexOf(policyUserStr) + policyUserStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.setSpan(policySpan, builder.toString().indexOf(privacyStr), builder.toString().indexOf(privacyStr) + privacyStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(linkColorSpan, builder.toString().indexOf(privacyStr), builder.toString().indexOf(privacyStr) + privacyStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod routes taps on the text to the ClickableSpan handlers; without it the
        // links would draw but not respond.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(builder);
        // Both web-view dialogs are created once here and reused on every link tap; each is given
        // its title string as the last argument.
        userDialog = new SDKCommonWebViewDialog(context, true, true, policyUserStr);
        userDialog.setUrl(SDKConstant.userUrl);
        policyDialog = new SDKCommonWebViewDialog(context, true, true, privacyStr);
        policyDialog.setUrl(SDKConstant.policyUrl);
        // Back presses cannot close the dialog, so the two buttons are the only way out.
        this.setCancelable(false);
        setOnClick();
    }


    /**
     * A tag of "user" or "policy" chooses which prebuilt web-view dialog onClick shows; any other
     * tag does nothing.
     */
    public class XyClickableSpan extends ClickableSpan {

        public XyClickableSpan(String info) {
            tagString = info;
        }

        String tagString;

        @Override
        public void onClick(View widget) {
            if (tagString.equals("user")) {
                userDialog.show();
            }
            if (tagString.equals("policy")) {
                policyDialog.show();
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#DB7093"));
            ds.setUnderlineText(false);
        }
    }

    /**
     * One listener serves both buttons and tells them apart by reference, so it must be attached
     * after onCreate has found them.
     */
    public void setOnClick() {
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == agreeBt) {
                    // The dialog is dismissed before the callback, so the listener runs with the
                    // dialog already closed.
                    dismiss();
                    sdkResultListener.onSuccess(new Bundle());
                }
                if (v == disAgreeBt) {
                    ToastUtils.showToast(context, "您需要同意用户隐私政策才能使用本产品");
                    dismiss();
                    sdkResultListener.onFail(212, "拒绝接收隐私协议");
                    // After the toast and onFail, the whole process exits.
                    System.exit(0);
                }
            }
        };
        agreeBt.setOnClickListener(l);
        disAgreeBt.setOnClickListener(l);
    }
}
