/*
 * Central string constants: preference file names, preference keys, server endpoints, login error
 * texts and field keys. Nothing here is computed; other classes combine these values at their
 * point of use.
 */
package com.cn.pelvavia.zhjtong.base;

public class Constants {

	/**
	 * Preference file for general settings; priceNoticeFileName names the file from which
	 * PriceNoticeAdapter removes alerts by item name.
	 */
	public static final String settingFileName = "setting";
	public static final String priceNoticeFileName = "noticelist";
	// 自定义SharedPreferences存储
	public static class Pref {
		/**
		 * These strings are keys of stored preferences, so changing any value leaves previously
		 * saved data unreadable under the new key. The spelling of PASSSWORD's value must stay as
		 * it is for the same reason.
		 */
		public static final String ADURL = "ad_url";
		public static final String WEBURL = "web_url";
		public static final String UPADATE_INTERVAL_HANGQING = "upadate_interval_hangqing";
		/**
		 * Used as a suffix, not a full key: HangQingAdapter reads the quote type followed by this
		 * string.
		 */
		public static final String _ISSHOW = "_isshow"; // 行情项显示与否
		public static final String IS_SAVE_PASSWORD = "is_save_password";

		public static final String NUM = "num";
		public static final String USERNAME = "username";
		public static final String USERID = "userid";
		public static final String USERMONEY = "usermoney";
		public static final String AD = "ad";
		public static final String SESSION = "session";
		public static final String VIPNUM = "vipnum";
		public static final String VER = "ver";
		public static final String DCPT = "dcpt";
		public static final String DCPA = "dcpa";
		public static final String DCGOLD = "dcgold";
		public static final String DCSILVER = "dcsilver";

		public static final String LOGIN = "login";

		public static final String PASSSWORD = "passsword"; // 密码
		public static final String CC_INFO = "cc_info";
	}

	/**
	 * Most endpoints come in pairs, one on the primary host and a _BAK twin with the same path on
	 * a backup host. MyApplication holds an isUseBakUrl flag alongside them.
	 */
	public static class URL {
		// 设置/系统公告/首次
		public static final String GET_SETTING = "http://android.quotes.example/begin/config.asp";
		public static final String GET_SETTING_BAK = "http://androidbak.quotes.example/begin/config.asp";

		// 行情
		public static final String GET_HANGQING = "http://android.quotes.example/do/list";
		public static final String GET_HANGQING_BAK = "http://androidbak.quotes.example/do/list";

		// 历史曲线
		public static final String GET_HANGQING_DETAIL = "http://android.quotes.example/do/viewpic/?name=";
		/**
		 * The detail URLs end with a name= query parameter, so callers append the item name to the
		 * string.
		 */
		public static final String GET_HANGQING_DETAIL_BAK = "http://androidbak.quotes.example/do/viewpic/?name=";

		// 纸黄金报道
		public static final String GET_BOBAO_FIRST = "http://con.quotes.example/cons/minfo.txt";
		public static final String GET_BOBAO = "http://con.quotes.example/cons/mninfo.txt";

		/**
		 * GET_BOBAO_DETAIL and GET_ZIXUN_DETAIL end with a slash so a path segment can be
		 * appended.
		 */
		public static final String GET_BOBAO_DETAIL = "http://www.quotes.example/kx/";

		// 登录界面
		public static final String LOGIN = "http://android.quotes.example/login/";
		public static final String LOGIN_BAK = "http://androidbak.quotes.example/login/";

		// 记账
		public static final String GET_JIZHANG = "http://android.quotes.example/jizhang/mygold.asp";
		public static final String GET_JIZHANG_BAK = "http://androidbak.quotes.example/jizhang/mygold.asp";

		public static final String GET_ETF = "http://android.quotes.example/app/etfapp.txt";
		public static final String GET_ETF_BAK = "http://androidbak.quotes.example/app/etfapp.txt";

		public static final String GET_ZIXUN_DETAIL = "http://www.quotes.example/article/";

		// 新版客户端下载地址
		public static final String SOFT_UPDATE_URL = "http://down.quotes.example/app.apk";

		// 意见反馈接口
		public static final String POST_SUGGEST_INFO = "http://www.quotes.example/active/getandroidinfo.asp";
	}

	/**
	 * Chinese user-facing texts for failed logins: wrong user name or password, too many attempts,
	 * account disabled, too many attempts today, account signed in elsewhere, and system
	 * maintenance.
	 */
	public static class LoginError {
		public static final String NO = "登录失败！输入的用户名或密码不正确，请重新检查输入的正确性.";
		public static final String FA = "您的登录次数超过限制，暂时禁止登录.";
		public static final String ST = "您的账号已经被停用,请注意是否有违反软件相关规定的操作.";
		public static final String YZ = "今日尝试登录次数过多，已经被停止登录权限，请明天再试.";
		public static final String LO = "您的账号已经在其它地方被登录,请退出其它并于十分钟后再次尝试登录.";
		public static final String TE = "正在对系统进行维护，暂时不能进行登录操作，请稍候再试.";
	}


	/**
	 * Declared as a non-static inner class, which still lets these compile-time string constants
	 * be read as Constants.Key.X without an instance. Several values repeat ones in Pref with
	 * identical text. The values type, time, price, max, min, zd, nowcw and cwdo match the bean
	 * getter names the adapters read.
	 */
	public class Key {
		public static final String SESSION = "session";
		public static final String DCPT = "dcpt"; 
		public static final String DCPA = "dcpa"; 
		public static final String NUM = "num"; 
		public static final String VIPNUM = "vipnum"; 
		public static final String LOGIN = "login"; 
		public static final String USERID = "userid"; 
		public static final String USERINFO = "userinfo"; 
		public static final String USERMONEY = "usermoney"; 
		public static final String DCGOLD = "dcgold"; 
		public static final String DCSILVER = "dcsilver"; 
		public static final String VER = "ver";   
		public static final String URL = "url";   
		public static final String AD = "ad";   
		public static final String CW1 = "cw1";  
		public static final String JJ1 = "jj1";  
		public static final String CW = "cw";   
		public static final String JJ = "jj";  
		public static final String MCW1 = "mcw1";  
		public static final String MJJ1 = "mjj1";   
		public static final String MCW = "mcw"; 
		public static final String MJJ = "mjj"; 
		public static final String INFO = "info";  
		public static final String SILVERETF = "silveretf";  
		public static final String GOLDETF = "goldetf";  
		public static final String NEWS = "news"; 
		public static final String NEWSID = "newsid";  
		public static final String WEB = "web"; 
		public static final String REPORT = "report"; 
		public static final String REVIEW = "review"; 
		public static final String TYPE = "type";  
		public static final String TIME = "time";   
		public static final String STAT = "stat";   
		public static final String PRICE = "price";
		public static final String SET = "set";
		public static final String MAX = "max"; 
		public static final String MIN = "min"; 
		public static final String ZD = "zd";  
		public static final String NOWCW = "nowcw";  
		public static final String CWDO = "cwdo";  
		public static final String ADURL = "adurl"; 
		public static final String ID = "id";  
		public static final String CONTENT = "content";  
		public static final String UPDATETIME = "updatetime"; 
		public static final String ALL = "all";
	}
}
