/*
 * Share input for QZoneShareHandler; imageUrls starts as an empty list, so share puts a list in
 * the bundle unless the field is reassigned.
 */
package cn.ralvonex.sso.share;

import java.util.ArrayList;

public class QZoneShareParams extends ShareParams {

    /**
     * the reqType of share
     */
    public int reqType = 1;
    public ArrayList<String> imageUrls = new ArrayList<String>();
}
