package io.vov.vitamio.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

/**
 * Stand-in for the player's controller: android.widget.MediaController plus a full-screen switch,
 * a plain Button that gives the player's callback 258 with the current position.
 */
public class MediaController extends android.widget.MediaController {

	private VideoView player;

	public MediaController(Context context) {
		super(context);
	}

	@Override
	public void setMediaPlayer(MediaPlayerControl player) {
		super.setMediaPlayer(player);
		this.player = (VideoView) player;
	}

	@Override
	public void setAnchorView(View view) {
		super.setAnchorView(view);
		Button button = new Button(getContext());
		button.setText("全屏");
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				player.callBack.method(258, Long.valueOf(player.getCurrentPosition()));
			}
		});
		addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.RIGHT));
	}
}
