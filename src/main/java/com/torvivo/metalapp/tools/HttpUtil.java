/*
 * Builds signed request URLs for the app's server, fetches them with a plain HttpURLConnection GET
 * and parses the reply into a JSONObject. parseJsonByUrl chains signing, changeUrl, doGet and
 * parseJsonByStr, so a failed fetch ends as null. The signing methods store the user id in the
 * static _userid. A device pseudo ID is derived once and cached in SharedPreferences.
 */
package com.torvivo.metalapp.tools;

import com.torvivo.metalapp.constants.URLConstants;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.torvivo.metalapp.utils.MD5Util;
import com.torvivo.metalapp.utils.SharedUtils;
import com.torvivo.metalapp.utils.StrUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONObject;

public class HttpUtil {
	private static final String TAG = "AppLog HttpUtil";

	public static final String APPKEY = "YOUR_APP_KEY";

	public static final String PATH  = URLConstants.PATH;
	/**
	 * Each signing method overwrites this with the stored "user_id" as a string, so it holds the
	 * id from the most recent call.
	 */
	public static String _userid = "";
	public static final String KEY_UPID = "upid";
	/**
	 * 通过url获取返回的字符串
	 *
	 * @param urlStr
	 * @return
	 */

	public static String doGet(String urlStr) {
		HttpURLConnection urlConn = null;
		try {
			URL url = new URL(urlStr);
			urlConn = (HttpURLConnection)url.openConnection();

			InputStreamReader in = new InputStreamReader(urlConn.getInputStream());

			BufferedReader br = new BufferedReader(in);
			String result = "";
			String readerLine;
			while ((readerLine = br.readLine()) != null) {
				result += readerLine;
			}
			in.close();

			urlConn.disconnect();
			return result;

		} catch (ClientProtocolException e) {
		} catch (ParseException e) {
			Log.d(TAG, "ParseException:" + e.getMessage());
		} catch (IOException e) {
			Log.d(TAG, "IOException:" + e.getMessage());
		} catch (Exception e) {
			Log.d(TAG, "Exception:" + e.getMessage() + e.toString() + e.getStackTrace());
		} finally {
			if (urlConn != null) {
				urlConn.disconnect();
			}
		}
		// Any exception ends here with "", which parseJsonByStr turns into null because its length
		// is not above 1.
		return "";
	}

	/**
	 * 通过url获取JsonObject
	 *
	 * @param url
	 * @return
	 */
	public static JSONObject parseJsonByUrl(String url,Activity context) {
		SharedUtils sharedUtils_two = new SharedUtils(context);
		_userid = sharedUtils_two.getInt("user_id")+"";
		String channelId = new SharedUtils(context).getString("push_channel_id");
		// When the stored id is "-1" the URL goes out with no _userid or sign.
		if (_userid != null && !_userid.equals("") && !_userid.equals("-1"))
		{
			// For user 42 the hashed text is "42", then APPKEY, then the yyyyMMdd date, then the
			// channel id, run through MD5Util.md5Hex; the date makes the sign change each day.
			String S = _userid + APPKEY + HttpUtil.getCurrentDate()+channelId;
			url +=  "&_userid=" + _userid + "&sign=" + MD5Util.md5Hex(S);
		}
		System.out.println("-------------------url--:"+url);
		return parseJsonByStr(doGet(changeUrl(url)));
	}
	public static String getSignStr(Activity context)
	{
		String _str = "";
		SharedUtils sharedUtils_two = new SharedUtils(context);
		_userid = sharedUtils_two.getInt("user_id")+"";
		String channelId = new SharedUtils(context).getString("push_channel_id");
		if (_userid != null && !_userid.equals("") && !_userid.equals("-1"))
		{
			String S = _userid + APPKEY + HttpUtil.getCurrentDate()+channelId;
			// Has no leading "&" and is "" when there is no user; callers put the "&" before it.
			_str  = "_userid=" + _userid + "&sign=" + MD5Util.md5Hex(S);
		}
		return _str;
	}
	
	/**
	 * Signs the URL the same way as parseJsonByUrl, but returns the escaped URL instead of
	 * fetching it.
	 */
	public static String getUrl(String url,Activity context)
	{
		SharedUtils sharedUtils_two = new SharedUtils(context);
		_userid = sharedUtils_two.getInt("user_id")+"";
		String channelId = new SharedUtils(context).getString("push_channel_id");
		if (_userid != null && !_userid.equals("") && !_userid.equals("-1"))
		{
			String S = _userid + APPKEY + HttpUtil.getCurrentDate()+channelId;
			url +=  "&_userid=" + _userid + "&sign=" + MD5Util.md5Hex(S);
		}
		url = changeUrl(url);
		System.out.println("-------------------url2--:"+url);
		return url;
	}
	/**
	 * 通过字符串解析JsonObject
	 *
	 * @param jsonStr
	 * @return
	 */
	public static JSONObject parseJsonByStr(String jsonStr) {
		try {
			if (jsonStr != null && jsonStr.length() > 1) {
				// Keeps the text from the first "{" to the last "}", so "cb({"a":1})" yields
				// "{"a":1}"; with no "{" the substring throws and the catch returns null.
				String s = jsonStr.substring(jsonStr.indexOf("{"), jsonStr.lastIndexOf("}") + 1);
				return new JSONObject(s.trim());
			}
		} catch (Exception e) {
			Log.d(TAG, "Exception:" + e);
		}
		return null;
	}

	public static String changeUrl(String url) {
		if (url != null) {
			// Only "+" and space are escaped, so "a b+c" becomes "a%20b%2Bc". The replacements
			// contain neither character, so their order does not matter.
			return url.replace("+", "%2B").replace(" ", "%20");
		}
		return url;
	}

	/**
	 * 获取当前系统时间
	 *
	 * @return
	 */
	public static String getCurrentDate(){
		Date d = new Date();
		// Formats in the device's default time zone, so the day used in the sign follows the
		// phone's clock.
		SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd");
		return sf.format(d);
	}
	/**
	 * 时间戳转换成字符窜
	 */
	public static String getDateToString(long time) {
		Date d = new Date(time);
		SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd");
		return sf.format(d);
	}


	public static String getUniquePsuedoID(Context context) {
		String m_szDevIDShort = "";
		SharedPreferences sharedPreferences = new SharedUtils(context).getSharedPreferences();
		String  _upid = sharedPreferences.getString(KEY_UPID, "");
		if(StrUtils.isEmpty(_upid)){
// 	如果本地存储中没有ID，则根据设备信息生成 pseudo-unique ID 并保存
			m_szDevIDShort = "35" + (Build.BOARD.length() %10) + (Build.BRAND.length() %10) + (Build.CPU_ABI.length() %10) + (Build.DEVICE.length() %10) + (Build.DISPLAY.length() %10) + (Build.HOST.length() %10) + (Build.ID.length() %10) + (Build.MANUFACTURER.length() %10) + (Build.MODEL.length() %10) + (Build.PRODUCT.length() %10) + (Build.TAGS.length() %10) + (Build.TYPE.length() %10) + (Build.USER.length() %10) ;
			String serial = "serial";
			try{
				// Reads Build.SERIAL by reflection; any failure keeps the literal "serial", which
				// then feeds the same hash.
				serial = android.os.Build.class.getField("SERIAL").get(null).toString();
			}catch (Exception e) {}
			// The two int hash codes become the UUID's high and low halves, so identical device
			// fields give the same ID. commit writes it synchronously, and later calls return the
			// cached value.
			_upid = new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
			sharedPreferences.edit().putString(KEY_UPID,_upid).commit();
		}
		return _upid;
	}
}
