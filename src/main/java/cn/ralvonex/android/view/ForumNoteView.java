/*
 * Renders one long forum note as a list row. The constructor derives pixel widths from the screen
 * width, and init inflates the row layout and caches its child views. bindEntity then fills those
 * views from a LongForumNote and reapplies the theme's colors, icons and divider on every bind. A
 * thumbnail is fetched through the supplied ImageLoader unless the note has no picture URL or the
 * picture setting is NONE. As a ForumNoteStyler, the class can also switch the title of any given
 * row to the read color.
 */
package cn.ralvonex.android.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.adapter.ForumNoteStyler;
import cn.ralvonex.android.config.AdSwitches;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.bo.LongForumNote;
import cn.ralvonex.config.SettingsManager;
import cn.ralvonex.option.ViewPictureModeEnum;
import cn.ralvonex.util.UiHelper;
import cn.ralvonex.android.util.ThemeResources;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ForumNoteView extends BaseConverView implements ForumNoteStyler {

    private TextView titleText;
    private TextView authorText;
    private TextView viewCountText;
    private TextView replyCountText;
    private ImageView pictureView;
    private View divider;
    private Context context;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    /**
     * Maximum title width in pixels: twice the screen width minus the size_23 dimension, so an
     * ellipsized title can run to about two lines of that width.
     */
    private int titleWidth;
    /**
     * Uses the same base width as titleWidth, less a further 160 pixels.
     */
    private int thumbWidth;

    public ForumNoteView(Context context, ImageLoader aImageLoader, DisplayImageOptions aDisplayOptions) {
        super(context);
        this.context = context;
        imageLoader = aImageLoader;
        displayOptions = aDisplayOptions;
        // The context must be an Activity, because the screen width is read through that cast; any
        // other Context throws ClassCastException here.
        int screenWidth = UiHelper.getScreenWidth((Activity) context);
        thumbWidth = (screenWidth - context.getResources().getDimensionPixelSize(R.dimen.size_23))*2 - 160;
        // Example: a 1080-pixel screen with a 40-pixel size_23 gives (1080 - 40) * 2 = 2080 pixels
        // for the title and 1920 for thumbWidth.
        titleWidth = (screenWidth - context.getResources().getDimensionPixelSize(R.dimen.size_23))*2;
    }

    @Override
    protected void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates the row layout directly into this view, then looks up the views that bindEntity
        // writes to.
        View view = inflater.inflate(R.layout.view_longforum_note_item, this);
        titleText = (TextView) view.findViewById(R.id.item_text);
        pictureView = (ImageView) view.findViewById(R.id.item_imageView);
        authorText = (TextView) view.findViewById(R.id.username);
        viewCountText = (TextView) view.findViewById(R.id.viewcount);
        replyCountText = (TextView) view.findViewById(R.id.replycount);
        divider = findViewById(R.id.divider);
    }

    @Override
	public void bindEntity(Entity obj, int position) {
        // Only LongForumNote entities are drawn; any other Entity leaves the row as it was.
        if (obj instanceof LongForumNote) {
            LongForumNote longForumData = (LongForumNote) obj;
            TextPaint tp= titleText.getPaint();
            // The paint's size is matched to the TextView's so that ellipsize measures the title
            // as it will be drawn, cutting it with a trailing ellipsis past titleWidth.
            tp.setTextSize(titleText.getTextSize());
            titleText.setText(TextUtils.ellipsize(longForumData.getTitle(), tp, titleWidth, TextUtils.TruncateAt.END));
            authorText.setText(longForumData.getAuthor());
            // Counts above 10000 are shown in units of 万 by integer division: 25000 becomes "2万"
            // and 19999 becomes "1万". Exactly 10000 is not above the limit and stays "10000".
            String viewCountString = longForumData.getClickCount() > 10000 ? longForumData.getClickCount() / 10000 + "万" : String.valueOf(longForumData.getClickCount());
            viewCountText.setText(viewCountString);
            String replyCountString = longForumData.getReplyCount() > 10000 ? longForumData.getReplyCount() / 10000 + "万" : String.valueOf(longForumData.getReplyCount());
            replyCountText.setText(replyCountString);
            // The placeholder goes in first, so a reused row does not keep showing the previous
            // note's picture.
            pictureView.setImageResource(ThemeResources.getDefaultFocusImageRes(context));
            UiHelper.getNetworkType(context);
            // The settings object must be an AdSwitches instance; its picture mode decides whether
            // remote thumbnails are fetched.
            ViewPictureModeEnum viewPictureMode = ((AdSwitches) SettingsManager.getSettings(context)).getViewPicture();
            // With an empty or null URL, or with picture mode NONE, the placeholder stays;
            // otherwise the loader fetches the URL into pictureView using displayOptions.
            if (TextUtils.isEmpty(longForumData.getPictureUrl())) {
                pictureView.setImageResource(ThemeResources.getDefaultFocusImageRes(context));
            } else{
                if (viewPictureMode.equals(ViewPictureModeEnum.NONE)){
                    pictureView.setImageResource(ThemeResources.getDefaultFocusImageRes(context));                     
                } else {
                    imageLoader.displayImage(longForumData.getPictureUrl(), pictureView, displayOptions);
                }
            }
            // Read notes get the read-title color and unread notes the base color. These colors
            // and the info colors below are looked up from the current theme on every bind, so
            // recycled rows follow theme changes.
            if (longForumData.isReaded())
                 titleText.setTextColor(context.getResources().getColor(ThemeResources.getReadTitleTextColorRes(context)));
            else
                titleText.setTextColor(context.getResources().getColor(ThemeResources.getBaseTextColorRes(context)));
            authorText.setTextColor(context.getResources().getColor(ThemeResources.getInfoTextColorRes(context)));
            viewCountText.setTextColor(context.getResources().getColor(ThemeResources.getInfoTextColorRes(context)));
            replyCountText.setTextColor(context.getResources().getColor(ThemeResources.getInfoTextColorRes(context)));
            divider.setBackgroundDrawable(context.getResources().getDrawable(ThemeResources.getListDividerRes(context)));
            Drawable authorDrawable = context.getResources().getDrawable(ThemeResources.getAuthorDrawableRes(context));
            Drawable viewCountDrawable = context.getResources().getDrawable(ThemeResources.getReadIconRes(context));
            Drawable replyCountDrawble = context.getResources().getDrawable(ThemeResources.getSmallReplyIconRes(context));
            // setCompoundDrawables draws each drawable at its own bounds, so each icon is first
            // sized to its minimum width and height; without bounds it would draw at zero size.
            authorDrawable.setBounds(0, 0, authorDrawable.getMinimumWidth(), authorDrawable.getMinimumHeight());
            viewCountDrawable.setBounds(0, 0, viewCountDrawable.getMinimumWidth(), viewCountDrawable.getMinimumHeight());
            replyCountDrawble.setBounds(0, 0, replyCountDrawble.getMinimumWidth(), replyCountDrawble.getMinimumHeight());
            authorText.setCompoundDrawables(authorDrawable, null, null, null);
            viewCountText.setCompoundDrawables(viewCountDrawable, null, null, null);
            replyCountText.setCompoundDrawables(replyCountDrawble, null, null, null);
            
        }
    }

    @Override
    public void setViewType(int type) {

    }

    @Override
    public void applyTitleColor(View view, ForumNote note) {
        // Looks up item_text inside the passed row view, not this one, and gives it the theme's
        // read-title color.
        TextView textView = (TextView) view.findViewById(R.id.item_text);
        textView.setTextColor(context.getResources().getColor(ThemeResources.getReadTitleTextColorRes(context)));
    }
}
