package com.vallemex.islamicpocketguide;

import android.media.MediaPlayer;

class PreparedListener implements MediaPlayer.OnPreparedListener {
	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
	}
}
