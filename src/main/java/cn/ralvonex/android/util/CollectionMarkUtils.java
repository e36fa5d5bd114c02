/*
 * Adds a bookmark for the current user once network and login checks pass. With no connection, or
 * with a null mark, it only shows a toast. A user who is not logged in gets a LoginDialog, and the
 * mark is added after that login succeeds; a logged-in user triggers AddBookMarkAsyncTask at once.
 * The task sends the mark through MarkConnector in the background and shows a success toast or an
 * error message on the UI thread.
 */
package cn.ralvonex.android.util;

import android.app.Activity;
import android.os.AsyncTask;

import cn.ralvonex.android.R;
import cn.ralvonex.android.config.ConfigurationEx;
import cn.ralvonex.android.widget.LoginDialog;
import cn.ralvonex.bo.ClientRecvObject;
import cn.ralvonex.bo.CollectMark;
import cn.ralvonex.bo.User;
import cn.ralvonex.network.MarkConnector;
import cn.ralvonex.user.LoginUserManager;
import cn.ralvonex.util.ClientMessageUtils;
import cn.ralvonex.util.ContextUtils;

public class CollectionMarkUtils {
    public static void addCollectMark(final Activity activity, final CollectMark collectMark,
                                      final ConfigurationEx configuration) {
        if (!ContextUtils.checkNetworkConnection(activity)) {
            ContextUtils.showToast(activity, R.string.noconnectionremind);
        } else {
            if (collectMark != null) {
                if (!LoginUserManager.isLogined(configuration)) {
                    try{
                        LoginDialog dialog = new LoginDialog(activity, configuration);
                        dialog.setOnLoginSuccessedListener(new LoginDialog.OnLoginSuccessedEventListener() {
                            @Override
                            public void OnLoginSuccessed(User loginedUser) {
                                // Reads the user from the configuration rather than from the
                                // callback argument.
                                new AddBookMarkAsyncTask(activity, LoginUserManager.getLoginedUser(configuration)).execute(collectMark);
                            }
                        });
                        dialog.createDialog();
                    } catch (Exception ex){
                        ex.printStackTrace();
                    }
                } else {
                    new AddBookMarkAsyncTask(activity, LoginUserManager.getLoginedUser(configuration)).execute(collectMark);
                }
            } else {
                ContextUtils.showToast(activity, R.string.addBookMarkFail);
            }
        }
    }

    private static class AddBookMarkAsyncTask extends AsyncTask<CollectMark, Void, ClientRecvObject> {
        private final Activity activity;
        private final User user;

        public AddBookMarkAsyncTask(final Activity activity, final User loginedUser) {
            this.activity = activity;
            user = loginedUser;
        }

        /**
         * Only params[0] is sent; both callers execute with exactly one mark.
         */
        @Override
        protected ClientRecvObject doInBackground(final CollectMark... params) {
            //添加书签
            return MarkConnector.addMark(activity, user, params[0]);
        }

        @Override
        protected void onPostExecute(final ClientRecvObject clientRecvObject) {
            // A null reply takes the error branch.
            if (clientRecvObject != null && clientRecvObject.isSuccess()) {
                ContextUtils.showToast(activity, R.string.addBookMarkSuccess);
            } else {
                ClientMessageUtils.showErrorMessage(activity, clientRecvObject);
            }
        }
    }
}
