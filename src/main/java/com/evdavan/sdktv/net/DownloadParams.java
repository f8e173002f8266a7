/*
 * Collects the user-service endpoint URLs, the request and response parameter names, the builders
 * for the third-party OAuth authorize URLs and the server's numeric result codes. The host values
 * are read from system properties when the class is initialised, and each endpoint constant is
 * joined to them at that moment. A property set after the class first loads therefore has no
 * effect on any endpoint. The HOST and HOST_SECTURE groups read the same property with the same
 * default, so both produce the same base.
 */
package com.evdavan.sdktv.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class DownloadParams {
	/**
	 * Neither field is final, but reassigning it later would not change the final endpoint strings
	 * already built from it.
	 */
	static String HOST = System.getProperty("evdavan.user.host", "https://user.sdk.example");
	static String HOST_SECTURE = System.getProperty("evdavan.user.host", "https://user.sdk.example");
	/**
	 * Endpoints under /m/api and older paths. Their NEW_ counterparts further down use /m/newApi
	 * paths.
	 */
	final static String LOGIN_ACCOUNT = HOST + "/m/api/secureLogin";
	final static String TEMP_LOGIN = HOST + "/m/api/tempLogin";
	final static String TOKEN_VALIDATE = HOST  + "/m/api/sdkValidate";
	
	final static String REGISTER_ACCOUNT = HOST + "/m/api/register";
	final static String SEND_REGISTER_CAPTCHA = HOST + "/m/checkUsername";
	/**
	 * This URL is identical to FORGETPASSWORD_CHECK_PHONW_CAPTCHA and, because both hosts match,
	 * to NEW_CHECK_REGISTER_CAPTCHA as well.
	 */
	final static String CHECK_REGISTER_CAPTCHA = HOST + "/checkPhoneCaptcha";
	final static String GET_BIND_INFO = HOST + "/queryBindRelation";
	final static String UPDATE_PASSWORD = HOST + "/m/api/updatePwd";
	final static String UPDATE_NICKNAME = HOST + "/m/api/changeNickName";
	final static String TO_PERFECT_SEND_PHONE_NUMBER = HOST + "/m/api/sendPhoneCaptcha";
	final static String TO_PERFECT_CHECK_PHONE_CAPTCHA = HOST + "/m/api/checkPhoneCaptcha";
	final static String TO_PERFECT_SEND_EMAIL = HOST + "/m/api/sendEmailCaptcha";
	final static String TO_PERFECT_CHECK_EMAIL_CAPTCHA = HOST + "/m/api/checkEmailCaptcha";
	final static String TO_REBIND_SEND_PHONE_CAPTCHA = HOST + "/m/sendEmailCaptcha";
	final static String TO_REBIND_CHECK_PHONE_CAPTCHA = HOST + "/m/checkPhoneCaptcha";
	final static String TO_REBIND_SEND_EMAIL_CAPTCHA = HOST + "/m/api/sendEmailCaptchaWithOutLogin";
	final static String TO_REBIND_CHECK_EMAIL_CAPTCHA = HOST + "/m/api/checkEmailCaptchaWithOutLogin";

	final static String SEND_FIND_PASSWORD_EMAIL = HOST + "/m/api/sendFindPwdEmail";
	protected static final String FORGETPASSWORD_SEND_PHONENUMBER = HOST + "/m/sendPhoneCaptchaFindPwd";
	protected static final String FORGETPASSWORD_CHECK_PHONW_CAPTCHA = HOST + "/checkPhoneCaptcha";
	static final String FORGETPASSWORD_SEND_EMAIL = HOST + "/m/api/sendEmailCaptchaWithOutLogin";
	static final String FORGETPASSWORD_CHECK_EMAIL_CAPTCHA = HOST + "/m/api/checkEmailCaptchaWithOutLogin";
	static final String UPDATE_PASSWORD_BY_PHONE = HOST + "/m/api/updatePwdByPhone";
	static final String UPDATE_PASSWORD_BY_EMAIL = HOST + "/m/api/updatePwdByEmail";
	static final String COMPLETE_ACCOUNT = HOST + "/m/api/completeUserInfo";
	protected final static String GET_USER_INFO = HOST + "/m/api/getUserInfo";
	protected static final String GET_WEBVIEW_URL = HOST+"/m/newThird/getWebViewUrl";

	/**
	 * Several NEW_ constants are built from HOST, and some keep /m/api or /m paths. Since both
	 * hosts share one value, the URL depends only on the path written here.
	 */
	final static String NEW_UPDATE_PASSWORD = HOST_SECTURE  + "/m/newApi/updatePwd";
	final static String NEW_LOGIN_ACCOUNT = HOST_SECTURE  + "/m/newApi/secureLogin";
	final static String NEW_TEMP_LOGIN = HOST_SECTURE  + "/m/newApi/tempLogin";
	final static String NEW_TOKEN_VALIDATE = HOST_SECTURE  + "/m/newApi/sdkValidate";

	protected final static String NEW_CHECK_REGISTER_USERNAME = HOST + "/m/newApi/checkRegisterUsername";
	final static String NEW_REGISTER_ACCOUNT = HOST_SECTURE  + "/m/newApi/register";
	final static String NEW_SEND_PHONE_NUMBER_WITHOUT_LOGIN = HOST_SECTURE  + "/m/newApi/sendPhoneCaptchaWithOutLogin";
	final static String NEW_SEND_PHONE_NUMBER_WITH_LOGIN = HOST_SECTURE  + "/m/newApi/sendPhoneCaptcha";
	final static String NEW_CHECK_PHONE_CAPTCHA_WITHOUT_LOGIN = HOST_SECTURE  + "/m/newApi/checkPhoneCaptchaWithOutLogin";
	final static String NEW_CHECK_PHONE_CAPTCHA_WITH_LOGIN = HOST_SECTURE  + "/m/newApi/checkPhoneCaptcha";
	final static String NEW_COMPLETE_ACCOUNT = HOST_SECTURE  + "/m/newApi/completeUserInfo";

	protected final static String NEW_GET_USER_INFO = HOST_SECTURE  + "/m/newApi/getUserInfo";
	final static String NEW_TO_REBIND_SEND_EMAIL_CAPTCHA = HOST_SECTURE  + "/m/newApi/sendEmailCaptchaWithOutLogin";
	final static String NEW_TO_PERFECT_SEND_EMAIL = HOST_SECTURE  + "/m/newApi/sendEmailCaptcha";
	final static String NEW_TO_PERFECT_CHECK_EMAIL_CAPTCHA = HOST_SECTURE  + "/m/newApi/checkEmailCaptcha";
	final static String NEW_FORGETPASSWORD_CHECK_EMAIL_CAPTCHA = HOST_SECTURE  + "/m/newApi/checkEmailCaptchaWithOutLogin";
	final static String NEW_CHECK_EMAIL_CAPTCHA_ANDBIND = HOST_SECTURE  + "/m/newApi/checkEmailCaptchaAndBind";
	final static String NEW_UPDATE_PWD_BY_EMAIL = HOST_SECTURE  + "/m/newApi/updatePwdByEmail";
	final static String NEW_UPDATE_PWD_BY_PHONE = HOST_SECTURE  + "/m/newApi/updatePwdByPhone";
	
	final static String NEW_ACTIVE_GAME = HOST_SECTURE  + "/m/newApi/activeGame";	
	final static String NEW_GET_BIND_INFO = HOST_SECTURE  + "/m/newApi/queryBindRelation";
	final static String NEW_UPDATE_NICKNAME = HOST_SECTURE  + "/m/newApi/changeNickName";
	final static String NEW_DELETE_ACCOUNT = HOST_SECTURE  + "/deleteUser";

	final static String NEW_CHECK_PHONE_CAPTCHA_ANDBIND = HOST_SECTURE  + "/m/newApi/checkPhoneCaptchaAndBind";
	final static String NEW_CHECK_REGISTER_CAPTCHA = HOST_SECTURE  + "/checkPhoneCaptcha";
	final static String NEW_TO_REBIND_SEND_PHONE_CAPTCHA = HOST_SECTURE  + "/m/sendEmailCaptcha";
	final static String NEW_TO_REBIND_CHECK_PHONE_CAPTCHA = HOST_SECTURE  + "/m/checkPhoneCaptcha";
	final static String NEW_TO_REBIND_CHECK_EMAIL_CAPTCHA = HOST_SECTURE  + "/m/newApi/checkEmailCaptchaWithOutLogin";
	final static String NEW_SEND_FIND_PASSWORD_EMAIL = HOST_SECTURE  + "/m/newApi/sendFindPwdEmail";
	protected static final String NEW_FORGETPASSWORD_SEND_PHONENUMBER = HOST_SECTURE  + "/m/sendPhoneCaptchaFindPwd";
	protected static final String NEW_FORGETPASSWORD_CHECK_PHONW_CAPTCHA = HOST_SECTURE  + "/checkPhoneCaptcha";
	
	static final String NEW_FORGETPASSWORD_SEND_EMAIL = HOST_SECTURE  + "/m/api/sendEmailCaptchaWithOutLogin";	
	static final String NEW_UPDATE_PASSWORD_BY_PHONE = HOST_SECTURE  + "/m/api/updatePwdByPhone";
	static final String NEW_UPDATE_PASSWORD_BY_EMAIL = HOST + "/m/api/updatePwdByEmail";
	final static String NEW_GET_WEBVIEW_URL =HOST+ "/m/newThird/getWebViewUrl";
	
	

	
	/**
	 * Key used to read the user id from a response, while the REQUEST_PARAM_ keys below name
	 * request fields.
	 */
	public final static String RESPONSE_PARAM_USER_ID = "user_id";
	
	public final static String REQUEST_PARAM_VERIFICATION_CODE = "verification_code";
	public final static String REQUEST_PARAM_CAPTCHA = "captcha";
	public final static String REQUEST_PARAM_USER_ACCOUNT = "user_account";
	public final static String REQUEST_PARAM_NICK_NAME = "user_name";
	public final static String REQUEST_PARAM_PAGE = "page";
	public final static String REQUEST_PARAM_PAGE_SIZE = "page_size";
	
	public final static String REQUEST_PARAM_CELLPHONE = "cellphone";
	public final static String REQUEST_PARAM_OLDCELLPHONE = "oldCellphone";
	public final static String REQUEST_PARAM_NEWCELLPHONE = "newCellphone";
	
	public final static String REQUEST_PARAM_EMAIL = "email";
	public final static String REQUEST_PARAM_OLDEMAIL = "oldEmail";
	public final static String REQUEST_PARAM_NEWEMAIL = "newEmail";
	
	public final static String REQUEST_PARAM_OLD_PASSWORD = "oldPwd";
	public final static String REQUEST_PARAM_NEW_PASSWORD = "newPwd";		
	public final static String REQUEST_PARAM_USER_PASSWORD = "user_password";
	public final static String REQUEST_PARAM_NICKNAME = "nickname";
	
	public final static String REQUEST_PARAM_USERNAME = "username";
	public final static String REQUEST_PARAM_USERID = "userId";
	public final static String REQUEST_PARAM_PASSWORD = "password";
	public final static String REQUEST_PARAM_APPID = "appId";
	/**
	 * REQUEST_PARAM_T and REQUEST_PARAM_TIMESAMP are the same key "t", so a map filled through
	 * both holds one entry.
	 */
	public final static String REQUEST_PARAM_T = "t";
	public final static String REQUEST_PARAM_SIGN = "sign";
	
	public final static String REQUEST_PARAM_TOKEN = "token";
	public final static String REQUEST_PARAM_ACCESS_TOKEN = "access_token";
	public final static String REQUEST_PARAM_DEVIECEID = "deviceId";
	public final static String REQUEST_PARAM_MAC = "mac";
	public final static String REQUEST_PARAM_DEVICETYPE = "deviceType";
	public final static String REQUEST_PARAM_CHANNELID = "channelId";
	public final static String REQUEST_PARAM_DEVICENAME = "deviceName";
	
	
	/**
	 * Snake-case keys kept alongside the camel-case appId and channelId; which pair a request uses
	 * depends on the endpoint that receives it.
	 */
	public final static String REQUEST_PARAM_APP_ID = "app_id";
	public final static String REQUEST_PARAM_CHANNEL_ID = "channel_id";
	public final static String REQUEST_PARAM_CODE = "code";
	public final static String REQUEST_PARAM_TIMESAMP = "t";
	public final static String REQUEST_PARAM_MOBILE_NUMBER = "mobile_number";

	/**
	 * The statistics base comes from its own property, and its default ends in a slash, so the
	 * suffixes below join as a final path segment, e.g. "error".
	 */
	private final static String STATISTICS_HOST = System.getProperty("evdavan.log.host", "http://log.sdk.example/");
	protected final static String SDK_START_LOG = STATISTICS_HOST + "a" ;
	protected final static String APP_OPERATION = STATISTICS_HOST + "start";
	protected final static String ERROR = STATISTICS_HOST + "error";
	/**微博登录授权地址*/
	public static String getSinaLoginUrl(int appId){
		String urlFormat = "https://api.weibo.com/oauth2/authorize?client_id=YOUR_WEIBO_APP_KEY&forcelogin=true&display=mobile&response_type=code&redirect_uri=http://user.sdk.example/weiboLogin?location=MSDK:APPID:%d";
		return String.format(urlFormat, appId);
	}
	/**新微博登录设置账号授权地址*/
	public static String getSinaSetAccountUrl(long userId, String token, int appId, int channelId) {
		String urlFormat = "https://api.weibo.com/oauth2/authorize?client_id=YOUR_WEIBO_APP_KEY&forcelogin=true&display=mobile&response_type=code&redirect_uri=https://user.sdk.example/weiboLogin?location=COMPLETE,%d,%d,%s,%d,CHOOSE";
		return String.format(urlFormat,userId, appId, token, channelId);
	}
	/**旧微博登录设置账号授权地址*/
	@Deprecated
	public static String getSinaSetAccountUrl(int appId, int userId, String token){
		String urlFormat = "https://api.weibo.com/oauth2/authorize?client_id=YOUR_WEIBO_APP_KEY&forcelogin=true&display=mobile&response_type=code&redirect_uri=https://user.sdk.example/weiboLogin?location=COMPLETE,%d,%d,%s";
		return String.format(urlFormat, userId, appId, token);
	}
	/**QQ登录授权地址*/
	public static String getQQLoginUrl(int appId){
		String urlHead = "http://openapi.qzone.qq.com/oauth/show?which=Login&display=mobile&response_type=code&client_id=YOUR_QQ_APP_ID&redirect_uri=";
		String buffer = "&scope=get_user_info,list_album,upload_pic,add_weibo,add_t,add_pic_t,add_share";
		String urlFormat = "http://user.sdk.example/qqLogin?MSDK:APPID:%s";
		String url = String.format(urlFormat,appId);
		try {
			url = URLEncoder.encode(url,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return urlHead  + url + buffer;

	}
	/**新QQ登录设置账号授权地址*/
	public static String getQQSetAccountUrl(long userId, String token, int appId, int channelId) {
		String urlLead = "https://openapi.qzone.qq.com/oauth/show?which=Login&display=mobile&response_type=code&client_id=YOUR_QQ_APP_ID&redirect_uri=";
		String buffer = "&scope=get_user_info,list_album,upload_pic,add_weibo,add_t,add_pic_t,add_share";
		String urlFormat = "https://user.sdk.example/qqLogin?COMPLETE,%d,%d,%s,%d,CHOOSE";
		String url = "";
		try {
			url = URLEncoder.encode(String.format(urlFormat,userId,appId,token,channelId), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return urlLead+url+buffer;

	}
	/**旧QQ登录设置账号授权地址*/
	@Deprecated
	public static String getQQSetAccountUrl(int userId, int appId, String token) {
		String urlLead = "https://openapi.qzone.qq.com/oauth/show?which=Login&display=mobile&response_type=code&client_id=YOUR_QQ_APP_ID&redirect_uri=";
		String buffer = "&scope=get_user_info,list_album,upload_pic,add_weibo,add_t,add_pic_t,add_share";
		String urlFormat = "https://user.sdk.example/qqLogin?COMPLETE,%d,%d,%s";
		String url = String.format(urlFormat,userId,appId,token);
		try {
			url = URLEncoder.encode(url,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return urlLead+url+buffer;

	}

	/**易账户登录url*/
	public static String getPwrdLoginUrl(int appId) {
		String urlFormat = "http://user.sdk.example/moauth?appId=%d";
		return String.format(urlFormat,appId);
	}
	/**易账户登录设置账号url*/
	@Deprecated
	public static String getPwrdSetAccountUrl(int userId, int appId, String token) {
		String urlFormat = "https://user.sdk.example/moauth?appId=%d&userId=%d&token=%s";
		return String.format(urlFormat,appId,userId,token);
	}
	/**新易账户登录设置账号url*/
	public static String getPwrdSetAccountUrl(long userId,String token,int appId,int channelId){
		String urlFormat = "https://user.sdk.example/moauth?appId=%d&channelId=%d&userId=%d&token=%s&isChoose=true";
		return String.format(urlFormat,appId,channelId,userId,token);
	}

	/**
	 * The server-side result codes here are all zero or positive, so the two negative values below
	 * cannot collide with them.
	 */
	public static class HttpResponseCode {
		/** 请求成功 */
		public static final int SUCCEED = 0; 
		/** 请求失败 */
		public final static int FAILED = 1;
		/** 请求数据需要审核中 */
		public final static int NEED_EXAMINE = 2;
		/** 昵  称已经存在 */
		public final static int NICKNAME_EXIST = 5;
		/** token无效 */
		public final static int INVALID_TOKEN = 16;
		/** 无效的AppId */
		public final static int INVALID_APPID = 10001;
		/** 无效的userId */
		public final static int INVALID_USERID = 10002;
		/** 请求已过期 */
		public final static int OUT_OF_TIME = 10003;
		/** sign有误 */
		public final static int INVALID_SIGN = 10005;
		/** 格式错误 */
		public final static int INVALID_PATTERN = 10006;
		/**无效的图片尺寸*/
		public final static int INVALID_IMG_SIZE=10007;
		/**已存在*/
		public final static int ALREADY_EXIST =10008;
		/**无效的旧密码*/
		public final static int INVALID_OLD_PWD = 10009;
		/**服务器连接失败*/
		public final static  int CONNECTION_ERROR = 10010;
		/**账户错误*/
		public static final int ACCOUNT_ERROR = 10011;		
		/**订单号已存在*/
		public final static int ORDERNO_EXIST = 10013;
		
		/** 网络错误codes **/
		public static final int NETWORK_ERROR = -1;
		public static final int VOLLEY_ERROR = -2;		
	}
	
	/**
	 * Sort-direction values for list requests; 0 is assigned to neither direction.
	 */
	public final static int ORDER_TYPE_DESC = 1;
	public final static int ORDER_TYPE_ASC = 2;
	
}
