/*
 * Plain mutable holder for one locally saved account: the server account id, the name that is
 * shown and used to log in, and the password. The values are kept exactly as given, with no
 * encoding or checks in this class.
 */
package com.talroto.sdk.msdk.model.login;

/**
 * 本地保存的账号信息
 * uname: 服务器账号id, vname: 登录/显示用的账号名, pwd: 密码
 */
public class UserInfoBean {

    private String uname;
    private String vname;
    private String pwd;

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getVname() {
        return vname;
    }

    public void setVname(String vname) {
        this.vname = vname;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
