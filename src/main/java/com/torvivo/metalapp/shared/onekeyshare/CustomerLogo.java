/*
 * Holds a bitmap, a text label and a click listener as one record with public fields.
 */
package com.torvivo.metalapp.shared.onekeyshare;

import android.graphics.Bitmap;
import android.view.View;

public class CustomerLogo {
	public Bitmap logo;
	public String label;
	public View.OnClickListener listener;
}
