/*
 * Drives the splash screen: startConnect picks one of two background tasks depending on whether
 * LoginUserManager already reports a logged-in user. The stored-session path refreshes the login
 * in a separate task and just waits. The other path may reload the last user from the database,
 * log in again over the network or fall back to the stored copy, and save the result. Both tasks
 * wait two seconds, start a plain thread to fetch the splash plan when a network is present, and
 * then report through SplashCallback.
 */
package cn.ralvonex.facade;

import android.app.Activity;
import android.os.AsyncTask;

import cn.ralvonex.bo.ClientRecvObject;
import cn.ralvonex.bo.SplashPlan;
import cn.ralvonex.bo.SplashPlanImage;
import cn.ralvonex.bo.User;
import cn.ralvonex.bo.UserStoreBo;
import cn.ralvonex.config.Configuration;
import cn.ralvonex.config.UserConfigurationUtils;
import cn.ralvonex.data.ConfigDBDataManager;
import cn.ralvonex.data.SplashPlanDBDataManager;
import cn.ralvonex.data.UserDBDataManager;
import cn.ralvonex.facade.login.RefreshLoginHelper;
import cn.ralvonex.network.SplashPlanConnector;
import cn.ralvonex.network.UserConnector;
import cn.ralvonex.option.RegisterTypeEnum;
import cn.ralvonex.user.LoginUserManager;
import cn.ralvonex.util.ContextUtils;
import cn.ralvonex.util.DateUtils;
import cn.ralvonex.util.ImageUtils;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

public class SplashActivityHelper {

    private final Activity splashActivity;
    private final Configuration configuration;
    /**
     * When false, LoginConnectAsyncTask skips reading and re-logging the last user and only waits;
     * the three-argument constructor sets it to true.
     */
    private final boolean minheritLastLogin;
    private final SplashCallback splashCallback;

    public SplashActivityHelper(Activity splashActivity, SplashCallback splashCallback,
            Configuration configuration) {
        this(splashActivity, splashCallback, configuration, true);
    }

    public SplashActivityHelper(Activity splashActivity, SplashCallback splashCallback,
            Configuration configuration, boolean minheritLastLogin) {
        this.splashActivity = splashActivity;
        this.splashCallback = splashCallback;
        this.configuration = configuration;
        this.minheritLastLogin = minheritLastLogin;
    }

    /**
     * 登录之前的操作
     */
    private void onBeforeSplashTask() {
        splashCallback.onBeforeSplashTask();
    }

    /**
     * 登录完毕之后的操作
     */
    private void onAfterSplashTask() {
        splashCallback.onAfterSplashTask();
    }

    /**
     * 登录之前的方法
     */
    private void onBeforeLoginUser(User preLoginUser) {
        splashCallback.onBeforeLoginUser(preLoginUser);
    }

    /**
     * 登录之后的方法
     */
    private void onLoginSuccessed(User loginedUser) {
        // 设置每日自动登录
        String today = DateUtils.getDayValue();
        // Stores today's day value as the daily auto-login marker before handing the user on, so
        // the callback already sees it set. It is reached only from LoginConnectAsyncTask's worker
        // thread, so the callback runs there too.
        configuration.setDailyAutoLoginText(today);
        splashCallback.onLoginSuccessed(loginedUser);
    }

    /**
     * 启动连接
     */
    public void startConnect() {
        // A non-null logged-in user takes the stored-session path; null falls through to
        // LoginConnectAsyncTask, which may still restore the last user.
        User loginUser = LoginUserManager.getLoginedUser(configuration);
        if (loginUser != null) {
            // 刷新cookies
            RefreshLoginHelper.refreshLogin(splashActivity.getApplicationContext(), configuration);
            new SplashConnectAsyncTask(splashActivity, this, loginUser).execute();
        } else {
            new LoginConnectAsyncTask(splashActivity, this, configuration).execute();
        }

    }

    /**
     * Runs on a plain thread started by either task, so it can finish after onAfterSplashTask has
     * fired. It asks the server for a plan sized to the screen and acts only on a successful
     * response that carries data.
     */
    private static void initSplashPlan(Activity splashActivity) {
        int width = ContextUtils.getScreenWidth(splashActivity);
        int height = ContextUtils.getScreenHeight(splashActivity);
        ClientRecvObject clientRecvObject = SplashPlanConnector.getPlan(splashActivity, width, height);
        if (clientRecvObject != null
                && clientRecvObject.isSuccess()
                && clientRecvObject.getClientData() != null) {
            SplashPlan splashPlan = (SplashPlan) clientRecvObject.getClientData();
            // Images are downloaded and saved only for festival plans with at least one image; the
            // register type below is set for every successful plan.
            if (splashPlan.isFestival() && splashPlan.getImages() != null
                    && !splashPlan.getImages().isEmpty()) {
                // 下载图片
                downloadAllImages(splashActivity, splashPlan.getImages());
                // 保存图片信息
                SplashPlanDBDataManager.saveOrUpdateSplashPlanImage(splashActivity, splashPlan.getImages());
            }
            String regType = splashPlan.getRegType();
            RegisterTypeEnum registerTypeEnum = RegisterTypeEnum.CLIENT;
            // Only the exact string "1" selects WEB; null or any other value, for example "0",
            // keeps CLIENT.
            if (regType != null && regType.equals("1")) {
                registerTypeEnum = RegisterTypeEnum.WEB;
            }
            // 然后配置'注册方式.';
            UserConfigurationUtils.getConfig(splashActivity).setRegisterType(registerTypeEnum);
            String registerTypeStr = String.valueOf(registerTypeEnum.getType());
            ConfigDBDataManager.saveConfig(splashActivity, "registertype",
                    registerTypeStr);
        }
    }

    /**
     * Fills each image's local path in place, so the database save that follows sees the paths.
     * Images with no URL, or whose download returns null, keep their existing path and are still
     * saved.
     */
    private static void downloadAllImages(final Activity activity, List<SplashPlanImage> images) {
        for (SplashPlanImage image : images) {
            if (image.getImageUrl() != null) {
                String imagePath = ImageUtils.downloadAndFetchLocalPath(activity, image.getImageUrl());
                if (imagePath != null) {
                    image.setImagePath(imagePath);
                }
            }
        }
    }

    /**
     * 登陆功能完成之后的数据回调
     */
    public interface SplashCallback {
        public void onBeforeSplashTask();

        public void onAfterSplashTask();

        public void onBeforeLoginUser(User preLoginUser);

        public void onLoginSuccessed(User loginedUser);
    }

    /**
     * Stored-session path: no network login happens here, only the callbacks, the two-second pause
     * and the splash plan fetch. onBeforeSplashTask and onBeforeLoginUser run on the worker
     * thread, onAfterSplashTask on the main thread.
     */
    private static class SplashConnectAsyncTask extends AsyncTask<Void, User, Boolean> {

        /**
         * Held weakly so a pending task does not keep a finished activity alive. A cleared
         * reference makes doInBackground return false and onPostExecute skip onAfterSplashTask.
         */
        private final WeakReference<Activity> splashActivityReference;
        private final SplashActivityHelper splashHelper;
        private final User mLoginUser;

        public SplashConnectAsyncTask(Activity activity, SplashActivityHelper splashHelper, User loginUser) {
            splashActivityReference = new WeakReference<>(activity);
            this.splashHelper = splashHelper;
            mLoginUser = loginUser;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            final Activity splashActivity = splashActivityReference.get();
            if (splashActivity == null) {
                return false;
            }
            splashHelper.onBeforeSplashTask();
            splashHelper.onBeforeLoginUser(mLoginUser);
            try {
                // Keeps the splash visible for at least two seconds; an interrupt is only logged
                // and the task continues.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (ContextUtils.checkNetworkConnection(splashActivity)) {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        initSplashPlan(splashActivity);
                    }
                }).start();
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            Activity splashActivity = splashActivityReference.get();
            if (splashActivity != null) {
                splashHelper.onAfterSplashTask();
            }
        }
    }

    private static class LoginConnectAsyncTask extends AsyncTask<Void, User, Boolean> {

        private final WeakReference<Activity> splashActivityReference;
        private final SplashActivityHelper splashHelper;
        private final Configuration configuration;

        public LoginConnectAsyncTask(Activity activity, SplashActivityHelper splashHelper,
                Configuration configuration) {
            splashActivityReference = new WeakReference<Activity>(activity);
            this.splashHelper = splashHelper;
            this.configuration = configuration;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            final Activity splashActivity = splashActivityReference.get();
            if (splashActivity == null) {
                return false;
            }
            splashHelper.onBeforeSplashTask();
            UserStoreBo userStoreBo = null;
            if (splashHelper.minheritLastLogin) {
                String lastLoginUser = configuration.getLastLoginUser();
                // 取出最后登陆的用户
                userStoreBo = UserDBDataManager.getLastLoginUser(splashActivity, lastLoginUser);
                // onBeforeLoginUser fires only when a stored record with a user exists, and before
                // the pause, so the screen can show that user during the wait.
                if (userStoreBo != null && userStoreBo.getUser() != null) {
                    splashHelper.onBeforeLoginUser(userStoreBo.getUser());
                }
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (userStoreBo != null && userStoreBo.getUser() != null) {
                    User newUser = null;
                    if (ContextUtils.checkNetworkConnection(splashActivity)) {
                        ClientRecvObject clientRecvObject = UserConnector
                                .login(splashActivity, userStoreBo.getUser());
                        // A successful network login yields the server's user, stamped with the
                        // current time. It keeps the stored mobile number when the stored user has
                        // one.
                        if (clientRecvObject != null && clientRecvObject.isSuccess()) {
                            newUser = (User) clientRecvObject.getClientData();
                            newUser.setLastLoginTime(new Date());
                            // 保存手机号码
                            if (userStoreBo.getUser().getMobileNumber() != null) {
                                newUser.setMobileNumber(userStoreBo.getUser().getMobileNumber());
                            }
                        }
                    }
                    // 判断登陆用户是否过期
                    if (newUser == null
                            && !DateUtils.checkExpireByDay(userStoreBo.getLastLoginTime(), 30)) {
                        newUser = userStoreBo.getUser();
                    }
                    // The chosen user becomes the logged-in user and is written back to the
                    // database with its last login time. onLoginSuccessed then records the daily
                    // auto-login day.
                    if (newUser != null) {
                        userStoreBo.setUser(newUser);
                        userStoreBo.setLastLoginTime(newUser.getLastLoginTime());
                        LoginUserManager.setLoginUser(configuration, newUser);
                        UserDBDataManager.addUser(splashActivity, userStoreBo, true);
                        splashHelper.onLoginSuccessed(newUser);
                    }
                }
            } else {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // The splash plan is fetched whichever branch ran, even when login was skipped or
            // failed.
            if (ContextUtils.checkNetworkConnection(splashActivity)) {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        initSplashPlan(splashActivity);
                    }
                }).start();
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            Activity splashActivity = splashActivityReference.get();
            if (splashActivity != null) {
                splashHelper.onAfterSplashTask();
            }
        }
    }

}
