/*
 * Bottom share sheet belonging to a NoteSettingsPopup. onCreate runs on the first show: it
 * inflates and themes the layout and fills the popup's shared fields shareItems, tabScroll,
 * metrics, shareGrid and shareAdapter. Until then those fields are null, so popup methods such as
 * setNightMode need the dialog shown once. Grid taps go to NoteMoreMenuListener and the cancel
 * button to ShareCancelClickListener.
 */
package cn.ralvonex.android.note;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.adapter.MoreMenuAdapter;
import cn.ralvonex.android.util.MenuLoader;
import cn.ralvonex.android.util.ThemeResources;

class ShareGridDialog extends AlertDialog {
 
  final NoteSettingsPopup owner;

  private View contentView;
  private Context context;

  public ShareGridDialog(NoteSettingsPopup owner, Context context) {
    super(context, R.style.ShareDialog);
    this.owner = owner;
    this.context = context;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    contentView = LayoutInflater.from(getContext()).inflate(R.layout.share_dialog, null);
    setContentView(contentView);
    Window window = getWindow();
    window.setBackgroundDrawableResource(android.R.color.white);
    window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    WindowManager.LayoutParams lp = window.getAttributes();
    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    window.setAttributes(lp);
    window.setWindowAnimations(R.style.animate_dialog);
    setCanceledOnTouchOutside(true);
    contentView.setBackgroundResource(ThemeResources.getBackgroundResource(context));
    contentView.findViewById(R.id.vw_line).setBackgroundResource(ThemeResources.getDividerResource(context));
    TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_share_cancel);
    tv_cancel.setBackgroundResource(ThemeResources.getBackgroundResource(context));
    tv_cancel.setTextColor(context.getResources().getColor(ThemeResources.getTextColorResource(context)));
    tv_cancel.setOnClickListener(new ShareCancelClickListener(this));
    owner.shareItems = MenuLoader.loadDefaultMenuItems(owner.activity);
    owner.tabScroll = (HorizontalScrollView) findViewById(R.id.shareScroll);
    owner.tabScroll.setHorizontalScrollBarEnabled(false);
    owner.metrics = new DisplayMetrics();
    owner.activity.getWindowManager().getDefaultDisplay().getMetrics(owner.metrics);
    // This runs before shareGrid and shareAdapter are assigned below, so on the first show they
    // are still null while the callback runs.
    owner.callback.onSettingsUpdated();
    owner.shareGrid = (GridView) contentView.findViewById(R.id.shareGrid);
    owner.shareAdapter = new MoreMenuAdapter(owner.activity, owner.shareItems);
    owner.shareGrid.setAdapter(owner.shareAdapter);
    int defaultWidth = (int) owner.activity.getResources().getDimension(R.dimen.shareButtonWidth);
    // Makes the grid wide enough for every item at the fixed button width so the
    // HorizontalScrollView can scroll it; -2 is WRAP_CONTENT for the height. For example, 8 items
    // of 150 px give 1200 px.
    LinearLayout.LayoutParams listSize = new LinearLayout.LayoutParams(defaultWidth * owner.shareAdapter.getCount(), -2);
    owner.shareGrid.setLayoutParams(listSize);
    // Integer arithmetic, evaluated left to right: with 1080 px and columnDivisor 4, 1080 / 4 =
    // 270, then 270 * 4 / 5 = 216 px.
    owner.shareGrid.setColumnWidth(owner.metrics.widthPixels / owner.columnDivisor * 4 / 5);
    // A transparent selector hides the press highlight, and stretch mode 0 (NO_STRETCH) keeps
    // columns at the width set above.
    owner.shareGrid.setSelector(new ColorDrawable(0));
    owner.shareGrid.setStretchMode(0);
    int itemCount = owner.shareAdapter.getCount();
    // Columns are the item count divided by 2, rounded up, so items fill two rows: 7 items give 4
    // columns, and 8 also give 4.
    owner.shareGrid.setNumColumns(itemCount % 2 == 0 ? itemCount / 2 : itemCount / 2 + 1);
    owner.shareGrid.setOnItemClickListener(new NoteMoreMenuListener(this));
  }
  
  @Override
  public void show() {
    super.show();
  }

  @Override
  public void dismiss() {
    super.dismiss();
  }
}
