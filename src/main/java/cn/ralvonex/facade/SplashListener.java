/*
 * A single callback that SplashPlanLoader calls with the plan, or with null after a failed
 * request.
 */
package cn.ralvonex.facade;

import cn.ralvonex.bo.SplashPlan;

/**
 * 收到开屏计划（含版本更新信息）后的回调，在UI线程执行
 */
public interface SplashListener {
    void onSplashPlan(SplashPlan result);
}
