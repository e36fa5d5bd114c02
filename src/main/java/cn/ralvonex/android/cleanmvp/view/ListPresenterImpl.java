/*
 * Turns list requests into Dispatcher jobs and results into view updates. loadList packs the
 * parameters into a ListRequest and runs it against CmsHotTabPresenter. PageCallback receives the
 * outcome and calls dispatchList, which picks replace or append by position.
 */
package cn.ralvonex.android.cleanmvp.view;

import android.content.Context;

import cn.ralvonex.android.cleanmvp.Dispatcher;
import cn.ralvonex.android.cleanmvp.cms.CmsHotTabPresenter;
import cn.ralvonex.android.cleanmvp.cms.ListRequest;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.log.Logger;

import java.util.List;

/**
 * Presenter Implementation.
 */
public class ListPresenterImpl implements ListPresenter {

    final static String TAG = ListPresenterImpl.class.getSimpleName();

    final Context context;

    private final Dispatcher loader;

    final ListViewContract view;

    private final CmsHotTabPresenter dataSource;

    /**
     * A null loader or view is only logged, and construction continues; the view is then given
     * this presenter through accept.
     */
    public ListPresenterImpl(Context context, Dispatcher loader, ListViewContract view, CmsHotTabPresenter dataSource) {

        if (loader == null || view == null) {
            Logger.e(TAG, "!!!!!!!devtest#####Error...... NULL... presetner..@!!!@@@");
        }

        this.context = context;
        this.loader = loader;
        this.view = view;
        this.dataSource = dataSource;
        // 关联同一个对象
        view.accept(this);
    }

    @Override
    public void loadList(boolean refresh, int loadType, int order, String section, String mode, final int position) {
        ListRequest request = new ListRequest<>(refresh, loadType, order, section, mode, position);
        // The callback carries the position so the result is shown the way the request asked.
        loader.execute(dataSource, request, new PageCallback(this, position));
    }

    /**
     * Positions 0 and 1 replace the list, 2 appends at the end, and any other position shows
     * nothing; null or empty results also show nothing. Loading-more is cleared in every case.
     */
    final void dispatchList(List<Entity> objs, int position) {
        if (objs == null || objs.isEmpty()) {
            Logger.debug(TAG, "devtest==>>>>> processList==>>> null empty..");
        } else {
            switch (position) {
                case 0:
                case 1:
                    view.showList(objs);
                    break;
                case 2:
                    // 数据是从末尾追加的
                    view.appendList(objs, true);
                    break;
                default:
                    break;
            }
        }
        view.setLoadingMore(false);
    }
}
