/*
 * Runnable that, when run, makes the menu activity's sliding menu show its content pane.
 */
package cn.ralvonex.android;

class MenuRefreshTask implements Runnable {

    final MenuMainActivity activity;

    MenuRefreshTask(MenuMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.getSlidingMenu().showContent();
    }

}
