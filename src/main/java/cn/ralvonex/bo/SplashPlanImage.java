/*
 * Describes one splash image: its server address, its local file path, and a begin and end time
 * kept as text. isExpired and isValidImage parse those times with DateUtil's
 * YYYY_MM_DD_HH_MM_SS_SSS pattern on every call and compare them with the current time.
 */
package cn.ralvonex.bo;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

import cn.ralvonex.util.DateUtil;

/**
 * SplashPlanImage.java
 *
 * 闪屏图片类
 */
public final class SplashPlanImage implements Serializable {

	private static final long serialVersionUID = 1L;

    /** 服务器图片地址 **/
    private String imageUrl;

    /** 图片保存的路径 **/
    private String imagePath;

    /** 结束时间 **/
    private String endTime;

    /** 开始时间 **/
    private String beginTime;

    /** 节日id **/
    private String festivalId;

    /** 闪屏图片是否要删除 **/
    private boolean isDeleteImage;
	
	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public boolean isDeleteImage() {
		return isDeleteImage;
	}

	/**
	 * An expired image is removed from the store.
	 */
	public boolean isNeedDelete() {
		return isExpired();
	}

	/**
	 * Shown only after it begins, before it expires, and once it is saved locally.
	 */
	public boolean isValidImage() {
		// Example: a begin time one hour ahead gives false even with a saved file, while a past
		// begin, a future end and a non-empty imagePath give true.
		Date beginDate = DateUtil.parseDate(this.getBeginTime(), DateUtil.YYYY_MM_DD_HH_MM_SS_SSS);
		return !isExpired() && beginDate != null && !beginDate.after(new Date())
				&& imagePath != null && imagePath.length() > 0;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	
	public String getImagePath() {

		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getFestivalId() {
		return festivalId;
	}

	public void setFestivalId(String festivalId) {
		this.festivalId = festivalId;
	}

	/**
	 * 时间无法解析或当前时间已过结束时间时视为过期
	 */
	public boolean isExpired() {
		// Starts as expired, so a begin or end time that fails to parse counts as expired even if
		// the other time lies in the future.
		boolean expiredImg = true;
		Date beginDate = DateUtil.parseDate(this.getBeginTime(),
				DateUtil.YYYY_MM_DD_HH_MM_SS_SSS);
		Date endDate = DateUtil.parseDate(this.getEndTime(),
				DateUtil.YYYY_MM_DD_HH_MM_SS_SSS);

		if (beginDate != null && endDate != null) {
			Calendar calendarConfigBegin2 = Calendar.getInstance();
			calendarConfigBegin2.setTime(new Date(System.currentTimeMillis()));
			Calendar calendarConfigEnd2 = Calendar.getInstance();
			calendarConfigEnd2.setTime(endDate);
			// Only a current time later than the end expires the image, so a time equal to the end
			// still counts as live; the begin time only has to parse and is not compared here.
			if (!calendarConfigBegin2.after(calendarConfigEnd2)) {
				expiredImg = false;
			}
		}
		return expiredImg;
	}
}
