/*
 * Drives an empty-state layout that has two areas: an icon-and-title content area, and a panel
 * that holds a message, an action button and its own icon. The constructor looks up the child
 * views once. Each show* method that is given true first hides the content area through
 * setContentVisible(false), then shows the panel and fills it for one state: retry, error, empty,
 * loading or refreshing. The icon methods do the reverse and bring the content area back.
 * applyTheme and the title setters can be called at any time, and they skip views that were not
 * found.
 */
package cn.ralvonex.android.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvonex.android.R;

public class EmptyStateView {

    private final Context                context;
    private final View                  rootView;
    private final ImageView             iconView;
    private final View                  panelView;
    private TextView                    titleView;
    private TextView                    subtitleView;
    private TextView                    messageView;
    private Button                      actionButton;
    private boolean                             visible   = false;
    private int                                 iconRes   = 0;

    public EmptyStateView(Context context, View view) {
        super();
        this.context = context;
        this.rootView = view;
        // iconView and panelView are looked up outside the try, so a failed cast there is thrown
        // out of the constructor instead of being printed.
        iconView = (ImageView) view.findViewById(R.id.icon);
        panelView = view.findViewById(R.id.panel);
        try {
            titleView = (TextView) view.findViewById(R.id.text);
            // The subtitle gets the same screen-based size as the title minus 4, for example 14
            // when the title gets 18.
            titleView.setTextSize(cn.ralvonex.android.util.FontSizeUtils.getFontSizeForScreen(context));
            subtitleView = (TextView) view.findViewById(R.id.subtext);
            subtitleView.setTextSize(cn.ralvonex.android.util.FontSizeUtils.getFontSizeForScreen(context) - 4);
            // The message and action button are searched only inside panelView, not the whole root
            // view.
            messageView = (TextView) panelView.findViewById(R.id.msg);
            actionButton = (Button) panelView.findViewById(R.id.action);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hiding the content also hides the title through setTitleText. Showing it again restores the
     * icon and title only; the subtitle stays hidden.
     */
    public void setContentVisible(boolean visible) {
        this.visible = visible;
        if (!visible) {
            iconView.setVisibility(android.view.View.GONE);
            titleView.setVisibility(android.view.View.GONE);
            if (subtitleView != null)
                subtitleView.setVisibility(android.view.View.GONE);
            // -1 is not a positive id, so setTitleText takes its hide branch.
            setTitleText(-1);
        } else {
            iconView.setVisibility(android.view.View.VISIBLE);
            titleView.setVisibility(android.view.View.VISIBLE);
        }
    }

    /**
     * Passing true shows the retry message and hides the action button. Passing false hides only
     * the panel, and the content area stays hidden.
     */
    public void showRetry(boolean visible) {
        if (visible) {
            setContentVisible(false);
            panelView.setVisibility(View.VISIBLE);
            if (messageView != null) {
                messageView.setText(R.string.msg_error_retry);
            }
            if (actionButton != null) {
                actionButton.setVisibility(android.view.View.GONE);
            }
        } else {
            panelView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the same message text as showRetry, but leaves the action button's visibility as it
     * was.
     */
    public void showError(boolean visible) {
        if (visible) {
            setContentVisible(false);
            panelView.setVisibility(View.VISIBLE);
            if (messageView != null) {
                messageView.setText(R.string.msg_error_retry);
            }
        } else {
            panelView.setVisibility(View.GONE);
        }
    }

    public void showEmpty(boolean visible) {
        if (visible) {
            setContentVisible(false);
            panelView.setVisibility(View.VISIBLE);
            // The panel's icon is looked up fresh on each call and is not null-checked, unlike
            // messageView.
            ImageView image = (ImageView) panelView.findViewById(R.id.icon);
            image.setImageResource(R.drawable.result_icon_empty);
            View okBtn = panelView.findViewById(R.id.action);
            okBtn.setVisibility(android.view.View.GONE);

            if (messageView != null) {
                messageView.setText(R.string.msg_result_empty);
            }
        } else {
            panelView.setVisibility(View.GONE);
        }
    }
    
    /**
     * Unlike the other show methods, passing false keeps the panel visible and hides only the
     * message and the panel icon. It also does not null-check messageView in that branch.
     */
    public void showLoadingMessage(boolean visible) {
        if (visible) {
            setContentVisible(false);
            panelView.setVisibility(View.VISIBLE);
            ImageView image = (ImageView) panelView.findViewById(R.id.icon);
            image.setImageResource(R.drawable.loading);
            panelView.findViewById(R.id.icon).setVisibility(View.VISIBLE);
            if (messageView != null) {
                messageView.setText(R.string.loading);
                messageView.setVisibility(android.view.View.VISIBLE);
            }
        } else {
            messageView.setVisibility(View.GONE);
            panelView.findViewById(R.id.icon).setVisibility(View.GONE);
        }
    }

    /**
     * Uses the same loading drawable as showLoadingMessage, with the refreshing text, and hides
     * the action button.
     */
    public void showRefreshing(boolean visible) {
        if (visible) {
            setContentVisible(false);
            panelView.setVisibility(View.VISIBLE);
            ImageView image = (ImageView) panelView.findViewById(R.id.icon);
            image.setImageResource(R.drawable.loading);
            if (messageView != null) {
                messageView.setText(R.string.msg_refreshing);
            }
            if (actionButton != null) {
                actionButton.setVisibility(android.view.View.GONE);
            }
        } else {
            panelView.setVisibility(View.GONE);
        }
    }

    /**
     * Brings the content area back and shows the empty-result drawable in its icon.
     */
    public void showEmptyIcon() {
        setContentVisible(true);
        setIconResource(R.drawable.result_icon_empty);
    }
    
    public void showErrorIcon() {
        setContentVisible(true);
        setIconResource(R.drawable.loading);
    }
    /**
     * Makes the content area visible as well. setIconImage below changes only the image and leaves
     * visibility alone.
     */
    public void setIconResource(int icon) {
        setContentVisible(true);
        this.iconRes = icon;
        iconView.setImageResource(icon);
    }

    public void setIconImage(int icon) {
        this.iconRes = icon;
        iconView.setImageResource(icon);
    }

    /**
     * Title and message share one theme colour, and the subtitle uses another. The getLightBackgroundColor
     * value is passed straight to setBackgroundColor, while the others are resolved as colour
     * resource ids.
     */
    public void applyTheme() {
        rootView.setBackgroundColor(cn.ralvonex.android.util.ThemeResources.getLightBackgroundColor(context));
        // Each text view is checked for null because the constructor may have stopped before
        // finding it.
        if (titleView != null)
            titleView.setTextColor(context.getResources().getColor(cn.ralvonex.android.util.ThemeResources.getEmptyStateTextColorRes(context)));
        if (subtitleView != null)
            subtitleView.setTextColor(context.getResources().getColor(cn.ralvonex.android.util.ThemeResources.getEmptyStateSubtitleColorRes(context)));
        if (messageView != null)
            messageView.setTextColor(context.getResources().getColor(cn.ralvonex.android.util.ThemeResources.getEmptyStateTextColorRes(context)));
    }

    public void setTitleSize(int sp) {
        if (titleView != null) {
            // The unit is given explicitly as SP, so the value is scaled by the user's font-size
            // setting.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        }
    }

    public void setTitleText(int resid) {
        if (titleView != null) {
            // A positive id sets the text and shows the title. Zero or a negative id hides the
            // title and leaves its old text in place.
            if (resid > 0) {
                titleView.setText(resid);
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }
        }
    }
}
