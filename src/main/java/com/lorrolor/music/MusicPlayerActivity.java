/*
 * Opened with accttype "listenlive", it titles the screen with the selected station and starts
 * that station's stream through the shared MediaPlayerController. Any other accttype only sets up
 * the base screen.
 */
package com.lorrolor.music;

import android.os.Bundle;
import android.util.Log;

import com.lorrolor.BVActivity;
import com.lorrolor.radio.FeedAccount;

import java.io.IOException;

/**
 * The player: for accttype "listenlive" it plays the stream selected in radio.FeedAccount.
 */
public class MusicPlayerActivity extends BVActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if ("listenlive".equals(getIntent().getStringExtra("accttype"))) {
			FeedAccount feedAccount = FeedAccount.getInstance();
			int index = feedAccount.getSelectionIndex();
			// The index must be valid in both the title and the stream arrays; with their empty
			// defaults, even index 0 throws.
			setTitle(feedAccount.getTitleArray()[index]);
			try {
				MediaPlayerController.getInstance().play(feedAccount.getStreamArray()[index]);
			} catch (IOException e) {
				Log.e(getClass().getSimpleName(), "Cannot play " + feedAccount.getStreamArray()[index], e);
			}
		}
	}
}
