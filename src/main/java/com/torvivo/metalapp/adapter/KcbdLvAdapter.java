/*
 * Binds a list of string maps to list rows with five text columns. Inflated rows are reused, and
 * their view lookups are cached in a ViewHolder kept in the row's tag. The fourth column is
 * colored according to its first character.
 */
package com.torvivo.metalapp.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvivo.metalapp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class KcbdLvAdapter extends BaseAdapter{
	Activity activity;
	public ArrayList<HashMap<String,String>> list;
	
	/**
	 * Keys into each row map; they must match the keys used by whatever code fills the list.
	 */
	private final String NAME="a";
	private final String CITY="b";
	private final String BZKC="c";
	private final String JSZ="d";
	private final String TIME="e";
	
	public KcbdLvAdapter(Activity activity,ArrayList<HashMap<String,String>> list){
		this.activity=activity;
		this.list=list;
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
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = activity.getLayoutInflater();
		ViewHolder holder=null;
		// Views are inflated and looked up only for a new row; a recycled row supplies its holder
		// from the tag instead.
		if(convertView==null){
			convertView = inflater.inflate(R.layout.zx_kcbd_list, null);
			holder=new ViewHolder();
			holder.kind=(TextView) convertView.findViewById(R.id.zx_kcbd_t1);
			holder.city=(TextView) convertView.findViewById(R.id.zx_kcbd_t2);
			holder.kc=(TextView) convertView.findViewById(R.id.zx_kcbd_t3);
			holder.jsz=(TextView) convertView.findViewById(R.id.zx_kcbd_t4);
			holder.time=(TextView) convertView.findViewById(R.id.zx_kcbd_t5);
			holder.row=(LinearLayout) convertView.findViewById(R.id.zx_kcbd_l1);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		HashMap<String, String> map = list.get(position);
		
		holder.kind.setText(map.get(NAME));
		holder.city.setText(map.get(CITY));
		holder.kc.setText(map.get(BZKC));
		// The map must contain key "d" here, because its length is read directly.
		if(map.get(JSZ).length()>0){
			// The first character picks the color: "+12" is red, "-5" is green, "0" is left
			// uncolored, and any other start is red.
			String sign=map.get(JSZ).substring(0, 1);
			if(sign.equals("+")){
				holder.jsz.setText(Html.fromHtml("<font color='red'>"+map.get(JSZ)+"</font>"));
			}else if(sign.equals("-")){
				holder.jsz.setText(Html.fromHtml("<font color='green'>"+map.get(JSZ)+"</font>"));
			}else if (sign.equals("0")){
				holder.jsz.setText(Html.fromHtml(map.get(JSZ)));
			}else{
				holder.jsz.setText(Html.fromHtml("<font color='red'>"+map.get(JSZ)+"</font>"));
			}
		}else{
			// An empty value is cleared explicitly; otherwise a recycled row would keep showing
			// the previous row's text.
			holder.jsz.setText("");
		}
		holder.time.setText(map.get(TIME));
		
		return convertView;

	}
	
	private class ViewHolder{
		private TextView kind;
		private TextView city;
		private TextView kc;
		private TextView jsz;
		private TextView time;
		private LinearLayout row;
	}

}
