/*
 * Shows two linked wheels in a dialog-styled activity: the first lists group names and the second
 * lists the items of the selected group. The pair comes back as "first-second" in the "value"
 * extra. onCreate builds a fixed list of two ChooseW entries with generated item names. It gives
 * the group names to wheelYear and the first group's items to wheelMonth, then registers up, which
 * swaps wheelMonth's items whenever wheelYear moves. Both buttons finish with RESULT_OK.
 */
package com.torvivo.metalapp.dialog;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.torvivo.metalapp.R;
import com.torvivo.metalapp.adapter.ArrayWheelAdapter;
import com.torvivo.metalapp.entity.ChooseW;
import com.torvivo.metalapp.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择时间。
 */
public class ChooseTimeDialog extends Activity{
	private WheelView wheelYear;
	private WheelView wheelMonth;
	private String[] s ;
	private String[] allcity;
	protected List<ChooseW> choosew;
	private Button cancle;
	private Button sure;
	private ArrayWheelAdapter<String> arrayWheelAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_choose_time);
		wheelYear = (WheelView) findViewById(R.id.choose_time_context_year);
		wheelMonth = (WheelView) findViewById(R.id.choose_time_context_month);
		choosew=new ArrayList<ChooseW>();
		cancle = (Button) findViewById(R.id.time_qx);
		sure = (Button) findViewById(R.id.time_sure);
		setOnClickListener();
		ChooseW w=new ChooseW();
		w.setCity("浙江");
		// s is reassigned for each group, so each ChooseW keeps its own array. Entries read 浙江-0
		// through 浙江-9.
		s = new String[10];
		for (int i = 0; i < 10; i++) {
			s[i] = "浙江" + "-" + i;
		}
		w.setCname(s);
		choosew.add(w);
		ChooseW w4=new ChooseW();
		w4.setCity("上海");
		s = new String[6];
		for (int i = 0; i < 6; i++) {
			s[i] = "上海" + "-" + i;
		}
		w4.setCname(s);
		choosew.add(w4);
		// allcity keeps the same order as choosew, which lets up use a wheel index straight into
		// choosew.
		allcity=new String[choosew.size()];
		for(int i=0;i<choosew.size();i++){
			allcity[i]=choosew.get(i).getCity();
		}
		wheelYear.setAdapter(new ArrayWheelAdapter<String>(allcity));
		wheelYear.setCurrentItem(0);
		// A single adapter instance is kept so up can replace its items.
		arrayWheelAdapter = new ArrayWheelAdapter<String>(choosew.get(0).getCname());
		wheelMonth.setAdapter(arrayWheelAdapter);
		wheelMonth.setCurrentItem(0);
		wheelYear.addChangingListener(new up());
		
	}
	
	public void setOnClickListener() {
		cancle.setOnClickListener(new cancle());
		sure.setOnClickListener(new sure());
	}
	
	class sure implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			
			// With 上海 and its third item selected, val is 上海-上海-2, because each item already
			// begins with its group name.
			String val = wheelYear.getCurrentTextItem()+"-"+ wheelMonth.getCurrentTextItem();
			Intent intent = new Intent();
			intent.putExtra("value", val);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	class cancle implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Cancel also returns RESULT_OK, so callers must recognize it by the empty value
			// rather than the result code.
			String val = "";
			Intent intent = new Intent();
			intent.putExtra("value", val);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	class up implements WheelView.OnWheelChangedListener{

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// newValue is the index of the newly selected group, valid in both allcity and
			// choosew.
			arrayWheelAdapter.setItems(choosew.get(newValue).getCname());
			wheelMonth.setAdapter(arrayWheelAdapter);
		}
		
	}
}
