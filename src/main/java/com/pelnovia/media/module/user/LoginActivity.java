/*
 * Login screen: the typed user name and password go to the shared mControl when the login button
 * is pressed, and the register button opens RegisterActivity. loginAsynCallBack reads the
 * LoginResult held by mControl and copies its fields into yuekuappPreference. UserInfoActivity
 * reads those values from there, and its logout blanks them. Every way out of the screen ends with
 * finish() plus the same slide-right exit animation.
 */
package com.pelnovia.media.module.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnovia.media.BaseActivity;
import com.pelnovia.media.R;
import com.pelnovia.media.api.bean.LoginResult;
import com.pelnovia.media.module.user.control.UserControl;

/**
 * 
 * @description
 *
 * 用户登录页面
 */
public class LoginActivity extends BaseActivity<UserControl> implements View.OnClickListener{
	
	
	/**
	 * 用户名
	 */
	private EditText editTextUserName;
	
	/**
	 * 密码
	 */
	private EditText editTextPassword;
	
	/**
	 * 登录按钮
	 */
	private Button loginButton;
	
	/**
	 * 注册按钮
	 */
	private Button registerButton;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initHeader, because all of its findViewById calls search
		// this layout.
		setContentView(R.layout.activity_login_layout);
		initHeader();
	}
	
	
	/**
	 * Fills in the shared action bar: it sets the title, routes the back arrow to onClick, and
	 * hides the right option and the icon, which only UserInfoActivity shows.
	 */
	private void initHeader() {
		TextView title = (TextView) findViewById(R.id.base_action_bar_title);
		title.setText("用户登录");
		ImageView back = (ImageView) findViewById(R.id.base_action_bar_back);
		back.setImageResource(R.drawable.base_action_bar_back_normal);
		back.setOnClickListener(this);
		View rightMenu = findViewById(R.id.base_action_bar_right_option);
		rightMenu.setVisibility(View.GONE);

		View image = findViewById(R.id.base_action_bar_icon);
		image.setVisibility(View.GONE);
		
		editTextUserName = (EditText)findViewById(R.id.loginusername);
		editTextPassword = (EditText)findViewById(R.id.loginpassword);
		loginButton = (Button) findViewById(R.id.do_login_button);
		loginButton.setOnClickListener(this);
		registerButton = (Button)findViewById(R.id.do_register_button);
		registerButton.setOnClickListener(this);
		
		Button register = (Button)findViewById(R.id.do_register_button);
		register.setOnClickListener(this);
	}
	
	
	
	/**
	 * 登录回调
	 */
	public void loginAsynCallBack(){
		LoginResult.Info info = null;
		// info stays null when mControl holds no result, and the preference writes below are then
		// skipped.
		LoginResult loginResult = mControl.getLoginResult();
		if(loginResult != null){
			info = loginResult.getInfo();
		}
		if(info != null){
			// These six keys form the stored session. UserInfoActivity displays nickname, img,
			// point and groupname, and sends username and password with avatar uploads.
			yuekuappPreference.putString("username", info.getUsername());
			yuekuappPreference.putString("password", info.getPassword());
			yuekuappPreference.putString("point", info.getPoint());
			yuekuappPreference.putString("groupname", info.getGroupname());
			yuekuappPreference.putString("nickname", info.getNickname());
			yuekuappPreference.putString("img", info.getImg());
		}
		
		Toast.makeText(getApplicationContext(), "登录成功", Toast.LENGTH_SHORT).show();
		finish();
		// Replaces the default exit animation; it has to come right after finish() to apply to
		// this closing.
		this.overridePendingTransition(R.anim.no_anim, R.anim.base_slide_right_out);
	}



	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.base_action_bar_back:
			finish();
			this.overridePendingTransition(R.anim.no_anim,R.anim.base_slide_right_out);
			break;
		
		case R.id.do_login_button:
			// The texts are passed as typed, empty strings included; what happens with them is up
			// to mControl.loginAsyn.
			mControl.loginAsyn(editTextUserName.getText().toString(), editTextPassword.getText().toString());
			break;
		case R.id.do_register_button:
			// RegisterActivity is pushed on top of this screen, so finishing it returns the user
			// here.
			Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
			startActivity(intent);
			this.overridePendingTransition(R.anim.in_from_right,R.anim.no_anim);
			break;
			
		
		default:
			break;
		}
		
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed by returning true, so the custom slide-out runs instead of the default
		// handling; other keys go to the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			this.overridePendingTransition(R.anim.no_anim,R.anim.base_slide_right_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}



}
