/*
 * Shows each page title reported by the profile web view in the activity's title text.
 */
package com.pribelio.usereasyhin.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class DoctorProfileChromeClient
  extends WebChromeClient
{
  final DoctorProfileActivity activity;
  
  DoctorProfileChromeClient(DoctorProfileActivity paramDoctorProfileActivity)
  {
    activity = paramDoctorProfileActivity;
  }
  
  @Override
  public void onReceivedTitle(WebView paramWebView, String paramString)
  {
    // The base method is called first, so its default handling still runs.
    super.onReceivedTitle(paramWebView, paramString);
    activity.titleText.setText(paramString);
  }
}
