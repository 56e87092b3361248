/*
 * Splash screen that shows a start image, cropped to the screen's aspect ratio, and after a
 * 3-second timer checks for a stored user id. With an id above zero, CheckTools.checkRz verifies
 * the login and reports back through showLogin; otherwise showLogin gets an empty message.
 * showLogin opens the home screen on "SUCCESS", or else opens the login screen once. onRestart
 * clears the isGoLogin guard and checks again.
 */
package com.torvivo.metalapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivo.metalapp.R;
import com.torvivo.metalapp.tools.CheckTools;
import com.torvivo.metalapp.utils.Log;
import com.torvivo.metalapp.utils.SharedUtils;
import com.torvivo.metalapp.utils.StrUtils;

import java.util.Timer;
import java.util.TimerTask;

/***
 * 启动页
 * 
 */
public class StartActivity extends Activity implements CheckTools.ILoginCallback {

	TextView infoText = null;
	private static String TAG = "HZ3Yan Start";
	/**
	 * Stays true after the login screen is opened, so later callbacks do nothing until onRestart
	 * resets it.
	 */
	private boolean isGoLogin = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		super.setContentView(R.layout.mactivity_start);
		scaleImage(this, ((ImageView) findViewById(R.id.imgView)),
				R.drawable.m_img_start);
		Log.d(TAG, "进入了么1");
		setTimeOut(3000);
	}

	public void finish(View v) {
		this.finish();
	}

	/***
	 * 设置启动时间
	 * 
	 * @param delay
	 */
	private void setTimeOut(long delay) {
		// A daemon Timer runs the task on its own background thread rather than the UI thread, and
		// the thread does not keep the process alive.
		Timer _timer = new Timer(true);
		_timer.schedule(new TimerTask() {
			public void run() {
				Log.i("timeOut", "run");
				this.cancel();
				CheckOnline();
			}
		}, delay);
	}

	/**
	 * Crops the centre of the bitmap to the screen ratio, keeping the full length of one side. For
	 * example, a 1080x1920 screen gives 0.5625, and a 1000x1000 image gives 1.0, so the else
	 * branch keeps height 1000, computes width 562 and sets x = 219.
	 */
	public static void scaleImage(Activity activity, ImageView imgView, int drawableId) {
		// 获取屏幕的宽和高
		Point outSize = new Point();
		activity.getWindow().getWindowManager().getDefaultDisplay()
				.getSize(outSize);

		// 得到原始的图片
		Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), drawableId);
		// A resource that cannot be decoded leaves the ImageView as it is.
		if (bitmap == null) {
			return;
		}
		// 按屏幕宽高比从图片中部裁剪
		double _screenScale = (double) outSize.x / (double) outSize.y;
		double _imgScale = (double) bitmap.getWidth()
				/ (double) bitmap.getHeight();

		int _x = 0, _y = 0, _newWidth = 0, _newHeight = 0;
		// If the screen is relatively wider than the image, the full width is kept and the top and
		// bottom are trimmed equally.
		if (_screenScale > _imgScale) {
			_newWidth = bitmap.getWidth();
			_newHeight = (int) ((double) _newWidth / _screenScale);
			_y = (bitmap.getHeight() - _newHeight) / 2;
		} else {
			_newHeight = bitmap.getHeight();
			_newWidth = (int) ((double) _newHeight * _screenScale);
			_x = (bitmap.getWidth() - _newWidth) / 2;
		}
		Bitmap newbmp = Bitmap.createBitmap(bitmap, _x, _y, _newWidth,
				_newHeight);
		// 设置
		imgView.setImageBitmap(newbmp);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		android.util.Log.i(TAG, "Start 每次都会执行么");
		isGoLogin = false;
		CheckOnline();
	}

	public void CheckOnline() {

		android.util.Log.d(TAG, "CheckOnline 调用 Start");
		SharedUtils _su = new SharedUtils(getApplicationContext());
		int uid = _su.getInt("user_id");
		android.util.Log.i(TAG, "UserID:" + uid);
		// A stored id of zero or less counts as no logged-in user, and the login screen is reached
		// with no toast.
		if (uid > 0)
			CheckTools.checkRz(this, this::showLogin);
		else
			showLogin("");
	}

	@Override
	public void showLogin(String msg) {
		Log.d(msg);
		if (!isGoLogin) {
			// Only the exact text "SUCCESS" counts as logged in; any other message is treated as a
			// reason to log in again.
			if (msg.equals("SUCCESS")) {
				finish();
				Intent mainIntent = new Intent(getApplicationContext(),HomeActivity.class);
				startActivity(mainIntent);
			} else {
				// Set before starting the login screen, so a second callback cannot open it twice.
				isGoLogin = true;
				android.util.Log.i(TAG, "应该要显示登录 Start");
				if (!StrUtils.isEmpty(msg)) {
					Toast.makeText(getApplicationContext(), msg,
							Toast.LENGTH_LONG).show();
				}
				Intent mainIntent = new Intent(getApplicationContext(),LoginActivity.class);
				startActivity(mainIntent);

			}
		}
	}
}
