/*
 * Plain bean for one page of paged data: the page's content object, its page number and a status
 * code, each with a getter and setter, plus a last-page flag that has only a getter.
 */
package cn.ralvonex.bo;

/**
 * 页对象 定义页类 该页类将用来封装当前页、页号、当前页中的具体某条记录
 * 
 */
public class PageEntity extends Entity {

	/**
	 * 该页的内容
	 */
	private Object nextData;

	/**
	 * 最后一页
	 */
	private boolean lastPage;

	/**
	 * 该页的引用
	 */
	private String key;

	/**
	 * 该页的页号
	 */

	private int pageIndex;

	private int status;

	private int pageCount;

	public Object getNextData() {
		return nextData;
	}

	public void setNextData(Object nextData) {
		this.nextData = nextData;
	}

	public boolean getLastPage() {
		return lastPage;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
