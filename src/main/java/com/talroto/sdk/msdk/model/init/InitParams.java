/*
 * Builds the init settings from a Properties config by reading the debug, splash, exit and
 * test-environment flags as integers. Along the way it pushes the URLs from Config and the test
 * flag into ApiUrl. The flags are 0/1 ints, except testenv, which is a boolean set from testEnv ==
 * 1. A null config gives a bean whose fields keep their initializers, and it also writes an error
 * log and shows a toast.
 */
package com.talroto.sdk.msdk.model.init;

import android.content.Context;
import android.text.TextUtils;

import com.talroto.sdk.http.api.ApiUrl;
import com.talroto.sdk.msdk.Config;
import com.talroto.sdk.msdk.utils.LogUtil;
import com.talroto.sdk.msdk.utils.ToastUtils;

import java.util.Properties;

/**
 * SimGame的 Init接口 传入参数的bean
 */
public class InitParams {

    /**
     * These initializers only take effect when inflateBean gets a null prop; with a prop, a
     * missing isSplashShow or usePlatformExit becomes 1, not 0.
     */
    public int  debug = 0 , isSplashShow = 0, usePlatformExit = 0;

    public boolean testenv = false; //是否是测试环境
    
    /**
     * 解析 prop 配置文件，获得InitParams 数据模型的 Bean
     * @param context ：上下文
     * @param prop : 配置文件
     * @return ;
     */
    public static InitParams inflateBean(Context context, Properties prop){

        InitParams bean = new InitParams();

        if (prop != null){
            // Integer.parseInt throws NumberFormatException for a value that is present but not
            // numeric, such as "yes", and that exception leaves inflateBean.
            bean.setDebug(Integer.parseInt(prop.getProperty("debug") == null ? "0" : prop.getProperty("debug")));

            bean.setIsSplashShow(Integer.parseInt(prop.getProperty("isSplashShow") == null ? "1" : prop.getProperty("isSplashShow")));

            bean.setUsePlatformExit(Integer.parseInt(prop.getProperty("usePlatformExit") == null ? "1" : prop.getProperty("usePlatformExit")));

            // Only exactly 1 counts: testEnv=1 gives true and a toast, while testEnv=0 or
            // testEnv=2 gives false.
            bean.setTestenv(context, (Integer.parseInt(prop.getProperty("testEnv") == null ? "0" : prop.getProperty("testEnv")) == 1));


            // Each URL override runs only when the value is non-empty; otherwise the matching
            // ApiUrl setter is not called.
            if (Config.URL!=null && (!TextUtils.isEmpty(Config.URL))){
                ApiUrl.setDomain(Config.URL);
                LogUtil.i("config.url:"+Config.URL);
            }

            if (Config.WK_URL!=null && (!TextUtils.isEmpty(Config.WK_URL))){
                ApiUrl.setTalroToServer(Config.WK_URL);
                LogUtil.i("talroto.url:"+Config.WK_URL);
            }

            // testEnv is parsed again with the same expression, so ApiUrl's flag always matches
            // the bean's testenv.
            ApiUrl.setEnv((Integer.parseInt(prop.getProperty("testEnv") == null ? "0" : prop.getProperty("testEnv")) == 1));

        }else {
            LogUtil.e("prop配置文件为null,请联系技术进行检查.............");
            ToastUtils.showToast(context,"配置文件解析失败，请联系技术进行检查~");
        }

        return bean;
    }

    public int getDebug() {
        return debug;
    }

    public void setDebug(int debug) {
        this.debug = debug;
    }

    public int getIsSplashShow() {
        return isSplashShow;
    }

    public void setIsSplashShow(int isSplashShow) {
        this.isSplashShow = isSplashShow;
    }

    public int getUsePlatformExit() {
        return usePlatformExit;
    }

    public void setUsePlatformExit(int usePlatformExit) {
        this.usePlatformExit = usePlatformExit;
    }

    public boolean isTestenv() {
        return testenv;
    }

    /**
     * The toast appears whenever true is passed, including from inflateBean.
     */
    public void setTestenv(Context context, boolean testenv) {
        if (testenv){
            ToastUtils.showToast(context,"当前是测试环境，请勿正式上线");
        }
        this.testenv = testenv;
    }
}
