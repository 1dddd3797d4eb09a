/*
 * Opens web pages with an ACTION_VIEW intent. For URLs whose host is one of the listed domains or
 * a subdomain of one, it first appends app ID, channel, device ID, login token, SDK version and
 * mdid query parameters; toSdkUrl adds these parameters and then calls toUri.
 */
package com.talroto.sdk.msdk.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.talroto.sdk.gamesdk.model.FTGameSDKConstant;
import com.talroto.sdk.msdk.model.init.SDKDataConfig;
import com.talroto.sdk.msdk.model.login.LoginDataConfig;

public class WebUtils {

	/**
	 * 
	 * @Title: constructWebUrlParam
	 * @Description: 构建网络链接地址
	 */

	public static String constructWebUrlParam(Context context, String sdkUrl) {
		String url_fixed = sdkUrl;
		Uri uri = Uri.parse(sdkUrl);
		// The host is null for relative or malformed URLs, and those are returned unchanged.
		String url_host = uri.getHost();
		// only the SDK's own hosts get the extra parameters
		if (url_host != null
				&& (isHostInDomain(url_host, "portal.example")
						|| isHostInDomain(url_host, "portal.example") || isHostInDomain(url_host,
							"portal-cn.example"))) {
			// add deviceid appid token
			String appendUrl = "?appid=" + SDKDataConfig.getAppID(context) + "&" + "cchid=" + SDKDataConfig.getCCHID(context) + "&" + "dev="
					+ SDKDataConfig.getDeviceID(context) + "&" + "token=" + LoginDataConfig.getLoginToken(context)
					+ "&" + "sversion=" + FTGameSDKConstant.sdkVersion + "&mdid="+SDKDataConfig.getMDID(context);
			// the url already has a query string
			if(sdkUrl.contains("?")){
				appendUrl = appendUrl.replace("?","&");
			}
			url_fixed += appendUrl;
		}
		LogUtil.i("sdk weburl：" + url_fixed);
		return url_fixed;
	}

	private static boolean isHostInDomain(String host, String domain) {
		// The dot before the domain means m.portal.example matches but myportal.example does not.
		return host.equals(domain) || host.endsWith("." + domain);
	}

	/**
	 * @Title: toSdkUrl
	 * @param context
	 * @Description: HTML前期处理
	 */

	public static void toSdkUrl(Context context, String sdkUrl) {
		if (sdkUrl == null) {
			return;
		}
		String url_fixed = constructWebUrlParam(context, sdkUrl);
		toUri(context, url_fixed);
	}

	/**
	 * 
	 * @param context
	 * @Title: toUri
	 * @param uriString
	 * @Description: 跳转到某页面
	 */

	public static void toUri(Context context, String uriString) {
		Intent intent = new Intent();
		// NEW_TASK is needed because the context may not be an activity; startActivity throws
		// ActivityNotFoundException when no app can show the URI.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(uriString));
		context.startActivity(intent);
	}

}
