/*
 * A RelativeLayout subclass whose constructor only keeps the context and calls applyTheme. It adds
 * no child views of its own.
 */
package com.pelnovia.media.launch.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class LoadingView extends RelativeLayout {
	private RelativeLayout father;
	private ImageView imgShadow;
	private TextView textName;
	private TextView textName_en;
	private ProgressBar progressBar;
	private Context context;

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		applyTheme();
	}

	public void applyTheme(){
	}
}
