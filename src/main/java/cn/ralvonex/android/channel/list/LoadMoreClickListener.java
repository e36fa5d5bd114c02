/*
 * Retry handler for the loading view. It restarts the loading animation, makes the icon and text
 * visible again after hideLoading hid them, and reloads the current page from the network by
 * calling loadPage with refresh set.
 */
package cn.ralvonex.android.channel.list;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {
    final EntityListFragment owner;

    LoadMoreClickListener(EntityListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Fetched again because hideLoading sets loadingAnimation to null.
        owner.loadingAnimation = (AnimationDrawable) owner.loadingIcon.getBackground();
        owner.loadingAnimation.start();
        owner.loadingIcon.setVisibility(View.VISIBLE);
        owner.loadingText.setVisibility(View.VISIBLE);
        owner.loadPage(true);
    }

}
