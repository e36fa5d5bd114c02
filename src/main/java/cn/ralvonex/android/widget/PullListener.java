/*
 * Handles pull events from a DynamicListLayout on behalf of PullRefreshListController, reading and
 * writing the controller's package-private fields directly. During a top pull, it switches the
 * header arrow and status text between the pull hint and the release hint as the status flips.
 * Releasing a top pull starts a refresh. Releasing a bottom pull may switch the footer to loading.
 * If an event arrives on a thread other than the main thread, the UI change is posted to the
 * controller's activity as one of the small Runnable classes.
 */
package cn.ralvonex.android.widget;

import android.os.Looper;
import android.view.View;

import cn.ralvonex.android.R;
import net.quadeno.listview.DynamicListLayout;
import net.quadeno.listview.DynamicListLayout.PullingMode;
import net.quadeno.listview.DynamicListLayout.PullingStatus;
import net.quadeno.listview.DynamicListLayout.ScrollDirection;
import net.quadeno.listview.anim.ArrowRotation;
import net.quadeno.listview.pull.OnPullListener;
import net.quadeno.listview.pull.Scrollable;

class PullListener implements OnPullListener {

    final PullRefreshListController controller;
    
    PullListener(PullRefreshListController controller) {
        this.controller = controller;
    }

    @Override
    public void onPullStatusChanged(DynamicListLayout dynamicListLayout, Scrollable view, PullingStatus pullingStatus, PullingMode pullingMode) {
        if (pullingStatus == PullingStatus.ON) {
            if(pullingMode == PullingMode.TOP){
                // The hints do not change while a refresh is in progress.
                if (!controller.loading) {
                    if (Looper.myLooper() != Looper.getMainLooper()) {
                        // ShowRefreshingRunnable does on the UI thread the same two steps as the
                        // else branch.
                        controller.activity.runOnUiThread(new ShowRefreshingRunnable(this));
                    } else {
                        ArrowRotation.turnToRelease(controller.arrowView);
                        controller.statusText.setText(R.string.action_bar_refresh_ready);
                    }
                }
            }else if(pullingMode == PullingMode.BOTTOM){
            }
        } else if (pullingStatus == PullingStatus.OFF) {
            if(pullingMode == PullingMode.TOP){
                if (!controller.loading) {

                    if (Looper.myLooper() != Looper.getMainLooper()) {

                        controller.activity.runOnUiThread(new HideRefreshingRunnable(this));

                    } else {
                        ArrowRotation.turnToPull(controller.arrowView);
                        controller.statusText.setText(R.string.action_bar_pull_down_to_refresh);
                    }
                }                
            }
        }
    }

    @Override
    public void onFlingPastEnd(DynamicListLayout dynamicListLayout, Scrollable view, PullingMode pullingMode, boolean fling) {

    }

    @Override
    public void onPullReleased(DynamicListLayout dynamicListLayout, Scrollable view, PullingMode pullingMode, PullingStatus pullingStatus) {
        // A refresh starts only when the controller is not loading, a callback is set, and the
        // callback reports isAtBottom. It then sets loading, closes the layout, and swaps the
        // status row for the progress bar. loading stays true until finishRefreshing is called. In
        // all other cases the layout simply closes.
        if(pullingMode == PullingMode.TOP && pullingStatus == PullingStatus.ON){
            if(!controller.loading && controller.loadMoreCallback != null && controller.loadMoreCallback.isAtBottom()){
                controller.loading = true;
                controller.pullLayout.close(false);
                controller.statusRow.setVisibility(View.GONE);
                controller.progressBar.setVisibility(View.VISIBLE);
            }else{
                controller.pullLayout.close();
            }
        }else if(pullingMode == PullingMode.BOTTOM && pullingStatus == PullingStatus.ON){
            // The layout is closed before the footer is checked. The footer moves to mode 2 only
            // if load-more is enabled, the footer is in mode 3, nothing is loading, a callback is
            // set, and it reports isAtTop.
            controller.pullLayout.close();
            if(controller.loadMoreEnabled){
                if(controller.footerMode == 3){
                    if(!controller.loading){
                        if(controller.loadMoreCallback != null){
                            if(Looper.myLooper() == Looper.getMainLooper()){
                                if(controller.loadMoreCallback.isAtTop()){
                                    controller.updateFooter(2);    
                                }
                            }else{
                                // On another thread, the isAtTop check itself runs later inside
                                // LoadMoreRunnable on the UI thread.
                                controller.activity.runOnUiThread(new LoadMoreRunnable(this));
                            }
                                
                        }
                    }                 
                }
                                                
            }
            
        }else{
            // Any other mode and status combination only closes the layout.
            controller.pullLayout.close();
        }
    }

    
    @Override
    public void onScrollDirectionChanged(DynamicListLayout dynamicListLayout, Scrollable view, ScrollDirection scrollDirection) {

    }
    
}
