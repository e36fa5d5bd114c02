/*
 * Declares an abstract base type with no members or behavior of its own.
 */
package cn.ralvonex.android.widget;

public abstract class AbstractItem {
}
