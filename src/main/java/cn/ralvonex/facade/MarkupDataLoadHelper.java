/*
 * Keeps the user's marked entities page by page. loadData and loadNextPageData fetch a MarkList
 * through loadMarkData, which can serve page 1 from a one-hour cache; otherwise it goes to the
 * network, writing the cache or falling back to it, and publishes the MarkList to the caller's
 * publisher. UpdateDataProcess takes a MarkList, replaces or extends the held list and records the
 * page number and whether more pages remain. deleteMark removes a mark on the server and
 * removeMark drops it locally. The list, page and load-started flag can be saved to and restored
 * from a Bundle.
 */
package cn.ralvonex.facade;

import android.app.Activity;
import android.os.Bundle;

import cn.ralvonex.bo.ClientRecvObject;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.EntityCacheject;
import cn.ralvonex.bo.MarkBo;
import cn.ralvonex.bo.MarkList;
import cn.ralvonex.bo.User;
import cn.ralvonex.cache.CacheDataManager;
import cn.ralvonex.network.MarkConnector;
import cn.ralvonex.task.IAsyncLoadDataPublishable;
import cn.ralvonex.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Defines class MarkupDataLoadHelper
 */
public class MarkupDataLoadHelper {
  private static final String INSTATANT_PROFILE_MARK = "instant_profile_state_mark_data";
  private static final String INSTATANT_PROFILE_MARK_PAGEINDEX = "instant_profile_state_mark_pageindex";
  private static final String INSTANCE_LOAD_STATE = "instant_profile_mark_state";
  private final List<Entity> mMarkUpList = new ArrayList<Entity>();
  private final Activity mActivity;
  /**
   * Set from the page number of the last MarkList processed, not from the requested page.
   */
  private int mMarkPageIndex = 1;
  private boolean mIsAbleToLoadNextData = false;
  private boolean mLoadStarted = false;
  private User mUser;

  /**
   * Construct method
   * 
   * @param activity Activity
   * @param user User
   */
  public MarkupDataLoadHelper(Activity activity, User user) {
    this.mUser = user;
    this.mActivity = activity;

  }

  /**
   * get Entitylit
   * 
   * @return List<Entity>
   */
  public List<Entity> getEntityList() {
    return mMarkUpList;
  }

  /**
   * 清空数据
   * 
   * @param user User
   */
  public void clear(User user) {
    // Resets the list and page and switches user, but leaves mIsAbleToLoadNextData and
    // mLoadStarted unchanged.
    mMarkUpList.clear();
    mMarkPageIndex = 1;
    mUser = user;
  }

  /**
   * 返回是否可以读入下一页
   * 
   * @return 如果还有需要读入的议题，那么返回真。否则返回false。
   */
  public boolean isAbletoLoadNextData() {
    return mIsAbleToLoadNextData;
  }

  /**
   * 返回是否开始了读入的动作
   * 
   * @return 如果开始了读入，那么返回真。否则，返回false
   */
  public boolean isLoadStarted() {
    return mLoadStarted;
  }

  /**
   * 更新数据过程中需要处理的任务
   * 
   * @param taskdata MarkList，任务数据
   * @return List，Entity
   */
  public List<Entity> UpdateDataProcess(Object taskdata) {
    mLoadStarted = true;

    // Expects a non-null MarkList; null fails with NullPointerException at getPageNo.
    MarkList markList = (MarkList) taskdata;

    mMarkPageIndex = markList.getPageNo();

    // Page 1 replaces the list, so data from the cache and a later network reload don't stack up.
    if (mMarkPageIndex == 1) {
      mMarkUpList.clear();
    }
    List<Entity> list = markList.getList();
    if (list != null) {
      mMarkUpList.addAll(markList.getList());
    }
    // E.g. page 2 of 5 allows more and page 5 of 5 does not; the flag is set even when the page's
    // list is null.
    if (markList.getPageNo() < markList.getPageCount()) {
      mIsAbleToLoadNextData = true;
    } else {
      mIsAbleToLoadNextData = false;
    }

    // The raw page list, which may be null.
    return list;
  }

  /**
   * 删除MarkBo
   * 
   * @param markBo MarkBo
   */
  public void removeMark(MarkBo markBo) {
    // Removes only the first element equal to markBo from the local list; the server copy needs
    // deleteMark.
    mMarkUpList.remove(markBo);
  }

  /**
   * 删除收藏
   * 
   * @param markBo MarkBo
   * @return ClientRecvObject
   */
  public ClientRecvObject deleteMark(MarkBo markBo) {
    // Touches only the server; neither the held list nor the cached page 1 changes.
    return MarkConnector.delMark(mActivity, markBo.getCategoryId(), markBo.getNoteId(), mUser);
  }

  /**
   * 读入第一页数据
   * 
   * @param asyncLoadData IAsyncLoadDataPublishable,读取接口
   * @param isNeedRefresh boolean，是否刷新页面
   * @return ClientRecvObject，需要的结果
   */
  public ClientRecvObject loadData(IAsyncLoadDataPublishable asyncLoadData, boolean isNeedRefresh) {
    mIsAbleToLoadNextData = false;
    return loadMarkData(asyncLoadData, 1, isNeedRefresh);
  }

  /**
   * 读入下一页数据
   * 
   * @param asyncLoadData IAsyncLoadDataPublishable
   * @return ClientRecvObject
   */
  public ClientRecvObject loadNextPageData(IAsyncLoadDataPublishable asyncLoadData) {
    // Pages after the first are never read from the cache.
    return loadMarkData(asyncLoadData, mMarkPageIndex + 1, true);
  }

  /**
   * 通知后继操作
   */
  public void updateLoadDataCompleted(Object taskData, Object result) {

  }

  /**
   * 读取收藏数据 1.第一页从网络缓存中读取数据
   * 
   * @param asyncLoadData IAsyncLoadDataPublishable,读取接口
   * @param page int,读取的页数
   * @param isNeedRefresh boolean,是否刷新页面
   * @return ClientRecvObject，需要的接口
   */
  private ClientRecvObject loadMarkData(final IAsyncLoadDataPublishable asyncLoadData, final int page,
          boolean isNeedRefresh) {
    ClientRecvObject result;
    if (mUser == null) {
      result = ClientRecvObject.clientRecvObjectParamError;
      return result;
    }
    MarkList markList;
    String cacheKey = null;
    EntityCacheject cache = null;
    // Only page 1 is cached, under one key per login id.
    if (page == 1) {
      cacheKey = "USER_MARKUP_" + mUser.getLoginId();
      cache = CacheDataManager.getDataFromCache(mActivity, cacheKey);
      if (cache != null) {
        markList = (MarkList) cache.getCacheData();
        if (markList != null) {
          boolean valid = !DateUtils.checkExpireByHour(cache.getLastUpdateDate(), 1);
          // The cache is used only when refresh isn't forced, the one-hour check passes and the
          // entry holds at least one mark; it is published even into a non-empty list, and
          // UpdateDataProcess then replaces page 1.
          if (!isNeedRefresh && valid && markList.getList() != null && markList.getList().size() > 0) {
            asyncLoadData.publishProcessData(markList);
            return ClientRecvObject.clientRecvObjectSuccessed;
          }
        }
      }
    }
    // Reached for later pages, a forced refresh, or a missing, expired or empty cache entry.
    result = MarkConnector.getMarkList(mActivity, mUser, page);
    if (result != null && result.isSuccess()) {
      markList = (MarkList) result.getClientData();
      // Network data is published whatever the size of the held list.
      asyncLoadData.publishProcessData(markList);
      if (cacheKey != null) {
        final MarkList cachedMarkList = markList;
        final String cachedKey = cacheKey;
        // The cache write runs on its own thread, so this method returns without waiting for it.
        new Thread(new Runnable() {
          @Override
          public void run() {
            CacheDataManager.setDataToCache(mActivity, cachedKey, cachedMarkList);
          }
        }).start();

      }
    } else if (page == 1 && cache != null) {
      // 网络读取失败时使用缓存数据
      markList = (MarkList) cache.getCacheData();
      // Fallback for page 1 only, with no check of age or emptiness; it publishes only into an
      // empty list and reports success. Later pages that fail return the failed or null result.
      if (markList != null) {
        if (mMarkUpList.size() == 0) {
          asyncLoadData.publishProcessData(markList);
        }
        result = ClientRecvObject.clientRecvObjectSuccessed;
      }
    }

    return result;
  }

  /**
   * 从bundle中恢复上下文
   * 
   * @param savedInstanceState Bundle,用来恢复上下文信息的bundle
   * @return boolean,如果恢复成功，那么返回真。否则，返回假
   */
  @SuppressWarnings("unchecked")
  public boolean restoreInstanceState(Bundle savedInstanceState) {
    // Expects a non-null Bundle; missing keys give false, null and 0, so the page index can come
    // back as 0.
    mLoadStarted = savedInstanceState.getBoolean(INSTANCE_LOAD_STATE);
    ArrayList<Entity> restoreList = (ArrayList<Entity>) savedInstanceState
            .getSerializable(INSTATANT_PROFILE_MARK);
    if (restoreList != null) {
      mMarkUpList.clear();
      mMarkUpList.addAll(restoreList);
    }
    mMarkPageIndex = savedInstanceState.getInt(INSTATANT_PROFILE_MARK_PAGEINDEX);
    return true;
  }

  /**
   * 保存当前的上下文信息
   * 
   * @param outState Bundle，用来保存上下文信息的bundle
   */
  public void saveInstanceState(Bundle outState) {
    outState.putBoolean(INSTANCE_LOAD_STATE, mLoadStarted);
    // The cast works because the field is always the ArrayList created by its initializer.
    outState.putSerializable(INSTATANT_PROFILE_MARK, (ArrayList<Entity>) mMarkUpList);
    outState.putSerializable(INSTATANT_PROFILE_MARK_PAGEINDEX, mMarkPageIndex);
  }
}
