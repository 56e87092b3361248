/*
 * Runs as a dialog-styled activity that gets one image file from either the camera or the gallery,
 * and returns its absolute path in the "path" extra. A button click records the choice in
 * curClickBtn. initPermission then checks or requests the permissions, and startCamera or
 * startSelPhoto launches the system app. If a request had to be made, onRequestPermissionsResult
 * resumes the same branch. onActivityResult routes each request code to finishActivity, which runs
 * ImageTool.changePhotoSize on the file and sets RESULT_OK. Every path writes to and returns the
 * single timestamped file chosen in onCreate under the cache Camera directory.
 */
package com.torvivo.metalapp.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.torvivo.metalapp.R;
import com.torvivo.metalapp.tools.ImageTool;
import com.torvivo.metalapp.utils.FileCache;
import com.torvivo.metalapp.utils.ToastMaster;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 拍照流程。
 */
public class ChoosePhotoDialog extends Activity implements View.OnClickListener {
	/*
	 * requset code
	 */
	private final int TYPE_CAMERA = 10; // 拍照
	private final int TYPE_PHOTO = 11; // 相册

	/**
	 * Request code for the crop activity started by startCrop; its result goes through
	 * finishActivity like the others.
	 */
	private final int TYPE_CROP=12; //裁剪

    // 拍照得到的图片文件保存的目录
    private final File PHOTO_DIR = new File(FileCache.getCacheDir() + "/Camera");
	// 拍照保存的路径
	private File mCurrentPhotoFile;
	/**
	 * Set once in onCreate from getImgFileName and used as the name of mCurrentPhotoFile.
	 */
	private String returnImgName = "";
	/**
	 * Crop size taken from the caller's extras; -1 when an extra is absent, which makes startCrop
	 * skip the aspect and output extras.
	 */
	private int width;
	private int height;
	
	/**
	 * Holds "sel" or "pal" after a button click, and stays empty before one. initPermission and
	 * onRequestPermissionsResult read it to pick the gallery or camera branch.
	 */
	private String curClickBtn="";

	private String TAG = "PhotoDev CPD";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 这个activity当做dialog显示出来的。
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.xml.dialog_choose_photo);

		// 获取调用方的参数。
		Intent intent = getIntent();
		width = intent.getIntExtra("width", -1);
		height = intent.getIntExtra("height", -1);
		returnImgName = getImgFileName();

		// The file name is fixed once per activity instance, so camera output, crop output and the
		// returned path all refer to this one file; a gallery pick is copied into it.
		mCurrentPhotoFile = new File(PHOTO_DIR, returnImgName);
		Button btnSelPhoto = (Button) findViewById(R.id.choose_photo_sel);
		Button btnCamera = (Button) findViewById(R.id.choose_photo_pal);
		Button btnCancel = (Button) findViewById(R.id.choose_photo_cancel);

		btnSelPhoto.setText("从手机相册选择");
		btnCamera.setText("拍照");
		btnCancel.setText("取消");
		btnSelPhoto.setOnClickListener(this);
		btnCamera.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		// The File object for the photo does not need its directory to exist, but the camera
		// output and the gallery copy do.
		if (!PHOTO_DIR.exists()) {
			PHOTO_DIR.mkdirs();
		}
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.choose_photo_sel:
			// The choice is stored before initPermission because the permission callback may
			// arrive later and needs it to know which app to open.
			curClickBtn="sel";
			initPermission();
			break;
		case R.id.choose_photo_pal:
			curClickBtn="pal";
			initPermission();
			break;
		case R.id.choose_photo_cancel:
			// No result is set here, so the caller receives RESULT_CANCELED.
			finish();
			break;
		}
	}

	/***
	 * 打开照相程序。
	 */
	public void startCamera() {
		// 利用系统自带的相机应用:拍照
		if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
			if (mCurrentPhotoFile != null) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
					StrictMode.setVmPolicy(builder.build());
				}
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera app writes straight to this file, so onActivityResult uses
				// mCurrentPhotoFile rather than anything in the returned Intent.
				intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(mCurrentPhotoFile));
				startActivityForResult(intent, TYPE_CAMERA);
			}
		}else{
			// With no external storage mounted, only a toast appears and the dialog stays open.
			alert("没有SD卡");
		}
	}

	/***
	 * 打开相册选择图片。
	 */
	public void startSelPhoto() {
		try {
			// 利用系统自带的相册应用:相册
			Intent albumIntent = new Intent(Intent.ACTION_PICK);
			albumIntent.setDataAndType(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			// The gallery returns a content Uri in the result Intent, which getPhoneFile resolves.
			startActivityForResult(albumIntent, TYPE_PHOTO);
		} catch (Exception e) {
			// Any exception while launching, such as no app handling ACTION_PICK, only shows a
			// toast.
			alert("照片裁剪异常");
		}
	}

	/**
	 * 裁剪
	 * 
	 * @param photoUri
	 * @throws IOException
	 */
	private void startCrop(Uri photoUri) throws IOException {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(photoUri, "image/*");

		// 下面这个crop = true是设置在开启的Intent中设置显示的View可以剪裁
		intent.putExtra("crop", "true");

		intent.putExtra("scale", true);
		// With return-data false and an output Uri, the crop app writes to mCurrentPhotoFile
		// instead of returning a bitmap, so the crop overwrites that file in place.
		intent.putExtra("return-data", false);
		intent.putExtra("output", Uri.fromFile(mCurrentPhotoFile));
		// Both values must be positive. With width 300 and height 200, the crop box is held at 3:2
		// and the output is scaled to 300x200.
		if (width > 0 && height > 0) {
			intent.putExtra("aspectX", width); // 长宽比
			intent.putExtra("aspectY", height);
			intent.putExtra("outputX", width);
			intent.putExtra("outputY", height);
		}

		startActivityForResult(intent, TYPE_CROP);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any non-OK result, including backing out of the camera or gallery, closes the dialog
		// without setting a result.
		if (resultCode != RESULT_OK) {
			finish();
			return;
		}
		switch (requestCode) {
		case TYPE_CAMERA:
			try {
				// The camera has already written the full photo to mCurrentPhotoFile.
				finishActivity(mCurrentPhotoFile);
			} catch (Exception e) {
				alert("裁剪图片异常");
				finish();
			}
			break;
		case TYPE_PHOTO:
			// The timestamped file is returned as is if it exists; otherwise the picked image's
			// image is copied to mCurrentPhotoFile first. When that gives no file, the dialog
			// closes without a result, as on failure (RESULT_CANCELED).
			if(mCurrentPhotoFile.exists()){
				Log.d(TAG,"这里1");
				finishActivity(mCurrentPhotoFile);
			}else{
				Log.d(TAG,"这里2");
				getPhoneFile(data);
				if (!mCurrentPhotoFile.exists()) {
					alert("图片不存在");
					finish();
					break;
				}
				finishActivity(mCurrentPhotoFile);
			}
			break;
		case TYPE_CROP:
			finishActivity(mCurrentPhotoFile);
			break;
		}
	}

	/**
	 * Resolves the picked content Uri to a file path through the DATA column and copies that file
	 * to mCurrentPhotoFile, so that shrinking it leaves the album's picture as it was. Any failure,
	 * including no rows, is logged and leaves no file.
	 */
	public void getPhoneFile(Intent data){
		try {
			Uri uri = data.getData();
			String[] proj = {MediaStore.Images.Media.DATA};
			// managedQuery ties the cursor to this activity's lifecycle, which is why it is not
			// closed here.
			Cursor actualimagecursor = managedQuery(uri,proj,null,null,null);
			int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			actualimagecursor.moveToFirst();
			String img_path = actualimagecursor.getString(actual_image_column_index);
			InputStream in = new FileInputStream(new File(img_path));
			OutputStream out = new FileOutputStream(mCurrentPhotoFile);
			byte[] buf = new byte[8192];
			// Copies in 8 KB chunks until read returns -1 at end of stream.
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
			in.close();
			out.close();
		}catch (Exception e){
			Log.d(TAG,"ex:"+e.toString());
			mCurrentPhotoFile.delete();

		}
	}
	/**
	 * 结果处理。
	 * 
	 * @param data
	 */
	private boolean handle(Intent data) {
		// Tries to point mCurrentPhotoFile at a real file. It first looks for a column named
		// "data" in the row behind the returned Uri, then falls back to a Bitmap extra saved as
		// temp.jpg through FileCache. It returns whether the resulting file exists.
		if (data != null && data.getData() != null) {
			 Cursor cursor =
			 getContentResolver().query(data.getData(),null,null,null,null);
			 cursor.moveToFirst();
			 for (int i = 0; i < cursor.getColumnCount(); i++) {
			 if ("data".equals(cursor.getColumnName(i))) {
			 mCurrentPhotoFile = new File(cursor.getString(i));
			 break;
			 }
			 }
		}
		// The fallback runs only when the Uri lookup did not yield an existing file.
		if (!mCurrentPhotoFile.exists() && data != null
				&& data.getExtras() != null) {
			// 则是拍照获取的bitmap对象
			if (data.getExtras().get("data") != null) {
				if (data.getExtras().get("data") != null
						&& (data.getExtras().get("data") instanceof Bitmap)) {
					FileCache.getInstance().savaBmpData("temp.jpg",
							(Bitmap) data.getExtras().get("data"));
					mCurrentPhotoFile = FileCache.getInstance().getImgFile(
							"temp.jpg");

				}
			}
		}
		if (!mCurrentPhotoFile.exists()) {
			return false;
		}

		return true;
	}

	private void alert(String text) {
		// A null text is shown as the literal "null".
		ToastMaster.makeText(this, text == null ? "null" : text, Toast.LENGTH_LONG).show();
	}

	/***
	 * 处理完毕。
	 */
	private void finishActivity(File imgFile) {
		// Works on mCurrentPhotoFile; every caller passes that same file.
		System.out.println("---------start:" + mCurrentPhotoFile.getAbsolutePath());
		// changePhotoSize is given 600 and the path, and the caller receives the path only after
		// this call has run on the file.
		ImageTool.changePhotoSize(600, mCurrentPhotoFile.getAbsolutePath());
		Intent intent = new Intent();
		intent.putExtra("path", mCurrentPhotoFile.getAbsolutePath());
		setResult(RESULT_OK, intent);

		finish();
	}

	/***
	 * 生成图片文件名
	 * 
	 * @return
	 */
	private String getImgFileName() {
		Date date = new Date(System.currentTimeMillis());
		// The quoted IMG is literal text, so names follow IMG_yyyyMMdd_HHmmss.jpg. The resolution
		// is one second, so two dialogs created in the same second get the same name.
		DateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * easyPermission-版本
	 */
	private final int REQUEST_PERMISSIONS = 1001;
	/**
	 * The gallery needs only the two storage permissions, while the camera also needs CAMERA. If
	 * all are held, the matching app starts at once; otherwise a request is made and
	 * onRequestPermissionsResult continues.
	 */
	private void initPermission() {
		String[] permissions = {
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE
		};
		if(curClickBtn=="pal"){
			permissions=new String[]{
					Manifest.permission.CAMERA,
					Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.READ_EXTERNAL_STORAGE
			};
		}

		boolean hasPermissions = EasyPermissions.hasPermissions(this, permissions);
		if (hasPermissions) {
			//拥有权限，执行操作..
			if(curClickBtn=="pal"){
				startCamera();
			}else{
				startSelPhoto();
			}
		} else {
			//没有权限，申请权限..
				// 这个函数返回false，即表示用户选择了拒绝并且选择了“ 不再提示”
				if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
					Toast.makeText(this, "曾拒绝打开相机权限，请前往设置进行打开", Toast.LENGTH_SHORT).show();
					ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS);
				} else {
					ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS);
				}
		}
	}

	/**
	 * 请求权限后回调的方法
	 * @param requestCode 是我们自己定义的权限码，用来与请求相对应
	 * @param permissions 是我们请求的权限名称数组
	 * @param grantResults 是我们在弹出页面后是否允许权限的标识数组，数组的长度对应着权限名称数组的长度，
	 *                     数组的数据0表示允许权限，-1表示我们点击了禁止权限
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		Log.d(TAG,"requestCode:"+requestCode);
		if (requestCode == REQUEST_PERMISSIONS) {
			// 判断第一个权限是否已授权
			if (grantResults.length>0&&grantResults[0]== PackageManager.PERMISSION_GRANTED) {
				if(curClickBtn=="pal") {
					startCamera();
					Toast.makeText(this, "用户授权相机权限", Toast.LENGTH_SHORT).show();
				}else{
					startSelPhoto();
				}
			} else {
				// A denial closes the dialog without a result.
				Toast.makeText(this, "用户拒绝相机权限", Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}

}
