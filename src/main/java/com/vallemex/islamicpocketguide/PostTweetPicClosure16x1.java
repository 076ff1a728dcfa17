package com.vallemex.islamicpocketguide;

import android.content.DialogInterface;

class PostTweetPicClosure16x1 implements DialogInterface.OnClickListener
{
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
  }
}
