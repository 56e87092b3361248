/*
 * AsyncTask base that fixes the generic types; its own doInBackground does no work and returns
 * null.
 */
package com.torvivo.metalapp.tools;

import android.os.AsyncTask;

import java.util.List;
import java.util.Map;

/**
 * 异步任务的基类：参数是请求地址，进度是整数，结果是若干条 Map 数据。
 */
public class TaskBase extends AsyncTask<String, Integer, List<Map<String, Object>>> {

	@Override
	protected List<Map<String, Object>> doInBackground(String... params) {
		return null;
	}
}
