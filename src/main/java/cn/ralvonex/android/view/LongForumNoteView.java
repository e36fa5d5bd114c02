/*
 * Renders one long forum post row. init inflates the item layout and looks up its views.
 * bindEntity fills the title, summary, author and a shortened reply count from a LongForumNote. It
 * picks the image from the picture URL and the picture-mode setting, and on every bind it applies
 * theme colors, the divider and the icons. applyTitleColor works on any row view that has a title
 * id.
 */
package cn.ralvonex.android.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.adapter.ForumNoteStyler;
import cn.ralvonex.android.config.AdSwitches;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.bo.LongForumNote;
import cn.ralvonex.config.SettingsManager;
import cn.ralvonex.option.ViewPictureModeEnum;
import cn.ralvonex.util.UiHelper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 长帖列表项视图
 * 
 */
public class LongForumNoteView extends BaseConverView implements ForumNoteStyler {

    private TextView titleView;
    private TextView subtitleView;
    private TextView authorView;
    private TextView replyCountView;
    private ImageView imageView;
    private View dividerView;
    private Context context;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    public LongForumNoteView(final Context context, final ImageLoader imageLoader, final DisplayImageOptions displayOptions) {
        super(context);
        this.context = context;
        this.imageLoader = imageLoader;
        this.displayOptions = displayOptions;
    }

    @Override
    protected void init(final Context context) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.long_forum_note_item, this);
        titleView = (TextView) findViewById(R.id.title);
        imageView = (ImageView) findViewById(R.id.image);
        authorView = (TextView) findViewById(R.id.author);
        replyCountView = (TextView) findViewById(R.id.reply_count);
        dividerView = findViewById(R.id.view_vdivide);
        subtitleView = (TextView) findViewById(R.id.subtitle);
    }

    @Override
    public void bindEntity(final Entity entity, final int position) {
        if (entity instanceof LongForumNote) {
            LongForumNote item = (LongForumNote) entity;
            titleView.getPaint().setTextSize(titleView.getTextSize());
            titleView.setText(item.getTitle());
            authorView.setText(item.getAuthor());
            subtitleView.setText(item.getSummary());
            String count;
            // Counts above 10000 are shown in units of 万 using integer division: 25300 shows 2万,
            // while exactly 10000 shows 10000.
            if (item.getReplyCount() > 10000) {
                count = item.getReplyCount() / 10000 + "万";
            } else {
                count = String.valueOf(item.getReplyCount());
            }
            replyCountView.setText(count);
            // The default image is set before the picture branches, so the row does not keep
            // showing an earlier picture before a new one loads.
            imageView.setImageResource(ThemeResources.getDefaultImageRes(context));
            UiHelper.getNetworkType(context);
            // getSettings must return an AdSwitches instance, or this cast throws.
            AdSwitches settings = (AdSwitches) SettingsManager.getSettings(context);
            ViewPictureModeEnum picSwitch = settings.getViewPicture();
            // The empty-URL case is checked first, so posts without a picture show the default
            // image even in NONE mode. Only posts that have a URL are hidden in NONE mode, and in
            // other modes the image loader fetches them.
            if (TextUtils.isEmpty(item.getPictureUrl())) {
                imageView.setImageResource(ThemeResources.getDefaultImageRes(context));
                imageView.setVisibility(View.VISIBLE);
            } else if (picSwitch.equals(ViewPictureModeEnum.NONE)) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                imageLoader.displayImage(item.getPictureUrl(), imageView, displayOptions);
            }
            // Both title colors are set on each bind, so one state always overwrites the other.
            if (item.isReaded()) {
                titleView.setTextColor(context.getResources().getColor(ThemeResources.getReadTitleColorRes(context)));
            } else {
                titleView.setTextColor( context.getResources().getColor(ThemeResources.getTitleColorRes(context)));
            }

            subtitleView.setTextColor(context.getResources().getColor(ThemeResources.getSecondaryTextColorRes(context)));
            authorView.setTextColor(context.getResources().getColor(ThemeResources.getSecondaryTextColorRes(context)));
            replyCountView.setTextColor(context.getResources().getColor(ThemeResources.getSecondaryTextColorRes(context)));
            dividerView.setBackgroundDrawable(context.getResources().getDrawable(ThemeResources.getDividerDrawableRes(context)));
            Drawable authorDrawable = context.getResources().getDrawable(ThemeResources.getAuthorIconRes(context));
            Drawable replyCountDrawable = context.getResources().getDrawable(ThemeResources.getReplyCountIconRes(context));
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first; a null drawable leaves the earlier compound drawable in place.
            if (authorDrawable != null) {
                authorDrawable.setBounds(0, 0, authorDrawable.getMinimumWidth(), authorDrawable.getMinimumHeight());
                authorView.setCompoundDrawables(authorDrawable, null, null, null);
            }
            if (replyCountDrawable != null) {
                replyCountDrawable.setBounds(0, 0, replyCountDrawable.getMinimumWidth(), replyCountDrawable.getMinimumHeight());
                replyCountView.setCompoundDrawables(replyCountDrawable, null, null, null);
            }
        }
    }

    @Override
    public void setViewType(int type) {
    }

    /**
     * The board argument is not read; the title found in convertView always gets the read color.
     */
    @Override
    public void applyTitleColor(View convertView, ForumNote board) {
        TextView textView = (TextView) convertView.findViewById(R.id.title);
        textView.setTextColor(context.getResources().getColor(ThemeResources.getReadTitleColorRes(context)));
    }

}
