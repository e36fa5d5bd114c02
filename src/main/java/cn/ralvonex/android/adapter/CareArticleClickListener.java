/*
 * Handles a tap on an article row's follow control and toggles whether the article's author is
 * followed. The direction comes from the button label, not from storage. The list stored under
 * "care_channel_id" is updated first. Then an analytics event is logged, the adapter sends the
 * change to the server, the label and container are restyled, and a TextHolder with the author id
 * is posted on the default EventBus.
 */
package cn.ralvonex.android.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.bo.CareFollowBo;
import cn.ralvonex.android.model.TextHolder;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.bo.CMSArticleBo;
import cn.ralvonex.bo.EntityNavObject;
import cn.ralvonex.dbalone.NavObjectStore;
import cn.ralvonex.logging.Logger;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class CareArticleClickListener implements View.OnClickListener
{
    CareArticleClickListener (CareMoreAdapter mmAdapter, Context mContext, TextView clientFollow, CMSArticleBo ArticleBo, View mView)
    {
        adapter = mmAdapter;
        context = mContext;
        button = clientFollow;
        article = ArticleBo;
        view = mView;
    }

    final Context context;
    final TextView button;
    final CMSArticleBo article;
    final CareMoreAdapter adapter;
    final View view;

    @Override
    public void onClick(View v) {

        // A missing record or missing data gives an empty list, so the first follow starts a fresh
        // list and a remove finds nothing.
        EntityNavObject mEntityNav = NavObjectStore.loadObject(context, "care_channel_id");
        List<CareFollowBo> mDBCareList;
        if (mEntityNav!=null && mEntityNav.getData()!=null)
        {
            mDBCareList = (List<CareFollowBo>) mEntityNav.getData();
        }else
        {
            mDBCareList = new ArrayList<CareFollowBo>();
        }
        // Any text other than the localized add string, as last set by bindView or by this
        // listener, means followed and takes the remove branch.
        if (!button.getText().equals(context.getResources().getString(R.string.care_follow_add)))  // 删除关注
        {
            // 取消关注
            // 1. 先从数据库里面删掉， 然后再通知服务器端
            for (int j = 0; j< mDBCareList.size(); j++)
            {
                CareFollowBo clientCareDBBo = mDBCareList.get(j);
                // The author's user name is compared with the stored channel ids. Example: with
                // stored [A, B] and author B, index 1 is removed, [A] is saved and the loop stops.
                if (this.article.getUserName().equals(clientCareDBBo.getChannelId()))  // 先从 DB 检查是否存在
                {
                    // Breaking right after the removal keeps the index valid and drops only the
                    // first match. When nothing matches, nothing is saved, but the server request
                    // is still sent.
                    mDBCareList.remove(j);
                    NavObjectStore.saveObject(context, "care_channel_id", (Serializable)mDBCareList);// 保存到 DB
                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put("RemoveFollowId", this.article.getUserName());
                    MobclickAgent.onEvent(context, "CareTabRemoveFollowInfo", hashMap);
                    break;
                }
            }

            // 2. 通知服务器端(发送网络请求)
            adapter.sendFollowRequest(this.article.getUserName(), true, false);  // 将关注请求通知给服务器

            // 去掉关注
            button.setText(context.getResources().getString(R.string.care_follow_add));
            button.setTextColor(context.getResources().getColor(R.color.follow_add_text_day));
            view.setBackgroundResource(ThemeResources.getFollowAddBackground(context));

        }else
        {
            // 添加关注
            // 1. 先存到数据库中
            CareFollowBo mFollowBo = new CareFollowBo();
            // Copies the article into the stored shape, with the user name as channel id and the
            // picture index as logo URL, which bindView reads back.
            mFollowBo.setChannelId(this.article.getUserName());
            mFollowBo.setChannelSummary(this.article.getArticleSummary());
            mFollowBo.setChannelTitle(this.article.getTitle());
            mFollowBo.setChannelLogoUrl(this.article.getPicIndex());

            // Appended without checking for an existing entry with the same id.
            mDBCareList.add(mFollowBo);
            NavObjectStore.saveObject(context, "care_channel_id", (Serializable)mDBCareList);
            Logger.log("CareMoreModuleAdapter", "zzzz 2 onClick DBList after add = " + mDBCareList);
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("AddFollowId", this.article.getUserName());
            MobclickAgent.onEvent(context, "CareTabAddFollowInfo", hashMap);

            //  2. 通知服务器端
            adapter.sendFollowRequest(this.article.getUserName(), true, true);  // 将关注请求通知给服务器

            // 加上关注
            button.setText(context.getResources().getString(R.string.care_follow_remove));
            button.setTextColor(context.getResources().getColor(R.color.follow_remove_text_day));
            view.setBackgroundResource(ThemeResources.getFollowRemoveBackground(context));

        }

        // Posted after either branch, carrying the same id that was sent to the server.
        EventBus.getDefault().post(new TextHolder(this.article.getUserName()));
    }

}
