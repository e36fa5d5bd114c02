/*
 * A plain mutable holder for the app's version code and name, its package name, and the display's
 * width and height, all filled through setters. Until they are set, the numbers read 0 and the
 * strings read null.
 */
package cn.ralvonex.app.network;

/**
 * 客户端版本及屏幕信息，屏幕尺寸按竖屏保存（宽小于高）
 */
public class ClientVersionInfo {
	private int versionCode;
	private String versionName;
	private String packageName;
	private int displayWidth;
	private int displayHeight;

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public int getDisplayWidth() {
		return displayWidth;
	}

	public void setDisplayWidth(int displayWidth) {
		this.displayWidth = displayWidth;
	}

	public int getDisplayHeight() {
		return displayHeight;
	}

	public void setDisplayHeight(int displayHeight) {
		this.displayHeight = displayHeight;
	}
}
