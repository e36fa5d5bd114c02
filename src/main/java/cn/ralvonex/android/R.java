package cn.ralvonex.android;

public final class R {

}
