/*
 * Shows mailbox messages from string maps in a list. Each row has a name, a second field, the
 * content and a delete button. The delete button carries the message id from key "mid" as an
 * Integer tag; pressing it calls the server's delete endpoint on a background thread. Back on the
 * UI thread, a failure shows the server message and stores a "zx" value, while success removes the
 * matching row and refreshes the list. A row click finds that row's map by the user id stored as
 * the view id.
 */
package com.torvivo.metalapp.adapter;

import com.torvivo.metalapp.constants.URLConstants;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivo.metalapp.R;
import com.torvivo.metalapp.tools.HttpUtil;
import com.torvivo.metalapp.utils.SharedUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MaillboxAdapter extends BaseAdapter{
	
	private Activity activity;
	public List<HashMap<String,String>> list;
	/**
	 * Keys read from each row map; "mid" is the message id and "d" the user id, and both must be
	 * numeric strings.
	 */
	private final String NAME = "a";	//姓名
	private final String KIND = "b";	//品种
	private final String CONTENT = "c";	//内容
	private final String ID = "d";	//用户ID
	private final String MID = "mid";	//消息ID
	private Button delete;
	/**
	 * Holds the last failure message returned by the server.
	 */
	private String deleteBack = "";
	
	public List<View> listView = new ArrayList<View>();
	public List<ImageButton> listButton = new ArrayList<ImageButton>();

	public MaillboxAdapter(Activity activity, List<HashMap<String, String>> list) {
		
		this.activity = activity;
		this.list = list;
	}
	
	@Override
	public int getCount() {
		
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		LayoutInflater inflater = activity.getLayoutInflater();
		ViewHolder holder = null;
		if (convertView == null) {
			// The row layout is inflated from an R.xml resource.
			convertView = inflater.inflate(R.xml.m_item_users_mailbox, null);
			holder = new ViewHolder();
			
			holder.name = (TextView) convertView.findViewById(R.id.m_item_users_mailbox_txt_name);
			holder.time = (TextView) convertView.findViewById(R.id.m_item_users_mailbox_txt_time);
			holder.context = (TextView) convertView.findViewById(R.id.m_item_users_mailbox_txt_context);
			holder.imageV=(ImageButton) convertView.findViewById(R.id.m_item_users_mailbox_btn_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		HashMap<String, String> map = list.get(position);
		holder.name.setText(map.get(NAME));
		holder.time.setText(map.get(KIND));
		holder.context.setText(map.get(CONTENT));
		
	
		// The id is stored as an Integer so that deleteThis can compare it against parsed "mid"
		// values; a non-numeric "mid" throws here.
		holder.imageV.setTag(Integer.parseInt(map.get(MID)));
		holder.imageV.setOnClickListener(new deleteThis());
		
		// The row's view id is set to the user id so the click handler can find the matching map.
		convertView.setId(Integer.parseInt(map.get(ID)));
		convertView.setOnClickListener(new gomailXX());

		return convertView;
	}
	public List<View> getListView() {
		return listView;
	}
	public void setListView(List<View> listView) {
		this.listView = listView;
	}
	class gomailXX implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			String thisname="",thistelephone="";
			// The loop does not stop at the first match, so with duplicate ids the last matching
			// map supplies the name and the "f" value.
			for(int i=0;i<list.size();i++){
				if(list.get(i).get(ID).equals(""+v.getId())){
					thisname=list.get(i).get(NAME);
					thistelephone=list.get(i).get("f");
				}
			}
			Intent intent = new Intent();
			intent.putExtra("mid",""+v.getId());
			intent.putExtra("mname",thisname);
			intent.putExtra("mtelephone",thistelephone);
			  
		}
	}
	
//	删除某一条信息
	class deleteThis implements View.OnClickListener {
		
		@Override
		public void onClick(final View v) {
			// The network call runs off the UI thread, and its result is posted back with
			// runOnUiThread because toasts and list changes must run on the UI thread.
			new Thread() { public void run() {
				// The tag is the Integer message id; a tag of 42 gives PATH +
				// "/Message.ashx?type=delete&id=42".
				final JSONObject jsonObject = HttpUtil.parseJsonByUrl(URLConstants.PATH + "/Message.ashx?type=delete&id="+v.getTag(),
						activity);
				System.out.println("=1=" + URLConstants.PATH + "/Message.ashx?type=delete&id="+v.getTag());
				activity.runOnUiThread(new Runnable() { public void run() {
			try {
				// A null response is reported as a timeout.
				if (jsonObject == null) {
					Toast.makeText(activity, "网络超时！", Toast.LENGTH_LONG).show();
				} else {
					if(!jsonObject.getBoolean("status")){
						// A missing "msg" becomes an empty toast, and a missing "zx" is saved as
						// -1 under "zx".
						deleteBack = (jsonObject.isNull("msg"))?"":jsonObject.getString("msg");
						Toast.makeText(activity, deleteBack, Toast.LENGTH_LONG).show();
						int zx=(jsonObject.isNull("zx"))?-1:jsonObject.getInt("zx");
						SharedUtils sharedUtils=new SharedUtils(activity);
						sharedUtils.put("zx", zx);
					}else{
						Toast.makeText(activity, "删除成功！", Toast.LENGTH_LONG).show();
						for (int i = 0; i < list.size(); i++) {
							// Integer.equals compares values, so tag 42 matches a "mid" of "42";
							// only the first match is removed before the list is refreshed.
							if (v.getTag().equals(Integer.parseInt(list.get(i).get(MID)))) {
								list.remove(i);
								notifyDataSetChanged();
								break;
							}
						}
					}
				}
			} catch (Exception e) {
				// Any exception, including a JSON field error, shows the same timeout message.
				Toast.makeText(activity, "网络超时！", Toast.LENGTH_LONG).show();
			}
				} });
			} }.start();
		}
	}

	private class ViewHolder {

		private TextView name;
		private TextView time;
		private TextView context;
		private ImageButton imageV;
	}
}
