/*
 * Builds a screen without a title bar holding two collapsible sections, and fills the first
 * section with one inflated row. onCreate binds the views, fills the sections and attaches the
 * listeners, in that order, because the listener setup reads the fields that the view lookup
 * assigns. Tapping view l1 shows or hides container l2, and tapping l3 does the same for l4. The
 * button closes the screen, and the tab group reports its checks to this activity.
 */
package com.torvivo.metalapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torvivo.metalapp.R;

public class SellmatebuyActivity extends Activity implements
		RadioGroup.OnCheckedChangeListener {
	private RadioButton radioButton2;
	private RadioButton radioButton3;
	private RadioButton radioButton4;
	private RadioButton radioButton5;

	private Button comeback;
	private RadioGroup mainTab;
	private RadioButton radioButton1;

	private LinearLayout mysell;
	private LinearLayout otherbuy;
	private LinearLayout selllayout;
	private LinearLayout buylayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is why this comes first;
		// Android throws if it is called after content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sell_mate_buy);

		mfindViewById();
		setsxView();
		setqgView();
		setListener();
	}

	private void mfindViewById() {
		// The l1 and l3 views act as tap targets, while l2 and l4 are the containers whose
		// visibility those taps switch.
		comeback = (Button) findViewById(R.id.sell_buy_fanhui);
		mainTab = (RadioGroup) findViewById(R.id.sell_buy_tab);
		mysell = (LinearLayout) findViewById(R.id.sell_buy_l1);
		otherbuy = (LinearLayout) findViewById(R.id.sell_buy_l3);
		selllayout = (LinearLayout) findViewById(R.id.sell_buy_l2);
		buylayout = (LinearLayout) findViewById(R.id.sell_buy_l4);

	}

	private void setsxView() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
		ViewHolder holder = new ViewHolder();
		LayoutInflater inflater = getLayoutInflater();
		// The bounds let the loop run only for i = 1, so exactly one row is added.
		for (int i = 1; i < 2; i++) {
			// Inflating with a null parent drops the layout params declared on the row's root
			// element, so params are set explicitly on the next line.
			View layout2 = inflater.inflate(R.layout.xs_listtwo, null);

			layout2.setLayoutParams(params);
			selllayout.addView(layout2);

		}
		selllayout.setVisibility(View.VISIBLE);
	}

	private void setqgView() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
		ViewHolder holder = new ViewHolder();
		LayoutInflater inflater = getLayoutInflater();
		for (int i = 1; i < 5; i++) {
		}
		buylayout.setVisibility(View.VISIBLE);
	}

	private class ViewHolder {
		private TextView no;
		private TextView time;
		private TextView pm;
		private TextView gg;
		private TextView cz;
		private TextView cc;
		private TextView jg;
		private TextView where;
		private TextView cname;
		private TextView bh;
		private TextView gc;
		private TextView d;
	}

	/**
	 * A visible section is set to GONE so it takes no space, and any other state makes it
	 * visible.
	 */
	class sellout implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (selllayout.getVisibility() == View.VISIBLE) {
				selllayout.setVisibility(View.GONE);
			} else {
				selllayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Works like sellout but for buylayout; setqgView leaves that container VISIBLE, so the first
	 * tap hides it.
	 */
	class buyout implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (buylayout.getVisibility() == View.VISIBLE) {
				buylayout.setVisibility(View.GONE);
			} else {
				buylayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * finish() closes only this activity, and control returns to whatever screen started it.
	 */
	class back implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			SellmatebuyActivity.this.finish();
		}
	}

	private void setListener() {
		mainTab.setOnCheckedChangeListener(this);
		comeback.setOnClickListener(new back());
		mysell.setOnClickListener(new sellout());
		otherbuy.setOnClickListener(new buyout());
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
	}

}
