/*
 * Background task that reports an ad click through AdConnector, passing the ad's target code as
 * taskdata and the logged-in user's cookie, or null when nobody is logged in.
 */
package cn.ralvonex.android.advertisement;

import android.content.Context;
import android.os.AsyncTask;

import cn.ralvonex.android.config.ConfigurationEx;
import cn.ralvonex.bo.User;
import cn.ralvonex.network.AdConnector;
import cn.ralvonex.user.LoginUserManager;

class AdClickAsyncTask extends AsyncTask<Void, Object, Object> {

    private final Context context;
    private final ConfigurationEx configuration;
    private final String taskdata;

    public AdClickAsyncTask(Context context, ConfigurationEx configuration, String taskdata) {
        this.context = context;
        this.configuration = configuration;
        this.taskdata = taskdata;
    }
    
    @Override
    protected Object doInBackground(Void... longs) {
        // Stays null for anonymous users, and the click is still reported.
        String cookie=null;
        User loginedUser = LoginUserManager.getLoginedUser(configuration);
        if(loginedUser!=null){
            cookie= loginedUser.getCookie();
        }
        AdConnector.clickAd(context, cookie, taskdata);
        return null;
    }

}
