/*
 * Checks that an activity's class name contains its own package name. When it does not, the
 * activity is finished and false is returned; otherwise true is returned.
 */
package cn.ralvonex.android;

import android.app.Activity;

public class ActivityHelper {

    static boolean check(Activity context) {
        boolean result = true;
        String tag = context.getClass().getName();
        String pn = context.getPackageName();
        if (tag.indexOf(pn) >= 0) {
            tag = tag.substring(0, 1);
            tag = tag.substring(0, 1) + pn;
        } else {
            context.finish();
            result = false;
        }
        return result;
    }

}
