/*
 * Screen for sending a tip. Send passes the typed title and content to TipControl.submitTip,
 * cancel clears both fields, and back closes the screen. On success submitTipCallBack adds the
 * granted points to the stored total when a user name is stored, then shows a toast.
 */
package com.pelnovia.media.module.tip;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pelnovia.media.BaseActivity;
import com.pelnovia.media.R;
import com.pelnovia.media.module.tip.control.TipControl;

public class TipActivity extends BaseActivity<TipControl> implements
		View.OnClickListener {

	private EditText editTextTipTitle;
	private EditText editTextTipContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tip_layout);
		editTextTipTitle = (EditText) findViewById(R.id.tip_title);
		editTextTipContent = (EditText) findViewById(R.id.tip_content);
		Button sendBtn = (Button) findViewById(R.id.send_btn);
		sendBtn.setOnClickListener(this);
		Button cancelBtn = (Button) findViewById(R.id.cancel_btn);
		cancelBtn.setOnClickListener(this);
	}

	public void submitTipCallBack(Bundle bundle) {
		//point 为增加的积分
		String pointadd = bundle.getString("point");
		
		//无积分或未登录
		if("".equals(pointadd)||"".equals(yuekuappPreference.getString("username", ""))){
			Toast.makeText(this, "爆料成功", Toast.LENGTH_SHORT).show();
			return;
		}else{
			String point = yuekuappPreference.getString(
					"point", "0");
			// A stored "10" plus a point value of "5" stores "15". If either value is not an
			// integer, Integer.valueOf throws, the total stays unchanged, and the toast below
			// still shows the added points.
			try {
				// 更新积分
				Integer integerPoint = Integer.valueOf(point);
				integerPoint = integerPoint + Integer.valueOf(pointadd);
				yuekuappPreference.putString(
						"point",
						integerPoint.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			Toast.makeText(this, "爆料成功,积分+" + pointadd, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.base_action_bar_back:
			// Calling overridePendingTransition right after finish makes the slide-right animation
			// apply to this exit.
			finish();
			overridePendingTransition(R.anim.no_anim,
					R.anim.base_slide_right_out);
			break;
		case R.id.send_btn:
			String title = editTextTipTitle.getText().toString();
			String content = editTextTipContent.getText().toString();
			mControl.submitTip(title, content);
			break;
		case R.id.cancel_btn:
			editTextTipTitle.setText("");
			editTextTipContent.setText("");
			break;
		default:
			break;
		}
	}
}
