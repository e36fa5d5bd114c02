/*
 * A single callback, given each progress value as it is reported.
 */
package cn.ralvonex.module;

/**
 * 上传进度（百分比）
 */
public interface ProgressListener {
    void onProgress(int progress);
}
