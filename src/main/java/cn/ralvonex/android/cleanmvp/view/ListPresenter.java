/*
 * Presenter contract: loadList takes the request parameters plus a position that decides how
 * results are shown.
 */
package cn.ralvonex.android.cleanmvp.view;

import cn.ralvonex.android.cleanmvp.Model;

/**
 * Presenter.
 */
public interface ListPresenter extends Model {
        void loadList(boolean refresh, int loadType, int order, String section, String mode, int position);
}
