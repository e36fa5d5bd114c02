/*
 * Clears the group's selectionLocked flag when the animation ends.
 */
package cn.ralvonex.android.view;

class TabGroupAnimationListener implements AnimationEndListener {
    final CareManagerTabGroupView group;

    TabGroupAnimationListener(CareManagerTabGroupView group) {
        this.group = group;
    }

    @Override
    public void onAnimationEnd() {
        group.selectionLocked = false;
    }
}
