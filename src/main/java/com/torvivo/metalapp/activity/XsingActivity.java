/*
 * Builds a screen without a title bar and inflates two copies of a row layout into one container.
 * onCreate looks up the container first, because setView adds the rows to it; setListener attaches
 * nothing.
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
import android.widget.TextView;

import com.torvivo.metalapp.R;

public class XsingActivity extends Activity {
	private Button back;
	private LinearLayout newsContent;
	private Button sellmessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xsing);
		findViewById();
		setView();
		setListener();
	}

	private void setListener() {

	}

	/**
	 * This no-argument method overloads Activity.findViewById(int); the call inside it resolves to
	 * the framework's int version.
	 */
	private void findViewById() {
		newsContent = (LinearLayout) findViewById(R.id.seller_xsing_main_l);
	}

	private void setView() {

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;

		LayoutInflater inflater = getLayoutInflater();
		// The loop runs for i = 1 and 2, adding two rows, each sized to its content and centred;
		// the params are set explicitly because inflating with a null parent drops the root's own
		// params.
		for (int i = 1; i < 3; i++) {
			View layout2 = inflater.inflate(R.layout.xs_list, null);

			layout2.setLayoutParams(params);
			newsContent.addView(layout2);

		}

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

}
