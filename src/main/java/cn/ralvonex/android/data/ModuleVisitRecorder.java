/*
 * Records one forum module visit off the caller's thread by starting a new thread per call that
 * runs ModuleVisitTask.
 */
package cn.ralvonex.android.data;

import android.content.Context;

import cn.ralvonex.bo.ForumModule;

/**
 * 用来记录版块浏览次数；
 */
public class ModuleVisitRecorder {
    public static void recordVisitAsync(Context context, ForumModule category) {
        new Thread(new ModuleVisitTask(context, category)).start();
    }
}
