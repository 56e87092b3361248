package com.torvivo.metalapp.utils.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps a JSONObject so that absent or JSON-null keys give a default ("", -1, false or null)
 * instead of throwing, because isNull is true for both cases.
 */
public class IJsonObject {
	private final String MATCHER_DOUBLE = "^[0-9]+\\.{0,1}[0-9]*$";
	private final JSONObject jsonObject;
	public IJsonObject(String jsonStr) throws JSONException{
		// Blank or whitespace-only text is rejected before parsing, using the app's own
		// NullPointerException rather than a JSONException.
		if(jsonStr == null || jsonStr.trim().length() == 0){
			throw new com.torvivo.metalapp.exception.NullPointerException("jsonStr为空，不能转化为IJsonObject");
		}
		jsonObject = new JSONObject(jsonStr);
	}
	public IJsonObject(JSONObject jsObj){
		if(jsObj == null){
			throw new com.torvivo.metalapp.exception.NullPointerException("JSONObject为空，不能转化为IJsonObject");
		}
		jsonObject = jsObj;
	}
	/**
	 * 获取字符串
	 * @param key
	 * @return
	 * @throws JSONException
	 */
	public String getString (String key) throws JSONException{
		return jsonObject.isNull(key) ?	"" : jsonObject.getString(key);
	};
	/**
	 * 获取数字
	 * @param key
	 * @return
	 * @throws JSONException
	 */
	public int getNumber (String key) throws JSONException{
		// The value is read as text and must match MATCHER_DOUBLE, otherwise -1 is returned: "42"
		// gives 42, "12.5" gives 12 (the whole part), while "-5" and "1x2" give -1.
		return jsonObject.isNull(key) ? -1 : jsonObject.getString(key).matches(MATCHER_DOUBLE) ?  (int) Double.parseDouble(jsonObject.getString(key)) : -1;
	};
	/**
	 * 获取int
	 * @param key
	 * @return
	 * @throws JSONException
	 */
	public int getInt(String key) throws JSONException {
		// A stored -1 and an absent key both return -1.
		return jsonObject.isNull(key) ? -1 : jsonObject.getInt(key);
	}
	/**
	 * 获取Boolean
	 * @param key
	 * @return
	 * @throws JSONException
	 */
	public boolean getBoolean (String key) throws JSONException{
		return jsonObject.isNull(key) ? false : jsonObject.getBoolean(key);
	};
	/**
	 * 获取JSONArray
	 * @param key
	 * @return
	 * @throws JSONException
	 */
	public JSONArray getJSONArray(String key) throws JSONException{
		return jsonObject.isNull(key) ? null : jsonObject.getJSONArray(key);
	}
	/**
	 * 获取JSONObject
	 * @param key
	 * @return
	 * @throws JSONException
	 */
	public JSONObject getJSONObject(String key) throws JSONException{
		return jsonObject.isNull(key) ? null : jsonObject.getJSONObject(key);
	}
	public JSONObject getJSONObject() {
		return jsonObject;
	}
	@Override
	public String toString(){
		return "IJsonObject="+jsonObject;
	}
}
