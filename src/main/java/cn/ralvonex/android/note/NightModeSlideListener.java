/*
 * Keeps the stored night-mode flag in step with the dialog's night switch. Turning it on or off
 * first closes the font dialog. Only when the flag actually changes does it update the in-memory
 * settings, save "nightmode" as "true" or "false", and post a ToggleHolder on the default
 * EventBus.
 */
package cn.ralvonex.android.note;

import cn.ralvonex.android.model.ToggleHolder;
import cn.ralvonex.android.view.SwitchListener;
import cn.ralvonex.config.SettingsManager;

import de.greenrobot.event.EventBus;

class NightModeSlideListener implements SwitchListener {
  final NoteSettingsPopup owner;

  NightModeSlideListener(NoteSettingsPopup owner) {
    this.owner = owner;
  }

  @Override
  public void onSwitchOn() {
    if (owner.fontDialog != null) {
      owner.fontDialog.dismiss();
    }
    boolean isNight = owner.settings.isNightMode();
    // When the flag is already set, nothing is saved or posted, so a repeated switch event sends
    // no duplicate ToggleHolder.
    if (!isNight) {
      owner.settings.setNightMode(!isNight);
      SettingsManager.saveSetting(owner.activity, "nightmode", String.valueOf(!isNight));
      EventBus.getDefault().post(new ToggleHolder(!isNight));
    }
  }

  @Override
  public void close() {
    if (owner.fontDialog != null) {
      owner.fontDialog.dismiss();
    }
    boolean isNight = owner.settings.isNightMode();
    if (isNight) {
      owner.settings.setNightMode(!isNight);
      SettingsManager.saveSetting(owner.activity, "nightmode", String.valueOf(!isNight));
      EventBus.getDefault().post(new ToggleHolder(!isNight));
    }
  }
}
