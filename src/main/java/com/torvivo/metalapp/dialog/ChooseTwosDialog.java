/*
 * Two independent wheels filled from comma-separated strings in the "one" and "two" extras. Unlike
 * the linked pickers, moving the first wheel does not change the second. The selected texts come
 * back in "one" and "two" with RESULT_OK, or as empty strings on cancel.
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
import com.torvivo.metalapp.entity.Province;
import com.torvivo.metalapp.widget.WheelView;

import java.util.ArrayList;

/**
 * 类型选择。
 */
public class ChooseTwosDialog extends Activity{
	private WheelView wheelYear;
	private WheelView wheelMonth;
	private Button cancle;
	private Button sure;
	private ArrayWheelAdapter<String> arrayWheelAdapter;
	private ArrayList<Province> listProvinceend;
	private String[] onemessage;
	private String[] twomessage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_choose_two);
		cancle = (Button) findViewById(R.id.one_qx);
		sure = (Button) findViewById(R.id.one_sure);
		setOnClickListener();
		wheelYear = (WheelView) findViewById(R.id.choose_time_context_year);
		wheelMonth = (WheelView) findViewById(R.id.choose_time_context_month);
		// Both extras are required. For example, "a,b,c" gives three entries, while "a,b," gives
		// two because split drops trailing empty strings.
		onemessage=getIntent().getStringExtra("one").split(",");
		twomessage=getIntent().getStringExtra("two").split(",");
		wheelYear.setAdapter(new ArrayWheelAdapter<String>(onemessage));
		wheelYear.setCurrentItem(0);
		// No change listener is added, so the second wheel keeps this list.
		arrayWheelAdapter = new ArrayWheelAdapter<String>(twomessage);
		wheelMonth.setAdapter(arrayWheelAdapter);
		wheelMonth.setCurrentItem(0);
		
	}
	
	public void setOnClickListener() {
		cancle.setOnClickListener(new cancle());
		sure.setOnClickListener(new sure());
	}
	class sure implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			
			Intent intent = new Intent();
			intent.putExtra("one", wheelYear.getCurrentTextItem());
			intent.putExtra("two",wheelMonth.getCurrentTextItem());
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	class cancle implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Cancel returns RESULT_OK with empty strings, like the other pickers.
			Intent intent = new Intent();
			intent.putExtra("one", "");
			intent.putExtra("two","");
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
}
