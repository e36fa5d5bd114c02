/*
 * Runnable that records a forum module visit, with its current page index and page total, through
 * ModuleHistoryDao; it sends no listener event, and NoteSaver starts it on its own thread.
 */
package cn.ralvonex.data;

import android.content.Context;

import cn.ralvonex.bo.ForumModule;

/**
 * 版块缓存保存线程
 */
final class ForumModuleSaveTask implements Runnable {
    final Context context;
    final ForumModule vo;
    final int currentPageIndex;
    final int totalPage;

    ForumModuleSaveTask(Context context, ForumModule vo, int currentPageIndex, int totalPage) {
        this.context = context;
        this.vo = vo;
        this.currentPageIndex = currentPageIndex;
        this.totalPage = totalPage;
    }

    @Override
    public void run() {
        ModuleHistoryDao.recordModuleVisit(context, vo, currentPageIndex, totalPage);
    }
}
