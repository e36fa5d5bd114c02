/*
 * Cancel button of the share grid: closes the share dialog through the popup that owns it and logs
 * one NoteContentFeatureButtonClick analytics event with a fixed FeatureButtonName.
 */
package cn.ralvonex.android.note;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class ShareCancelClickListener implements View.OnClickListener {
  
  final ShareGridDialog owner;

  ShareCancelClickListener(ShareGridDialog owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    if (owner.owner.shareDialog != null) {
      owner.owner.shareDialog.dismiss();
    }
    HashMap<String, String> map = new HashMap<String, String>();
    map.put("FeatureButtonName", "底部更多对话框-取消-按钮");
    MobclickAgent.onEvent(owner.owner.activity, "NoteContentFeatureButtonClick", map);
  }
}
