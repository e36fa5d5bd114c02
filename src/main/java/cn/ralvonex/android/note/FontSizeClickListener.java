/*
 * Handles taps on the four font-size options and the cancel button of the popup's font dialog. A
 * size tap reports a 1-based level to the callback, saves the matching 0-based entry of the
 * font-size array through applyFontSize, moves the highlight to the tapped view and closes the
 * dialog. Every tap then records one analytics event labelled after the button.
 */
package cn.ralvonex.android.note;

import android.view.View;

import cn.ralvonex.android.R;
import cn.ralvonex.log.Logger;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class FontSizeClickListener implements View.OnClickListener {
  
  final NoteSettingsPopup owner;
  
  FontSizeClickListener(NoteSettingsPopup owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    // Stays null if the view id matches no case, and the event below is still sent with a null
    // label.
    String feature = null;
    HashMap<String, String> map = new HashMap<String, String>();
    Logger.debug(owner.tag, "rowantest==>>>> v === " + v);
    switch (v.getId()) {
      case R.id.tv_small:
        Logger.debug(owner.tag, "zzzz onClick tv_small " );
        // The callback gets levels 1 to 4, while applyFontSize takes array indexes 0 to 3, so
        // small is level 1 and index 0.
        owner.callback.onFontSizeChanged(1);
        owner.applyFontSize(0);
        owner.highlightFontOption(v);
        if (owner.fontDialog != null) {
          owner.fontDialog.dismiss();
        }
        feature = "显示设置弹出框-小字体-按钮";
        break;
      case R.id.tv_medium:
        Logger.debug(owner.tag, "zzzz onClick tv_medium " );
        owner.callback.onFontSizeChanged(2);
        owner.highlightFontOption(v);
        owner.applyFontSize(1);
        if (owner.fontDialog != null) {
          owner.fontDialog.dismiss();
        }
        feature = "显示设置弹出框-中字体-按钮";
        break;
      case R.id.tv_big:
        Logger.debug(owner.tag, "zzzz onClick tv_big " );
        owner.callback.onFontSizeChanged(3);
        owner.highlightFontOption(v);
        owner.applyFontSize(2);
        if (owner.fontDialog != null) {
          owner.fontDialog.dismiss();
        }
        feature = "显示设置弹出框-大字体-按钮";
        break;
      case R.id.tv_verybig:
        Logger.debug(owner.tag, "zzzz onClick tv_verybig " );
        owner.callback.onFontSizeChanged(4);
        owner.highlightFontOption(v);
        owner.applyFontSize(3);
        if (owner.fontDialog != null) {
          owner.fontDialog.dismiss();
        }
        feature = "显示设置弹出框-特大字体-按钮";
        break;
      case R.id.tv_cancel:
        if (owner.fontDialog != null) {
          owner.fontDialog.dismiss();
        }
        feature = "显示设置弹出框-取消-按钮";
        break;
    }
    // Every branch, cancel included, falls through to this one NoteContentFeatureButtonClick event
    // keyed by FeatureButtonName.
    map.put("FeatureButtonName", feature);
    MobclickAgent.onEvent(owner.activity, "NoteContentFeatureButtonClick", map);
  }
}
