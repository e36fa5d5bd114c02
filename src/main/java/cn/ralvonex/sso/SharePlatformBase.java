package cn.ralvonex.sso;

/**
 * Root of the share actions: each platform's share goes through SharePlatformActions.share.
 */
public abstract class SharePlatformBase {
}
