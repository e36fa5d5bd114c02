/*
 * Restyles every button in the group: the selected one gets the focus style and all others the
 * normal style.
 */
package cn.ralvonex.android.view;

class SelectButtonRunnable implements Runnable {
    private final CareManagerTabGroupView group;
    private final CareChannelButton selected;

    SelectButtonRunnable(CareManagerTabGroupView group, CareChannelButton selected) {
        this.group = group;
        this.selected = selected;
    }

    @Override
    public void run() {
        for (CareChannelButton button : group.buttons) {
            // Compared by reference, so only that exact instance is focused.
            if (button == selected) {
                button.applyFocusStyle();
            } else {
                button.applyNormalStyle();
            }
        }
    }
}
