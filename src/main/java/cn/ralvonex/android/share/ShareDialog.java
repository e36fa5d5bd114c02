/*
 * Bottom-anchored, full-width dialog that lays out the share menu, themes it through
 * ThemeResources and fills a grid with share items. onCreate loads the items into the owning
 * SharePanel's items list before building the adapter. ShareItemClickListener later reads that
 * same list by grid position, so the grid and the list must stay in step. Cancel and item taps go
 * to PanelCancelListener and ShareItemClickListener, which reach back through panel.
 */
package cn.ralvonex.android.share;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.util.MenuLoader;
import cn.ralvonex.android.util.ThemeResources;

class ShareDialog extends AlertDialog {

    private View contentView;
    final SharePanel panel;
    private Context context;

    public ShareDialog(SharePanel sharePanel, final Context context,
            SharePanel eventContext) {
        // The notificationDialog style is applied before onCreate runs.
        super(context, R.style.notificationDialog);
        this.panel = sharePanel;
        this.context = context;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because the parent is null, the root's layout params are ignored, and the window
        // attributes below set the size instead.
        contentView = LayoutInflater.from(getContext()).inflate(
                R.layout.more_share_menu, null);
        setContentView(contentView);

        final Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.white);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        // 充满
        final WindowManager.LayoutParams wl = window.getAttributes();
        // MATCH_PARENT width with WRAP_CONTENT height gives a full-width sheet only as tall as its
        // content.
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
        window.setWindowAnimations(R.style.DialogWindowAnim); // 添加动画

        // Touches outside the sheet cancel it.
        setCanceledOnTouchOutside(true);

        contentView
                .setBackgroundResource(ThemeResources.getBackgroundRes(context));
        contentView.findViewById(R.id.top_line).setBackgroundResource(ThemeResources.getDividerRes(context));
        TextView headerText = (TextView) contentView.findViewById(R.id.share_text_header);
        headerText.setTextColor(context.getResources().getColor((ThemeResources.getTextColorRes(context))));
        TextView cancelText = (TextView)contentView.findViewById(R.id.share_text_cancel);

        cancelText.setBackgroundResource(ThemeResources.getBackgroundRes(context));
        cancelText.setTextColor(context.getResources().getColor(ThemeResources.getTextColorRes(context))) ;

        cancelText.setOnClickListener(new PanelCancelListener(this));
        
        // This runs when the dialog is first created; SharePanel reuses one dialog, so the items
        // are loaded once per panel.
        panel.items = MenuLoader.loadShareMenuItems(panel.activity);
        
        // The adapter gets the same list object that the click listener later indexes by position.
        final ShareItemAdapter adapter = new ShareItemAdapter(panel,panel.activity,panel.items);

        GridView gridview  = (GridView) contentView.findViewById(R.id.more_menu);
        gridview.setOnItemClickListener(new ShareItemClickListener(this));
        gridview.setAdapter(adapter);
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
