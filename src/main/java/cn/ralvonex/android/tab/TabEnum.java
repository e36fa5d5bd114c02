/*
 * Lists the app's tabs, each with a lowercase key that toString returns in place of the constant
 * name; for example, LONG prints "long".
 */
package cn.ralvonex.android.tab;

/**
 * Tab的Enum
 *
 */
public enum TabEnum {

	/**
	 * 推荐
	 */
	FOCUS("focus"),
	/**
	 * 万言贴子
	 */
	LONG("long"),
    /**
     * 社区
     */
    FORUM("forum"),
    /**
     * 热议
     */
    HOT("hot"),
    /**
     * 栏目
     */
    COLUMN("column"),
    /**
     * 更多
     */
    BLOG("blog"), BOOK("book"),
    MORE("more"),
	/**
	 * 关注
	 */
	CARE("care");
	
    
	
	private final String name;
	
	TabEnum(String name){
		this.name=name;
	}
	@Override
	public String toString() {
		return name;
	}

}
