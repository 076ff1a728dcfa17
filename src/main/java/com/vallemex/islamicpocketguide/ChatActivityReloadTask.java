/*
 * Runnable that reloads the web view of the ChatActivity passed to its constructor.
 */
package com.vallemex.islamicpocketguide;

class ChatActivityReloadTask implements Runnable {

  ChatActivity activity;

  public ChatActivityReloadTask(ChatActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    activity.webView.reload();
  }
}
