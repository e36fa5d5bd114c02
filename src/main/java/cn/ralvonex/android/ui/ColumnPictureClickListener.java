package cn.ralvonex.android.ui;

import android.view.View;

import cn.ralvonex.view.RalvonexPicture;

class ColumnPictureClickListener implements View.OnClickListener {
    final ColumnContentActivity activity;

    ColumnPictureClickListener(ColumnContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The clicked view must be a RalvonexPicture; both its link and source URLs are passed on.
        final RalvonexPicture picture = (RalvonexPicture) view;
        TextSpanClickHandler.openSpanTarget(picture.getUrl(), picture.getSrcUrl(), activity.columnInfo,
                activity);
    }
}
