/*
 * Ties the dialog's picture switch to the view-picture setting: on selects NONE and off selects
 * AUTO. Both first close the font dialog, then act only when the current mode is the opposite one.
 * In that case they update settings, save "viewpic", post a PictureModeHolder on the default
 * EventBus and show a toast. With any mode other than AUTO or NONE, both calls only close the
 * dialog.
 */
package cn.ralvonex.android.note;

import cn.ralvonex.android.R;
import cn.ralvonex.android.model.PictureModeHolder;
import cn.ralvonex.android.view.SwitchListener;
import cn.ralvonex.config.SettingsManager;
import cn.ralvonex.option.ViewPictureModeEnum;
import cn.ralvonex.util.UiHelper;

import de.greenrobot.event.EventBus;

class PictureModeSlideListener implements SwitchListener {
  final NoteSettingsPopup owner;
  
  PictureModeSlideListener(NoteSettingsPopup owner) {
    this.owner = owner;
  }

  @Override
  public void onSwitchOn() {
    if (owner.fontDialog != null) {
      owner.fontDialog.dismiss();
    }
    if(owner.settings.getViewPicture() == ViewPictureModeEnum.AUTO){
      owner.settings.setViewPicture(ViewPictureModeEnum.NONE);
      SettingsManager.saveSetting(owner.activity, "viewpic", ViewPictureModeEnum.NONE.getMode());
      EventBus.getDefault().post(new PictureModeHolder(ViewPictureModeEnum.NONE));
      UiHelper.showToastResId(owner.activity, R.string.picturemode_none);
    }
  }

  @Override
  public void close() {
    if (owner.fontDialog != null) {
      owner.fontDialog.dismiss();
    }
    if(owner.settings.getViewPicture() == ViewPictureModeEnum.NONE){
      owner.settings.setViewPicture(ViewPictureModeEnum.AUTO);
      SettingsManager.saveSetting(owner.activity, "viewpic", ViewPictureModeEnum.AUTO.getMode());
      EventBus.getDefault().post(new PictureModeHolder(ViewPictureModeEnum.AUTO));
      UiHelper.showToastResId(owner.activity, R.string.picturemode_auto);
    }
  }
}
