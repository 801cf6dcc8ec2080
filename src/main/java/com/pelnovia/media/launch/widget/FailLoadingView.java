/*
 * Load-failure view: the constructor inflates the failure layout into this RelativeLayout at full
 * size, looks up its icon, three text views and button, then registers a click listener on the
 * button and calls applyTheme.
 */
package com.pelnovia.media.launch.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnovia.media.R;

@SuppressLint("ResourceAsColor")
public class FailLoadingView extends RelativeLayout {
	private LinearLayout contentView;
	private Context context;
	private ImageView netstate_icon;
	private TextView net_state_text;
	private TextView net_state_text2;
	private TextView net_state_text3;
	private Button set_net_button;
	public FailLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// The layout is inflated with no parent, so the root's XML layout params are dropped, and
		// the next line supplies match-parent params instead.
		LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.global_loadfailed_layout, null);
		addView(view,new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		this.contentView=view;
		contentView.setVisibility(View.VISIBLE);
		// findViewById searches this view's children, so these lookups only work after the addView
		// above.
		netstate_icon = (ImageView) findViewById(R.id.netstate_icon);
		net_state_text = (TextView) findViewById(R.id.net_state_text);
		net_state_text2 = (TextView) findViewById(R.id.net_state_text2);
		net_state_text3 = (TextView) findViewById(R.id.net_state_text3);
		set_net_button = (Button) findViewById(R.id.set_net_button);
		// This must follow the lookups, because the listener is attached to set_net_button.
		setListener(context);
		applyTheme();
	}
	@SuppressLint({"ResourceAsColor","ResourceAsColor","ResourceAsColor","ResourceAsColor","ResourceAsColor"})
	public void applyTheme(){
	}
	
	private void setListener(final Context context){
		set_net_button.setOnClickListener(new  OnClickListener(){

			@Override
			public void onClick(View v) {
			}
			
		});
	}
}
