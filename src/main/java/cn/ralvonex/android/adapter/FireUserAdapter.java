/*
 * Binds a list of user entries to rows showing an avatar, the author name and an up-time text,
 * with theme colours reapplied on every bind. Rows are recycled through a FireUserViewHolder
 * stored in the view tag. Each item must be a FireUserListBo whose author id parses as an int.
 */
package cn.ralvonex.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.bo.FireUserListBo;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.log.Logger;
import cn.ralvonex.twitter.image.avatar.AvatarLoader2;

import java.util.List;

public class FireUserAdapter extends BaseAdapter {

    private final Context context;

    /**
     * A null list reports 0 items, so getView is never asked for a row.
     */
    private final List<Entity> entities;

    public FireUserAdapter(Context context, List<Entity> entities) {
        this.context = context;
        this.entities = entities;
    }

    @Override
    public int getCount() {
        return entities == null ? 0 : entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities == null ? null : entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FireUserViewHolder holder;

        // A new row inflates the layout and caches its child views in a holder tag; a recycled row
        // reuses that holder.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.fire_user_item, null);

            holder = new FireUserViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.descView = (TextView) convertView.findViewById(R.id.upTimeId);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar_image);
            holder.dividerView = convertView.findViewById(R.id.user_divider);
            convertView.setTag(holder);
        } else {
            holder = (FireUserViewHolder) convertView.getTag();
        }
        // Throws ClassCastException for any entity that is not a FireUserListBo.
        FireUserListBo entity = (FireUserListBo) entities.get(position);
        Logger.log("zzzz", ",entity.getCreateUserId() = " + entity.getAuthorId());

        // Integer.parseInt throws NumberFormatException when the author id is null or not numeric,
        // for example "12a".
        AvatarLoader2.loadAvatar(context, holder.avatarView, Integer.parseInt(entity.getAuthorId()), false);
        holder.nameView.setText(entity.getAuthorName());
        holder.descView.setText(entity.getUpTime());
        // Colours and backgrounds are set on every bind so recycled rows follow the current theme.
        holder.nameView.setTextColor(context.getResources().getColor(ThemeResources.getBaseTextColorRes(context)));
        holder.descView.setTextColor(context.getResources().getColor(ThemeResources.getInfoTextColorRes(context)));
        holder.dividerView.setBackgroundResource(ThemeResources.getListDividerRes(context));
        convertView.setBackgroundResource(ThemeResources.getListItemBackgroundRes(context));

        return convertView;
    }
}
