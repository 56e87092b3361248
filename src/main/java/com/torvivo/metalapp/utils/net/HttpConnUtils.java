/*
 * Sends blocking GET and POST requests through Apache DefaultHttpClient and returns each response
 * body as a UTF-8 string. A null or blank URL throws NullPointerException before any request is
 * made. Every later failure is logged and gives a null result. POST can carry a string map as a
 * JSON array body. Its response is trimmed, and a body that trims to empty becomes null.
 */
package com.torvivo.metalapp.utils.net;

import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;

/**
 * http链接工具-内部使用Apache的httpClinet进行链接，支持Get方式和Post方式
 *
 */
public class HttpConnUtils {
	
	private static final String TAG = "HttpConnUtils";
	
	/**
	 * Get方式
	 * @param url
	 * @return
	 * @throws NullPointerException
	 */
	public static String doGet(String url) throws NullPointerException{
		String doGet = null;
		// This check sits before the try block, so the exception reaches the caller instead of
		// being logged.
		if(url == null || url.trim().length() == 0){
			throw new NullPointerException("请求地址不能为空");
		}
		try {
			Log.i(TAG, "url:" + url);
			HttpGet get = new HttpGet(url);
			// A new client is made for each call, and the 10000 ms connect and socket timeouts
			// below apply to it alone.
			HttpClient httpClient = new DefaultHttpClient();
			//工具类中在实例化HttpClient后设置两个超时的参数(10秒超时)  

			HttpParams httpParams = httpClient.getParams();  
			//连接超时
			HttpConnectionParams.setConnectionTimeout(httpParams, 10000);  
			//请求超时
			HttpConnectionParams.setSoTimeout(httpParams, 10000);
			
			HttpResponse httpResponse = httpClient.execute(get);
			// The body is read whatever the status code, so an error page is returned like a
			// normal response.
			doGet = EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
		} catch (ClientProtocolException e) {
			Log.d(TAG, "ClientProtocolException:" + e.getMessage());
		} catch (ParseException e) {
			Log.d(TAG, "ParseException:" + e.getMessage());
		} catch (IOException e) {
			Log.d(TAG, "IOException:" + e.getMessage());
		} catch (Exception e) {
			Log.d(TAG, "Exception:" + e.getMessage());
		}
		// This is still null if any exception was caught above.
		return doGet;
	}
	
	/**
	 * Post方式
	 * @param url
	 * @return
	 * @throws NullPointerException
	 */
	public static String doPost(String url){
		// Sends the request with no body.
		return doPost(url,null);
	}
	/**
	 * Post方式
	 * @param url
	 * @param params
	 * @return
	 * @throws NullPointerException
	 */
	public static String doPost(String url,Map<String,String> params) throws NullPointerException{
		String doPost = null;
		if(url == null || url.trim().length() == 0){
			throw new NullPointerException("请求地址不能为空");
		}
		try {
			Log.i(TAG, "url:" + url);
			HttpPost post = new HttpPost(url);
			if(params != null){
				// The map becomes the single element of a JSON array.
				JSONArray jsonArray = new JSONArray().put(params);
				// The body is encoded as UTF-8, as the response below is read.
				StringEntity se = new StringEntity(jsonArray.toString(), "UTF-8");
				post.setEntity(se);
			}
			
			HttpClient httpClient = new DefaultHttpClient();
			
			HttpResponse httpResponse = httpClient.execute(post);
			doPost = EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
			//去除需要去的空格和回车之后\n\n 返回为null
			doPost = trim(doPost);
		}catch(UnsupportedEncodingException e){
			Log.d(TAG, "UnsupportedEncodingException:" + e.getMessage());
		} catch (ClientProtocolException e) {
			Log.d(TAG, "ClientProtocolException:" + e.getMessage());
		} catch (ParseException e) {
			Log.d(TAG, "ParseException:" + e.getMessage());
		} catch (IOException e) {
			Log.d(TAG, "IOException:" + e.getMessage());
		} catch (Exception e) {
			Log.d(TAG, "Exception:" + e.getMessage());
		}
		return doPost;
	}
	/**
	 * 返回字符串处理,前后空格和特殊字符\n
	 * @param s
	 * @return
	 */
	private static String trim(String s){
		String str = null;
		if(s != null){
			String newStr = s.trim();
			// A body of only whitespace, such as "\n\n", trims to empty and gives null. Any other
			// body is returned trimmed.
			if(newStr.length() > 0){
				str = newStr.substring(0, newStr.length());
			}
		}
		return str;
	}
}
