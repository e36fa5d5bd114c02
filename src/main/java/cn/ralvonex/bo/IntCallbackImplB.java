/*
 * Implements IntCallback with Integer as its second type argument and declares no members.
 */
package cn.ralvonex.bo;

final class IntCallbackImplB implements IntCallback<Integer> {
}
