package com.vallemex.islamicpocketguide;

class ChatActivityClosure15 implements Runnable {

  ChatActivity activity;

  public ChatActivityClosure15(ChatActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    activity.webView.reload();
  }
}
