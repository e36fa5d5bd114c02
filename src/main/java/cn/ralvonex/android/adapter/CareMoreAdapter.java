/*
 * Backs a list of follow rows whose items are either CareFollowBo channels or CMSArticleBo
 * articles. bindView marks each row followed or not by scanning the list stored under
 * "care_channel_id", then attaches a click listener of the matching type. Those listeners update
 * the stored list and call sendFollowRequest. That method wraps the id in a ValueHolder and runs a
 * ProgressTask with this adapter as its ProgressLoadListener. loadData calls CareConnector for
 * code 3 (add) or 4 (delete), and onLoadComplete only logs which one finished.
 */
package cn.ralvonex.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.bo.CareFollowBo;
import cn.ralvonex.android.bo.ValueHolder;
import cn.ralvonex.android.cms.CareConnector;
import cn.ralvonex.android.config.SplashSettings;
import cn.ralvonex.android.preferences.ConfigPreferences;
import cn.ralvonex.android.progress.ProgressTask;
import cn.ralvonex.android.util.DeviceInfo;
import cn.ralvonex.android.util.TextColorUtils;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.android.view.RoundedImageView;
import cn.ralvonex.asyncload.LoadDataTask;
import cn.ralvonex.asyncload.ProgressLoadListener;
import cn.ralvonex.bo.ApiResult;
import cn.ralvonex.bo.CMSArticleBo;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.EntityNavObject;
import cn.ralvonex.bo.User;
import cn.ralvonex.dbalone.NavObjectStore;
import cn.ralvonex.imageloader.ImageLoaderHelper;
import cn.ralvonex.logging.Logger;
import cn.ralvonex.network.UserSession;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 关注列表 Adapter
 */

public class CareMoreAdapter extends BaseAdapter implements ProgressLoadListener {
    private final Context context;
    private final List<Entity> entities;
    /**
     * Static, so all instances share one loader and one option set, and each constructor replaces
     * both.
     */
    private static ImageLoader imageLoader;
    private static DisplayImageOptions displayOptions;
    private final String logTag = "CareMoreModuleAdapter";
    /**
     * Preferences handed to ProgressTask and read by UserSession.loadUser to find the signed-in
     * user.
     */
    private SplashSettings followStore;

    public CareMoreAdapter(Context context, List<Entity> entities) {
        this.context = context;
        this.entities = entities;
        CareMoreAdapter.imageLoader = ImageLoaderHelper.getImageLoader(context);
        // Images are cached in memory and on disk and decoded as RGB_565, which uses two bytes per
        // pixel instead of four for ARGB_8888.
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        followStore = new ConfigPreferences(context);
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int index) {
        return entities.get(index);
    }

    @Override
    public long getItemId(int id) {
        // The row position itself serves as the id.
        return id;
    }

    @Override
    public View getView(int index, View view, ViewGroup parent) {
        View returnView;
        // Every item that is not a CareFollowBo is cast to CMSArticleBo, so entities must hold
        // only these two types or a ClassCastException follows.
        if (getItem(index) instanceof CareFollowBo) {
            CareFollowBo bo = (CareFollowBo) getItem(index);
            // A null tag is passed, so freshly inflated rows carry no tag.
            returnView = bindView(view, context, null, bo);
        } else {
            CMSArticleBo bo = (CMSArticleBo) getItem(index);
            returnView = bindView(view, context, null, bo);
        }
        return returnView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Reuses view when one is given, otherwise inflates R.layout.frome_item. Every child is looked
     * up again on each call instead of being cached in a holder. The context is later cast to
     * Activity, so it must be one.
     */
    public View bindView(View view, Context context, String tag, Entity entity) {
        if (view == null) {

            view = View.inflate(context, R.layout.frome_item, null);
            view.setTag(tag);
        }

        TextView title = (TextView) view.findViewById(R.id.title);
        TextView sub_title = (TextView) view.findViewById(R.id.sub_title);
        RoundedImageView imageView = (RoundedImageView) view.findViewById(R.id.pic);
        View bottomLine = view.findViewById(R.id.bottomView);
        TextView clientFollow = (TextView) view.findViewById(R.id.channelFollowItem);
        bottomLine.setBackgroundResource(ThemeResources.getDividerBackground(context));

        if (entity instanceof CareFollowBo) {
            CareFollowBo followBo = (CareFollowBo) entity;
            if (followBo != null) {
                title.setText(followBo.getChannelTitle());
                sub_title.setText(followBo.getChannelSummary());
                // An empty logo URL shows the default avatar without calling the image loader.
                if (followBo.getChannelLogoUrl().length() != 0) {
                    imageLoader.displayImage(followBo.getChannelLogoUrl(), imageView, displayOptions);
                } else {
                    imageView.setImageResource(R.drawable.follow_avatar_default);
                }

                View mView = view.findViewById(R.id.careFollowLayout);
                // The stored list is read on every bind, so a rebound row reflects follow changes
                // saved by any listener.
                EntityNavObject mEntityNav = NavObjectStore.loadObject(context, "care_channel_id");
                // True here means the id is absent from the stored list and selects the add label.
                // A match sets it false, which selects the remove label.
                Boolean isFollow = true;

                if (mEntityNav != null && mEntityNav.getData() != null) {
                    List<CareFollowBo> mDBCareList = (List<CareFollowBo>) mEntityNav.getData();

                    for (int j = 0; j < mDBCareList.size(); j++) {
                        CareFollowBo clientCareDBBo = mDBCareList.get(j);
                        if (followBo.getChannelId().equals(clientCareDBBo.getChannelId()))  // 先从 DB 检查是否存在
                        {
                            isFollow = false;
                            break;
                        }
                    }

                    // Example: with stored ids [A, B] and row id B, the loop sets isFollow false
                    // at index 1. The row then shows the remove string with the remove colours and
                    // background.
                    if (isFollow) {
                        clientFollow.setText(context.getResources().getString(R.string.care_follow_add));
                        clientFollow.setTextColor(context.getResources().getColor(R.color.follow_add_text_day));
                        mView.setBackgroundResource(ThemeResources.getFollowAddBackground(context));
                    } else {
                        clientFollow.setText(context.getResources().getString(R.string.care_follow_remove));
                        clientFollow.setTextColor(context.getResources().getColor(R.color.follow_remove_text_day));
                        mView.setBackgroundResource(ThemeResources.getFollowRemoveBackground(context));
                    }
                }

                // The tag and a new listener are set on every bind, so a recycled row acts on its
                // current item, not the one it last showed.
                mView.setTag(followBo);
                mView.setOnClickListener(new CareFollowClickListener(this, context, clientFollow, followBo, mView));
            }
        } else   // ArticleBo
        {
            // Article rows are matched by the author's user name, the same value
            // CareArticleClickListener stores as channel id.
            CMSArticleBo ArticleBo = (CMSArticleBo) entity;
            if (ArticleBo != null) {
                title.setText(ArticleBo.getTitle());
                sub_title.setText(ArticleBo.getArticleSummary());
                if (ArticleBo.getPicIndex().length() != 0) {
                    imageLoader.displayImage(ArticleBo.getPicIndex(), imageView, displayOptions);
                } else {
                    imageView.setImageResource(R.drawable.follow_avatar_default);
                }

                View mView = view.findViewById(R.id.careFollowLayout);
                EntityNavObject mEntityNav = NavObjectStore.loadObject(context, "care_channel_id");
                Boolean isFollow = true;

                if (mEntityNav != null && mEntityNav.getData() != null) {
                    List<CareFollowBo> mDBCareList = (List<CareFollowBo>) mEntityNav.getData();

                    for (int j = 0; j < mDBCareList.size(); j++) {
                        CareFollowBo clientCareDBBo = mDBCareList.get(j);
                        if (ArticleBo.getUserName().equals(clientCareDBBo.getChannelId()))  // 先从 DB 检查是否存在
                        {
                            isFollow = false;
                            break;
                        }
                    }

                    if (isFollow) {
                        clientFollow.setText(context.getResources().getString(R.string.care_follow_add));
                        clientFollow.setTextColor(context.getResources().getColor(R.color.follow_add_text_day));
                        mView.setBackgroundResource(ThemeResources.getFollowAddBackground(context));
                    } else {
                        clientFollow.setText(context.getResources().getString(R.string.care_follow_remove));
                        clientFollow.setTextColor(context.getResources().getColor(R.color.follow_remove_text_day));
                        mView.setBackgroundResource(ThemeResources.getFollowRemoveBackground(context));
                    }
                }

                mView.setTag(ArticleBo);
                mView.setOnClickListener(new CareArticleClickListener(this, context, clientFollow, ArticleBo, mView));

            }
        }

        // Theme styling runs after the item branch on every bind, so a recycled row picks up the
        // current day or night resources.
        view.findViewById(R.id.firstLine).setBackgroundResource(ThemeResources.getItemBackground(context));
        title.setTextColor(context.getResources().getColor(ThemeResources.getThemedResource(context, R.color.blue_day, R.color.public_day)));
        view.setBackgroundResource(ThemeResources.getItemBackground(context));
        // Sub-title and item_info text get the grey that matches the current theme.
        TextColorUtils.setThemeTextColors((Activity) context, view, new int[]{R.id.sub_title, R.id.item_info}, R.color.gray_day, R.color.gray_night);

        return view;
    }

    @Override
    public void onLoadProgress(Object sender, Object... args) {
    }

    @Override
    public Object loadData(LoadDataTask sender, Object param) {
        // Stays null when param is null or the code is neither 3 nor 4, and that null is what gets
        // returned.
        ApiResult clientObject = null;
        if (param != null) {
            User user = UserSession.loadUser(followStore);
            String userId;
            String userName;
            int loginType;
            // Sent by device UUID, as the follows are stored on the device: signed-in users with
            // login type 1, guests with login type 0.
            if (user != null) {
                userId = DeviceInfo.getUuid(context);
                userName = user.getUserName();
                loginType = 1;
            } else {
                userId = DeviceInfo.getUuid(context);
                userName = "游客";
                loginType = 0;
            }
            // param is the ValueHolder built by sendFollowRequest, and the string form of its
            // payload is the followed id.
            ValueHolder valueHolder = (ValueHolder) param;
            int type = valueHolder.getCode();

            String followIdStr = valueHolder.getPayload().toString();
            switch (type) {
                case 3: { // 添加关注
                    clientObject = CareConnector.addFollowCareChannelById(context, followIdStr
                            , userId, userName, loginType);

                }
                break;
                case 4: { // 取消关注
                    // Deletion sends only the id and the device UUID. The user name and login type
                    // are used only when adding.
                    clientObject = CareConnector.deleteFollowCareChannelById(context, followIdStr, userId);
                }
                break;

            }
            Logger.log(logTag, "zzzz onGetAsyncLoadData clientObject =" + clientObject);
        }
        return clientObject;
    }

    @Override
    public void onLoadComplete(Object sender, Object data) {

        // sender is treated as the request's ValueHolder, and its code picks which completion is
        // logged. data is not read.
        ValueHolder valueHolder = (ValueHolder) sender;
        int type = valueHolder.getCode();
        switch (type) {
            case 3:
                Logger.log(logTag, "zzzz TYPE_ADD_FOLLOW 222 onGetAsyncLoadDataCompleted");
                break;
            case 4:
                Logger.log(logTag, "zzzz TYPE_DELETE_FOLLOW 222 onGetAsyncLoadDataCompleted");
                break;
        }
    }

    @Override
    public void onLoadCancelled(Object sender) {

    }
    /*
     * 给服务器发送消息
     */

    boolean sendFollowRequest(final String followIdStr, boolean isCurrentUser, boolean isAdd) {
        // Codes 3 and 4 are the ones loadData and onLoadComplete switch on. isCurrentUser is
        // stored in the holder but not read in this class.
        if (isAdd)  // 添加 关注
        {
            ValueHolder valueHolder = new ValueHolder(3, followIdStr, isCurrentUser);
            // Each call builds and executes a new ProgressTask with this adapter as listener, so
            // every tap yields its own request.
            final ProgressTask progressTask = new ProgressTask(context, followStore, this, valueHolder);
            progressTask.execute();
            return true;
        } else  // 取消关注
        {
            ValueHolder valueHolder = new ValueHolder(4, followIdStr, isCurrentUser);
            final ProgressTask progressTask = new ProgressTask(context, followStore, this, valueHolder);
            progressTask.execute();
        }
        // Both branches return true, so the result carries no success information.
        return true;
    }
}
