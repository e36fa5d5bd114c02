package com.alimama.listener;

import com.alimama.config.MMUAdInfo;

/**
 * Stand-in for the Alimama MMU ad SDK's splash listener (not served).
 */
public interface MMUWelcomeListener {

    void onWelcomeClickAd();

    void onWelcomeRealClickAd();

    void onWelcomeError(String errorMsg);

    void onWelcomeSucceed();

    void onWelcomeClose();

    void onRequestAdSuccess(MMUAdInfo adInfo);
}
