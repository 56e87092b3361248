/*
 * Shows a two-level picker: the first wheel lists the names of the Kind objects passed in the
 * "kinds" extra, and the second lists the names of the kindshop entries under whichever kind the
 * first wheel is on. onCreate flattens the kinds into ChooseW entries, and the up listener swaps
 * the second wheel's items whenever the first wheel moves. The sure and cancel listeners put the
 * picked texts, or empty strings, into the result Intent and close the activity. Ids are added to
 * the result only when an "oneid" int array was passed in.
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
import com.torvivo.metalapp.entity.Kind;
import com.torvivo.metalapp.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class ChooseKindDialog extends Activity {
    
    // The wheel widgets
    private WheelView wheelYear;
    private WheelView wheelMonth;
    
    /**
     * Kind names in list order, built from choosew, so index i here is choosew entry i; the up
     * listener relies on that match.
     */
    private String[] allcity;
   
    // Adapters
    private ArrayWheelAdapter<String> arrayWheelAdapter;
    
    // Buttons
    private Button sure;
    
    private Button cancle;
    
    private ArrayList<Kind> listKind;
    
    /**
     * One ChooseW per kind, holding the kind name plus the names and ids of its kindshop entries
     * in list order.
     */
    protected List<ChooseW> choosew;
    
    private String[] s;

	private int[] nid;

	private int[] chooseid;
	
	/**
	 * Set once in onCreate from whether "oneid" came in; sure and cancel check it before adding id
	 * extras.
	 */
	private boolean haveid=false;//选取的项是否包含id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android throws if a window feature is requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        
        // set layout
        setContentView(R.layout.dialog_choose_two);
        
        cancle=(Button)findViewById(R.id.one_qx);
        sure=(Button)findViewById(R.id.one_sure);
        
        // Registering here, before the wheels are looked up, works because the listeners read the
        // wheels only when a button is clicked.
        setOnClickListener();
        
        // find wheel views
        wheelYear = (WheelView) findViewById(R.id.choose_time_context_year);
        wheelMonth = (WheelView) findViewById(R.id.choose_time_context_month);
        
        choosew=new ArrayList<ChooseW>();
        
        listKind=(ArrayList<Kind>)getIntent().getSerializableExtra("kinds");
        
        chooseid=getIntent().getIntArrayExtra("oneid");
        
        // Each kind becomes one ChooseW; for example, a kind "A" with entries x (id 5) and y (id
        // 7) gives city "A", names {"x","y"} and ids {5,7}.
        for(int i=0;i<listKind.size();i++){
        	ChooseW cw=new ChooseW();
        	cw.setCity(listKind.get(i).getName());
        	// New arrays are made on each pass, so no two ChooseW entries are given the same array
        	// object; after the loop the fields hold the last kind's arrays.
        	s=new String[listKind.get(i).getKindshop().size()];
        	nid=new int[listKind.get(i).getKindshop().size()];
        	for(int j=0;j<listKind.get(i).getKindshop().size();j++){
        		s[j]=listKind.get(i).getKindshop().get(j).getName();
        		nid[j]=listKind.get(i).getKindshop().get(j).getId();
        	}
        	cw.setCname(s);
        	cw.setId(nid);
        	choosew.add(cw);
        }
        
        allcity=new String[choosew.size()];
        
        for(int i=0;i<choosew.size();i++){
        	allcity[i]=choosew.get(i).getCity();
        }
        
		// When "oneid" was passed, the first wheel's adapter is given those ids along with the
		// kind names.
		if(chooseid==null){
			haveid=false;
			wheelYear.setAdapter(new ArrayWheelAdapter<String>(allcity));
		}else{
			haveid=true;
			wheelYear.setAdapter(new ArrayWheelAdapter<String>(allcity,chooseid));
		}
        wheelYear.setCurrentItem(0);
        
        
        // The second wheel starts on the first kind's entries; with an empty kinds list it gets no
        // adapter and arrayWheelAdapter stays null.
        if(choosew!=null&&choosew.size()!=0){
        	arrayWheelAdapter=new ArrayWheelAdapter<String>(choosew.get(0).getCname(),choosew.get(0).getId());
        	wheelMonth.setAdapter(arrayWheelAdapter);
            wheelMonth.setCurrentItem(0);
        }
        
        // Added last, once both wheels are filled, so a change always finds choosew and
        // arrayWheelAdapter already set.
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
				intent.putExtra("twoid", wheelMonth.getCurrentTextidItem());
			}
			intent.putExtra("two", wheelMonth.getCurrentTextItem());
			// Both buttons report RESULT_OK, so callers can tell a cancel only by the empty
			// strings and the -1 ids.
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
				intent.putExtra("twoid", -1);
			}
			intent.putExtra("two", "");
			setResult(RESULT_OK, intent);
			finish();
		}
    	
    }
    
	 class up implements WheelView.OnWheelChangedListener{

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// newValue is the first wheel's new index into choosew; moving to index 1 loads the
			// second kind's names and ids, and the adapter is set again so the wheel shows them.
			arrayWheelAdapter.setItems(choosew.get(newValue).getCname(),choosew.get(newValue).getId());
        	wheelMonth.setAdapter(arrayWheelAdapter);
		}
	}
	
}
