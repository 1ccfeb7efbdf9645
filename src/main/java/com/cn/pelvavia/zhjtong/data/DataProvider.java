/*
 * Fetches data over HTTP through MyTools and turns the response text into a bean, a list or a
 * HashMap keyed by JSON field names. Each public method picks a URL (the backup one when
 * myApp.isUseBakUrl is set, where a MyApplication is passed) and fetches or posts. Except for the
 * settings calls, it passes the text through CodeTool.JieMi with bbNum as decimal text, then calls
 * the matching private parser. Every method is static and the class keeps no state. Each parser
 * returns null for null or empty input.
 */
package com.cn.pelvavia.zhjtong.data;

import android.text.TextUtils;

import com.cn.pelvavia.zhjtong.base.Constants;
import com.cn.pelvavia.zhjtong.base.MyApplication;
import com.cn.pelvavia.zhjtong.bean.CCBean;
import com.cn.pelvavia.zhjtong.bean.ETFBean;
import com.cn.pelvavia.zhjtong.bean.HangQingBean;
import com.cn.pelvavia.zhjtong.bean.ReportNewsReviewBean;
import com.cn.pelvavia.zhjtong.bean.SettingBean;
import com.cn.pelvavia.zhjtong.bean.UserInfoBean;
import com.cn.pelvavia.zhjtong.util.CodeTool;
import com.cn.pelvavia.zhjtong.util.MLog;
import com.cn.pelvavia.zhjtong.util.MyTools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该类主要负责从网络获取数据及对从网络获取的Json格式数据进行解析
 * 以得到单个项目的POJO对象及整个项目的POJO对象集合
 *
 */
public class DataProvider {
	private static final String TAG = "DataProvider";
	
	/**
	 * 从网络获取整个系统配置文件，使用主地址
	 * @return
	 */
	public static SettingBean getSettingFile() {
		
		// Logs the raw text only on success; the same text, possibly empty, still goes to
		// parseSetting, which turns empty input into null.
		String returnStr = MyTools.getURLData(Constants.URL.GET_SETTING);
		if (!TextUtils.isEmpty(returnStr)) {
			MLog.i(TAG, "getSettingFile--结果:" + returnStr);
		} else {
			MLog.e(TAG, "getSettingFile失败");
		}
		return parseSetting(returnStr);
	}
	
	/**
	 * 从网络获取整个系统配置文件，使用备用地址
	 * @return
	 */
	public static SettingBean getSettingFileBak() {
		// Mirrors getSettingFile step for step, differing only in the URL constant it fetches.
		String returnStr = MyTools.getURLData(Constants.URL.GET_SETTING_BAK);
		if (!TextUtils.isEmpty(returnStr)) {
			MLog.i(TAG, "getSettingFileBak--结果:" + returnStr);
		} else {
			MLog.e(TAG, "getSettingFileBak失败");
		}
		return parseSetting(returnStr);
	}

	/**
	 * 获取报告、快讯、最新点评
	 * @param bbNum 解密所用的数字
	 * @param isFirstGet 是否第一次加载该数据
	 * @return
	 */
	public static ArrayList<ReportNewsReviewBean> getBBZiZunData(long bbNum, boolean isFirstGet) {
		// Stays null when the fetch returns null, so callers must handle a null list as well as an
		// empty one.
		ArrayList<ReportNewsReviewBean> report_news_review = null;
		String nowBBStr;
		// isFirstGet only selects between two URL constants; decoding and parsing are the same for
		// both.
		if (isFirstGet)
			nowBBStr= MyTools.getURLData(Constants.URL.GET_BOBAO_FIRST);
		else
			nowBBStr= MyTools.getURLData(Constants.URL.GET_BOBAO);
		// Only null is filtered here; an empty response still goes through CodeTool.JieMi, and an
		// empty result is turned into null by the parser.
		if (nowBBStr != null) {
			// The numeric key is passed as its decimal text, e.g. bbNum 12345 becomes "12345".
			String nowBBStrJieMi = CodeTool.JieMi(nowBBStr, "" + bbNum);
			report_news_review = parseReportNewsReview(nowBBStrJieMi);
		}
		return report_news_review;
	}
	/**
	 * 从网络获取行情最新数据
	 * @param myApp
	 * @param bbNum 解密所用的数字
	 * @return
	 */
	public static HashMap<String, Object> getHangQingData(MyApplication myApp, long bbNum) {
		HashMap<String, Object> hangqingData = null;
		String hangqingURL = "";
			// The backup flag is read once per call, so changing it on the application object
			// affects only later calls.
			if (myApp.isUseBakUrl) {
				hangqingURL = Constants.URL.GET_HANGQING_BAK;
			} else {
				hangqingURL = Constants.URL.GET_HANGQING;
			}
		String nowHangqingStr = MyTools.getURLData(hangqingURL);
		// As in getBBZiZunData, only a null response skips decoding; a successful parse yields a
		// map with "updatetime", "newsid" and "info".
		if (nowHangqingStr != null) {
			String nowHangqingStrJieMi = CodeTool.JieMi(nowHangqingStr, "" + bbNum);
			hangqingData = parseHangQing(nowHangqingStrJieMi);
		}
		return hangqingData;
		
	}
	/**
	 * 从网络获取ETF最新数据
	 * @param myApp
	 * @param bbNum 解密所用的数字
	 * @return
	 */
	public static HashMap<String, Object> getETFData(MyApplication myApp, long bbNum) {
		HashMap<String, Object> etfData = null;
		String etfURL = "";
		if (myApp.isUseBakUrl) {
			etfURL = Constants.URL.GET_ETF_BAK;
		} else {
			etfURL = Constants.URL.GET_ETF;
		}
		String nowETFStr = MyTools.getURLData(etfURL);
		// The result is null when nothing was fetched, otherwise whatever parseETF returns, which
		// has at most an "info" key.
		if (nowETFStr != null) {
			String nowETFStrJieMi = CodeTool.JieMi(nowETFStr, "" + bbNum);
			etfData = parseETF(nowETFStrJieMi);
		}
		return etfData;
		
	}
	
	/**
	 * 使用用户名和密码登陆
	 * @param myApp
	 * @param bbNum
	 * @param userNameStr
	 * @param passwordStr 密码的MD5值
	 * @param sjCelue
	 * @param versionStr
	 * @param imeiStr
	 * @return 
	 */
	public static HashMap<String, Object> login(MyApplication myApp, long bbNum, String userNameStr, 
			String passwordStr, String sjCelue, String versionStr, String imeiStr) {
		// Returned as null when the post yields empty text; otherwise holds what parseCC built.
		HashMap<String, Object> ccData = null;
		// Five form fields go into the POST under the keys username, password, do, v and mac, and
		// each argument is forwarded unchanged.
		NameValuePair nvpUserName = new BasicNameValuePair("username", userNameStr);
		NameValuePair nvpPassword = new BasicNameValuePair("password", passwordStr);
		NameValuePair nvpDo= new BasicNameValuePair("do", sjCelue);
		NameValuePair nvpV = new BasicNameValuePair("v", versionStr);
		NameValuePair nvpMac = new BasicNameValuePair("mac", imeiStr);
		String loadURL = "";
		if (myApp.isUseBakUrl) {
			loadURL = Constants.URL.LOGIN_BAK;
		} else {
			loadURL = Constants.URL.LOGIN;
		}
		String loadResultStr = MyTools.post(loadURL, nvpUserName, nvpPassword, nvpDo, nvpV, nvpMac);
		if (!TextUtils.isEmpty(loadResultStr)) {
			// 登陆结果含有session，不写入日志
			MLog.i(TAG, "登陆结果已返回");
			// The reply may come back as plain JSON or encoded. A trial parse into JSONObject
			// decides which, and the parsed object is discarded because parseCC parses the text
			// again.
			boolean isJson = false;
			try {
				new JSONObject(loadResultStr);
				isJson = true;
			} catch (JSONException e) {
				// Here the exception only means the reply is not plain JSON; it is printed and the
				// encoded path is taken.
				e.printStackTrace();
			}
			if (isJson) {
				MLog.i(TAG, "登陆结果无需解密");
				ccData = parseCC(loadResultStr);
			} else {
				MLog.i(TAG, "登陆结果已解密");
				// If the decoded text is not valid JSON, parseCC returns null, the same as an
				// empty reply.
				ccData = parseCC(CodeTool.JieMi(loadResultStr, "" + bbNum));
			}
		}
		return ccData ;
	}
	
	/**
	 * Builds a SettingBean only when all ten keys are present and convertible to the requested
	 * type; any JSONException discards the partly filled bean.
	 */
	private static SettingBean parseSetting(String settingStr) {
		if (TextUtils.isEmpty(settingStr)) {
			MLog.e(TAG, "parseSetting--参数为空");
			return null;
		}
		SettingBean settingBean = null;
		try {
			JSONObject jsonObj = new JSONObject(settingStr);
			settingBean = new SettingBean();
			settingBean.setAd(jsonObj.getInt("ad"));
			settingBean.setLogin(jsonObj.getInt("login"));
			settingBean.setVer(jsonObj.getDouble("ver"));
			settingBean.setNum(jsonObj.getLong("num"));
			settingBean.setUrl(jsonObj.getString("url"));
			settingBean.setAdurl(jsonObj.getString("adurl"));
			settingBean.setDcgold(jsonObj.getDouble("dcgold"));
			settingBean.setDcsilver(jsonObj.getDouble("dcsilver"));
			settingBean.setDcpt(jsonObj.getDouble("dcpt"));
			settingBean.setDcpa(jsonObj.getDouble("dcpa"));
		} catch (JSONException e) {
			e.printStackTrace();
			settingBean = null; // 配置不完整时按未取得处理
		}
		return settingBean;
	}
	
	/**
	 * Returns null for empty text or text that is not a JSON object. Once parsing starts the map
	 * exists, and any later JSONException returns it empty, because entries are only added just
	 * before each return.
	 */
	private static HashMap<String, Object> parseCC(String ccInfoStr) {
		if (TextUtils.isEmpty(ccInfoStr)) {
			MLog.e(TAG, "parseCC--参数为空");
			return null;
		}
		HashMap<String, Object> ccHashMap = null;
		try {
			JSONObject jsonObj = new JSONObject(ccInfoStr);
			
			ccHashMap = new HashMap<String, Object>();
			JSONObject userObj = jsonObj.getJSONObject("userinfo");
			UserInfoBean userInfoBean = new UserInfoBean();
			userInfoBean.setStat(userObj.getString("stat"));
			//如果stat不是"OK"
			//返回，只包含UserInfoBean即可
			if (!userInfoBean.getStat().equalsIgnoreCase("OK")) {
				ccHashMap.put("userinfo", userInfoBean);
				return ccHashMap;
			}
			userInfoBean.setSession(userObj.getString("session"));
			userInfoBean.setUserid(userObj.getInt("userid"));
			userInfoBean.setUsermoney(userObj.getDouble("usermoney"));
			userInfoBean.setVipnum(userObj.getInt("vipnum"));
			
			// Every element must carry all nine keys. One missing or non-numeric value aborts the
			// loop, and the map comes back empty, losing the user info too.
			JSONArray ccInfoArray = jsonObj.getJSONArray("info");
			int size =ccInfoArray.length();
			ArrayList<CCBean> ccInfoList = new ArrayList<CCBean>();
			for (int i = 0; i < size; i++) {
				JSONObject jsonObject = ccInfoArray.getJSONObject(i);
				CCBean ccInfoBean = new CCBean();
				ccInfoBean.setType(jsonObject.getString("type"));
				ccInfoBean.setCw(jsonObject.getDouble("cw"));
				ccInfoBean.setCw1(jsonObject.getDouble("cw1"));
				ccInfoBean.setJj(jsonObject.getDouble("jj"));
				ccInfoBean.setJj1(jsonObject.getDouble("jj1"));
				ccInfoBean.setMcw(jsonObject.getDouble("mcw"));
				ccInfoBean.setMcw1(jsonObject.getDouble("mcw1"));
				ccInfoBean.setMjj(jsonObject.getDouble("mjj"));
				ccInfoBean.setMjj1(jsonObject.getDouble("mjj1"));
				ccInfoList.add(ccInfoBean);
			}
			// Both entries are added only after the loop completes, which keeps a failed parse
			// from returning a half-filled map.
			ccHashMap.put("userinfo", userInfoBean);
			ccHashMap.put("info", ccInfoList);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ccHashMap;
	}
		
	/**
	 * 对网络获取的最新行情原始数据进行解析
	 * @param hangqingStr 最新行情原始数据
	 * @return 参数为空时返回null
	 */
	private static HashMap<String, Object> parseHangQing(String hangqingStr) {
		if (TextUtils.isEmpty(hangqingStr)) {
			MLog.e(TAG, "hangqingJieXi--参数为空");
			return null;
		}
		HashMap<String, Object> hangqingBean = null;
		try {
			JSONObject jsonObj = new JSONObject(hangqingStr);
			
			// "updatetime" and "newsid" are put before the info array is read, so a JSONException
			// inside the loop returns a map with those two keys but no "info".
			hangqingBean = new HashMap<String,Object>();
			
			JSONObject updateTimeObj = jsonObj.getJSONObject("updatetime");
			// Both values are read as longs from the nested object, e.g.
			// {"updatetime":{"time":1,"newsid":2}} gives map entries updatetime=1 and newsid=2.
			hangqingBean.put("updatetime", updateTimeObj.getLong("time"));
			hangqingBean.put("newsid", updateTimeObj.getLong("newsid"));
			
			JSONArray hangqingInfoArray = jsonObj.getJSONArray("info");
			int size =hangqingInfoArray.length();
			ArrayList<HangQingBean> hangqingInfoList = new ArrayList<HangQingBean>();
			for (int i = 0; i < size; i++) {
				JSONObject jsonObject = hangqingInfoArray.getJSONObject(i);
				HangQingBean hangqingInfo = new HangQingBean() ;
				hangqingInfo.setMax(jsonObject.getDouble("max"));
				hangqingInfo.setMin(jsonObject.getDouble("min"));
				hangqingInfo.setPrice(jsonObject.getDouble("price"));
				hangqingInfo.setType(jsonObject.getString("type"));
				hangqingInfo.setZd(jsonObject.getDouble("zd"));
				hangqingInfoList.add(hangqingInfo);
			}
			hangqingBean.put("info", hangqingInfoList);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hangqingBean;
	}
	
	/**
	 * 对网络获取的新闻原始数据（包含报告、快讯及最新点评）进行解析
	 * @param newsStr 原始的新闻数据
	 * @return 参数为空时返回null
	 */
	private static ArrayList<ReportNewsReviewBean> parseReportNewsReview(String newsStr) {
		if (TextUtils.isEmpty(newsStr)) {
			MLog.e(TAG, "bbZixunJieXi--参数为空");
			return null;
		}
		// On a JSONException the list is returned with the entries added so far, in the order
		// report, news, review.
		ArrayList<ReportNewsReviewBean> retList = null;
		try {
			JSONObject jsonObj = new JSONObject(newsStr);
			retList = new ArrayList<ReportNewsReviewBean>();
			// All three arrays must be present; a missing "news" array, for example, keeps the
			// reports but drops news and reviews.
			JSONArray reportArray = jsonObj.getJSONArray("report");
			int reportArraySize =reportArray.length();
			for (int i = 0; i < reportArraySize; i++) {
				JSONObject reportObject = reportArray.getJSONObject(i);
				ReportNewsReviewBean reportBean = new ReportNewsReviewBean();
				reportBean.setContent(reportObject.getString("content"));
				reportBean.setTime(reportObject.getLong("time"));
				reportBean.setId(reportObject.getInt("id"));
				// The type string records which array the entry came from, since the three kinds
				// end up in one list.
				reportBean.setType("report");
				retList.add(reportBean);
			}
			JSONArray newsArray = jsonObj.getJSONArray("news");
			int newsArraySize =newsArray.length();
			for (int i = 0; i < newsArraySize; i++) {
				JSONObject newsObject = newsArray.getJSONObject(i);
				ReportNewsReviewBean newsBean = new ReportNewsReviewBean();
				newsBean.setContent(newsObject.getString("content"));
				newsBean.setTime(newsObject.getLong("time"));
				newsBean.setId(newsObject.getInt("id"));
				newsBean.setType("news");
				retList.add(newsBean);
			}
			JSONArray reviewArray = jsonObj.getJSONArray("review");
			int reviewArraySize =reviewArray.length();
			for (int i = 0; i < reviewArraySize; i++) {
				JSONObject reviewObject = reviewArray.getJSONObject(i);
				ReportNewsReviewBean reviewBean = new ReportNewsReviewBean();
				reviewBean.setContent(reviewObject.getString("content"));
				reviewBean.setTime(reviewObject.getLong("time"));
				reviewBean.setId(reviewObject.getInt("id"));
				reviewBean.setType("review");
				retList.add(reviewBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return retList;
	}
	
	/**
	 * 对网络获取的ETF原始数据进行解析
	 * @param etfStr ETF原始的数据
	 * @return 参数为空时返回null
	 */
	private static HashMap<String, Object> parseETF(String etfStr) {
		if (TextUtils.isEmpty(etfStr)) {
			MLog.e(TAG, "parseETF--参数为空");
			return null;
		}
		HashMap<String, Object> etfBean = null;
		try {
			JSONObject jsonObj = new JSONObject(etfStr);
			
			// Like parseHangQing, the map is created before the arrays are parsed, so a
			// JSONException returns it empty, without an "info" key.
			etfBean = new HashMap<String,Object>();
			
			ArrayList<ETFBean> allETFData = new ArrayList<ETFBean>();
			// One formatter is shared by both loops. It expects year-month-day, hour and minute,
			// interpreted in the device's default time zone.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			JSONArray goldetfInfoArray = jsonObj.getJSONArray("goldetf");
			int goldetfSize =goldetfInfoArray.length();
			for (int i = 0; i < goldetfSize; i++) {
				JSONObject jsonObject = goldetfInfoArray.getJSONObject(i);
				ETFBean goldETF = new ETFBean() ;
				goldETF.setCwdo(jsonObject.getDouble("cwdo"));
				goldETF.setNowcw(jsonObject.getDouble("nowcw"));
			    // A time that does not match the pattern is printed and leaves the bean's time
			    // unset instead of failing the whole parse.
			    Date timeDate = null ;
			    try {
			        timeDate = sdf.parse(jsonObject.getString("time"));
			    } catch (ParseException e) {
			        e.printStackTrace();
			    }
			    if (timeDate != null) {
			    	goldETF.setTime(timeDate.getTime());
			    }
			    // 0: 黄金ETF
			    goldETF.setType(0);
				allETFData.add(goldETF);
			}
			
			// Silver entries are appended after all gold entries in the same list. The type field,
			// set to 1 below, is the only per-entry marker of which array they came from.
			JSONArray silveretfInfoArray = jsonObj.getJSONArray("silveretf");
			int silveretfSize =silveretfInfoArray.length();
			for (int i = 0; i < silveretfSize; i++) {
				JSONObject jsonObject = silveretfInfoArray.getJSONObject(i);
				ETFBean silverETF = new ETFBean() ;
				silverETF.setCwdo(jsonObject.getDouble("cwdo"));
				silverETF.setNowcw(jsonObject.getDouble("nowcw"));
			    Date timeDate = null ;
			    try {
			        timeDate = sdf.parse(jsonObject.getString("time"));
			    } catch (ParseException e) {
			        e.printStackTrace();
			    }
			    if (timeDate != null) {
			    	silverETF.setTime(timeDate.getTime());
			    }
			    // 1: 白银ETF
			    silverETF.setType(1);
				allETFData.add(silverETF);
			}

			etfBean.put("info", allETFData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return etfBean;
	}
	
}
