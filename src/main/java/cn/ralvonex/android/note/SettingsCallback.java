/*
 * Callbacks a note page implements to hear from the settings popup and its dialogs.
 */
package cn.ralvonex.android.note;

public interface SettingsCallback {
  void onOptionsOpened();

  void onFontSizeChanged(int index);

  void onNightModeToggled(boolean isNightMode);
  
  void onSettingsUpdated();
  
  void onReload();
}
