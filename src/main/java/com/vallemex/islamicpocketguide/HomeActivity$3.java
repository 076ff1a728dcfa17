package com.vallemex.islamicpocketguide;

import android.media.MediaPlayer;

class HomeActivity$3 implements android.media.MediaPlayer.OnPreparedListener {

  public void onPrepared(MediaPlayer mp)
  {
    mp.start();
  }
}
