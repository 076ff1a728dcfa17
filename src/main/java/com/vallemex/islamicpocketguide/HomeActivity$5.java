package com.vallemex.islamicpocketguide;

import android.media.MediaPlayer;

import java.io.FileInputStream;

class HomeActivity$5 implements android.media.MediaPlayer.OnErrorListener { FileInputStream audioStream;
  HomeActivity homeActivity;

  public boolean onError(MediaPlayer mp, int what, int extra)
  {
    try {
      homeActivity.stopPlayer(mp);
      audioStream.close();
    }
    catch (Exception localException) {
    }
    return false;
  }
}
