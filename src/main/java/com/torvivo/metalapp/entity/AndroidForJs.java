/*
 * Holds a Context and a string: showToast shows a short toast in that context, and getJGFXvalue
 * returns the string last given by the constructor or by setJGFX.
 */
package com.torvivo.metalapp.entity;

import android.content.Context;
import android.widget.Toast;

public class AndroidForJs {
	 
	private Context mContext;
	
	private String jgfxjson="";

    public AndroidForJs(Context context,String jgfxjson) {
        mContext = context;
        this.jgfxjson=jgfxjson;
    }

    public void showToast(String toast) {
        Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
    }
    public String getJGFXvalue(){
    	return jgfxjson;
    }
    public void setJGFX(String jgfxjson){
    	this.jgfxjson=jgfxjson;
    }
    
}
