/*
 * Hosts the SDK's manual login flow in one dialog whose content area shows one page at a time. Its
 * constructor only stores the listener and an HttpManager. The layout and all page views are built
 * in onCreate, which runs the first time show() is called, so callers must show the dialog before
 * using any show*View method. Each page gets a presenter that holds this dialog, so presenters can
 * switch pages through the public show*View methods and reach the listener through
 * getYLResultListener. The isLogin flag decides whether the back key reports a cancelled login.
 */
package com.talroto.sdk.gamesdk.module.login;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talroto.sdk.gamesdk.model.FTGameSDKConstant;
import com.talroto.sdk.gamesdk.module.login.presenter.BindPhonePresenter;
import com.talroto.sdk.gamesdk.module.login.presenter.ForgetPwdPresenter;
import com.talroto.sdk.gamesdk.module.login.presenter.LoginHomePresenter;
import com.talroto.sdk.gamesdk.module.login.presenter.LoginPhonePresenter;
import com.talroto.sdk.gamesdk.module.login.presenter.RegisterByAccountPresenter;
import com.talroto.sdk.gamesdk.module.login.presenter.RegisterByPhonePresenter;
import com.talroto.sdk.gamesdk.module.login.views.BindPhoneView;
import com.talroto.sdk.gamesdk.module.login.views.ForgetPwdView;
import com.talroto.sdk.gamesdk.module.login.views.LoginByPhoneView;
import com.talroto.sdk.gamesdk.module.login.views.LoginHomeView;
import com.talroto.sdk.gamesdk.module.login.views.RegisterByAccountView;
import com.talroto.sdk.gamesdk.module.login.views.RegisterByPhoneView;
import com.talroto.sdk.http.api.HttpManager;
import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.model.IError;
import com.talroto.sdk.msdk.model.login.LoginDataConfig;
import com.talroto.sdk.msdk.model.login.UserInfoBean;
import com.talroto.sdk.msdk.utils.AccountTools;
import com.talroto.sdk.msdk.utils.LayoutUtil;

import java.util.List;

/**
 * 登录弹窗，切换登录、注册、找回密码和绑定手机页面
 */
public class LoginDialog extends Dialog {
    private Context mContext;

    private SDKResultListener loginListener;
    private FrameLayout content;
    private RelativeLayout bg;
    private TextView title;
    private ImageView close;
    private TextView sdkVersion;

    /**
     * Set to true once the bind-phone page has been shown. Nothing shown here sets it back, so
     * after that point the back key no longer reports a cancel.
     */
    private boolean isLogin = false;

    private LoginHomeView loginHomeView;
    private LoginByPhoneView loginByPhoneView;
    private RegisterByAccountView registerByAccountView;
    private RegisterByPhoneView registerByPhoneView;

    private ForgetPwdView forgetPwdView;

    private BindPhoneView bindPhoneView;

    private HttpManager httpManager;
    private List<UserInfoBean> accountList;

    /**
     * No views are created here; fields such as content and title stay null until onCreate.
     */
    public LoginDialog(Context context, SDKResultListener listener) {
        super(context);
        mContext = context;
        loginListener = listener;
        httpManager = new HttpManager(context);
    }

    /**
     * Runs on the first show(), which builds the whole layout and opens on the login home page.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {

        this.getContext().setTheme(LayoutUtil.getIdByName("sim_common_Mdialog", "style", mContext));
        setContentView(LayoutUtil.getIdByName("sim_login_dialog", "layout", mContext));
        content = findViewById(LayoutUtil.getIdByName("content", "id", mContext));
        bg = findViewById(LayoutUtil.getIdByName("dialog_bg", "id", mContext));
        sdkVersion = findViewById(LayoutUtil.getIdByName("sdkVersion", "id", mContext));
        title = findViewById(LayoutUtil.getIdByName("sim_login_title", "id", mContext));
        close = findViewById(LayoutUtil.getIdByName("sim_login_close", "id", mContext));
        // The close button is hidden by default and only shown on the forgot-password page.
        close.setVisibility(View.GONE);

        // The version text is hidden when the pure-UI flag is "1".
        sdkVersion.setText("v" + FTGameSDKConstant.sdkVersion);

        bg.getBackground().setAlpha(150);

        if ("1".equals(FTGameSDKConstant.isShowPureUI)) {
            sdkVersion.setVisibility(View.GONE);
        }

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close acts as a back arrow to the login home page, not as a dismiss.
                if (v == close) {
                    showLoginHomeView();
                }
            }
        };
        close.setOnClickListener(onClickListener);

        initLoginView();
    }

    /**
     * Creates five page views once, each bound to a presenter that shares this dialog and the
     * HttpManager. The account-registration page is not among them; it is built when it is opened.
     */
    private void initLoginView() {
        loginHomeView = new LoginHomeView(mContext);
        loginHomeView.setPresenter(new LoginHomePresenter(mContext, this, httpManager));

        registerByPhoneView = new RegisterByPhoneView(mContext);
        registerByPhoneView.setPresenter(new RegisterByPhonePresenter(mContext, this, httpManager));

        forgetPwdView = new ForgetPwdView(mContext);
        forgetPwdView.setPresenter(new ForgetPwdPresenter(mContext, this, httpManager));

        loginByPhoneView = new LoginByPhoneView(mContext);
        loginByPhoneView.setPresenter(new LoginPhonePresenter(mContext, this, httpManager));


        bindPhoneView = new BindPhoneView(mContext);
        bindPhoneView.setPresenter(new BindPhonePresenter(mContext, this, httpManager));

        LoginDataConfig.getAccountUname(mContext);
        // Loads the saved accounts from file when the pages are built.
        accountList = new AccountTools(mContext).getAccountsFromFile(mContext);

        showLoginHomeView();
    }


    /**
     * The content frame always holds exactly one page; the previous page's view is removed, not
     * kept.
     */
    public void switchToTab(View view) {
        content.removeAllViews();
        content.addView(view);
    }

    public void showLoginHomeView() {
        switchToTab(loginHomeView.getmView());
        title.setText("用户登录");
        close.setVisibility(View.GONE);
    }

    public void showRegisterByAccountView() {
        // A new view and presenter are built on every call, so this page never keeps input from an
        // earlier visit.
        registerByAccountView = new RegisterByAccountView(mContext);
        registerByAccountView.setPresenter(new RegisterByAccountPresenter(mContext, this, httpManager));

        switchToTab(registerByAccountView.getmView());
        title.setText("账号注册");
        close.setVisibility(View.GONE);
    }

    public void showLoginByPhoneView() {
        switchToTab(loginByPhoneView.getmView());
        title.setText("手机登录");
        close.setVisibility(View.GONE);
    }

    public void showRegisterByPhoneView() {
        switchToTab(registerByPhoneView.getmView());
        title.setText("账号注册");
        close.setVisibility(View.GONE);
    }


    public void showForgetPwdView() {
        switchToTab(forgetPwdView.getmView());
        title.setText("找回密码");
        // Only this page shows the close button; its click handler returns to the login home page.
        close.setVisibility(View.VISIBLE);
    }

    public void showBindPhoneView() {
        switchToTab(bindPhoneView.getmView());
        title.setText("绑定手机");
        close.setVisibility(View.GONE);

        // Reaching the bind page means the login already succeeded, so a later back press must not
        // report a cancel.
        isLogin = true;
    }


    /**
     * Returns the listener passed to the constructor, for code that holds this dialog, such as its
     * presenters.
     */
    public SDKResultListener getYLResultListener() {
        return loginListener;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onBackPressed() {
        // The dialog closes first; the cancel is reported only while the bind page has never been
        // shown.
        super.onBackPressed();
        if (!isLogin) {
            loginListener.onFail(IError.CANCEL_LOGIN, "取消登陆");
            isLogin = false;
        }
    }
}
