/*
 * Shows a single wheel built from the comma-separated "one" string extra and returns the chosen
 * text under the same "one" key. onCreate fills the first wheel and moves it to the first item.
 * The sure listener returns the current text and the cancel listener returns an empty string. Both
 * report RESULT_OK and close the activity, so the caller tells a cancel apart only by the empty
 * text.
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
import com.torvivo.metalapp.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class ChooseOneDialog extends Activity {
    
    // The wheel widgets
    private WheelView wheelYear;
    private WheelView wheelMonth;
    
    private String[] allcity;
   
    // Adapters
    private ArrayWheelAdapter<String> arrayWheelAdapter;
    
    // Buttons
    private Button sure;
    
    private Button cancle;
    
    protected List<ChooseW> choosew;
    
    private String[] s;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before setContentView, because Android throws if a window feature is
        // requested once the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        
        // set layout
        setContentView(R.layout.dialog_choose_time);
        
        // find wheel views
        wheelYear = (WheelView) findViewById(R.id.choose_time_context_year);
        wheelMonth = (WheelView) findViewById(R.id.choose_time_context_month);
        
        choosew=new ArrayList<ChooseW>();
        
        cancle=(Button)findViewById(R.id.time_qx);
        sure=(Button)findViewById(R.id.time_sure);
        
        setOnClickListener();
        
        // split drops trailing empty pieces, so "a,b,c" gives three items and "a,b," gives two,
        // while an empty string gives a single empty item.
        allcity=getIntent().getStringExtra("one").split(",");
        
        wheelYear.setAdapter(new ArrayWheelAdapter<String>(allcity));
        wheelYear.setCurrentItem(0);
        
        wheelYear.addChangingListener(new up());
        
        
    }
    
    

    public void setOnClickListener(){
    	cancle.setOnClickListener(new cancle());
    	sure.setOnClickListener(new sure());
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    
    class sure implements OnClickListener{

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			// Returns whatever item the wheel is on; with no scrolling, that is the first piece of
			// the split string.
			intent.putExtra("one", wheelYear.getCurrentTextItem());
			setResult(RESULT_OK, intent);
			finish();
		}
    	
    }
    
    class cancle implements OnClickListener{

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			// An empty string is what marks a cancel, since the result code is RESULT_OK either
			// way.
			intent.putExtra("one", "");
			setResult(RESULT_OK, intent);
			finish();
		}
    	
    }
    
	 class up implements WheelView.OnWheelChangedListener{

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
        	
		}
    	 
     }
	 
	
}
