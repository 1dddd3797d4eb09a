/*
 * Builds the account-and-password login screen, fills it with saved credentials, and sends clicks
 * on seven widgets to a LoginHomePresenter. initView inflates the layout, finds the widgets by
 * resource name, colors the login button and then calls setAccount. setAccount takes the
 * credentials from LoginDataConfig, or, when either part is empty, from the last entry of the list
 * that AccountTools reads from a file. setOnClick must follow initView, and setPresenter must be
 * called before the first click, since the handlers call presenter directly.
 */
package com.talroto.sdk.gamesdk.module.login.views;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talroto.sdk.gamesdk.module.common.view.base.BaseView;
import com.talroto.sdk.gamesdk.module.common.view.base.IBaseView;
import com.talroto.sdk.gamesdk.module.login.presenter.LoginHomePresenter;
import com.talroto.sdk.msdk.model.login.LoginDataConfig;
import com.talroto.sdk.msdk.model.login.UserInfoBean;
import com.talroto.sdk.msdk.utils.AccountTools;
import com.talroto.sdk.msdk.utils.LayoutUtil;
import com.talroto.sdk.msdk.utils.ZipString;
import com.talroto.sdk.msdk.utils.app.AppUtils;

import java.util.List;

public class LoginHomeView extends BaseView implements IBaseView<LoginHomePresenter> {
    private View loginHomeView;
    private EditText sim_login_home_username;    //用户存储在本地的账号密码
    private EditText sim_login_home_pwd;         //用户存储在本地的账号密码
    private LinearLayout sim_login_home_forgetPwd;    //忘记密码
    private Button sim_login_home_loginBtn;        //点击登录
    private LinearLayout sim_login_home_phoneReg;     //手机快注册
    private LinearLayout sim_login_home_fastRegister;    //账号快注册
    private LinearLayout sim_login_home_by_phone;          //手机号免注册
    private RelativeLayout sim_login_home_arrowR1;
    /**
     * This layout is used only as an argument to presenter.showAccountList. It is not registered
     * for clicks in this class.
     */
    private LinearLayout sim_login_uname_layout;
    private ImageView sim_login_pwd_eye;

    private LoginHomePresenter presenter;
    /**
     * Holds the accounts that setAccount reads from the file. It stays null whenever saved
     * credentials were present in LoginDataConfig instead.
     */
    private List<UserInfoBean> accountList;

    @Override
    public void setPresenter(LoginHomePresenter presenter) {
        this.presenter = presenter;
    }

    public LoginHomeView(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        loginHomeView = LayoutUtil.inflate(mContext, "sim_login_home_view");
        sim_login_home_username = loginHomeView.findViewById(LayoutUtil.getIdByName("sim_login_home_username", "id", mContext));
        sim_login_home_pwd = loginHomeView.findViewById(LayoutUtil.getIdByName("sim_login_home_pwd", "id", mContext));
        sim_login_home_forgetPwd = loginHomeView.findViewById(LayoutUtil.getIdByName("sim_login_home_forgetPwd", "id", mContext));
        sim_login_home_loginBtn = loginHomeView.findViewById(LayoutUtil.getIdByName("sim_login_home_loginBtn", "id", mContext));
        sim_login_home_phoneReg = loginHomeView.findViewById(LayoutUtil.getIdByName("sim_login_home_phoneReg", "id", mContext));
        sim_login_home_fastRegister = loginHomeView.findViewById(LayoutUtil.getIdByName("sim_login_home_fastRegister", "id", mContext));
        sim_login_home_by_phone = loginHomeView.findViewById(LayoutUtil.getIdByName("sim_login_home_by_phone", "id", mContext));
        sim_login_home_arrowR1 = loginHomeView.findViewById(LayoutUtil.getIdByName("sim_login_home_arrowR1", "id", mContext));
        sim_login_uname_layout = loginHomeView.findViewById(LayoutUtil.getIdByName("sim_login_uname_layout", "id", mContext));
        sim_login_pwd_eye = loginHomeView.findViewById(LayoutUtil.getIdByName("sim_login_pwd_eye", "id", mContext));
        // Colors the login button through AppUtils right after the button is found, so the color
        // is set before the view is returned.
        AppUtils.setButtonColor(mContext, sim_login_home_loginBtn);
        // setAccount must run after the two EditText fields are assigned above, because it writes
        // text into them.
        setAccount();
        return loginHomeView;
    }

    @Override
    public void setOnClick() {
        // One shared listener handles every registered view and compares by reference. The
        // username and password fields are passed as views, so the presenter reads their contents
        // at click time.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == sim_login_home_forgetPwd) { //忘记密码
                    presenter.forgetPwd();
                }
                if (v == sim_login_home_phoneReg) {  //手机注册页
                    presenter.phoneRegister();
                }
                if (v == sim_login_home_fastRegister) { //账号快速注册
                    presenter.fastRegister();
                }
                if (v == sim_login_home_loginBtn) {  //登录
                    presenter.login(sim_login_home_username, sim_login_home_pwd);
                }
                if (v == sim_login_home_by_phone) {  //手机号免注册登录页
                    presenter.toLoginByPhone();
                }
                if (v == sim_login_home_arrowR1) {  //显示账号列表
                    // The presenter receives both input fields and the account-name layout, so any
                    // change to the fields that follows from the account list is made on the
                    // presenter side.
                    presenter.showAccountList(sim_login_home_username, sim_login_home_pwd, sim_login_uname_layout);
                }
                if (v == sim_login_pwd_eye) {
                    // The eye icon and the password field go together, so the presenter can change
                    // both the icon and how the password is shown.
                    presenter.showPassword(sim_login_pwd_eye,sim_login_home_pwd);
                }
            }
        };

        sim_login_home_forgetPwd.setOnClickListener(onClickListener);
        sim_login_home_phoneReg.setOnClickListener(onClickListener);
        sim_login_home_fastRegister.setOnClickListener(onClickListener);
        sim_login_home_by_phone.setOnClickListener(onClickListener);
        sim_login_home_loginBtn.setOnClickListener(onClickListener);
        sim_login_home_arrowR1.setOnClickListener(onClickListener);
        sim_login_pwd_eye.setOnClickListener(onClickListener);
    }

    //显示账号username 和密码password 到EditText
    private void setAccount() {
        // Saved credentials are used only when both the name and the password are non-empty after
        // ZipString.zipString2Json processes the stored password. If either one is empty, both
        // fields are filled from the account file instead.
        String uname = LoginDataConfig.getAccountUname(mContext);
        String pwd = LoginDataConfig.getAccountPwd(mContext);
        pwd = ZipString.zipString2Json(pwd);
        if (uname.equals("") || pwd.equals("")) { //存储的账号密码为空
            //读取本地文件中的用户账号密码
            AccountTools tools = new AccountTools(mContext);
            // If getAccountsFromFile returns null or an empty list, both fields keep their layout
            // text. With three saved accounts, index 2 (size 3 minus 1) supplies both the name and
            // the password.
            accountList = tools.getAccountsFromFile(mContext);
            if (accountList != null) {
                if (accountList.size() > 0) {
                    sim_login_home_username.setText(accountList.get(accountList.size() - 1).getVname());
                    sim_login_home_pwd.setText(accountList.get(accountList.size() - 1).getPwd());
                }
            }
        } else {
            sim_login_home_username.setText(uname);
            sim_login_home_pwd.setText(pwd);
        }
        // Moves the cursor to the end of whichever username ended up in the field, whether it came
        // from the saved data, the file or the layout.
        sim_login_home_username.setSelection(sim_login_home_username.getText().toString().length());
    }

}
