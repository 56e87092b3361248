/*
 * Forwards each task hook to a TaskCallbackInterface, passing only the first string parameter, or
 * null when no array is given.
 */
package com.torvivo.metalapp.tools;

import java.util.List;
import java.util.Map;

public class LoadDataTask extends TaskBase {

	private TaskCallbackInterface taskCallback;
	private List<Map<String, Object>> result;

	public LoadDataTask(TaskCallbackInterface taskCallback) {
		this.taskCallback = taskCallback;
	}

	@Override
	protected void onPreExecute() {
		taskCallback.onPreExecute();
	}

	@Override
	protected List<Map<String, Object>> doInBackground(String... params) {
		if (params != null) {
			result = taskCallback.doInBackground(params[0]);
		} else {
			result = taskCallback.doInBackground(null);
		}
		return result;
	}

	@Override
	protected void onPostExecute(List<Map<String, Object>> result) {
		// Hands on the field stored by doInBackground, not the parameter.
		taskCallback.onPostExecute(this.result);
	}

}
