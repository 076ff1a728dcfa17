/*
 * On a playback error, stops the player through the home activity and closes its audio stream;
 * returning false makes MediaPlayer also call its completion listener.
 */
package com.vallemex.islamicpocketguide;

import android.media.MediaPlayer;

import java.io.FileInputStream;

class HomeActivityErrorListener implements android.media.MediaPlayer.OnErrorListener { FileInputStream audioStream;
  HomeActivity homeActivity;

  public boolean onError(MediaPlayer mp, int what, int extra)
  {
    try {
      homeActivity.stopPlayer(mp);
      audioStream.close();
    }
    catch (Exception e) {
    }
    return false;
  }
}
