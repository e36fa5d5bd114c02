package cn.ralvonex.android.module;

import cn.ralvonex.bo.DownloadBo;

/**
 * Status values are 1, 2, 4 and 5, not consecutive; compare against the constants.
 */
public interface OnDownloadStatusChangedEventListener {

  int DOWNLOADSTATUS_INIT = 1; // 文件插入时触发的状态

  int DOWNLOADSTATUS_REMOVED = 2; // 文件删除时触发的状态

  int DOWNLOADSTATUS_CHANGED = 4; // 同步 下载 暂停触发的状态

  int DOWNLOADSTATUS_COMPLETED = 5; // 加载全部完成触发的状态

  /**
   *下载媒体状态改变时的事件处理函数。
   * @param bo 媒体实体数据对象，具体参阅 {@link DownloadBo}
   * @param status 状态，具体参阅本接口的 DOWNLOADSTATUS 常量
   */
  void OnDownloadStatusChanged(DownloadBo bo, int status);
}
