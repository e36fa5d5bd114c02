/*
 * Keeps a paged photo album for one user and groups the photos into rows of three for display.
 * loadData and loadNextPageData fetch a raw entity list through loadAlbumData, from the network
 * or, for the logged-in user, from a one-hour cache. The raw list goes to the caller's publisher
 * only while the held list is empty. UpdateDataProcess groups a raw list into PhotoGroupBo rows,
 * adds them to the held list and decides whether another page may be requested. The rows, page
 * index and load-started flag are shared state between these calls and can be saved to and
 * restored from a Bundle.
 */
package cn.ralvonex.facade;

import android.app.Activity;
import android.os.Bundle;

import cn.ralvonex.bo.ClientRecvObject;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.EntityCacheject;
import cn.ralvonex.bo.PhotoGroupBo;
import cn.ralvonex.bo.User;
import cn.ralvonex.cache.CacheDataManager;
import cn.ralvonex.config.Configuration;
import cn.ralvonex.network.AlbumConnector;
import cn.ralvonex.task.IAsyncLoadDataPublishable;
import cn.ralvonex.user.LoginUserManager;
import cn.ralvonex.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装专辑的分页读入行为
 *
 */
public class AlbumDataLoadHelper {
    private static final String INSTATANT_PROFILE_ALBUM = "instant_profile_state_album_data";
    private static final String INSTATANT_PROFILE_ALBUM_PAGEINDEX = "instant_profile_state_album_pageindex";
    private static final String INSTANCE_LOAD_STATE = "instant_profile_album_state";
    private static final String GALLERY_KEY = "MyGallery";
    private static final int COLUMN_COUNT = 3;
    private static final int MAX_PAGE_COUNT = 10;
    /**
     * A full page is 20 rows of COLUMN_COUNT photos, so 60 entities; this is also the count asked
     * for in each network request.
     */
    private static final int PAGE_SIZE = 20 * COLUMN_COUNT;
    /**
     * Holds PhotoGroupBo rows, not single photos, once UpdateDataProcess fills it;
     * restoreInstanceState may also refill it from a Bundle.
     */
    private final List<Entity> mPhotoBoList = new ArrayList<Entity>();
    private User mUser;
    /**
     * One-based. loadAlbumData moves it to the requested page only after a load succeeds through
     * the network or the cache.
     */
    private int mPageIndex = 1;
    private boolean mIsAbleToLoadNextData = false;
    private boolean mLoadStarted = false;
    private final boolean mIsLoginUser;
    private final Activity mActivity;
    private final Configuration configuration;


    public AlbumDataLoadHelper(Activity context, Configuration configuration, boolean isLoginUser, User user) {
        mUser = user;
        this.configuration = configuration;
        mIsLoginUser = isLoginUser;
        mActivity = context;
    }

    public List<Entity> getEntityList() {
        return mPhotoBoList;
    }


    /**
     * 清空数据
     */
    public void clear(User user) {
        // Resets the rows and the page index and switches user, but leaves mIsAbleToLoadNextData
        // and mLoadStarted unchanged.
        mPhotoBoList.clear();
        mPageIndex = 1;
        mUser = user;
    }

    /**
     * 返回是否可以读入下一页
     *
     * @return 如果还有需要读入的数据，那么返回真。否则返回false。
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
     * 更新数据过程中需要处理的任务，把照片按每行COLUMN_COUNT张分组
     */
    @SuppressWarnings("unchecked")
    public List<Entity> UpdateDataProcess(Object taskdata) {
        mLoadStarted = true;

        // The unchecked cast expects a List of Entity; any other non-null type throws
        // ClassCastException here.
        List<Entity> list = (List<Entity>) taskdata;
        List<Entity> result = null;

        if (list != null && list.size() > 0) {
            // Page 1 replaces the rows instead of adding to them, so a reload doesn't show them
            // twice; loadAlbumData has already set mPageIndex to the loaded page.
            if (mPageIndex == 1) {
                mPhotoBoList.clear();
            }
            // Row count estimate, e.g. 7 entities give 7/3+1 = 3 rows filled as 3, 3 and 1; the
            // last row may be short.
            result = new ArrayList<Entity>(list.size() / COLUMN_COUNT + 1);
            int i = 0;
            while (i < list.size()) {
                PhotoGroupBo photoGroup = new PhotoGroupBo();
                // The inner loop advances i together with j, so each row takes up to COLUMN_COUNT
                // photos and the outer loop resumes at the next unused photo.
                for (int j = 0; j < COLUMN_COUNT && i < list.size(); j++, i++) {
                    photoGroup.getPhotoList().add(list.get(i));
                }
                result.add(photoGroup);
            }
            mPhotoBoList.addAll(result);
            // More pages are allowed only after a full page and while the index is below 10, e.g.
            // 60 entities on page 9 allow page 10, but 60 on page 10 or 59 on any page do not.
            if (list.size() >= PAGE_SIZE && mPageIndex < MAX_PAGE_COUNT) {
                mIsAbleToLoadNextData = true;
            } else {
                mIsAbleToLoadNextData = false;
            }
        } else {
            // A null or empty list returns null and keeps the rows already held.
            mIsAbleToLoadNextData = false;
        }

        return result;
    }


    /**
     * 读入第一页数据
     *
     * @return 返回读入操作的结果
     */
    public ClientRecvObject loadData(IAsyncLoadDataPublishable asyncLoadData, boolean isNeedRefresh) {
        // Cleared before the first page loads; UpdateDataProcess sets it again from the new page.
        mIsAbleToLoadNextData = false;
        return loadAlbumData(asyncLoadData, 1, isNeedRefresh);
    }

    /**
     * 读入下一页数据
     *
     * @param asyncLoadData 异步读入接口
     * @return 返回读入操作的结果
     */
    public ClientRecvObject loadNextPageData(IAsyncLoadDataPublishable asyncLoadData) {
        // Next pages always skip the fresh-cache shortcut because isNeedRefresh is true.
        return loadAlbumData(asyncLoadData, mPageIndex + 1, true);
    }


    /**
     * 读取照片
     *
     * @param asyncLoadData 异步读入接口。它负责处理和现实解析的过程
     * @param pageIndex     需要读入的页数
     * @param isNeedRefresh 是否需要强制刷新
     * @return 返回读入操作的结果
     */
    @SuppressWarnings("unchecked")
    private ClientRecvObject loadAlbumData(IAsyncLoadDataPublishable asyncLoadData, final int pageIndex, boolean isNeedRefresh) {
        ClientRecvObject clientReceiveObject = null;
        // With no user there is no login id to query, so a parameter-error result is returned and
        // nothing is published.
        if (mUser == null) {
            clientReceiveObject = ClientRecvObject.clientRecvObjectParamError;
            return clientReceiveObject;
        }

        String cacheKey = null;
        ArrayList<Entity> picList = null;
        EntityCacheject cache = null;
        // Only the logged-in user's album is cached, under one key per login id; for other users
        // cacheKey and cache stay null, so there is no cache read, write or fallback.
        if (mIsLoginUser) {
            cacheKey = GALLERY_KEY + "_" + mUser.getLoginId();
            cache = CacheDataManager.getDataFromCache(mActivity, cacheKey);

            if (!isNeedRefresh) {
                if (cache != null && cache.getCacheData() != null) {
                    // 检测是否过期
                    if (!DateUtils.checkExpireByHour(cache.getLastUpdateDate(), 1)) {
                        picList = (ArrayList<Entity>) cache.getCacheData();
                        // 从当前缓存列表中取数据,并填充列表
                        if (mPhotoBoList.size() == 0) {
                            asyncLoadData.publishProcessData(picList);
                        }
                        mPageIndex = pageIndex;
                        return ClientRecvObject.clientRecvObjectSuccessed;
                    }
                }

            }
        }

        // pageIndex is not part of this request; it is only recorded in mPageIndex after success.
        clientReceiveObject = AlbumConnector.getUserPhotos(mActivity, mUser.getLoginId(), 1, PAGE_SIZE, LoginUserManager.getLoginedUser(configuration));

        if (clientReceiveObject != null && clientReceiveObject.isSuccess()) {
            Object object = clientReceiveObject.getClientData();
            // A successful response whose data isn't an ArrayList publishes nothing and leaves
            // mPageIndex unchanged, but the success object is still returned.
            if (object instanceof ArrayList<?>) {
                picList = (ArrayList<Entity>) object;

                if (mPhotoBoList.size() == 0) {
                    asyncLoadData.publishProcessData(picList);
                }
                if (cacheKey != null) {
                    CacheDataManager.setDataToCache(mActivity, cacheKey, picList);
                }
                mPageIndex = pageIndex;
            }
        } else {
            // 网络读取失败时使用缓存数据
            if (cache != null && cache.getCacheData() != null) {
                picList = (ArrayList<Entity>) cache.getCacheData();
                if (mPhotoBoList.size() == 0) {
                    asyncLoadData.publishProcessData(picList);
                }
                mPageIndex = pageIndex;
                return ClientRecvObject.clientRecvObjectSuccessed;
            }
        }

        return clientReceiveObject;
    }

    /**
     * 通知后继操作
     */
    public void updateLoadDataCompleted(Object taskData, Object result) {
    }

    /**
     * 从bundle中恢复上下文
     *
     * @param savedInstanceState 用来恢复上下文信息的bundle
     * @return 如果恢复成功，那么返回真。否则，返回假
     */
    @SuppressWarnings("unchecked")
    public boolean restoreInstanceState(Bundle savedInstanceState) {
        // Expects a non-null Bundle; missing keys give false, null and 0, so the page index can
        // come back as 0.
        mLoadStarted = savedInstanceState.getBoolean(INSTANCE_LOAD_STATE);
        ArrayList<Entity> restoreList = (ArrayList<Entity>) savedInstanceState.getSerializable(INSTATANT_PROFILE_ALBUM);
        if (restoreList != null) {
            mPhotoBoList.clear();
            mPhotoBoList.addAll(restoreList);
        }
        mPageIndex = savedInstanceState.getInt(INSTATANT_PROFILE_ALBUM_PAGEINDEX);
        // Always returns true, even when nothing was restored.
        return true;
    }

    /**
     * 保存当前的上下文信息
     *
     * @param outState 用来保存上下文信息的bundle
     */
    public void saveInstanceState(Bundle outState) {
        outState.putBoolean(INSTANCE_LOAD_STATE, mLoadStarted);
        // The cast works because the field is always the ArrayList created by its initializer.
        outState.putSerializable(INSTATANT_PROFILE_ALBUM, (ArrayList<Entity>) mPhotoBoList);
        outState.putSerializable(INSTATANT_PROFILE_ALBUM_PAGEINDEX, mPageIndex);
    }
}
