/*
 * Keeps the CareChannelListView it was created for; initListView attaches one to the list as its
 * network error listener.
 */
package cn.ralvonex.android.view;

import cn.ralvonex.android.pulltorefresh.OnNetworkErrorListener;

class CareChannelNetworkErrorListener implements OnNetworkErrorListener {
    final CareChannelListView mListView;
    
    CareChannelNetworkErrorListener(CareChannelListView listview) {
        mListView = listview;
    }
    
}
