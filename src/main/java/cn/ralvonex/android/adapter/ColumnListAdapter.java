/*
 * Fills list rows for Column items and reuses each row's child views through a ColumnViewHolder
 * kept in the row tag. getView sets the title, author, a time-and-honour line and a header
 * picture, then applies themed colours, the divider and the row background. The picture depends on
 * both the header URL and the picture mode from settings. bind lets a caller mark one row's title
 * as read without rebinding it.
 */
package cn.ralvonex.android.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.config.AdSwitches;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.bo.Column;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.config.SettingsManager;
import cn.ralvonex.imageloader.ImageLoaderHelper;
import cn.ralvonex.option.ViewPictureModeEnum;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 栏目列表adapter
 */

public class ColumnListAdapter extends BaseAdapter implements ColumnBindListener {

    private final List<Entity> columns;
    private final Activity activity;
    private final ImageLoader imageLoader;
    private final DisplayImageOptions displayOptions;
    private final AdSwitches pictureSettings;

    public ColumnListAdapter(Activity activity, List<Entity> columns) {
        this.columns = columns;
        this.activity = activity;
        this.displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        this.imageLoader = ImageLoaderHelper.getImageLoader(activity);
        // The settings object is cast to AdSwitches, so SettingsManager must return that type for
        // getViewPicture to be reachable.
        this.pictureSettings = (AdSwitches) SettingsManager.getSettings(activity);
    }

    @Override
    public int getCount() {
        return columns.size();
    }

    @Override
    public Object getItem(int position) {
        return columns.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ColumnViewHolder holder;
        // Child views are looked up only when a row is first inflated; recycled rows get them back
        // from the tag.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.column_item, null);
            holder = new ColumnViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.subtitleView = (TextView) convertView.findViewById(R.id.articleServer);
            holder.infoView = (TextView) convertView.findViewById(R.id.articleInfo);
            holder.imageView = (ImageView) convertView.findViewById(R.id.article_Icon_type);
            holder.dividerView = convertView.findViewById(R.id.bottomView);
            convertView.setTag(holder);
        } else {
            holder = (ColumnViewHolder) convertView.getTag();
        }
        // Every item must be a Column, or this cast throws.
        Column column = (Column) getItem(position);
        holder.titleView.setText(column.getTitle());
        holder.subtitleView.setText(column.getAuthorName());
        // Honour shows only when it is neither empty nor the literal text "null". For example,
        // time 10:00 with honour X displays "10:00  |  X"; otherwise only the time shows.
        if (!column.getHonor().equals("") && !column.getHonor().equals("null")) {
            holder.infoView.setText(column.getPublishTime() + "  |  " + column.getHonor());
        }else
            holder.infoView.setText(column.getPublishTime());

        // The default image is set first, so a recycled row does not keep the previous column's
        // picture while a new one loads.
        holder.imageView.setImageResource(ThemeResources.getDefaultImage(activity));
        ViewPictureModeEnum vpme = pictureSettings.getViewPicture();
        if (TextUtils.isEmpty(column.getHeaderPic())) {
        	holder.imageView.setImageResource(ThemeResources.getDefaultImage(activity));
        } else {
            // In picture mode NONE the default image stays even when a header URL exists. Any
            // other mode loads the URL.
            if (vpme.equals(ViewPictureModeEnum.NONE)) {
            	holder.imageView.setImageResource(ThemeResources.getDefaultImage(activity));
            } else {
                imageLoader.displayImage(column.getHeaderPic(), holder.imageView, displayOptions);
            }
        }
        // Read state picks the title colour, checked again on every bind.
        if (column.isReaded()) {
            holder.titleView.setTextColor(activity.getResources().getColor(ThemeResources.getReadTextColor(activity)));
        } else {
            holder.titleView.setTextColor(activity.getResources().getColor(ThemeResources.getTitleTextColor(activity)));
        }
        holder.infoView.setTextColor(activity.getResources().getColor(ThemeResources.getSecondaryTextColor(activity)));
        holder.subtitleView.setTextColor(activity.getResources().getColor(ThemeResources.getSecondaryTextColor(activity)));
        holder.dividerView.setBackgroundDrawable(activity.getResources().getDrawable(ThemeResources.getDividerBackground(activity)));
        // The divider and row background are reapplied on each bind, so recycled rows follow the
        // current theme.
        convertView.setBackgroundResource(ThemeResources.getItemBackground(activity));
        return convertView;
    }

    /**
     * Recolours only the given row's title to the read colour; the column argument is not used.
     */
    @Override
    public void bind(View view, Column column) {
        TextView titleView = (TextView) view.findViewById(R.id.title);
        titleView.setTextColor(activity.getResources().getColor(ThemeResources.getReadTextColor(activity)));
    }
}
