/*
 * Dialog button listener that does nothing, so pressing the button only dismisses the dialog.
 */
package com.vallemex.islamicpocketguide;

import android.content.DialogInterface;

class PostTweetPicIgnoreClick implements DialogInterface.OnClickListener
{
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
  }
}
