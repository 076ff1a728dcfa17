/*
 * Starts playback as soon as the MediaPlayer reports it is prepared.
 */
package com.vallemex.islamicpocketguide;

import android.media.MediaPlayer;

class HomeActivityPreparedListener implements android.media.MediaPlayer.OnPreparedListener {

  public void onPrepared(MediaPlayer mp)
  {
    mp.start();
  }
}
