package com.vallemex.islamicpocketguide;

import android.media.MediaPlayer;

class ChatActivityClosure16 implements MediaPlayer.OnPreparedListener {

  @Override
  public void onPrepared(MediaPlayer pMp) {
    pMp.start();
  }
  
}
