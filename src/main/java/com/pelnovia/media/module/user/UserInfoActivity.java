/*
 * Account screen: it shows the profile stored in yuekuappPreference and lets the user edit the
 * nickname inline, replace the avatar, or log out from a pop-up option menu. Avatar replacement
 * runs through three activity results. Request 1 (gallery pick) and request 2 (camera capture into
 * a fixed file on external storage) both lead to crop request 3. The crop's returned bitmap is
 * saved to that same file and uploaded through mControl. The public CallBack methods update the
 * views after mControl work: the upload one re-requests the photo, and the fetch one shows
 * mControl.getUserPhoto(). Edit mode is marked by the nickname label being GONE, and the back key
 * relies on that.
 */
package com.pelnovia.media.module.user;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnovia.media.BaseActivity;
import com.pelnovia.media.R;
import com.pelnovia.media.module.user.control.UserControl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class UserInfoActivity extends BaseActivity<UserControl> implements View.OnClickListener {
	private static final String TAG = UserInfoActivity.class.getSimpleName();
	private ImageView photo;
	private TextView accountNickname;
	private LinearLayout tabrowNickname;
	private RelativeLayout modifyNickNameContent;
	private TextView gold;
	private TextView levelnum;
	EditText updateNickname;
	private ImageView confirm;
	private View rightMenu;
	private ViewGroup contentOptionLayout;
	/**
	 * nickName, imgUrl, point and groupName are copies of preference values taken in initView.
	 * Only nickName is refreshed later, in updateNickNameCallBack.
	 */
	String nickName;
	String imgUrl;
	
	String point;
	String groupName;

	/**
	 * Set only by setPicToView; before an upload, its being non-null and existing is the check
	 * that a picture was saved.
	 */
	private File file = null;

	/**
	 * Created for each crop result and dismissed by the upload, failure or photo-fetch callback.
	 * Their null checks cover a callback that runs before any upload has created it.
	 */
	ProgressDialog mCustomProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo_layout);
		initHeader();
		initView();
		// Must follow initView, because it searches inside contentOptionLayout, which initView
		// assigns.
		initOptionItem();
	}

	/**
	 * 初始化主页面标题部分
	 */
	private void initHeader() {
		TextView title = (TextView) findViewById(R.id.base_action_bar_title);
		title.setText("我的账号");
		ImageView back = (ImageView) findViewById(R.id.base_action_bar_back);
		back.setImageResource(R.drawable.base_action_bar_back_normal);
		back.setOnClickListener(this);
		rightMenu = findViewById(R.id.base_action_bar_right_option);
		// Unlike the login and register screens, the right option is shown here, and onClick uses
		// it to toggle the option menu.
		rightMenu.setVisibility(View.VISIBLE);
		rightMenu.setOnClickListener(this);
		rightMenu.setBackgroundResource(R.drawable.base_action_bar_action_main);

		View image = findViewById(R.id.base_action_bar_icon);
		image.setVisibility(View.GONE);
	}

	/**
	 * 为相关的控件设置界面
	 */
	private void initView() {
		photo = (ImageView) findViewById(R.id.biz_account_myprofile_avartar);
		photo.setOnClickListener(this);

		accountNickname = (TextView) findViewById(R.id.account_nickname);
		
		// These keys match the ones written at login and blanked at logout; a missing key reads as
		// an empty string.
		nickName = yuekuappPreference.getString("nickname", "");
		imgUrl = yuekuappPreference.getString("img", "");
		point = yuekuappPreference.getString("point", "");
		groupName = yuekuappPreference.getString("groupname", "");
		
		gold = (TextView) findViewById(R.id.gold);
		// An empty point is shown as 0, so a stored empty value ends up as the label plus 0.
		// groupName gets no such default and can leave its label with an empty suffix.
		if(point == null || point.equals("")){
			point = "0";
		}
		gold.setText("积分:" + point);
		
		levelnum = (TextView) findViewById(R.id.level);
		levelnum.setText("用户组:" + groupName);
		
		// With no nickname, the label keeps whatever visibility the layout gives it.
		if (nickName != null && !nickName.equals("")) {
			accountNickname.setText(nickName);
			accountNickname.setVisibility(View.VISIBLE);
		}

		
		// The avatar is requested only when an image value is stored; getUserPhotoFromNetCallBack
		// puts the bitmap on screen.
		if(imgUrl != null && !imgUrl.equals("")){
			mControl.getUserPhotoFromNet();
		}
		
		/**
		 * 弹出设置
		 */
		contentOptionLayout = (ViewGroup) findViewById(R.id.content_option_layout);

		tabrowNickname = (LinearLayout) findViewById(R.id.tabrow_nickname);
		// Both this row and the menu's edit item lead to editNickName.
		tabrowNickname.setOnClickListener(this);

		modifyNickNameContent = (RelativeLayout) findViewById(R.id.modify_nick_name_content);
		modifyNickNameContent.setOnClickListener(this);

		confirm = (ImageView) findViewById(R.id.biz_pc_account_update_confirm_new);
		// The confirm image sends the edited text to mControl; the switch back to the label
		// happens in updateNickNameCallBack.
		confirm.setOnClickListener(this);
		updateNickname = (EditText) findViewById(R.id.biz_pc_account_update_nickname_new);

	}

	private void initOptionItem() {
		TextView editeNickname = (TextView) contentOptionLayout
				.findViewById(R.id.edite_nickname);
		TextView logout = (TextView) contentOptionLayout
				.findViewById(R.id.logout);

		editeNickname.setOnClickListener(this);
		logout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.base_action_bar_back:
			finish();
			this.overridePendingTransition(R.anim.no_anim,R.anim.base_slide_right_out);
			break;
		case R.id.biz_account_myprofile_avartar:
			showPicDialog();
			break;
		case R.id.tabrow_nickname:
			editNickName();
			break;
		case R.id.biz_pc_account_update_confirm_new:
			mControl.updateNickName(updateNickname.getText().toString());
			break;
		case R.id.edite_nickname:
			editNickName();
			break;
		case R.id.logout:
			// The control is told first, then the menu is hidden and all six session keys are
			// blanked. A later visit to this screen therefore reads empty values and shows point
			// as 0.
			mControl.loginOut();
			if (contentOptionLayout.getVisibility() == View.VISIBLE) {
				contentOptionLayout.setVisibility(View.GONE);
			}
			yuekuappPreference.putString("username", "");
			yuekuappPreference.putString("password", "");
			yuekuappPreference.putString("point", "");
			yuekuappPreference.putString("groupname", "");
			yuekuappPreference.putString("nickname", "");
			yuekuappPreference.putString("img", "");
			finish();
			this.overridePendingTransition(R.anim.no_anim,R.anim.base_slide_right_out);
			break;
		case R.id.base_action_bar_right_option:
			// Toggles the menu between VISIBLE and GONE.
			if (contentOptionLayout.getVisibility() == View.VISIBLE) {
				contentOptionLayout.setVisibility(View.GONE);
			} else {
				contentOptionLayout.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	private void editNickName() {
		// Hides the menu so it does not cover the editor, then swaps the label for the edit box
		// prefilled with the current nickName.
		if (contentOptionLayout.getVisibility() == View.VISIBLE) {
			contentOptionLayout.setVisibility(View.GONE);
		}
		modifyNickNameContent.setVisibility(View.VISIBLE);
		accountNickname.setVisibility(View.GONE);
		updateNickname.setText(nickName);
		// Focus is requested before showSoftInput so the keyboard targets updateNickname.
		updateNickname.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(updateNickname, InputMethodManager.SHOW_FORCED);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is first offered to the edit box. If the box does not consume it and the label
			// is GONE, edit mode is open and is closed without saving; otherwise the screen
			// finishes. Back always returns true here.
			if (!updateNickname.dispatchKeyEvent(event)) {
				if(accountNickname.getVisibility() == View.GONE){
					modifyNickNameContent.setVisibility(View.GONE);
					accountNickname.setVisibility(View.VISIBLE);
				}else{
					finish();
					this.overridePendingTransition(R.anim.no_anim,R.anim.base_slide_right_out);
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void updateNickNameCallBack(){
		// nickName is reread from preferences, while the label shows the box's text. The box is
		// then cleared, so the next editNickName refills it from nickName.
		nickName = yuekuappPreference.getString("nickname", "");
		modifyNickNameContent.setVisibility(View.GONE);
		accountNickname.setVisibility(View.VISIBLE);
		accountNickname.setText(updateNickname.getText().toString());
		updateNickname.setText("");
	}
	
	
	private void showPicDialog() {
		new AlertDialog.Builder(this).setTitle("选择图片").setNegativeButton("相册",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Gallery pick with request code 1; onActivityResult sends the returned
						// Uri on to cropping.
						Intent intent = new Intent(Intent.ACTION_PICK, null);
						Log.d(TAG, "MediaStore.Images.Media.EXTERNAL_CONTENT_URI="+MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
						startActivityForResult(intent, 1);
					}
				}).setPositiveButton("拍照", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				/** 拍照 **/
				Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes its image to this fixed external-storage file instead of
				// returning it, and the request code 2 handler crops that same file.
				intent2.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "yuekuapp.jpg")));
				startActivityForResult(intent2, 2);
			}
		}).show();
		
	}

	public void startPicCut(Uri uri) {
		/** 剪裁图片 **/
		Intent cropIntent = new Intent("com.android.camera.action.CROP");
		// Crop request 3 asks for a square 350x350 result returned inline in the extras, which
		// setPicToView reads under the data key.
		cropIntent.setDataAndType(uri, "image/*");
		/** 设置可以剪裁 **/
		cropIntent.putExtra("crop", true);
		/** 设置宽高比例 **/
		cropIntent.putExtra("aspectX", 1);
		cropIntent.putExtra("aspectY", 1);
		/** 设置剪裁图片宽高 **/
		cropIntent.putExtra("outputX", 350);
		cropIntent.putExtra("outputY", 350);

		cropIntent.putExtra("return-data", true);
		startActivityForResult(cropIntent, 3);
	}

	/** 结果 **/
	private void setPicToView(Intent picData) throws IOException {
		Bundle bundle = picData.getExtras();
		// With no extras nothing is written, and file keeps its earlier value.
		if (bundle != null) {
			Bitmap photo = bundle.getParcelable("data");
			// Overwrites the same path the camera wrote to; the bitmap is written with PNG
			// compression at quality 100, then shown in the avatar view.
			file = new File(Environment.getExternalStorageDirectory() + "/yuekuapp.jpg");
			file.createNewFile();
			FileOutputStream fout = new FileOutputStream(file);
			photo.compress(Bitmap.CompressFormat.PNG, 100, fout);
			fout.flush();
			fout.close();
			this.photo.setImageBitmap(photo);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d(TAG, "resultCode=" + requestCode);
		switch (requestCode) {
		case 1:
			// A gallery result only needs a Uri; resultCode is not checked, and a result without
			// data or Uri is ignored.
			if (data != null && data.getData() != null) {
				startPicCut(data.getData());
			}
			break;
		case 2:
			// The camera returns no data, so success is read from resultCode and the file is
			// rebuilt from the same path.
			if (resultCode == RESULT_OK) {
				File temp = new File(Environment.getExternalStorageDirectory()+ "/yuekuapp.jpg");
				startPicCut(Uri.fromFile(temp));
			}
			break;
		case 3:
			if (data != null) {
				try {
					// An IOException while writing skips the dialog and the upload, because the
					// catch comes after both.
					setPicToView(data);
					// file为选中的图片

					mCustomProgressDialog = new ProgressDialog(this);
					mCustomProgressDialog.setMessage("上传图片中...");
					mCustomProgressDialog.show();

					File upFile = new File(Environment.getExternalStorageDirectory() + "/yuekuapp.jpg");
					// A null file means setPicToView found no extras, so the dialog is closed and
					// a toast is shown instead of uploading.
					if (file == null || !file.exists()) {
						mCustomProgressDialog.dismiss();
						Toast.makeText(getApplicationContext(), "图片不存在", Toast.LENGTH_SHORT).show();
						return;
					}

					String username = yuekuappPreference.getString("username", "");

					String password = yuekuappPreference.getString("password", "");
					// Sends the file under a fixed name with the stored credentials. The dialog
					// stays up until one of the callbacks dismisses it.
					mControl.uploadPic("90x90.jpg", upFile, username, password);

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}

	public void uploadPicCallBack(){
		// Closes the dialog and re-requests the photo through mControl, so
		// getUserPhotoFromNetCallBack can display it.
		if (mCustomProgressDialog != null && mCustomProgressDialog.isShowing()) {
			mCustomProgressDialog.dismiss();
		}
		mControl.getUserPhotoFromNet();
		
		
	}
	
	
	public void uploadPicExceptionCallBack(){
		if (mCustomProgressDialog != null && mCustomProgressDialog.isShowing()) {
			mCustomProgressDialog.dismiss();
		}
		Toast.makeText(this, "上传图像失败", Toast.LENGTH_SHORT).show();
	}


	public void getUserPhotoFromNetCallBack(){
		// The dialog check is repeated here, so a fetch that finishes while the dialog is still up
		// also closes it.
		if (mCustomProgressDialog != null && mCustomProgressDialog.isShowing()) {
			mCustomProgressDialog.dismiss();
		}
		Bitmap bmp = mControl.getUserPhoto();
		// A null bitmap leaves the current avatar image as it is.
		if(bmp != null){
			photo.setImageBitmap(bmp);
		}
	}
	
	
}
