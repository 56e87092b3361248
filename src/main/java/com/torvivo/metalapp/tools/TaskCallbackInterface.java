/*
 * Subclasses override one, two and three. The final hook methods call them, wrapping two's single
 * map in a one-element list and unwrapping element 0 for three.
 */
package com.torvivo.metalapp.tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TaskCallbackInterface {
	public void one() {

	}

	public Map<String, Object> two(String _url) {

		return null;
	}

	public void three(Map<String, Object> map) {

	}

	public final void onPreExecute() {
		one();
	}

	public final List<Map<String, Object>> doInBackground(String _url) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		list.add(two(_url));
		return list;
	}

	public final void onPostExecute(List<Map<String, Object>> result) {

		if (result == null) {
			three(null);
		} else {
			three(result.get(0));
		}
	}

}
