package com.vallemex.islamicpocketguide;

class HomeActivity$2 implements Runnable { HomeActivity homeActivity;
  public void run()
  {
    homeActivity.mainWebView.reload();
  }
}
