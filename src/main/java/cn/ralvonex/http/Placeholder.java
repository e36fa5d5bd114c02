/*
 * Empty package-private class with no members or behaviour.
 */
package cn.ralvonex.http;

class Placeholder {

}
