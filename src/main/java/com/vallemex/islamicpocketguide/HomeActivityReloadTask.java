/*
 * Reloads the home activity's main WebView when run; homeActivity must be set first.
 */
package com.vallemex.islamicpocketguide;

class HomeActivityReloadTask implements Runnable { HomeActivity homeActivity;
  public void run()
  {
    homeActivity.mainWebView.reload();
  }
}
