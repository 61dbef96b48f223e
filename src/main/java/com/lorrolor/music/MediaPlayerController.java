package com.lorrolor.music;

/**
 * Holds the app's one player, from the first time a stream is played.
 */
public class MediaPlayerController {

	private static final MediaPlayerController instance = new MediaPlayerController();

	private MediaPlayerService mediaPlayerService;

	public static MediaPlayerController getInstance() {
		return instance;
	}

	/**
	 * The player, or null while nothing was played.
	 */
	public MediaPlayerService getMediaPlayerService() {
		return mediaPlayerService;
	}

	void play(String streamUrl) throws java.io.IOException {
		if (mediaPlayerService == null) {
			mediaPlayerService = new MediaPlayerService();
		}
		mediaPlayerService.play(streamUrl);
	}
}
