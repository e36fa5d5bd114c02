package cn.ralvonex.util;

/**
 * Has no members and is visible only inside cn.ralvonex.util.
 */
class JsonSerializable {
}
