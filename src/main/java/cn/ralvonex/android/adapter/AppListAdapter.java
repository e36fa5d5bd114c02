/*
 * Binds a list of app entries to rows showing an icon, name, version, summary and a themed action
 * label. The label depends on whether the package mapped from the app's display name is installed
 * and, for one package, on an index from the injected DownloadIdLookup. Rows are recycled through
 * a TopicViewHolder kept in the row's tag. Each bind attaches a fresh RalvonexAppDownloadListener
 * that carries this adapter, the package name, the start activity and the entity.
 */
package cn.ralvonex.android.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.bo.RalvonexAppBo;
import cn.ralvonex.android.util.PackageUtils;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.android.view.RoundedImageView;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.imageloader.ImageLoaderHelper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Lists apps with an action label. Every item must be a RalvonexAppBo.
 */
public class AppListAdapter extends BaseAdapter {

    static final String TAG = AppListAdapter.class.getSimpleName();

    /**
     * The caller's list is stored as passed, so later edits to it change getCount and getItem once
     * the list is redrawn.
     */
    private final List<Entity> apps;

    final Activity activity;

    private final DisplayImageOptions displayOptions;

    private final ImageLoader imageLoader;

    /**
     * Queried only while binding the cn.ralvonex.light row, and only read when that package is not
     * installed.
     */
    final DownloadIdLookup installChecker;

    public AppListAdapter(Activity activity, List<Entity> items, DownloadIdLookup installChecker) {
        this.apps = items;
        this.activity = activity;
        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, which halves bitmap memory
        // for icons that need no alpha.
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        imageLoader = ImageLoaderHelper.getImageLoader(activity);

        this.installChecker = installChecker;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids are not stable when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        TopicViewHolder holder;

        // A new row inflates the layout once and caches its child views in a holder stored as the
        // view's tag; a recycled row reads the holder back from the tag.
        if (view == null) {
            view = View.inflate(activity, R.layout.topic_item_view, null);
            holder = new TopicViewHolder();
            holder.avatarView = (RoundedImageView) view.findViewById(R.id.avatar);
            holder.titleView = (TextView) view.findViewById(R.id.app_action);
            holder.authorView = (TextView) view.findViewById(R.id.author);
            holder.dateView = (TextView) view.findViewById(R.id.date);
            holder.countView = (TextView) view.findViewById(R.id.count);
            holder.divider = view.findViewById(R.id.app_divider);
            holder.bottomDivider = view.findViewById(R.id.bottom_divider);
            view.setTag(holder);
        } else {
            holder = (TopicViewHolder) view.getTag();
        }

        // Throws ClassCastException if the list holds any other Entity type.
        RalvonexAppBo entity = (RalvonexAppBo) getItem(position);
        // Resetting to the default image first stops a recycled row from showing the previous
        // app's icon while loading, or when this entry has no picture.
        holder.avatarView.setImageResource(ThemeResources.getDefaultFocusImageRes(activity));

        // A null or empty picture URL skips loading, and the default image stays.
        if (!TextUtils.isEmpty(entity.getPic())) {
            imageLoader.displayImage(entity.getPic(), holder.avatarView, displayOptions);
        }
        holder.authorView.setText(entity.getAppName());
        holder.dateView.setText(entity.getAppVersion());
        holder.countView.setText(entity.getSummary());

        // 主题
        holder.divider.setBackgroundResource(ThemeResources.getListDividerRes(activity));
        holder.bottomDivider.setBackgroundResource(ThemeResources.getListDividerRes(activity));
        holder.authorView.setTextColor(activity.getResources().getColor(ThemeResources.getBaseTextColorRes(activity)));
        holder.dateView.setTextColor(activity.getResources().getColor(ThemeResources.getInfoTextColorRes(activity)));

        holder.countView.setTextColor(activity.getResources().getColor(ThemeResources.getInfoTextColorRes(activity)));
        // These two views are looked up by id on every bind because they are not cached in the
        // holder.
        view.findViewById(R.id.account_divider).setBackgroundColor(
                activity.getResources().getColor(ThemeResources.getWhiteBackgroundColorRes(activity)));
        view.findViewById(R.id.item_background).setBackgroundColor(ThemeResources.getLightBackgroundColor(activity));

        // A name that matches none of the branches below leaves both values empty, and those empty
        // strings still reach isPackageInstalled and the click listener.
        String packageName = "";
        String appStartActivity = "";
        if ("天涯客".equals(entity.getAppName())) {
            packageName = "cn.ralvonex.travel";
            appStartActivity = "cn.ralvonex.travel.SplashActivity";
        } else if ("天涯游戏".equals(entity.getAppName())) {
            packageName = "cn.ralvonex.game";
            appStartActivity = "cn.ralvonex.game.ui.StartsActivity";
        } else if ("天涯社区".equals(entity.getAppName())) {
            packageName = "cn.ralvonex.light";
            appStartActivity = "cn.ralvonex.light.SplashActivity";
        } else if ("探索世界".equals(entity.getAppName())) {
            packageName = "cn.ralvonex.tyktravel";
            appStartActivity = "cn.ralvonex.tyktravel.SplashActivity";
        }

        // Only this package checks the download index. Index 2 calls installRalvonexApk on every
        // bind while the app is missing and shows install or download from its result. Index 1
        // shows downloaded; any other index shows download.
        if ("cn.ralvonex.light".equals(packageName)) {
            int index = installChecker.findIndexByName(packageName);
            if (PackageUtils.isPackageInstalled(activity, packageName)) {
                holder.titleView.setText(R.string.writing_read);
            } else {
                if (index == 2) {
                    boolean status = PackageUtils.installRalvonexApk("ralvonex-android.apk", activity);
                    if (status) {
                        holder.titleView.setText(R.string.install_rightnow);
                    } else {
                        holder.titleView.setText(R.string.download_now);
                    }

                } else if (index == 1) {
                    holder.titleView.setText(R.string.writing_downloaded);
                } else {
                    holder.titleView.setText(R.string.download_now);
                }
            }
        } else {

            // Every other package shows the read label when installed and the download label
            // otherwise.
            if (PackageUtils.isPackageInstalled(activity, packageName)) {
                holder.titleView.setText(R.string.writing_read);
            } else {
                holder.titleView.setText(R.string.download_now);
            }
        }

        // A new listener is made on each bind and replaces the one left on a recycled row, so
        // clicks always act on the entry currently shown.
        holder.titleView.setOnClickListener(new RalvonexAppDownloadListener(this, packageName, appStartActivity, entity));

        return view;

    }

}
