package com.talroto.sdk.msdk.model;

//一些错误码
public interface IError {
	/**
	 * Codes run from 201 to 212 in steps of one; each trailing comment gives the decimal value.
	 */
	int NO_LOGINED = 0xC9; 			//201  没有登录或者登录失败
	int TIME_OUT = 0xCA;  			//202 超时

	int NET_ERROR = 0xCB; 			//203 网络错误

	int PARAMS_ERROR = 0xCC; 		//204 参数错误

	int CANCEL_LOGIN = 0xCD; 		//205  取消登录

	int CANCEL_PAY = 0xCE; 			//206 取消支付

	int LOGIN_FAILD = 0xCF; 		//207 登录失败

	int PAY_FAILD = 0xD0; 			//208  支付失败

	int INIT_FAILD = 0xD1; 			//209  初始化失败

	int ERROR_BAD_PARAMES = 0xD2;		//210 支付的时候参数错误

	int ERROR_GET_DATA_FAILD = 0xD3; 	//211  获取参数失败
	
	int PRIVACY_POLICY_UNSUPPORT = 0xD4; //212 不支持显示隐私政策
}
