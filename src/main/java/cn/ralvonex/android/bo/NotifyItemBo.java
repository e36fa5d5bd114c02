/*
 * An Entity subclass that declares no members of its own.
 */
package cn.ralvonex.android.bo;

import cn.ralvonex.bo.Entity;

public class NotifyItemBo extends Entity {
}
