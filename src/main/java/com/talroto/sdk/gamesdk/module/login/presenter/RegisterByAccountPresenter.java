/*
 * Runs the account registration screen of LoginDialog. It checks that the name and password are
 * filled in and the agreement box is ticked, then registers through HttpManager. On a 200 response
 * it dismisses the dialog and saves a picture of the new credentials to the gallery. getAccount
 * fills both fields from an account supplied by the server and shows the password unmasked. It
 * also sets the isShowPwd flag that showPassword toggles, so the eye button stays in step with the
 * field. The other actions switch LoginDialog views or report a cancel.
 */
package com.talroto.sdk.gamesdk.module.login.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talroto.sdk.gamesdk.model.FTGameSDKConstant;
import com.talroto.sdk.gamesdk.module.login.LoginDialog;
import com.talroto.sdk.gamesdk.module.login.SIMLoginHandle;
import com.talroto.sdk.gamesdk.module.login.interfaces.IRegisterByAccountPresenter;
import com.talroto.sdk.http.api.HttpManager;
import com.talroto.sdk.http.api.ResponseData;
import com.talroto.sdk.http.api.client.FTHttpClient;
import com.talroto.sdk.msdk.model.IError;
import com.talroto.sdk.msdk.model.login.UserInfoBean;
import com.talroto.sdk.msdk.utils.LayoutUtil;
import com.talroto.sdk.msdk.utils.LogUtil;
import com.talroto.sdk.msdk.utils.SDKUtils;
import com.talroto.sdk.msdk.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterByAccountPresenter implements IRegisterByAccountPresenter {
    private Context mContext;
    private LoginDialog loginDialog;
    private HttpManager manager;
    /**
     * True means the next showPassword call reveals the password. getAccount sets it to false
     * after it reveals a fetched password.
     */
    private boolean isShowPwd = true;

    public RegisterByAccountPresenter(Context context, LoginDialog loginDialog, HttpManager manager) {
        this.mContext = context;
        this.loginDialog = loginDialog;
        this.manager = manager;
    }

    @Override
    public void toRegister(final EditText uname, final EditText pwd, boolean isCheckBox) {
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
        // The agreement checkbox is checked last, so empty fields are reported before it.
        if (!isCheckBox) {
            ToastUtils.showToast(mContext, "请阅读用户协议后勾选同意");
            return;
        }
        manager.regAccountRequest(username, password, new FTHttpClient.OpenCallBack() {
            @Override
            public void onSuccess(ResponseData responseData) {
                UserInfoBean userInfoBean = new UserInfoBean();
                userInfoBean.setVname(username);
                userInfoBean.setPwd(password);
                // As in the other login paths, the response goes to SIMLoginHandle with the typed
                // credentials before its code is checked.
                SIMLoginHandle.handleLoginData(mContext, responseData, userInfoBean, loginDialog.getYLResultListener());
                if (responseData.getCode() == 200) {
                    loginDialog.dismiss();
                    // The credential picture is saved only on a 200 response, right after the
                    // dialog is dismissed.
                    saveImg(mContext, username, password);
                    return;
                }
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showToast(mContext, msg);
            }
        });
    }

    @Override
    public void toLoginHome() {
        loginDialog.showLoginHomeView();
    }

    @Override
    public void toRegByPhone() {
        loginDialog.showRegisterByPhoneView();
    }

    @Override
    public void showPassword(ImageView pwdEyeView, EditText etPwd) {
        // With the flag true, the password is shown in plain text with the open-eye icon;
        // otherwise it is masked with the closed-eye icon. The flag is then inverted for the next
        // tap.
        if (isShowPwd) {
            etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            pwdEyeView.setImageResource(LayoutUtil.getIdByName("sim_open_eye_icon", "drawable", mContext));
        } else {
            etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            pwdEyeView.setImageResource(LayoutUtil.getIdByName("sim_close_eye_icon", "drawable", mContext));
        }
        isShowPwd = !isShowPwd;
    }

    @Override
    public void close() {
        loginDialog.getYLResultListener().onFail(IError.CANCEL_LOGIN, "取消登录");
        loginDialog.dismiss();
    }

    public void getAccount(final EditText username, final EditText pwd, final ImageView pwdEyeView) {
        manager.getAccount(new FTHttpClient.OpenCallBack() {
            @Override
            public void onSuccess(ResponseData responseData) {
                try {
                    // The response data is a JSON object. Its uinfo string is decoded by SDKUtils
                    // into a second JSON object that holds vname and pwd.
                    JSONObject data = new JSONObject(responseData.getData());
                    String uinfo = new SDKUtils(mContext).decodeSpecial(data.getString("uinfo"));
                    // uinfo carries the password, so it is not written to the log
                    LogUtil.w("getAccount uinfo received");
                    JSONObject json_uinfo = new JSONObject(uinfo);
                    String vname = json_uinfo.getString("vname");
                    String password = json_uinfo.getString("pwd");
                    // Both values are read before any field changes. If a key is missing, the
                    // JSONException is thrown before the fields are touched, so they keep their
                    // old text.
                    username.setText(vname);
                    pwd.setText(password);
                    username.setSelection(username.getText().toString().length());
                    pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    pwdEyeView.setImageResource(LayoutUtil.getIdByName("sim_open_eye_icon", "drawable", mContext));
                    // Matches the toggle to the password that is now visible, so the next eye tap
                    // masks it.
                    isShowPwd = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String msg) {

            }
        });
    }

    private static void saveImg(Context context, String uname, String uPwd) {

        // Builds an off-screen copy of the save-password layout. It is inflated with no parent and
        // never attached to a window, so it is measured and laid out by hand below.
        View view = View.inflate(context, LayoutUtil.getIdByName("sim_save_pwd_img", "layout", context), null);

        TextView accountTv = view.findViewById(LayoutUtil.getIdByName("accountTv", "id", context));

        TextView pwdTv = view.findViewById(LayoutUtil.getIdByName("pwdTv", "id", context));

        ImageView icon = view.findViewById(LayoutUtil.getIdByName("sim_logo", "id", context));


        // When isShowPureUI is "1", the logo is left out of the picture.
        if(FTGameSDKConstant.isShowPureUI == "1" || "1".equals(FTGameSDKConstant.isShowPureUI)){
            icon.setVisibility(View.GONE);
        }

        accountTv.setText("游戏账号:" + uname);
        pwdTv.setText("游戏密码:" + uPwd);

        view.setDrawingCacheEnabled(true);
        // UNSPECIFIED lets each child measure itself freely. The final size comes from the layout
        // call below: 390 by 320 dp, converted with dip2px.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, dip2px(context, 390), dip2px(context, 320));
        // The drawing cache, enabled earlier, turns the laid-out view into the Bitmap passed to
        // SDKUtils.saveImageToGallery.
        view.buildDrawingCache();
        Bitmap bmp = view.getDrawingCache();
        SDKUtils.saveImageToGallery(context, bmp);
    }


    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds positive values to the nearest pixel. For example, 390 dp at density 1.5 is
        // 585.0, plus 0.5 is 585.5, which truncates to 585.
        return (int) (dpValue * scale + 0.5f);
    }

}
