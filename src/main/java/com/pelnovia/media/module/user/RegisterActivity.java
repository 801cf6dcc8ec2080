/*
 * Registration screen: the four fields are checked for emptiness in order, and the first empty one
 * stops the checks with a toast naming it. Only when all four are filled are their texts handed to
 * mControl.register. registerAsynCallBack shows a success toast and closes the screen, returning
 * to whatever opened it. Both back paths simply finish.
 */
package com.pelnovia.media.module.user;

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
import com.pelnovia.media.module.user.control.UserControl;

public class RegisterActivity extends BaseActivity<UserControl> implements View.OnClickListener {

	
	EditText editTextUserName;
	EditText editTextPassword;
	EditText editTextMail;
	EditText editTextNickName;
	Button registerButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_layout);
		initHeader();
	}

	
	private void initHeader() {
		TextView title = (TextView) findViewById(R.id.base_action_bar_title);
		title.setText("用户注册");
		ImageView back = (ImageView) findViewById(R.id.base_action_bar_back);
		back.setBackgroundResource(R.drawable.base_action_bar_back_normal);
		back.setOnClickListener(this);
		
		View rightMenu = findViewById(R.id.base_action_bar_right_option);
		rightMenu.setVisibility(View.GONE);

		View image = findViewById(R.id.base_action_bar_icon);
		image.setVisibility(View.GONE);
		
		// User name and password reuse the login layout's ids, and the submit button is looked up
		// as do_login_button, so onClick's do_login_button case is the registration submit.
		editTextUserName = (EditText)findViewById(R.id.loginusername);
		editTextPassword = (EditText)findViewById(R.id.loginpassword);
		editTextMail = (EditText)findViewById(R.id.loginmail);
		editTextNickName = (EditText)findViewById(R.id.loginnickname);
		
		registerButton = (Button)findViewById(R.id.do_login_button);
		
		registerButton.setOnClickListener(this);
	}
	
	
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.base_action_bar_back:
			finish();
			// The back arrow enters with base_slide_left_in, while the hardware back key uses
			// no_anim.
			this.overridePendingTransition(R.anim.base_slide_left_in, R.anim.base_slide_right_out);
			break;
		case R.id.do_login_button:
			// Each test treats a null Editable the same as an empty string, and whitespace-only
			// text passes. With user name a and an empty password, only the password toast
			// appears, and mail and nickname are not checked.
			if(editTextUserName.getText()==null || "".equals(editTextUserName.getText().toString())){
				Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
			}else if(editTextPassword.getText()==null || "".equals(editTextPassword.getText().toString())){
				Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
			}else if(editTextMail.getText()==null || "".equals(editTextMail.getText().toString())){
				Toast.makeText(this, "邮箱不能为空", Toast.LENGTH_SHORT).show();
			}else if(editTextNickName.getText()==null || "".equals(editTextNickName.getText().toString())){
				Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();
			}else{
				// Reached only when all four fields are non-empty; the arguments go in the order
				// user name, password, mail, nickname.
				mControl.register(editTextUserName.getText().toString(), 
						editTextPassword.getText().toString(), 
						editTextMail.getText().toString(), 
						editTextNickName.getText().toString());
			}
			break;
		
		default:
			break;
		}
		
	}

	
	/**
	 * Closes the screen without clearing the fields, since the activity is finished anyway.
	 */
	public void registerAsynCallBack(){
		Toast.makeText(this, "注册成功", Toast.LENGTH_SHORT).show();
		finish();
		this.overridePendingTransition(R.anim.no_anim,R.anim.base_slide_right_out);
	}
	
	
	 @Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// The key is consumed so the slide-out runs instead of the default back handling.
			if(keyCode == KeyEvent.KEYCODE_BACK){
				finish();
				this.overridePendingTransition(R.anim.no_anim,R.anim.base_slide_right_out);
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}
}
