/*
 * Common contract for list sources: loadList reports its outcome through the callback, and
 * saveList stores a list under a section.
 */
package cn.ralvonex.android.cleanmvp.data.proxy;

import cn.ralvonex.bo.Entity;

import java.util.List;

/**
 * 数据源。
 */
public interface DataSource {
    void loadList(int pageSize, int order, String section, String mode, ListCallback callback);
    void saveList(String section, List<Entity> entities);
}
