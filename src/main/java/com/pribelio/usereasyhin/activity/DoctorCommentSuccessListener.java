/*
 * Puts loaded doctor comments into the activity's comments list, which is the source the adapter
 * is refilled from.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.entity.Comment;
import com.pribelio.common.protocol.Request;

import java.util.List;

class DoctorCommentSuccessListener
  implements Request.SuccessResponseListener
{
  final DoctorCommentActivity activity;
  
  DoctorCommentSuccessListener(DoctorCommentActivity paramDoctorCommentActivity)
  {
    activity = paramDoctorCommentActivity;
  }
  
  @Override
  public void onSuccess(int paramInt, Object paramObject)
  {
    handleComments(paramInt, (List<Comment>)paramObject);
  }
  
  /**
   * Code 1 replaces the list and code 2 appends to it; any other code is ignored. For example,
   * with 10 comments shown, a load-more that returns 5 leaves 15 in comments, and all 15 are
   * passed to the adapter.
   */
  public void handleComments(int paramInt, List<Comment> paramList)
  {
    if (paramInt == 1)
    {
      activity.listView.refreshComplete();
      activity.comments.clear();
      // An empty refresh shows the empty view and returns before load more is turned on.
      if (paramList.isEmpty())
      {
        activity.showEmptyView();
        return;
      }
      activity.comments.addAll(paramList);
      activity.listView.setLoadMoreEnable(true);
      activity.adapter.replaceItems(activity.comments, true);
      activity.showContentView();
      return;
    }
    if (paramInt == 2)
    {
      activity.listView.stopLoadMore();
      if (paramList.isEmpty())
      {
        // An empty page ends paging: load more stays off until a refresh with results turns it
        // back on.
        activity.listView.setLoadMoreEnable(false);
        return;
      }
      activity.comments.addAll(paramList);
      activity.adapter.replaceItems(activity.comments, true);
    }
  }
}
