/*
 * UI-thread half of PullListener's bottom-release handling. If the callback reports isAtTop, it
 * switches the controller's footer to mode 2.
 */
package cn.ralvonex.android.widget;

class LoadMoreRunnable implements Runnable {
    final PullListener owner;

    LoadMoreRunnable(PullListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if(owner.controller.loadMoreCallback.isAtTop()){
            owner.controller.updateFooter(2);    
        }  
    }
}
