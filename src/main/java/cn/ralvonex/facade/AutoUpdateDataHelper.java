/*
 * Fetches the splash plan for the current screen size as the load step of a LoadDataAsyncTask and
 * reports it to a listener. onGetAsyncLoadData runs the request. On success it stores a non-empty
 * register type in the config store; on any failure it calls
 * SplashPlanDBDataManager.deleteSplashPlanImageOvertime. Its return value, null after a failure,
 * is what onGetAsyncLoadDataCompleted passes to the listener.
 */
package cn.ralvonex.facade;

import android.app.Activity;

import cn.ralvonex.bo.ClientRecvObject;
import cn.ralvonex.bo.SplashPlan;
import cn.ralvonex.data.ConfigDBDataManager;
import cn.ralvonex.data.SplashPlanDBDataManager;
import cn.ralvonex.network.SplashPlanConnector;
import cn.ralvonex.task.AsyncLoadDataListener;
import cn.ralvonex.task.LoadDataAsyncTask;
import cn.ralvonex.util.ContextUtils;
import cn.ralvonex.util.StringUtils;

/**
 * Defines class AutoUpdateDataHelper
 */
public class AutoUpdateDataHelper implements AsyncLoadDataListener {
  private final Activity activity;
  private final OnAutoUpdateReceivedListener listener;

  /**
   * Define interface OnAutoUpdateReceivedListener
   */
  public interface OnAutoUpdateReceivedListener {
    /**
     * 指定的计划
     * 
     * @param splashPlan SplashPlan
     */
    void onAutoUpdateReceived(SplashPlan splashPlan);
  }

  /**
   * Construct instance
   * 
   * @param parent Activity
   * @param l OnAutoUpdateReceivedListener
   */
  public AutoUpdateDataHelper(Activity parent, OnAutoUpdateReceivedListener l) {
    this.activity = parent;
    this.listener = l;
  }

  /*
   * (non-Javadoc)
   * 
   * @see cn.ralvonex.task.AsyncLoadDataListener#onGetAsyncLoadData(cn.ralvonex.task.LoadDataAsyncTask,
   * java.lang.Object)
   */
  @Override
  public Object onGetAsyncLoadData(LoadDataAsyncTask loadDataAsyncTask, Object taskdata) {
    int screenWidth = ContextUtils.getScreenWidth(activity);
    int screenHeight = ContextUtils.getScreenHeight(activity);
    SplashPlan splashPlan = null;
    ClientRecvObject clientObject = SplashPlanConnector.getPlan(activity, screenWidth, screenHeight);
    // A null response, a failure flag or missing data all count as failure, and the method then
    // returns null.
    if (clientObject == null || !clientObject.isSuccess() || clientObject.getClientData() == null) {
      SplashPlanDBDataManager.deleteSplashPlanImageOvertime(activity);
    } else {
      // The data is cast to SplashPlan; any other type throws ClassCastException.
      splashPlan = (SplashPlan) clientObject.getClientData();
      String regType = splashPlan.getRegType();
      if (StringUtils.isNotEmpty(regType)) {
        // Only a non-empty value overwrites the stored "registertype" entry, so a plan without one
        // keeps the earlier value.
        ConfigDBDataManager.saveConfig(activity, "registertype", regType);
      }
    }
    return splashPlan;
  }

  /*
   * (non-Javadoc)
   * 
   * @see cn.ralvonex.task.AsyncLoadDataListener#onGetAsyncLoadDataCanceled(java.lang.Object)
   */
  @Override
  public void onGetAsyncLoadDataCanceled(Object taskData) {

  }

  /*
   * (non-Javadoc)
   * 
   * @see cn.ralvonex.task.AsyncLoadDataListener#onGetAsyncLoadDataCompleted(java.lang.Object, java.lang.Object)
   */
  @Override
  public void onGetAsyncLoadDataCompleted(Object taskData, Object object) {
    // With no listener the result is dropped; otherwise the listener is called either way, with
    // null meaning the plan could not be fetched.
    if (listener != null) {
      if (object != null) {
        SplashPlan splashPlan = (SplashPlan) object;
        listener.onAutoUpdateReceived(splashPlan);
      } else {
        listener.onAutoUpdateReceived(null);
      }
    }
  }

}
