package com.lorrolor.music;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays one stream at a time with Android's MediaPlayer; open from the first play on.
 */
public class MediaPlayerService {

	private final MediaPlayer mediaPlayer = new MediaPlayer();
	private boolean playerOpen;

	void play(String streamUrl) throws IOException {
		mediaPlayer.reset();
		mediaPlayer.setDataSource(streamUrl);
		mediaPlayer.setOnPreparedListener(MediaPlayer::start);
		mediaPlayer.prepareAsync();
		playerOpen = true;
	}

	public boolean isPlayerOpen() {
		return playerOpen;
	}
}
