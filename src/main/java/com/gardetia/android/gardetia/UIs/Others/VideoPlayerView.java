/*
 * Plays the video at the intent's "url" extra in a VideoView with standard media controls, and
 * starts playback as soon as the activity is created.
 */
package com.gardetia.android.gardetia.UIs.Others;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.gardetia.android.gardetia.R;
import com.gardetia.android.gardetia.widgets.base.BaseActivity;

public class VideoPlayerView extends BaseActivity {

	private VideoView videoView;
	private MediaController mediaController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_player);

		Bundle bundle = this.getIntent().getExtras();
		String videoUrl;
		if (bundle != null) {
			videoUrl = bundle.getString("url");
		} else {
			videoUrl = null;
		}

		mediaController = new MediaController(this);

		videoView = findViewById(R.id.video_view);

		// The controller needs both links: the anchor decides where the controls are drawn, and
		// setMediaController lets them drive playback.
		mediaController.setAnchorView(videoView);
		videoView.setMediaController(mediaController);

		videoView.setVideoURI(Uri.parse(videoUrl));
		videoView.requestFocus();
		videoView.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
