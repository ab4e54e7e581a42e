/*
 * Creates a fresh player per call and frees it after playback.
 */
package com.zalrania.utility;

import android.content.Context;
import android.media.MediaPlayer;

import com.zalrania.R;

/**
 * Plays the app's alert sound (res/raw/sound) once.
 */
public class ClassSound {

	public static void PlaySound(Context context) {
		MediaPlayer player = MediaPlayer.create(context, R.raw.sound);
		// create returns null when the sound can't be prepared.
		if (player == null) {
			return;
		}
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Releases each player once done.
				mp.release();
			}
		});
		player.start();
	}
}
