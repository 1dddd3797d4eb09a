/*
 * Drives the account-and-password login screen of LoginDialog. It checks the two input fields,
 * sends the login through HttpManager, and on a 200 response either dismisses the dialog or
 * switches it to the phone-binding view, based on the global FTGameSDKConstant flags. The other
 * actions ask LoginDialog to switch views, or report a cancel to the dialog's result listener
 * before dismissing it. Between calls it keeps two pieces of screen state: the show/hide toggle
 * for the password field, and a PopupWindow of saved accounts that is built on first use and fills
 * both fields when an entry is tapped.
 */
package com.talroto.sdk.gamesdk.module.login.presenter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talroto.sdk.gamesdk.model.FTGameSDKConstant;
import com.talroto.sdk.gamesdk.model.common.GameSDKCommonConfig;
import com.talroto.sdk.gamesdk.module.login.LoginDialog;
import com.talroto.sdk.gamesdk.module.login.SIMLoginHandle;
import com.talroto.sdk.gamesdk.module.login.adapter.AccountPopAdapter;
import com.talroto.sdk.gamesdk.module.login.interfaces.ILoginHomePresenter;
import com.talroto.sdk.http.api.HttpManager;
import com.talroto.sdk.http.api.ResponseData;
import com.talroto.sdk.http.api.client.FTHttpClient;
import com.talroto.sdk.msdk.model.IError;
import com.talroto.sdk.msdk.model.login.UserInfoBean;
import com.talroto.sdk.msdk.utils.AccountTools;
import com.talroto.sdk.msdk.utils.LayoutUtil;
import com.talroto.sdk.msdk.utils.ToastUtils;

import java.util.List;

public class LoginHomePresenter implements ILoginHomePresenter {
    private Context mContext;
    private LoginDialog loginDialog;
    private HttpManager manager;
    /**
     * Saved accounts read from file. The list is reloaded on every showAccountList call, and the
     * popup's item click handler reads this field when the tap happens.
     */
    private List<UserInfoBean> accountList;
    /**
     * Time in milliseconds of the last click seen by isQuickClick. It starts at zero, so the first
     * click is never treated as quick.
     */
    protected long clickTime = 0;
    /**
     * True means the next showPassword call reveals the password; each call inverts it.
     */
    private boolean isShowPwd = true;
    /**
     * Built on the first showAccountList call that finds a non-empty list, then reused, so later
     * calls only toggle whether it is showing.
     */
    private PopupWindow accountSelectPop;
    private AccountPopAdapter accountAdapter;

    public LoginHomePresenter(Context context, LoginDialog loginDialog, HttpManager manager) {
        this.mContext = context;
        this.loginDialog = loginDialog;
        this.manager = manager;

    }

    @Override
    public void login(final EditText uname, final EditText pwd) {
        final String username = uname.getText().toString();
        final String password = pwd.getText().toString();
        if (username.equals("") || username == "") {
            ToastUtils.showToast(mContext, "请输入您的账号");
            return;
        }
        if (password.equals("") || password == "") {
            ToastUtils.showToast(mContext, "请输入您的密码");
            return;
        }
        // Sent only after both fields pass the emptiness checks. The callback captures the typed
        // values, so the stored credentials are exactly what was sent.
        manager.loginRequest(username, password, new FTHttpClient.OpenCallBack() {
            @Override
            public void onSuccess(ResponseData responseData) {
                UserInfoBean userInfoBean = new UserInfoBean();
                userInfoBean.setVname(username);
                userInfoBean.setPwd(password);
                // Every success response goes to SIMLoginHandle with the typed name and password,
                // whatever its code. Only the dialog handling below requires code 200.
                SIMLoginHandle.handleLoginData(mContext, responseData, userInfoBean, loginDialog.getYLResultListener());

                if (responseData.getCode() == 200) {
                    // When the account is not phone-bound, isShowBindPhoneView picks the path. "0"
                    // dismisses the dialog; "1" shows the bind view unless the saved bind-checked
                    // setting is on; "2" shows the bind view and makes the dialog non-cancelable.
                    // Any other value leaves the dialog open.
                    if (FTGameSDKConstant.isPhoneBind != true) {
                        if (FTGameSDKConstant.isShowBindPhoneView.equals("0")) {
                            loginDialog.dismiss();
                        } else if (FTGameSDKConstant.isShowBindPhoneView.equals("1")) {
                            if (!GameSDKCommonConfig.getBindChecked(mContext)) {
                                loginDialog.showBindPhoneView();
                            } else {
                                loginDialog.dismiss();
                            }
                        } else if (FTGameSDKConstant.isShowBindPhoneView.equals("2")) {
                            loginDialog.showBindPhoneView();
                            loginDialog.setCancelable(false);
                        }
                    } else {
                        loginDialog.dismiss();
                    }
                    return;
                }
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showToast(mContext, msg);
            }
        }, true);

    }

    @Override
    public void fastRegister() {
        loginDialog.showRegisterByAccountView();
    }

    @Override
    public void phoneRegister() {
        loginDialog.showRegisterByPhoneView();
    }

    @Override
    public void toLoginByPhone() {
        loginDialog.showLoginByPhoneView();
    }

    @Override
    public void kefuMessage() {

    }

    @Override
    public void forgetPwd() {
        loginDialog.showForgetPwdView();
    }

    @Override
    public void personal() {

    }

    @Override
    public void close() {
        // The cancel is reported to the listener before the dialog is dismissed, so the caller
        // still learns the outcome.
        loginDialog.getYLResultListener().onFail(IError.CANCEL_LOGIN, "取消登录");
        loginDialog.dismiss();
    }

    @Override
    public void showPassword(ImageView pwdEyeView, EditText pwd) {
        // Flips between plain and masked text. Starting from true, the first tap shows the
        // password with the open-eye icon and the second tap masks it again.
        if (isShowPwd) {
            pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            pwdEyeView.setImageResource(LayoutUtil.getIdByName("sim_open_eye_icon", "drawable", mContext));
        } else {
            pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            pwdEyeView.setImageResource(LayoutUtil.getIdByName("sim_close_eye_icon", "drawable", mContext));
        }
        isShowPwd = !isShowPwd;
        // Puts the cursor back at the end of the text after the transformation method is swapped.
        pwd.setSelection(pwd.getText().toString().length());
    }

    @Override
    public void showAccountList(final EditText uname,final EditText pwd, LinearLayout linearLayout) {
        // Taps less than 500 ms apart are ignored, so the popup is not opened and then closed at
        // once.
        if (isQuickClick()) {
            return;
        }
        // The list is reread on each call, so accounts saved since the last call decide whether
        // the popup may open.
        accountList = new AccountTools(mContext).getAccountsFromFile(mContext);
        if (accountList != null && accountList.size() != 0) {
            if (accountSelectPop != null) {
                if (!accountSelectPop.isShowing()) {
                    accountSelectPop.showAsDropDown(linearLayout);
                } else {
                    accountSelectPop.dismiss();
                }
            } else {
                // On the first call the popup is built but not yet showing, so the branch below
                // opens it.
                initPopWindows(uname,pwd, linearLayout);
                if (!accountSelectPop.isShowing()) {
                    accountSelectPop.showAsDropDown(linearLayout);
                } else {
                    accountSelectPop.dismiss();
                }
            }
        } else {
            // With no saved accounts, an open popup is closed and no new one is built.
            if (accountSelectPop != null && accountSelectPop.isShowing()) {
                accountSelectPop.dismiss();
            }
        }
    }

    /**
     * 按钮快速点击判断
     */
    protected synchronized boolean isQuickClick() {
        long current = System.currentTimeMillis();
        // Example: clicks at 1000 ms and 1300 ms are 300 ms apart, so the second counts as quick.
        // clickTime still moves to 1300, so taps that keep coming 300 ms apart all stay
        // suppressed.
        if (current - clickTime < 500) {
            clickTime = current;
            return true;
        }
        clickTime = current;
        return false;
    }

    /**
     * 初始化popuwindow
     *
     * @param view
     */
    private void initPopWindows(final TextView uname,final TextView pwd, LinearLayout view) {
        // Loads the list again, so the adapter built below starts from the same data as the field.
        accountList = new AccountTools(mContext).getAccountsFromFile(mContext);
        ListView listView = new ListView(mContext);
        listView.setCacheColorHint(0xffffffff);
        listView.setFocusable(false);
        listView.setDivider(null);
        listView.setBackgroundResource(LayoutUtil.getIdByName("sim_bg_pop", "drawable", mContext));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(
                                                    AdapterView<?> parent,
                                                    View view,
                                                    int position,
                                                    long id) {
                                                // Closes the popup first, then copies the tapped
                                                // account's name and password into the two fields.
                                                if (accountSelectPop != null) {
                                                    accountSelectPop.dismiss();
                                                }
                                                uname.setText(accountList.get(position).getVname());
                                                pwd.setText(accountList.get(position).getPwd());
                                            }
                                        }
        );
        // The width is the anchor layout's width at the moment the popup is built. The last
        // argument makes the popup focusable.
        accountSelectPop = new PopupWindow(listView, view.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        accountSelectPop.setFocusable(true);
        accountSelectPop.setOutsideTouchable(true);
        // Gives the window a background so that outside touches can dismiss it; on older platform
        // versions PopupWindow ignores outside touches without one.
        accountSelectPop.setBackgroundDrawable(new BitmapDrawable());
        accountAdapter = new AccountPopAdapter(mContext, accountList);
        listView.setAdapter(accountAdapter);
        accountAdapter.notifyDataSetChanged();
    }
}
