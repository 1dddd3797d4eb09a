/*
 * Loads the app's SDK identifiers from the asset file SDKGame_config.xml and writes them into
 * SDKDataConfig. The constructor does all the work. getGameInfo pull-parses the XML into the four
 * fields, then saveConfigValue stores them. The store therefore receives the field defaults for
 * any tag that is absent, or when reading fails. Failures are reported to the optional listener as
 * ERROR_BAD_PARAMES, but construction still completes and the values are still saved.
 */
package com.talroto.sdk.msdk.module.init;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.model.IError;
import com.talroto.sdk.msdk.model.init.SDKDataConfig;
import com.talroto.sdk.msdk.utils.LogUtil;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetGameConfig {
    /**
     * These defaults stay in place when the XML lacks the matching tag or cannot be read.
     */
    private String appid         = "1000001"; //平台给游戏分配的AppId（程序标识ID）
    private String cchid         = "100"; //合作平台ID
    private String mdid          = "100000"; //媒介ID
    private String app_cch_id    = "0"; //子渠道

    private Context            context;
    private SDKResultListener initCallback;

    public GetGameConfig(Context context, SDKResultListener initCallback) {
        this.context = context;
        this.initCallback = initCallback;
        // Parsing must come before saving; in the other order the defaults would always be stored.
        getGameInfo();
        saveConfigValue();
    }

    private void saveConfigValue() {
        SDKDataConfig.putAppId(context, appid);
        SDKDataConfig.putCCHID(context, cchid);
        SDKDataConfig.putMDID(context, mdid);
        SDKDataConfig.putAPPCCHID(context,app_cch_id);
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getCchid() {
        return cchid;
    }

    public void setCchid(String cchid) {
        this.cchid = cchid;
    }

    public String getMdid() {
        return mdid;
    }

    public void setMdid(String mdid) {
        this.mdid = mdid;
    }
    public String getAppcchid() {
        return app_cch_id;
    }

    public void setAppcchid(String appcchid) {
        this.app_cch_id = appcchid;
    }

    private void getGameInfo() {
        AssetManager assetManager = context.getAssets();
        if (assetManager == null) {
            LogUtil.e("Activity参数不能为空");
            // The listener may be null, so every failure path checks it before calling onFail.
            if (initCallback != null) initCallback.onFail(IError.ERROR_BAD_PARAMES, "Activity参数不能为空");
            return;
        }
        try {
            InputStream is = assetManager.open("SDKGame_config.xml");
            if (is == null) {
                LogUtil.e("SDKGame_config.xml文件不存在");
                if (initCallback != null)
                    initCallback.onFail(IError.ERROR_BAD_PARAMES, "SDKGame_config.xml文件不存在");
                return;
            }
            XmlPullParserFactory xppf = XmlPullParserFactory.newInstance();
            XmlPullParser xpp = xppf.newPullParser();
            xpp.setInput(is, "utf-8");
            int eventType = xpp.getEventType();
            // Each START_TAG whose name matches one of the four keys has its trimmed text copied.
            // nextText moves the parser to the matching END_TAG, so the following next() continues
            // after that element. Other tags are stepped over, and a repeated tag overwrites the
            // earlier value.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    if (xpp.getName().equals("appid")) {
                        setAppid(xpp.nextText().trim());
                    }
                    if (xpp.getName().equals("cchid")) {
                        setCchid(xpp.nextText().trim());
                    }
                    if (xpp.getName().equals("mdid")) {
                        // The mdid text goes through getLocalRefer, so a non-empty MDID already
                        // held by SDKDataConfig wins over the XML.
                        setMdid(getLocalRefer(context, xpp.nextText().trim()));
                    }
                    if (xpp.getName().equals("app_cch_id")) {
                        Log.i("talroto_sdk", "getGameInfo: ==========================>");
                        setAppcchid(xpp.nextText().trim());
                    }
                }
                eventType = xpp.next();
            }
            is.close();
        } catch (Exception e) {
            LogUtil.e(e.getLocalizedMessage());
            LogUtil.e("SDKGame_config.xml文件配置错误");
            if (initCallback != null)
                initCallback.onFail(IError.ERROR_BAD_PARAMES, "SDKGame_config.xml文件配置错误");
        }
    }

    @Override
    public String toString() {
        return "appid:" + appid + " | " + "cchid:" + cchid + " | " + "mdid:" + mdid + " | "+"app_cch_id:"+app_cch_id;
    }

    /**
     * Returns the stored MDID unless it is null or empty, in which case the XML value is used. For
     * example, stored "" with XML "2001" gives "2001", while stored "5" gives "5".
     */
    public String getLocalRefer(Context context, String referXML) {
        String refer_parameter = SDKDataConfig.getMDID(context);
        if (TextUtils.isEmpty(refer_parameter)) return referXML;
        return refer_parameter;
    }
}
