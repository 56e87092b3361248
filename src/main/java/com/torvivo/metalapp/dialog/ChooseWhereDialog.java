/*
 * Shows a two-wheel picker: the first wheel lists the names from the Province list passed as
 * "startandend", and the second lists the cities of whichever province the first wheel shows.
 * onCreate builds one ChooseW per province holding its name and an array of its city names, then
 * fills both wheels at index 0. ProvinceChangeListener swaps the second wheel's items each time
 * the first wheel moves. If an int array arrives as "oneid", it goes to the first wheel's adapter,
 * and haveid makes both buttons also return an "oneid" extra. Both buttons finish with RESULT_OK:
 * cancle returns empty strings, and sure returns the current wheel texts.
 */
package com.torvivo.metalapp.dialog;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import com.torvivo.metalapp.R;
import com.torvivo.metalapp.adapter.ArrayWheelAdapter;
import com.torvivo.metalapp.entity.ChooseW;
import com.torvivo.metalapp.entity.Province;
import com.torvivo.metalapp.widget.WheelView;
import com.torvivo.metalapp.widget.WheelView.OnWheelChangedListener;

import java.util.ArrayList;
import java.util.List;

public class ChooseWhereDialog extends Activity {
	
	private Button cancle,sure;
	private WheelView wheelYear,wheelMonth;
	private String[] cityNames;
	private ArrayWheelAdapter<String> arrayWheelAdapter;
	/**
	 * One entry per province, in the same order as listProvinceend, so a first-wheel index picks
	 * its entry here.
	 */
	protected  List<ChooseW> choosew;
	private ArrayList<Province> listProvinceend;
	private String[] allcity;
	/**
	 * Null when the caller sent no "oneid" extra.
	 */
	private int[] chooseid;
	/**
	 * The button listeners read this to decide whether to add an "oneid" extra to the result.
	 */
	private boolean haveid=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_choose_two);
		cancle = (Button)findViewById(R.id.one_qx);
		sure = (Button)findViewById(R.id.one_sure);
		setOnClickListener();
		wheelYear = (WheelView)findViewById(R.id.choose_time_context_year);
		wheelMonth = (WheelView)findViewById(R.id.choose_time_context_month);
		choosew=new ArrayList<ChooseW>();
		listProvinceend = (ArrayList<Province>)getIntent().getSerializableExtra("startandend");
		chooseid = getIntent().getIntArrayExtra("oneid");
		for (int i = 0; i <listProvinceend.size(); i++) {
			ChooseW cw=new ChooseW();
			cw.setCity(listProvinceend.get(i).getName());
			// A new array is made for each province, so each ChooseW keeps its own names even
			// though the field is reused; for example, a province with 3 cities gets a 3-element
			// array.
			cityNames= new String[listProvinceend.get(i).getCity().size()];
			for (int j = 0; j <listProvinceend.get(i).getCity().size(); j++) {
				cityNames[j]=listProvinceend.get(i).getCity().get(j).getName();
			}
			cw.setCname(cityNames);
			choosew.add(cw);
		}
		// Province names in list order, used as the first wheel's items.
		allcity=new String[choosew.size()];
		for (int i = 0; i < choosew.size(); i++) {
			allcity[i]=choosew.get(i).getCity();
		}
		// With ids, the adapter also gets chooseid, which sure later reads back through
		// getCurrentTextidItem.
		if (chooseid==null) {
			haveid=false;
			wheelYear.setAdapter(new ArrayWheelAdapter<String>(allcity));	
		}else {
			haveid=true;
			wheelYear.setAdapter(new ArrayWheelAdapter<String>(allcity,chooseid));
		}
		
		wheelYear.setCurrentItem(0);
		// Skipped when the province list is empty, which leaves the second wheel without an
		// adapter.
		if (choosew!=null&&choosew.size()!=0) {
			//加载市
			arrayWheelAdapter=new ArrayWheelAdapter<String>(choosew.get(0).getCname());
			wheelMonth.setAdapter(arrayWheelAdapter);
			wheelMonth.setCurrentItem(0);
		}
		// The listener is added after the first selection is set, so setCurrentItem(0) above
		// cannot reach it.
		wheelYear.addChangingListener(new ProvinceChangeListener());
	}
	
	public void  setOnClickListener(){
		cancle.setOnClickListener(new cancle());
		sure.setOnClickListener(new sure());
	}
	
	/* 取消 */
	class cancle implements OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.putExtra("one", "");
			// On cancel the id returned is -1, in place of a chosen one.
			if (haveid) {
				intent.putExtra("oneid", -1);
			}
			intent.putExtra("two", "");
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

	/* 确定 */
	class sure implements OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			// Text of the province currently shown on the first wheel.
			intent.putExtra("one", wheelYear.getCurrentTextItem());//添加键值对
			if (haveid) {
				intent.putExtra("oneid", wheelYear.getCurrentTextidItem());//添加键值对
			}
			intent.putExtra("two", wheelMonth.getCurrentTextItem());//添加键值对
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
	}
	
	 /**
	 * 改变省份，改变市
	 */
	class ProvinceChangeListener implements OnWheelChangedListener {

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			
			//加载市
			arrayWheelAdapter .setItems(choosew.get(newValue).getCname());
			wheelMonth.setAdapter(arrayWheelAdapter );
		}
	}
	
}
