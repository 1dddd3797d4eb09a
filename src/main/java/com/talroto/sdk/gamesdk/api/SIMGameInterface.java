package com.talroto.sdk.gamesdk.api;

import android.content.Context;

import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.model.pay.MPayInfo;

import java.util.HashMap;

/**
 * Public contract of the game SDK. Every result, including cancel on exit, comes back through
 * SDKResultListener as onSuccess or onFail. Per the notes below, login and pay should only be
 * started after init has reported onSuccess.
 */
public interface SIMGameInterface {

	/**
	 * 	SDK初始化回调,只会返回初始化成功/失败。sdk将会在onFail分类。当收到onSuccess回调时再调用登陆/支付
	 * @param context
	 * @param initCallback
	 */
	public void init(Context context, SDKResultListener initCallback);

	/**
	 * 调用SDK登陆。登陆成功将回传token，sessionID用于之后向服务器验证用户唯一性。
	 *
	 *
	 * @param resultListener
	 * 			来自SDK的登陆回调：
	 * 			登陆成功（onSuccess）：
	 * 				token：登陆SessionID，用于后续验证用户；
	 * 				msg：用于SDK内部数据传递，通常为空；
	 * 			登陆失败（onFail）：
	 * 				msg返回值：登陆失败描述；
	 *
	 */
	public void login(Context context, SDKResultListener resultListener);

	/**
	 * 游戏内切换账号（玩家手动注销），SDK重新唤起登陆页面
	 *
	 * @param context
	 */
	public void changeAccount(Context context, SDKResultListener resultListener);
	/**
	 * 游戏切换账号回调（仅在使用浮标切换账号，sdk需要游戏方重新拉取服务器）
	 *
	 * @param switchAccountListener
	 */
	public void setSwitchAccountListener(SDKResultListener switchAccountListener);

	/**
	 * 游戏切换账号回调（仅在使用浮标切换账号，进入游戏界面选区，游戏方判断如果没有区服id，切换到登录界面）
	 *
	 * @param backToGameLoginListener
	 */
	public void setBackToGameLoginListener(SDKResultListener backToGameLoginListener);



	/**
	 * 支付  SDK唤起支付页面，充值渠道由SDK后台配置取得。
	 *
	 * @param context
	 *            	游戏Activity的context；
	 * @param payInfo
	 *            	PayInfo：CP方全权控制的支付信息对象；
	 * @param payListener
	 *           	            来自SDK的支付回调：
	 *            	             	支付成功（onSuccess）：msg返回值为空；
	 *            	                 支付失败（onFail）：msg返回值为空；
	 */
	public void pay(Context context, MPayInfo payInfo, SDKResultListener payListener);

	/**
	 * 提交角色信息
	 *
	 * @param data
	 * 			HashMap<String, String>：游戏角色信息值对表
	 * 			提供的key有：
	 * 				roleName:角色名；
	 * 				serverName:服名；
	 * 				serverId:服ID；
	 * 				roleView:角色画像，角色所属职业等；
	 * 				roleLevel:角色等级；
	 * 				ext1-ext5: 游戏扩展字段，非必须，可用于统计后台；
	 *
	 */
	public void submitRoleInfo(HashMap<String, String> data);

	/**
	 * 退出该游戏，SDK唤起游戏推广窗口或游戏退出窗口
	 *
	 * @param resultListener
	 *	来自SDK的窗口回调：
	 *     退出游戏（onSuccess）：
	 *     		玩家点击退出游戏，滑到游戏后台，CP方可根据自身逻辑执行相关操作；
	 *     取消退出游戏（onFail）：
			玩家点击继续游戏，游戏返回原后台；
	 */
	public void exit(Context context, SDKResultListener resultListener);

}
