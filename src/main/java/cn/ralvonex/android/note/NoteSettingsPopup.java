/*
 * Owns the two bottom sheets of a note page: a share grid and a display-settings dialog for font
 * size, night mode and picture loading. The constructor builds the share link from the note.
 * showDialog creates one ShareGridDialog and reuses it, and that dialog's onCreate fills
 * shareGrid, shareAdapter and metrics on this object. toggleDialog builds the settings dialog
 * lazily and wires helper listeners that reach back into fontDialog, settings and callback.
 * settings is loaded only in toggleDialog, so the switch listeners depend on it having run.
 */
package cn.ralvonex.android.note;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.adapter.MoreMenuAdapter;
import cn.ralvonex.android.config.AdSwitches;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.android.view.SlideSwitch;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.config.SettingsCache;
import cn.ralvonex.config.SettingsManager;
import cn.ralvonex.log.Logger;
import cn.ralvonex.option.ViewPictureModeEnum;

import java.util.List;

public class NoteSettingsPopup implements AdapterView.OnItemClickListener {
  
  final String tag = NoteSettingsPopup.class.getSimpleName();
  
  final String extraText = null;
  private final String refreshKey = "refresh";
  private final String displaySettingsKey = "display_settings";
  private final String downloadKey = "download";
  private final String markKey = "mark";
  private final String ownerOnlyKey = "owner_only";
  private final String copyLinkKey = "copylink";
  
  final String shareUrl;
  final String authorName;
  final String title;
  final String noteUrl;
  
  private final ForumNote note;
  private final int noteId;
  private final String itemId;
  final int sourceType;
  
  /**
   * Divides the screen width when ShareGridDialog sets the share grid's column width.
   */
  int columnDivisor = 4;
  private int columnSpacing = 20;
  
  /**
   * One listener serves all five dialog buttons and dispatches on the view id.
   */
  private View.OnClickListener clickListener = new FontSizeClickListener(this);
  
  GridView shareGrid;
  List<Entity> shareItems;
  HorizontalScrollView tabScroll;
  MoreMenuAdapter shareAdapter;
  
  private TextView colorTextView;
  private TextView veryBigFontView;
  private TextView bigFontView;
  private TextView mediumFontView;
  private TextView smallFontView;
  private TextView titleView;
  private TextView footerText;
  private TextView cancelView;
  private View dialogView;
  private SlideSwitch nightSwitch;
  private SlideSwitch pictureSwitch;
  
  /**
   * Null until the first toggleDialog, then kept and reused, which is why the listeners null-check
   * it before dismissing.
   */
  Dialog fontDialog;
  DisplayMetrics metrics;
  ShareGridDialog shareDialog;
  
  final SettingsCallback callback;
  final Activity activity;
  
  /**
   * Reloaded at the start of every toggleDialog; the switch listeners read and change it, so it
   * must be set before they fire.
   */
  AdSwitches settings;
  boolean nightMode;

  public NoteSettingsPopup(Activity activity, ForumNote note, int sourceType, SettingsCallback listener) {
    this.activity = activity;
    this.note = note;
    this.sourceType = sourceType;
    callback = listener;
    itemId = note.getCategoryId();
    noteId = note.getNoteId();
    
    // The parameters are appended straight after the configured base, giving base +
    // "item=<itemId>&id=<noteId>", for example item=7&id=42.
    StringBuffer url = new StringBuffer(SettingsCache.getConfig(activity).getShareNoteUrl());
    url.append("item=" + itemId);
    url.append("&id=" + noteId);
    Logger.debug(tag, "zzzz shareUrl=" + url);
    shareUrl = url.toString();
    title = note.getTitle();
    authorName = note.getPictureUrl();
    noteUrl = note.getSummary();
  }
  
  public void showDialog(){
    // The dialog is created once, so its onCreate setup of adapter, grid and metrics runs only on
    // the first show; later calls reshow the same instance.
    if (shareDialog == null) {
      shareDialog = new ShareGridDialog(this, activity);
      shareDialog.setOnKeyListener(new SettingsKeyListener(this));
    }
    shareDialog.show();
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
  }
  
  /**
   * Matches exact lowercase ids only; a null title returns false because each literal is the
   * receiver of equals.
   */
  boolean isShareTarget(String title) {
    return "wxmoment".equals(title) || "wxchat".equals(title) || "qq".equals(title) || "qzone".equals(title)
        || "sinaweibo".equals(title);
  }

  /**
   * Needs shareAdapter, which ShareGridDialog sets in onCreate, so the share dialog must have been
   * shown once first. Marks adapter position 6, the mark item, or clears the marks, and redraws.
   */
  public void setNightMode(boolean mNightMode) {
    this.nightMode = mNightMode;
    if (mNightMode) {
      shareAdapter.setSelectedPosition(6);
    } else {
      shareAdapter.clearSelection();
    }
    // Makes the grid rebind its items so the changed selection is drawn.
    shareAdapter.notifyDataSetChanged();
  }
    
  public void toggleDialog() {
    // Read again on every call, so settings saved elsewhere are shown when the dialog reopens.
    settings = (AdSwitches) SettingsManager.getSettings(activity);
    if (fontDialog == null) {
      fontDialog = new Dialog(activity, R.style.MyDialog);
      dialogView = LayoutInflater.from(activity).inflate(R.layout.note_settings_dialog, null);
      fontDialog.setContentView(dialogView);
      fontDialog.setCanceledOnTouchOutside(true);
      Window window = fontDialog.getWindow();
      // Full-width bottom sheet: gravity bottom, width MATCH_PARENT, height fitted to its content.
      window.setGravity(Gravity.BOTTOM);
      WindowManager.LayoutParams lp = window.getAttributes();
      lp.width = WindowManager.LayoutParams.MATCH_PARENT;
      lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
      window.setAttributes(lp);
      window.setWindowAnimations(R.style.animate_dialog);
      // View lookups and listener wiring happen only on this first call; later calls reuse the
      // same views and listeners.
      titleView = (TextView) dialogView.findViewById(R.id.tv_fontsize);
      smallFontView = (TextView) dialogView.findViewById(R.id.tv_small);
      mediumFontView = (TextView) dialogView.findViewById(R.id.tv_medium);
      bigFontView = (TextView) dialogView.findViewById(R.id.tv_big);
      veryBigFontView = (TextView) dialogView.findViewById(R.id.tv_verybig);
      colorTextView = (TextView) dialogView.findViewById(R.id.tv_colums);
      footerText = (TextView) dialogView.findViewById(R.id.tv_footer);
      cancelView = (TextView) dialogView.findViewById(R.id.tv_cancel);
      nightSwitch = (SlideSwitch) dialogView.findViewById(R.id.switch_night);
      pictureSwitch = (SlideSwitch) dialogView.findViewById(R.id.switch_picture);
      smallFontView.setOnClickListener(clickListener);
      mediumFontView.setOnClickListener(clickListener);
      bigFontView.setOnClickListener(clickListener);
      veryBigFontView.setOnClickListener(clickListener);
      cancelView.setOnClickListener(clickListener);
      nightSwitch.setSlideListener(new NightModeSlideListener(this));
      pictureSwitch.setSlideListener(new PictureModeSlideListener(this));
      updateViews();
      fontDialog.show();
    } else {
      // Each later call flips visibility: a showing dialog is closed, a hidden one is refreshed
      // from current settings and theme, then shown.
      if(fontDialog.isShowing()){
        fontDialog.dismiss();
      }else{
        updateViews();
        fontDialog.show();
      }
     
    }
  }
  
  /**
   * Syncs the dialog with stored settings and the current theme: marks the stored font size, sets
   * both switches, and recolours text, backgrounds and the divider. It reads settings, so it
   * relies on toggleDialog having loaded them.
   */
  private void updateViews(){
    dialogView.setBackgroundResource(ThemeResources.getBackgroundResource(activity));
    int currentIndex = currentFontIndex();
    // notifyFontSize also calls onFontSizeChanged, so each opening reports the current level to
    // the callback even when it has not changed.
    notifyFontSize(currentIndex);
    if(settings.isNightMode()){
      nightSwitch.setState(true);
    }else{
      nightSwitch.setState(false);
    }
    // The picture switch is off for AUTO and on for NONE; any other mode leaves its state as it
    // was.
    if(settings.getViewPicture() == ViewPictureModeEnum.AUTO){
      pictureSwitch.setState(false);
    }else if(settings.getViewPicture() == ViewPictureModeEnum.NONE){
      pictureSwitch.setState(true);
    }
    
    titleView.setTextColor(activity.getResources().getColor(ThemeResources.getTextColorResource(activity)));
    smallFontView.setTextColor(activity.getResources().getColor(ThemeResources.getTextColorResource(activity)));
    mediumFontView.setTextColor(activity.getResources().getColor(ThemeResources.getTextColorResource(activity)));
    bigFontView.setTextColor(activity.getResources().getColor(ThemeResources.getTextColorResource(activity)));
    veryBigFontView.setTextColor(activity.getResources().getColor(ThemeResources.getTextColorResource(activity)));
    colorTextView.setTextColor(activity.getResources().getColor(ThemeResources.getTextColorResource(activity)));
    footerText.setTextColor(activity.getResources().getColor(ThemeResources.getTextColorResource(activity)));
    cancelView.setBackgroundResource(ThemeResources.getBackgroundResource(activity));
    cancelView.setTextColor(activity.getResources().getColor(ThemeResources.getTextColorResource(activity)));
    dialogView.findViewById(R.id.vw_line).setBackgroundResource(ThemeResources.getDividerResource(activity));
  }

 

  /**
   * Clears all four size backgrounds before drawing the edge on v, so afterwards no size option
   * other than v keeps a highlight.
   */
  void highlightFontOption(View v) {
    smallFontView.setBackgroundResource(0);
    mediumFontView.setBackgroundResource(0);
    bigFontView.setBackgroundResource(0);
    veryBigFontView.setBackgroundResource(0);
    v.setBackgroundResource(R.drawable.gray_edge_lt);
  }

  /**
   * Maps the stored note font size to a 1-based level by its position in the note_font_size array.
   * If the array held 14, 16, 18, 20 and the stored size were 16, the match is at index 1 and 2 is
   * returned. Entries must parse as ints, or parseInt throws NumberFormatException.
   */
  private int currentFontIndex() {
    String[] currentfontsize = activity.getResources().getStringArray(R.array.note_font_size);
    int auto = SettingsManager.getSettings(activity).getNoteFontSize();
    int defaultSelection = -1;
    for (int i = 0; i < currentfontsize.length; i++) {
      if (auto == Integer.parseInt(currentfontsize[i])) {
        defaultSelection = i;
        break;
      }
    }
    // No exact match: take the first listed size smaller than the stored one
    if (defaultSelection < 0) {
      // If no entry is smaller either, the index stays -1 and the method returns 0, which
      // notifyFontSize ignores.
      for (int i = 0; i < currentfontsize.length; i++) {
        if (auto > Integer.parseInt(currentfontsize[i])) {
          defaultSelection = i;
          break;
        }
      }
    }
    Logger.debug(tag, "zzzz index = " + defaultSelection);
    // Adding 1 turns the 0-based position into the level 1 to 4 that notifyFontSize and the
    // callback use.
    return defaultSelection + 1;
  }

  /**
   * Takes a 0-based index into note_font_size, sets that size in memory and saves the same string
   * under "notefontsize". An index past the end of the array throws
   * ArrayIndexOutOfBoundsException.
   */
  void applyFontSize(int index) {
    String[] currentfontsize = activity.getResources().getStringArray(R.array.note_font_size);
    SettingsManager.getSettings(activity).setNoteFontSize(Integer.parseInt(currentfontsize[index]));
    SettingsManager.saveSetting(activity, "notefontsize", currentfontsize[index]);
  }

  /**
   * Levels outside 1 to 4, including the 0 that currentFontIndex can return, change no highlight
   * and notify no one.
   */
  private void notifyFontSize(int fontIndex) {
    switch (fontIndex) {
      case 1:
        highlightFontOption(smallFontView);
        callback.onFontSizeChanged(1);
        break;
      case 2:
        highlightFontOption(mediumFontView);
        callback.onFontSizeChanged(2);
        break;
      case 3:
        highlightFontOption(bigFontView);
        callback.onFontSizeChanged(3);
        break;
      case 4:
        highlightFontOption(veryBigFontView);
        callback.onFontSizeChanged(4);
        break;
    }
  }
}
