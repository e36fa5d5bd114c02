/*
 * Lists stored user accounts, each row with an avatar, a name and a badge. One AvatarLoader is
 * built in the constructor and used for every row. getView recycles rows through a ListItemHolder
 * kept in the view tag, binds the user, then sets the theme divider and background again. The row
 * whose name matches the logged-in user id, ignoring case, gets the badge and the primary color.
 */
package cn.ralvonex.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.bo.UserStoreBo;
import cn.ralvonex.config.SessionInfo;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.network.UserSession;
import cn.ralvonex.twitter.image.avatar.AvatarLoader;

import java.util.List;

public class UserStoreAdapter extends BaseAdapter {

    private final Context context;
    private final SessionInfo accountProvider;
    private final List<UserStoreBo> users;
    private final AvatarLoader imageLoader;

    public UserStoreAdapter(Context context, SessionInfo accountProvider, List<UserStoreBo> users) {
        this.context = context;
        this.accountProvider = accountProvider;
        this.users = users;
        imageLoader = new AvatarLoader(context);
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int index) {
        return users.get(index);
    }

    @Override
    public long getItemId(int index) {
        // The position doubles as the id.
        return index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        ListItemHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_item_mailbox_contacts_group, null);
            holder = new ListItemHolder();
            holder.avatarView = (ImageView) convertView.findViewById(R.id.contact_avatar);
            holder.titleView = (TextView) convertView.findViewById(R.id.contact_title);
            holder.badgeView = (ImageView) convertView.findViewById(R.id.contact_badge);
            holder.dividerView = convertView.findViewById(R.id.divider);
            convertView.setTag(holder);
        } else {
            holder = (ListItemHolder) convertView.getTag();
        }
        Object o = getItem(index);
        // Items that are not a UserStoreBo leave the row's old text and image in place, though
        // they still get the theme drawables below.
        if (o instanceof UserStoreBo) {
            bindUserView(holder, (UserStoreBo) o);
        }
        holder.dividerView.setBackgroundResource(ThemeResources.getDividerDrawable(context));
        convertView.setBackgroundResource(ThemeResources.getAccountItemBackground(context));
        return convertView;
    }

    private void bindUserView(ListItemHolder holder, UserStoreBo user) {
        String userName = user.getUserName();
        // A null login id matches no row, so no badge is shown then.
        String loginUserName = UserSession.getUserId(accountProvider);
        if (loginUserName != null && loginUserName.equalsIgnoreCase(userName)) {
            holder.badgeView.setVisibility(View.VISIBLE);
            holder.titleView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        } else {
            holder.badgeView.setVisibility(View.GONE);
            holder.titleView.setTextColor(context.getResources().getColor(
                    ThemeResources.getPrimaryTextColor(context)));
        }
        // The default image is set first, so a recycled row starts from the placeholder instead of
        // the last user's picture; loadAvatar then gets the view and the user's login id.
        holder.avatarView.setImageResource(R.drawable.default_avatar_small);

        // 设置头像
        imageLoader.loadAvatar(holder.avatarView, user.getUser().getLoginId());
        holder.titleView.setText(userName);
    }
}
