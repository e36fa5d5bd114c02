/*
 * A pair of callbacks that supply the title text and the icon resource id of a holder for a given
 * entity and its view.
 */
package cn.ralvonex.android.adapter;

import android.content.Context;
import android.view.View;

import cn.ralvonex.bo.Entity;

public interface OnEntityHolderListener {

    /**
     * 设置Holder的标题
     * 
     * @return: String. 标题
     */
    String OnSetHolderTitle(final Context context, final Entity entity, View view);

    /**
     * 设置Holder的图标
     * 
     * @return: int 图标资源id
     */
    int OnSetHolderImage(final Context context, final Entity entity, View view);
}
