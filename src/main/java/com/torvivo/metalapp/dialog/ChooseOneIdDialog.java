/*
 * Shows a single wheel of the comma-separated names in the "one" extra and returns the pick. The
 * ids in an optional "oneid" int array are handed to the wheel's adapter when present. The sure
 * listener returns the current text, plus the wheel's id when ids came in. The cancel listener
 * returns an empty string and, in that case, -1. Both report RESULT_OK and close the activity.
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

public class ChooseOneIdDialog extends Activity {
    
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

	private int[] chooseid;
	
	private String[] choosestringid;
	
	/**
	 * Records whether "oneid" was passed, so that a result carries an id only when the caller
	 * supplied ids.
	 */
	private boolean haveid=false;//选取的项是否包含id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs to come before setContentView; Android throws if a window feature is requested
        // after the content is set.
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
        
        // split drops trailing empty pieces, so "a,b," yields {"a","b"}, and an empty string
        // yields one empty item.
        allcity=getIntent().getStringExtra("one").split(",");
        
        chooseid=getIntent().getIntArrayExtra("oneid");
        
		if(chooseid==null){
			haveid=false;
			wheelYear.setAdapter(new ArrayWheelAdapter<String>(allcity));
		}else{
			// The adapter receives the ids along with the names; sure later reads the current id
			// back through the wheel.
			haveid=true;
			wheelYear.setAdapter(new ArrayWheelAdapter<String>(allcity,chooseid));
		}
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
			intent.putExtra("one", wheelYear.getCurrentTextItem());
			if(haveid){
				intent.putExtra("oneid", wheelYear.getCurrentTextidItem());
			}
			setResult(RESULT_OK, intent);
			finish();
		}
    	
    }
    
    class cancle implements OnClickListener{

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.putExtra("one", "");
			if(haveid){
				// On cancel, -1 stands in the id slot beside the empty text, so callers that
				// passed ids always get an "oneid" extra.
				intent.putExtra("oneid", -1);
			}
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
