/*
 * The same two-wheel linked picker, but the groups and items come from the caller. The
 * "cityandmill" extra carries a serialized list of City objects, each with its mills. An optional
 * int array in the "one" extra is passed to the first wheel's adapter along with the names. haveid
 * records whether that array was given, so the result can include "oneid". Results use the "one"
 * and "two" extras, and "oneid" when ids were given. Cancel also finishes with RESULT_OK.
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
import com.torvivo.metalapp.entity.City;
import com.torvivo.metalapp.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类型选择。
 */
public class ChooseTwoidDialog extends Activity{
	private WheelView wheelYear;
	private WheelView wheelMonth;
	private String[] s ;
	private String[] allcity;
	protected List<ChooseW> choosew;
	private Button cancle;
	private Button sure;
	private ArrayWheelAdapter<String> arrayWheelAdapter;
	private ArrayList<City> listCity;
	private int[] chooseid;
	private boolean haveid=false;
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
		choosew=new ArrayList<ChooseW>();
		// The list must be present and non-empty, since choosew.get(0) below has no fallback.
		listCity=(ArrayList<City>) getIntent().getSerializableExtra("cityandmill");
		chooseid=getIntent().getIntArrayExtra("one");
		for(int i=0;i<listCity.size();i++){
			ChooseW w=new ChooseW();
			w.setCity(listCity.get(i).getName());
			s = new String[listCity.get(i).getMills().size()];
			for (int j = 0; j < listCity.get(i).getMills().size(); j++) {
				s[j] = listCity.get(i).getMills().get(j).getName();
			}
			w.setCname(s);
			choosew.add(w);
		}
		allcity=new String[choosew.size()];
		for(int i=0;i<choosew.size();i++){
			allcity[i]=choosew.get(i).getCity();
		}
		// haveid decides whether the buttons add "oneid" to the result.
		if(chooseid==null){
			haveid=false;
			wheelYear.setAdapter(new ArrayWheelAdapter<String>(allcity));
		}else{
			haveid=true;
			wheelYear.setAdapter(new ArrayWheelAdapter<String>(allcity,chooseid));
		}
		wheelYear.setCurrentItem(0);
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
			Intent intent = new Intent();
			intent.putExtra("one", wheelYear.getCurrentTextItem());
			// The first wheel's current id is added only when an id array was given.
			if (haveid)
				intent.putExtra("oneid", wheelYear.getCurrentTextidItem());
			intent.putExtra("two", wheelMonth.getCurrentTextItem());
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	class cancle implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.putExtra("one", "");
			if (haveid)
				intent.putExtra("oneid", -1);
			intent.putExtra("two", "");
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
			// The same item swap as the other linked picker: newValue indexes choosew in city
			// order.
			arrayWheelAdapter.setItems(choosew.get(newValue).getCname());
			wheelMonth.setAdapter(arrayWheelAdapter);
		}
		
	}
}
