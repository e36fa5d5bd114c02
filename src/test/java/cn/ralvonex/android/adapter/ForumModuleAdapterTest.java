/*
 * Checks ForumModuleAdapter over a mixed list: a ForumModule gets view type 0 and a cell showing
 * its name in module_center_title, while a MoreItem gets view type 1 and a cell whose tag is the
 * item itself.
 */
package cn.ralvonex.android.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.ralvonex.android.R;
import cn.ralvonex.android.bo.MoreItem;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.ForumModule;

/**
 * The module grid mixes two item types: a forum module is a titled cell showing its name, any
 * other entry is a plain cell carrying its item.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumModuleAdapterTest {

    @Test
    public void modulesAndItemsGetTheirOwnTypesAndCells() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Entity> items = new ArrayList<Entity>();
        items.add(new ForumModule("1", "Tech"));
        MoreItem more = new MoreItem("more", "More", R.drawable.icon_arrow_right);
        items.add(more);
        // The GridView is new and never attached to a window.
        ForumModuleAdapter adapter = new ForumModuleAdapter(activity, items, new GridView(activity));

        // Two view types let the grid recycle title cells and plain cells apart; here the entries'
        // order gives type 0, then type 1.
        assertEquals(2, adapter.getViewTypeCount());
        assertEquals(0, adapter.getItemViewType(0));
        assertEquals(1, adapter.getItemViewType(1));

        // Views are requested with a null convertView and a null parent.
        View title = adapter.getView(0, null, null);
        assertEquals("Tech", ((TextView) title.findViewById(R.id.module_center_title)).getText().toString());
        assertSame(more, adapter.getView(1, null, null).getTag());
    }
}
