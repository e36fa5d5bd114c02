/*
 * Handles a tap on the follow control of a followed-channel row and toggles whether that channel
 * id is followed. The button label decides the direction: anything but the add string means
 * remove. Each tap rewrites the list stored under "care_channel_id", logs an analytics event and
 * asks the adapter to notify the server. It then restyles the button and its container and posts a
 * TextHolder with the channel id on the default EventBus.
 */
package cn.ralvonex.android.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.bo.CareFollowBo;
import cn.ralvonex.android.model.TextHolder;
import cn.ralvonex.bo.EntityNavObject;
import cn.ralvonex.dbalone.NavObjectStore;
import cn.ralvonex.android.util.ThemeResources;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class CareFollowClickListener implements View.OnClickListener
{
    /**
     * Built by CareMoreAdapter.bindView for each CareFollowBo row. follow is that row's item and
     * supplies every id and field used here.
     */
    CareFollowClickListener (CareMoreAdapter mCareMoreAdapter, Context mContext, TextView clientFollow, CareFollowBo clientFollowBo, View mView)
    {
        adapter = mCareMoreAdapter;
        context = mContext;
        button = clientFollow;
        follow = clientFollowBo;
        view = mView;
    }

    final Context context;
    final TextView button;
    final CareFollowBo follow;
    final CareMoreAdapter adapter;
    final View view;

    @Override
    public void onClick(View v) {

        // Reloaded on each tap rather than cached, so entries saved by other rows' listeners are
        // seen.
        EntityNavObject mEntityNav = NavObjectStore.loadObject(context, "care_channel_id");
        List<CareFollowBo> mDBCareList;
        if (mEntityNav!=null && mEntityNav.getData()!=null)
        {
            mDBCareList = (List<CareFollowBo>) mEntityNav.getData();
        }else
        {
            mDBCareList = new ArrayList<CareFollowBo>();
        }
        if (!button.getText().equals(context.getResources().getString(R.string.care_follow_add)))
        {
            // 取消关注
            // 1. 先从数据库里面删掉， 然后再通知服务器端
            for (int j = 0; j< mDBCareList.size(); j++)
            {
                CareFollowBo clientCareDBBo = mDBCareList.get(j);
                // Example: with stored [A, B, C] and this channel A, index 0 is removed and [B, C]
                // is saved. The break then ends the loop before the shifted list is walked
                // further.
                if (this.follow.getChannelId().equals(clientCareDBBo.getChannelId()))  // 先从 DB 检查是否存在
                {
                    mDBCareList.remove(j);
                    NavObjectStore.saveObject(context, "care_channel_id", (Serializable)mDBCareList);// 保存到 DB

                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put("RemoveFollowId", this.follow.getChannelId());
                    MobclickAgent.onEvent(context, "CareTabRemoveFollowInfo", hashMap);
                    break;
                }
            }

            // 2. 通知服务器端(发送网络请求)
            adapter.sendFollowRequest(this.follow.getChannelId(), true, false);  // 将关注请求通知给服务器

            // 去掉关注
            button.setText(context.getResources().getString(R.string.care_follow_add));
            // The restyle runs even when no stored entry matched, so the row shows the add state
            // after any remove tap.
            button.setTextColor(context.getResources().getColor(R.color.follow_add_text_day));
            view.setBackgroundResource(ThemeResources.getFollowAddBackground(context));
        }else
        {
            // 添加关注
            // 1. 先存到数据库中
            CareFollowBo mFollowBo = new CareFollowBo();
            // A fresh copy is stored rather than the row's own object, holding its id, summary,
            // title and logo URL.
            mFollowBo.setChannelId(this.follow.getChannelId());
            mFollowBo.setChannelSummary(this.follow.getChannelSummary());
            mFollowBo.setChannelTitle(this.follow.getChannelTitle());
            mFollowBo.setChannelLogoUrl(this.follow.getChannelLogoUrl());

            // Nothing checks for an entry with the same id before the append.
            mDBCareList.add(mFollowBo);
            NavObjectStore.saveObject(context, "care_channel_id",(Serializable)mDBCareList );

            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("AddFollowId", this.follow.getChannelId());
            MobclickAgent.onEvent(context, "CareTabAddFollowInfo", hashMap);

            //  2. 通知服务器
            adapter.sendFollowRequest(this.follow.getChannelId(), true, true);  // 将关注请求通知给服务器

            // 加上关注
            button.setText(context.getResources().getString(R.string.care_follow_remove));
            button.setTextColor(context.getResources().getColor(R.color.follow_remove_text_day));
            view.setBackgroundResource(ThemeResources.getFollowRemoveBackground(context));

        }

        // Subscribers receive the channel id after either branch.
        EventBus.getDefault().post(new TextHolder(this.follow.getChannelId()));
    }

}
