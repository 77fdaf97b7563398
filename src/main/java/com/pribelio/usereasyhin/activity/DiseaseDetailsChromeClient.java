/*
 * Web chrome client that copies each page title the web view reports into the activity's title
 * text.
 */
package com.pribelio.usereasyhin.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class DiseaseDetailsChromeClient
  extends WebChromeClient
{
  final DiseaseDetailsActivity activity;
  
  DiseaseDetailsChromeClient(DiseaseDetailsActivity paramDiseaseDetailsActivity)
  {
    activity = paramDiseaseDetailsActivity;
  }
  
  @Override
  public void onReceivedTitle(WebView paramWebView, String paramString)
  {
    // Base handling runs first, then the title is shown; each new title replaces the one before
    // it.
    super.onReceivedTitle(paramWebView, paramString);
    activity.titleText.setText(paramString);
  }
}
