package cn.ralvonex.bo;

import java.util.Date;

/**
 * 离线下载记录
 */
public class OfflineBo extends HistoryBo {
	private static final long serialVersionUID = 1L;
	private int fileIndex;
	private int fileVersion;
	private int sdOfflineId;
	private int writerId;
	private int pageCount;
	/**
	 * downloadState is null until setDownloadState is called.
	 */
	private DownloadStateEnum downloadState;

	private boolean downloadCompleted;
	private int pageIndex;
	private byte[] _databyes;

	private String categoryName;

	private Date lastUpdateTime;
	private boolean hasNew;
	private Date lastReplyTime;
	private int bookChapterId;

	/**
	 * 方法描述：设置书章id
	 * 
	 * @param bookChapterId
	 *            书章id
	 */
	public void setBookChapterId(int bookChapterId) {
		this.bookChapterId = bookChapterId;
	}

	/**
	 * 方法描述：获取书章id
	 * 
	 * @return 书章id
	 */
	public int getBookChapterId() {
		return bookChapterId;
	}

	/**
	 * @return the fileVersion
	 */
	public int getFileVersion() {
		return fileVersion;
	}

	/**
	 * @param fileVersion
	 *            the fileVersion to set
	 */
	public void setFileVersion(int fileVersion) {
		this.fileVersion = fileVersion;
	}

	/**
	 * @return the fileIndex
	 */
	public int getFileIndex() {
		return fileIndex;
	}

	/**
	 * @param fileIndex
	 *            the fileIndex to set
	 */
	public void setFileIndex(int fileIndex) {
		this.fileIndex = fileIndex;

	}

	/**
	 * These overrides keep the value in this class's own field and do not call the superclass.
	 */
	@Override
	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	@Override
	public int getPageCount() {
		return pageCount;
	}

	@Override
	public void setPageIndex(int pageIndex) {
		// Unlike NoteContentList, the page index is stored as given, with no clamping to 1.
		this.pageIndex = pageIndex;
	}

	@Override
	public int getPageIndex() {
		return pageIndex;
	}

	/**
	 * @return the downloadState
	 */
	public DownloadStateEnum getDownloadState() {
		return downloadState;
	}

	/**
	 * @param downloadState
	 *            the downloadState to set
	 */
	public void setDownloadState(DownloadStateEnum downloadState) {
		this.downloadState = downloadState;
	}

	/**
	 * @return the downloadCompleted
	 */
	public boolean isDownloadCompleted() {
		return downloadCompleted;
	}

	/**
	 * @param downloadCompleted
	 *            the downloadCompleted to set
	 */
	public void setDownloadCompleted(boolean downloadCompleted) {
		this.downloadCompleted = downloadCompleted;
	}

	/**
	 * @return the sdOfflineId
	 */
	public int getSdOfflineId() {
		return sdOfflineId;
	}

	/**
	 * @param sdOfflineId
	 *            the sdOfflineId to set
	 */
	public void setSdOfflineId(int sdOfflineId) {
		this.sdOfflineId = sdOfflineId;
	}

	/**
	 * @return the data bytes
	 */
	public byte[] getDataBytes() {
		// This returns the stored array itself, so changes made by the caller are visible in this
		// object.
		return _databyes;
	}

	/**
	 * @param datebytes
	 *            the datebytes to set
	 */
	public void setDataBytes(byte[] datebytes) {
		// The array is kept by reference, not copied. Later changes by the caller show through
		// getDataBytes.
		this._databyes = datebytes;
	}

	@Override
	public String getCategoryName() {
		return categoryName;
	}

	@Override
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	/**
	 * @return the writerId
	 */
	public int getWriterId() {
		return writerId;
	}

	/**
	 * @param writerId
	 *            the writerId to set
	 */
	public void setWriterId(int writerId) {
		this.writerId = writerId;
	}

	/**
	 * @return the lastUpdateTime
	 */
	public Date getLastUpdateTime() {
		// This returns the stored Date instance, so a caller that mutates it changes this record.
		return lastUpdateTime;
	}

	/**
	 * @param lastUpdateTime
	 *            the lastUpdateTime to set
	 */
	public void setLastUpdateTime(Date lastUpdateTime) {
		// The Date is kept by reference, not copied.
		this.lastUpdateTime = lastUpdateTime;
	}

	/**
	 * @return the hasNew
	 */
	public boolean isHasNew() {
		return hasNew;
	}

	/**
	 * @param hasNew
	 *            the hasNew to set
	 */
	public void setHasNew(boolean hasNew) {
		this.hasNew = hasNew;
	}

	/**
	 * @return the lastReplyTime
	 */
	public Date getLastReplyTime() {
		return lastReplyTime;
	}

	/**
	 * @param lastReplyTime
	 *            the lastReplyTime to set
	 */
	public void setLastReplyTime(Date lastReplyTime) {
		this.lastReplyTime = lastReplyTime;
	}

}
