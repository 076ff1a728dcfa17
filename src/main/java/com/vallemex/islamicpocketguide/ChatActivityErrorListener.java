/*
 * On a playback error, releases the player and closes its stream; returning false makes
 * MediaPlayer also call its completion listener.
 */
package com.vallemex.islamicpocketguide;

import android.media.MediaPlayer;

import java.io.FileInputStream;

class ChatActivityErrorListener implements MediaPlayer.OnErrorListener {

  FileInputStream stream;

  ChatActivity activity;

  @Override
  public boolean onError(MediaPlayer pMp, int pWhat, int pExtra) {

    try {
      activity.releasePlayer(pMp);
      stream.close();
    } catch (Exception e) {
    }

    return false;
  }
  
}
