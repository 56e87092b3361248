/*
 * Shows a static About screen: onCreate hides the title bar, inflates the layout, fills two text
 * views with a plain label followed by a colored number rendered through Html.fromHtml, and wires
 * the back button to close the activity.
 */
package com.torvivo.metalapp.activity.extra;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.torvivo.metalapp.R;

/**
 * 设置_关于 
 */
public class ExtraAskAboutActivity extends Activity {
	private TextView phoneone,phonetwo;
	private Button back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.shezhi_about);
		
         phoneone=(TextView) findViewById(R.id.about_phone1);
         phonetwo=(TextView) findViewById(R.id.about_phone2);
         back=(Button) findViewById(R.id.shezhi_about_back);
         back.setOnClickListener(new back());
         phoneone.setText(Html.fromHtml("电话 :"+"<font color='#75c9ef'> 010-55550101</font>"));
         phonetwo.setText(Html.fromHtml("传真 :"+"<font color='#75c9ef'> 010-55550102</font>"));
	}
	/**
	 * Click listener for the back button; finish() closes this screen and returns to whichever
	 * activity started it.
	 */
	class back implements OnClickListener{
		@Override
		public void onClick(View v) {
			finish();
		}
	}
}
