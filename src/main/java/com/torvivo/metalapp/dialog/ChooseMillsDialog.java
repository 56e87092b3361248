/*
 * Shows a two-level picker of cities and their mills: the first wheel lists the City names from
 * the "cityandmill" extra, and the second lists the mill names of the city the first wheel is on.
 * onCreate flattens the cities into ChooseW entries that hold names only, and the up listener
 * reloads the second wheel when the first one moves. The sure and cancel listeners return the
 * picked texts, or empty strings, and close the activity. Only the first wheel can report an id,
 * and only when an "oneid" int array was passed in.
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
import com.torvivo.metalapp.entity.City;
import com.torvivo.metalapp.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class ChooseMillsDialog extends Activity {
    
    // The wheel widgets
    private WheelView wheelYear;
    private WheelView wheelMonth;
    
    private String[] allcity;
   
    // Adapters
    private ArrayWheelAdapter<String> arrayWheelAdapter;
    
    // Buttons
    private Button sure;
    
    private Button cancle;
    
    private ArrayList<City> listCity;
    
    /**
     * One ChooseW per city, with the city name and its mills' names in list order; no ids are
     * stored for mills.
     */
    protected List<ChooseW> choosew;
    
    private String[] s;
    
    private int[] chooseid;
    
    private boolean haveid=false;//选取的项是否包含id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, since Android throws if window features are requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        
        // set layout
        setContentView(R.layout.dialog_choose_two);
        
        // find wheel views
        wheelYear = (WheelView) findViewById(R.id.choose_time_context_year);
        wheelMonth = (WheelView) findViewById(R.id.choose_time_context_month);
        
        cancle=(Button)findViewById(R.id.one_qx);
        sure=(Button)findViewById(R.id.one_sure);
        
        setOnClickListener();
        
        choosew=new ArrayList<ChooseW>();
        
        listCity=(ArrayList<City>)getIntent().getSerializableExtra("cityandmill");
        
        chooseid=getIntent().getIntArrayExtra("oneid");
        
        // For example, a city "C" with mills m1 and m2 yields a ChooseW with city "C" and names
        // {"m1","m2"}.
        for(int i=0;i<listCity.size();i++){
        	ChooseW cw=new ChooseW();
        	cw.setCity(listCity.get(i).getName());
        	// A fresh array on each pass gives every ChooseW its own names array.
        	s=new String[listCity.get(i).getMills().size()];
        	for(int j=0;j<listCity.get(i).getMills().size();j++){
        		s[j]=listCity.get(i).getMills().get(j).getName();
        	}
        	cw.setCname(s);
        	choosew.add(cw);
        }
        
        allcity=new String[choosew.size()];
        
        for(int i=0;i<choosew.size();i++){
        	allcity[i]=choosew.get(i).getCity();
        }
        
		// Any passed ids go only to the first wheel's adapter, together with the city names.
		if(chooseid==null){
			haveid=false;
			wheelYear.setAdapter(new ArrayWheelAdapter<String>(allcity));
		}else{
			haveid=true;
			wheelYear.setAdapter(new ArrayWheelAdapter<String>(allcity,chooseid));
		}
        wheelYear.setCurrentItem(0);
        
        // The second wheel starts on the first city's mills; if the list is empty, it gets no
        // adapter.
        if(choosew.size()!=0){
        	arrayWheelAdapter=new ArrayWheelAdapter<String>(choosew.get(0).getCname());
        	wheelMonth.setAdapter(arrayWheelAdapter);
        	wheelMonth.setCurrentItem(0);
        }
        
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
			// Only the city wheel's id is returned, because the mill wheel is built without ids.
			if(haveid){
				intent.putExtra("oneid", wheelYear.getCurrentTextidItem());
			}
			intent.putExtra("two", wheelMonth.getCurrentTextItem());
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
				intent.putExtra("oneid", -1);
			}
			intent.putExtra("two", "");
			// Cancel also reports RESULT_OK; the empty strings and the -1 id are what mark it.
			setResult(RESULT_OK, intent);
			finish();
		}
    	
    }
    
	 class up implements WheelView.OnWheelChangedListener{

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// Loads the mills of the city at the first wheel's new index, which matches choosew
			// because allcity was built from choosew in order, then sets the adapter again so the
			// wheel redraws.
			arrayWheelAdapter.setItems(choosew.get(newValue).getCname());
        	wheelMonth.setAdapter(arrayWheelAdapter);
		}
	}
	
}
