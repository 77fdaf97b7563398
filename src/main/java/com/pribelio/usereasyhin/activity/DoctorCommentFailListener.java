/*
 * On a failed comment load, shows the failure message as a toast and then ends the list's refresh
 * or load-more state, chosen by request code.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.Request;
import com.pribelio.usereasyhin.utils.ToastUtil;

class DoctorCommentFailListener
  implements Request.FailResponseListener
{
  final DoctorCommentActivity activity;
  
  DoctorCommentFailListener(DoctorCommentActivity paramDoctorCommentActivity)
  {
    activity = paramDoctorCommentActivity;
  }
  
  @Override
  public void onFailure(int paramInt1, int paramInt2, int paramInt3, String paramString)
  {
    ToastUtil.showShort(paramString);
    // Code 1 goes with refreshComplete and code 2 with stopLoadMore. With no comments loaded yet,
    // a failed refresh shows the error view and a failed load-more turns load more off. Any other
    // code gets only the toast.
    if (paramInt1 == 1)
    {
      activity.listView.refreshComplete();
      if (activity.comments.isEmpty()) {
        activity.showErrorView();
      }
    }
    else if (paramInt1 == 2)
    {
      activity.listView.stopLoadMore();
      if (activity.comments.isEmpty()) {
        activity.listView.setLoadMoreEnable(false);
      }
    }
  }
}
