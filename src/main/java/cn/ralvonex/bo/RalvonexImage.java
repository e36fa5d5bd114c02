/*
 * Holds three sizes of an image address, set through setters and printed together by toString.
 */
package cn.ralvonex.bo;

/**
 * 图片镜像<br>
 * <b>功能：</b>保存图片的各尺寸地址<br>
 */
public class RalvonexImage extends Entity {

	/** 版本序列号 **/
	private static final long serialVersionUID = 1L;

	/** 小图地址 **/
	private String smallUri;

	/** 中图地址 **/
	private String middleUri;

	/** 高清大图地址 **/
	private String largeUri;

	public void setSmallUri(String smallUri) {
		this.smallUri = smallUri;
	}

	public void setMiddleUri(String middleUri) {
		this.middleUri = middleUri;
	}

	public void setLargeUri(String largeUri) {
		this.largeUri = largeUri;
	}

	@Override
	public String toString() {
		// No separators are inserted: small a, middle b and large c give sUrl=amUrl=blUrl=c, and
		// unset addresses print as null.
		return "sUrl=" + smallUri + "mUrl=" + middleUri + "lUrl=" + largeUri;
	}

}
