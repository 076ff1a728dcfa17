/*
 * Starts playback as soon as the MediaPlayer finishes preparing.
 */
package com.vallemex.islamicpocketguide;

import android.media.MediaPlayer;

class ChatActivityPreparedListener implements MediaPlayer.OnPreparedListener {

  @Override
  public void onPrepared(MediaPlayer pMp) {
    pMp.start();
  }
  
}
