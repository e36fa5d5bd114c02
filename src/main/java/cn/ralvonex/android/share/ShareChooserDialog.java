/*
 * Builds the share chooser as a centred alert dialog. It inflates the share layout, applies
 * background and text colours from ThemeResources, and fills a grid with share menu items. The
 * items list is stored on the owning ShareChooser, so the adapter and
 * ShareChooserItemClickListener work on the same list. Item clicks go to
 * ShareChooserItemClickListener, which reaches the chooser's data through this dialog's owner
 * field.
 */
package cn.ralvonex.android.share;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.util.MenuLoader;
import cn.ralvonex.android.util.ThemeResources;

class ShareChooserDialog extends AlertDialog {
    private View contentView;
    /**
     * The context passed in at construction, used for theme and colour lookups; the inflater uses
     * getContext() instead.
     */
    private Context context;
    final ShareChooser owner;

    public ShareChooserDialog(ShareChooser owner, Context context, ShareChooser shareDialog) {
        super(context, R.style.alert_bo);
        this.owner = owner;
        this.context = context;
    }

    /**
     * This runs once per dialog instance. ShareChooser reuses its instance, so the menu items load
     * only once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        contentView = inflater.inflate(R.layout.dialog_share, null);
        setContentView(contentView);
        Window window = getWindow();
        // The window background is set to white here, and the inflated content view gets the theme
        // background below.
        window.setBackgroundDrawableResource(android.R.color.white);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        // Wrap content in both directions with centred gravity, so the dialog takes the size of
        // its grid instead of filling the screen.
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setWindowAnimations(R.style.alert_3);
        // A touch outside the window cancels the dialog; the menu key is handled separately by
        // ShareChooserKeyListener.
        setCanceledOnTouchOutside(true);

        contentView.setBackgroundResource(ThemeResources.getBackgroundRes(context));
        View titleView = contentView.findViewById(R.id.rl_title);
        // Title bar background and title text colour come from ThemeResources for the given
        // context.
        titleView.setBackgroundResource(ThemeResources.getTitleBackgroundRes(context));
        TextView labelTextView = (TextView) contentView.findViewById(R.id.tv_msg_box_title);
        labelTextView.setTextColor(context.getResources().getColor(ThemeResources.getTextColorRes(context)));

        // Assign owner.items before any click can arrive. ShareChooserItemClickListener looks up the
        // clicked item by position in owner.items, not through the adapter.
        owner.items = MenuLoader.loadShareMenuItemsAlt(owner.activity);
        ShareChooserItemAdapter shareItemAdapter = new ShareChooserItemAdapter(owner, owner.activity, owner.items);
        GridView shareItemGridView = (GridView) contentView.findViewById(R.id.gv_share_items);
        // The listener receives this dialog, not the chooser, and reaches the chooser's data
        // through owner.
        shareItemGridView.setOnItemClickListener(new ShareChooserItemClickListener(this));
        shareItemGridView.setAdapter(shareItemAdapter);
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
