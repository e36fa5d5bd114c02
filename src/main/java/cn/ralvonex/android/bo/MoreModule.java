/*
 * An Entity subclass that adds nothing beyond a serialVersionUID.
 */
package cn.ralvonex.android.bo;

import cn.ralvonex.bo.Entity;

public class MoreModule extends Entity {
	private static final long serialVersionUID = 1L;
}
