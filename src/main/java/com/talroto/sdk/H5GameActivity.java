/*
 * Hosts an HTML5 game in a full-screen WebView and bridges it to the game SDK singleton. onCreate
 * sets up the window and WebView, shows a local background page, then reads the app key from
 * manifest metadata and initializes the SDK; on success a login is posted after 500 ms, and a
 * successful login loads the game URL built from the returned ids and token. Page script calls the
 * object registered as "talrotoSDK", whose methods run on a WebView thread, so each wraps its
 * request in a Message that mHandler handles on the main thread. isLogined is the shared login
 * state, cleared by both logout paths before they show the background and log in again.
 */
package com.talroto.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.talroto.sdk.http.api.ApiUrl;
import com.talroto.sdk.msdk.TalroToGameSDK;
import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.model.pay.MPayInfo;
import com.talroto.sdk.msdk.utils.LayoutUtil;
import com.talroto.sdk.msdk.utils.SDKUtils;
import com.talroto.sdk.msdk.utils.ToastUtils;

import java.util.HashMap;
import java.util.Properties;

import org.json.JSONObject;

public class H5GameActivity extends Activity {

    private static final String TAG = "H5-Game-Activity";
    private WebView mWebView;
    /**
     * Static, so it outlives this activity instance; empty until a login succeeds, and onKeyDown
     * compares the current page URL against it.
     */
    private static String finalH5Url = "";

    /**
     * Filled from manifest metadata in initSDK; stays null when the metadata or key is absent, and
     * that null is still passed to the SDK.
     */
    private static String mAppKey;

    private ProgressBar webview_pb;

    /**
     * Guards loginSDK against a second login; set true only in a successful login callback and
     * cleared by both logout callbacks.
     */
    private boolean isLogined = false;

    /**
     * These codes are the Message.what values posted by the JS interface and switched on in
     * mHandler, so each must stay distinct.
     */
    public static final int H5_SDK_LOGIN = 1;


    public static final int H5_SDK_PAY = 2;

    /**
     * 创角上报
     */
    public static final int H5_SDK_CREATE_ROLE = 3;

    /**
     * 进入大厅
     */
    public static final int H5_SDK_ENTER_GAME = 4;

    /**
     * 角色升级上报
     */
    public static final int H5_SDK_ROLE_UPDATE = 5;

    /**
     * 注销登录
     */
    public static final int H5_SDK_LOGOUT = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must run before setContentView, otherwise the framework throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Layout and view ids are resolved by name rather than from an R class, so these names
        // must match the resources packaged with the app.
        setContentView(LayoutUtil.getIdByName("sim_game_h5_activity", "layout", this));
        View decorView = getWindow().getDecorView();
        // Immersive sticky full screen: status and navigation bars are hidden, content is laid out
        // behind them, and a swipe shows them only briefly.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        Log.i(TAG, "visibility:" + uiOptions);
        decorView.setSystemUiVisibility(uiOptions);

        // The cutout mode field exists from API 28; short-edges lets the window extend into the
        // display cutout on the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        mWebView = findViewById(LayoutUtil.getIdByName("sim_game_h5_wv", "id", this));

        webview_pb = findViewById(LayoutUtil.getIdByName("sim_webview_pb", "id", this));

        // Order matters: the bridge and clients are installed before showBackground loads a page,
        // and SDK init comes last so its login can replace that background with the game.
        initWebView();
        showBackground();

        initSDK();
    }

    /**
     * 从清单文件中获取 AppKey 并初始化 SDK
     */
    private void initSDK() {
        try {
            ApplicationInfo appInfo = this.getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                // Bundle.getString returns null when the key is missing, leaving mAppKey null.
                mAppKey = appInfo.metaData.getString("WK_SDK_APPKEY");
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("sample-dev", "Fail to get activity");
            e.printStackTrace();
        }
        // Init is asynchronous; on failure only a toast and a page message are produced and no
        // retry is scheduled, so no login follows in this activity instance.
        TalroToGameSDK.getInstance().initSDK(H5GameActivity.this, mAppKey, new SDKResultListener() {
            @Override
            public void onFail(int code, String msg) {
                Toast.makeText(H5GameActivity.this, "初始化失败，请重新打开游戏尝试初始化", Toast.LENGTH_SHORT).show();
                outPut("SDK 初始化失败！！");
            }

            @Override
            public void onSuccess(Bundle data) {
                println("SDK 初始化成功");
                outPut("SDK-初始化成功");
                // 初始化成功后延迟发起登录
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loginSDK();
                    }
                }, 500);
            }
        });

        //设置悬浮窗注销账号回调
        TalroToGameSDK.getInstance().setBackToLoginListener(new SDKResultListener() {
            @Override
            public void onFail(int code, String msg) {
                Log.i(TAG, "悬浮窗注销失败:" + "code:" + code + ";msg:" + msg);
            }

            @Override
            public void onSuccess(Bundle data) {
                println("游戏注销成功！！");
                isLogined = false;
                showBackground();
                loginSDK();
            }
        });

    }

    /**
     * Flattens the page's role JSON into a string map for the SDK's role reports. roleId,
     * roleName, roleLevel and serverId are required; if any is missing a JSONException is caught
     * below, a toast is shown, and the map filled so far is still returned and reported.
     */
    private HashMap<String, String> parseRoleData(String roleJson){
        println("The original character data given by the game :" + roleJson);
        HashMap<String, String> roleData = new HashMap<String, String>();
        try {
            JSONObject jsonObject = new JSONObject(roleJson);
            roleData.put("roleId", jsonObject.getString("roleId"));
            roleData.put("roleName", jsonObject.getString("roleName"));
            // get().toString() accepts roleLevel as a number or a string, so 12 and "12" both give
            // "12".
            roleData.put("roleLevel", jsonObject.get("roleLevel").toString());
            String serverId = jsonObject.get("serverId").toString();
            roleData.put("serverId", serverId);
            String serverName = jsonObject.optString("serverName", "");
            // An absent or empty serverName falls back to the server id, so {"serverId":7} yields
            // serverName "7".
            if(TextUtils.isEmpty(serverName)){
                roleData.put("serverName", serverId);
            }else {
                roleData.put("serverName", serverName);
            }
            //非必传
            roleData.put("balance", jsonObject.optString("balance", "0")); //游戏中的虚拟币 例如钻石
            roleData.put("vip", jsonObject.optString("vip", "0"));
            roleData.put("partyName", jsonObject.optString("partyName", "0"));
            roleData.put("extra", jsonObject.optString("extra", "0"));

            roleData.put("timeCreate", jsonObject.optString("timeCreate", "-1"));
            roleData.put("timeLevelUp", jsonObject.optString("timeLevelUp", "-1"));
            roleData.put("power", jsonObject.optString("power", "-1"));
            roleData.put("careerLevel", jsonObject.optString("careerLevel", "-1"));
            roleData.put("roleType", jsonObject.optString("roleType", "-1"));
            roleData.put("roleSex", jsonObject.optString("roleSex", ""));

            roleData.put("campId", jsonObject.optString("campId", "-1"));
            roleData.put("campName", jsonObject.optString("campName", ""));
            roleData.put("partyId", jsonObject.optString("partyId", "-1"));
            roleData.put("partyRank", jsonObject.optString("partyRank", "-1"));
            roleData.put("partyPosition", jsonObject.optString("partyPosition", ""));

            roleData.put("currencyTotal", jsonObject.optString("currencyTotal", "0"));

            roleData.put("prefectureId", jsonObject.optString("prefectureId", "-1"));
            roleData.put("prefectureName", jsonObject.optString("prefectureName", ""));
            //旧接口 reportUserInfo 的上报类型
            if (jsonObject.has("action")) roleData.put("action", jsonObject.getString("action"));
            return roleData;
        }catch (Exception e){
            e.printStackTrace();
            ToastUtils.showToast(H5GameActivity.this, "角色信息解析失败");
        }

        return roleData;
    }
    /**
     * 角色信息上报
     */
    private void createRoleInfo(HashMap<String, String> roleData){
        println("-------createRoleInfo----------->");
        println(roleData.toString());
        println("<------------------");
        TalroToGameSDK.getInstance().createRoleInfo(H5GameActivity.this, roleData);
        outPut("创建角色成功！！");
    }

    private void enterGame(HashMap<String, String> roleData){
        println("--------enterGame---------->");
        println(roleData.toString());
        println("<------------------");
        // Same pattern as createRoleInfo, using the SDK's enter-game report.
        TalroToGameSDK.getInstance().enterGameInfo(H5GameActivity.this, roleData);
        outPut("进入游戏成功！！");
    }

    private void updateRoleInfo(HashMap<String, String> roleData){
        println("--------updateRoleInfo---------->");
        println(roleData.toString());
        println("<------------------");
        // Same pattern, using the SDK's level-up report.
        TalroToGameSDK.getInstance().upgradeRoleInfo(H5GameActivity.this, roleData);
        outPut("角色升级成功！！");
    }

    /**
     * 执行游戏登录
     */
    private void loginSDK() {

        // Early return stops a second SDK login when requests arrive from the page, the init
        // callback and the logout paths.
        if(isLogined){
            println("你已经登陆游戏了！！，请勿重复登陆");
            return;
        }
        TalroToGameSDK.getInstance().login(H5GameActivity.this, new SDKResultListener() {
            @Override
            public void onFail(int code, String msg) {
                // Only the SDK's message is shown; isLogined stays false, so a later call can
                // retry.
                ToastUtils.showToast(H5GameActivity.this, ""+msg);
            }

            @Override
            public void onSuccess(Bundle bundle) {
                //以下为获取的登陆返回的信息
                String cchid = bundle.getString("cchid");
                String appid = bundle.getString("appid");
                String login_token = bundle.getString("login_token");
                String app_cch_id = bundle.getString("app_cch_id");
                // The URL carries the login token; loading it replaces whichever page (background
                // or error) is showing.
                finalH5Url = getH5GameUrl(cchid, appid, login_token, app_cch_id);
                mWebView.loadUrl(finalH5Url);
                isLogined = true;
                outPut("登陆成功");
            }
        });

    }

    /**
     * 执行游戏支付
     * @param payInfo 支付参数
     */
    private void paySDK(MPayInfo payInfo){

        // The result arrives asynchronously; success only toasts, while failure toasts and echoes
        // the message into the page through outPut.
        TalroToGameSDK.getInstance().pay(H5GameActivity.this, payInfo, new SDKResultListener() {
            @Override
            public void onFail(int code, String msg) {
            println("paySDK---->code:" + code + ";msg:" + msg);
            ToastUtils.showToast(H5GameActivity.this, "支付失败：" + msg);
            outPut(msg);
            }

            @Override
            public void onSuccess(Bundle data) {
                ToastUtils.showToast(H5GameActivity.this, "订单支付成功");
            }
        });

    }


    /**
     * 游戏注销 退出游戏调用
     */
    private void logoutSDK() {
        // On success the login state is reset and a fresh login starts over the background page;
        // failure is only logged.
        TalroToGameSDK.getInstance().logout(H5GameActivity.this, new SDKResultListener() {
            @Override
            public void onFail(int code, String msg) {
                println("logoutSDK---->code:" + code + ";msg:" + msg);
            }

            @Override
            public void onSuccess(Bundle data) {
                println("游戏注销成功！！");
                isLogined = false;
                showBackground();
                loginSDK();
            }
        });

    }

    private void exitSDK(){
        // Reached from the back key when the game page has no earlier page to return to; success
        // ends the process, failure is only logged.
        TalroToGameSDK.getInstance().exit(H5GameActivity.this, new SDKResultListener() {
            @Override
            public void onFail(int code, String msg) {
               println("exit--->" + "code:" + code + ";msg:" + msg);
            }

            @Override
            public void onSuccess(Bundle data) {
                System.exit(1);
                finish();
            }
        });
    }
    private String getH5GameUrl(String cchid, String appid, String accessToken, String appCchId) {
        String gameUrl = ApiUrl.H5_GAME_URL;

        // An empty base only produces a toast; the URL is still built from the query part alone.
        if(TextUtils.isEmpty(gameUrl)){
            ToastUtils.showToast(H5GameActivity.this, "未配置游戏连接！！");
        }
        if(ApiUrl.H5_GAME_URL.contains("?")){
            gameUrl += "&";
        }else {
            gameUrl += "?";
        }

        gameUrl = String.format(gameUrl + "cchid=%s&appid=%s&app_cch_id=%s&access_token=%s",
                cchid, appid, appCchId, accessToken);
        // The log line is cut at "access_token=", so the token value is not written to logcat.
        println("game-url:" + gameUrl.substring(0, gameUrl.lastIndexOf("access_token=")));
        return gameUrl;
    }

    /**
     * Reads one key from the "SDKmulti_info" properties via SDKUtils; Properties.getProperty
     * returns null for an absent key.
     */
    private String getChannelConfig(String cfkey) {
        Properties props = SDKUtils.readProperties(H5GameActivity.this, "SDKmulti_info");
        return props.getProperty(cfkey);
    }

    /**
     * Enables JavaScript, DOM storage and database storage, fetches every resource from the
     * network (LOAD_NO_CACHE), and allows file access so the local asset pages load.
     */
    private void initWebView() {
        mWebView.requestFocus();
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // 去掉滚动条
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setSupportZoom(false);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setAllowFileAccessFromFileURLs(true);
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        mWebView.getSettings().setTextZoom(100);

        //设置 WebView 能够支持更宽的视图大小
        mWebView.getSettings().setUseWideViewPort(false);
        //设置 WebVeiw 能够根据显示图片范围来决定缩放大小
        mWebView.getSettings().setLoadWithOverviewMode(false);//false:屏幕能显示多少就是多少
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //注册供 H5 调用的 SDK 接口
        mWebView.addJavascriptInterface(new TalroToJsInterface(), "talrotoSDK");
        //设置Web视图的监听回调
        setWebViewClient();
        //设置WEB视图 的前端脚本的回调
        setWebChromeClient();

        // This later call replaces the 100 set above, so the effective text zoom is 120 percent.
        mWebView.getSettings().setTextZoom(120);
    }

    /**
     * Local asset page shown before login and after each logout, until the game URL is loaded.
     */
    private void showBackground(){
        String url = "file:///android_asset/game_background.html";
        mWebView.loadUrl(url);
    }

    private void setWebViewClient() {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                println("errorCode：" + errorCode + "\ndescription:" + description + "\nfailingUrl:" + failingUrl);
                mWebView.loadUrl("file:///android_asset/error.html");
                ToastUtils.showToast(H5GameActivity.this, "页面展示错误！！");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url == null) {
                    return false;
                }
                mWebView.clearCache(true);

                try {
                    // 其他网站的页面交给浏览器打开，不带着 SDK 的 JS 接口在游戏 WebView 中加载
                    if (!url.startsWith("http://") &&
                            !url.startsWith("https://")
                            || !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(ApiUrl.H5_GAME_URL).getHost())) {
                        // The condition groups as (neither http nor https) OR (different host); a
                        // null host on either side compares equal only if both are null.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) { //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                    // startActivity throws when no installed app handles the scheme; returning
                    // true drops that navigation instead of crashing.
                    return true;
                }
                println("shouldOverrideUrlLoading--->：" + url);
                // Loading the URL ourselves and returning true keeps the page inside this WebView.
                view.loadUrl(url);
                return true;
            }
        });
    }

    private void setWebChromeClient() {
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Page console output goes to logcat with its line number and level.
                println(consoleMessage.lineNumber() + "-" + consoleMessage.messageLevel() + ":" + consoleMessage.message());
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar is shown while loading and hidden once progress reaches 100.
                if (webview_pb != null) {
                    webview_pb.setProgress(newProgress);
                    if (newProgress == 100) {
                        webview_pb.setVisibility(View.GONE);
                    }else {
                        webview_pb.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    //在webview中 与js交互 回调结果打印
    private void outPut(String msg) {
        // Calls the page's global output() function; JSONObject.quote escapes the text into a JS
        // string literal so quotes or newlines cannot break the script, and a null msg becomes
        // "null" through String.valueOf.
        String js = "javascript:output(" + JSONObject.quote(String.valueOf(msg)) + ")";
        mWebView.evaluateJavascript(js, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String result) {
            }
        });

    }

    private void println(String content) {
        Log.i(TAG, "" + content);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results and lifecycle events are forwarded to the SDK after the framework call.
        TalroToGameSDK.getInstance().onActivityResult(H5GameActivity.this, requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        super.onStart();
        TalroToGameSDK.getInstance().onStart(H5GameActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The WebView is resumed and paused along with the activity.
        mWebView.onResume();
        TalroToGameSDK.getInstance().onResume(H5GameActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWebView.onPause();
        TalroToGameSDK.getInstance().onPause(H5GameActivity.this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        TalroToGameSDK.getInstance().onRestart(H5GameActivity.this);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous WebView page unless the current URL ends with the game URL;
        // otherwise the exit flow starts. Before any login finalH5Url is "" and every URL ends
        // with "", so back always asks to exit then. The key is consumed on ACTION_DOWN; other
        // keys return false.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
            println(" mWebview.canGoBack():" + mWebView.canGoBack());
            if(mWebView !=null && mWebView.canGoBack() && !mWebView.getUrl().endsWith(finalH5Url)){
                println("当前加载的页面：" + mWebView.getUrl());
                mWebView.goBack();
            }else {
                exitSDK();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        TalroToGameSDK.getInstance().onRequestPermissionsResult(H5GameActivity.this, requestCode, permissions, grantResults);
    }

    /**
     * These methods run on a WebView thread; parsing happens here, and each SDK call is deferred
     * to mHandler on the main thread.
     */
    class TalroToJsInterface {
        @JavascriptInterface
        public void login() {
            Message msg = new Message();
            msg.what = H5_SDK_LOGIN;
            mHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void pay(String data) {
            println("原始数据："+data);
            try {
                JSONObject jsonObject = new JSONObject(data);
                MPayInfo payInfo = new MPayInfo();
                // getString also accepts a JSON number, so dmoney 6 and "6.00" both parse; a
                // non-numeric value throws and is caught below.
                payInfo.setDmoney(Float.parseFloat(jsonObject.getString("dmoney")));
                payInfo.setDoid(jsonObject.getString("doid"));
                payInfo.setDrid(jsonObject.getString("drid"));
                payInfo.setDrname(jsonObject.getString("drname"));
                // getInt accepts a number or a numeric string.
                payInfo.setDrlevel(jsonObject.getInt("drlevel"));
                payInfo.setDsid(jsonObject.getString("dsid"));
                payInfo.setDsname(jsonObject.getString("dsname"));
                payInfo.setRoleType(jsonObject.optString("roleType", "-1"));
                payInfo.setRoleGender(jsonObject.optString("roleGender", "-1"));
                payInfo.setPartyId(jsonObject.optString("partyId", "-1"));
                payInfo.setPartyName(jsonObject.optString("partyName", "-1"));
                payInfo.setPartyRank(jsonObject.optString("partyRank", "-1"));

                // Quantity is fixed at one whatever the page sends.
                payInfo.setProductNum(1);
                payInfo.setProductId(jsonObject.getString("productId"));
                payInfo.setProductName(jsonObject.getString("productName"));
                payInfo.setProductDesc(jsonObject.getString("productDesc"));
                payInfo.setDext(jsonObject.optString("dext", ""));
                Log.i(TAG, "支付参数："+data);
                Message msg = new Message();
                msg.what = H5_SDK_PAY;
                msg.obj = payInfo;
                mHandler.sendMessage(msg);

            }catch (Exception e){
                // A missing required key or bad number aborts the order: a toast is shown and
                // nothing is posted.
                e.printStackTrace();
                ToastUtils.showToast(H5GameActivity.this, "下单参数解析出错！！");
            }

        }

        @JavascriptInterface
        public void logout() {
            println("游戏点击了注销");
            Message msg = new Message();
            msg.what = H5_SDK_LOGOUT;
            mHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void createRoleInfo(String roleData){
            Message msg = new Message();
            msg.what = H5_SDK_CREATE_ROLE;
            // The role JSON is parsed on this thread and the handler receives the finished map.
            msg.obj = parseRoleData(roleData);
            mHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void enterRoleInfo(String roleData){
            Message msg = new Message();
            msg.what = H5_SDK_ENTER_GAME;
            msg.obj = parseRoleData(roleData);
            mHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void updateRoleInfo(String roleData){
            Message msg = new Message();
            msg.what = H5_SDK_ROLE_UPDATE;
            msg.obj = parseRoleData(roleData);
            mHandler.sendMessage(msg);
        }

        @JavascriptInterface
        @Deprecated
        public void reportUserInfo(String roleData){
            // Single entry point where action "1", "2" or "3" selects create, enter or update.
            // With no action a toast is shown and nothing is sent; any other value leaves what at
            // 0, which no case in mHandler handles.
            Message msg = new Message();
            HashMap<String, String> roleInfo = parseRoleData(roleData);
            String action = roleInfo.get("action");
            if(action == null){
                ToastUtils.showToast(H5GameActivity.this, "角色信息上报错误！！");
                return;
            }

            if(action.equals("1")){ //创建角色
                msg.what = H5_SDK_CREATE_ROLE;
            }else if(action.equals("2")){
                msg.what = H5_SDK_ENTER_GAME;
            }else if(action.equals("3")){
                msg.what = H5_SDK_ROLE_UPDATE;
            }
            msg.obj = roleInfo;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread creating it; this field is set
     * while the activity is constructed on the main thread, so handleMessage runs there. Codes
     * without a case are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case H5_SDK_LOGIN:
                    loginSDK();
                    break;
                case H5_SDK_PAY:
                    paySDK((MPayInfo)msg.obj);
                    break;
                case H5_SDK_ENTER_GAME:
                    enterGame((HashMap)msg.obj);
                    break;
                case H5_SDK_CREATE_ROLE:
                    createRoleInfo((HashMap)msg.obj);
                    break;
                case H5_SDK_ROLE_UPDATE:
                    updateRoleInfo((HashMap)msg.obj);
                    break;
                case H5_SDK_LOGOUT:
                    logoutSDK();
                    break;
            }
        }
    };
}
