/*
 * Maps stored integer download codes to enum constants and back. getValue returns the code given
 * to each constant, and fromValue matches a code through an if-chain. NONE has code -1, but
 * fromValue does not map it, so fromValue(-1) and any value outside 0 to 7 throw
 * IllegalArgumentException.
 */
package cn.ralvonex.bo;

/**
 * 下载状态枚举
 *
 */
public enum DownloadStateEnum {
    NONE(-1),
    READY(0/* 未开始 */),
    DOWNLOADING(1/* 下载中 */), COMPLETED(2/* 已完成 */), STOPED(3/*
                                                                     * 已停止
                                                                     */),
    FAILED(4/* 下载失败 */), NOEXISTS(5/* 帖子不存在 */), OVERLOAD(6/* 下载总量超限 */),
    ADDERROR(7/* 添加失败 */);

    private DownloadStateEnum(int val) {
        this.value = val;
    }

    /**
     * 获得枚举的int值
     *
     * @return int
     */
    public int getValue() {
        return value;
    }

    /**
     * 根据int值获得下载状态
     *
     * @param status int
     * @return DownloadStateEnum
     * @throws IllegalArgumentException
     */
    public static DownloadStateEnum fromValue(int status) {
        DownloadStateEnum ret = null;

        if (status == READY.value) {
            ret = READY;
        } else if (status == DOWNLOADING.value) {
            ret = DOWNLOADING;
        } else if (status == COMPLETED.value) {
            ret = COMPLETED;
        } else if (status == STOPED.value) {
            ret = STOPED;
        } else if (status == FAILED.value) {
            ret = FAILED;
        } else if (status == NOEXISTS.value) {
            ret = NOEXISTS;
        } else if (status == OVERLOAD.value) {
            ret = OVERLOAD;
        } else if (status == ADDERROR.value) {
            ret = ADDERROR;
        } else {
            throw new IllegalArgumentException();
        }

        return ret;
    }

    /**
     * The code is fixed for each constant. DownloadBo.fromCursor decodes the DOWNLOADSTATE column
     * with it, so changing a code changes how stored rows read back.
     */
    private final int value;

}
