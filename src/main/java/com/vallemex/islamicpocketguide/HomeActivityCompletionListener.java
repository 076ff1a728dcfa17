/*
 * When playback finishes, hands the player to the home activity's stopPlayer and closes the
 * feeding audio stream; both fields must be set first, and errors are swallowed.
 */
package com.vallemex.islamicpocketguide;

import android.media.MediaPlayer;

import java.io.FileInputStream;

class HomeActivityCompletionListener implements android.media.MediaPlayer.OnCompletionListener { FileInputStream audioStream;
  HomeActivity homeActivity;

  public void onCompletion(MediaPlayer mp)
  {
    try {
      homeActivity.stopPlayer(mp);
      audioStream.close();
    }
    catch (Exception e) {
    }
  }
}
