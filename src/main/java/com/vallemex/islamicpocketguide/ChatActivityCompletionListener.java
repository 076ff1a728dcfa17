/*
 * Releases a finished chat audio player through ChatActivity, then closes its source stream,
 * ignoring any failure.
 */
package com.vallemex.islamicpocketguide;

import android.media.MediaPlayer;

import java.io.FileInputStream;

class ChatActivityCompletionListener implements MediaPlayer.OnCompletionListener {

  FileInputStream stream;

  ChatActivity activity;

  @Override
  public void onCompletion(MediaPlayer pMp) {
    try {
      activity.releasePlayer(pMp);
      stream.close();
    } catch (Exception e) {
    }
  }

}
