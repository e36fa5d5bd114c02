/*
 * Integer ids for array resources, copied into callers at compile time.
 */
package cn.ralvonex.twitter;

public final class R$array {
    public static final int default_twitter_topicurl_prefix_array = 0x7f080002;
    public static final int zodiac = 0x7f080017;
}
