/*
 * Banner that shows the service's own ads. The constructor inflates the layout, keeps the banner
 * hidden and starts a LoadDataAsyncTaskEx with itself as listener. onGetAsyncLoadData downloads
 * each picture and keeps only the ads whose picture decoded. When at least one ad survives, the
 * banner and its manager are shown, and the manager's showAd calls start. start either draws the
 * single picture or runs a Timer that posts message 1 to a Handler, which rotates the pictures in
 * order. Tapping the close button stops the timer and records the close time; tapping elsewhere
 * reports the click and opens the shown ad's link in a WebViewActivity.
 */
package cn.ralvonex.android.advertisement;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import cn.ralvonex.android.R;
import cn.ralvonex.android.config.ConfigurationEx;
import cn.ralvonex.android.facade.LoadDataAsyncTaskEx;
import cn.ralvonex.android.ui.WebViewActivity;
import cn.ralvonex.bo.Advertisement;
import cn.ralvonex.bo.AdvertisementList;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.User;
import cn.ralvonex.task.AsyncLoadDataListener;
import cn.ralvonex.task.LoadDataAsyncTask;
import cn.ralvonex.user.LoginUserManager;
import cn.ralvonex.util.PictureUtils;
import cn.ralvonex.util.StringUtils;
import cn.ralvonex.util.Utils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class RalvonexAdBanner extends AdBannerBase implements View.OnClickListener, AsyncLoadDataListener {
    protected static final String TAG = RalvonexAdBanner.class.getSimpleName();
    protected static final String HUODONG_MARK = "http://3g.forum-site.example/g/app.jsp?turl=";
    protected static final String HUODONG_MARK_M = "http://m.forum-site.example/g/app.jsp?turl=";
    protected static final String HUODONG_MARK_T = "http://k.forum-site.example/g/app.jsp?turl=";
    private final ConfigurationEx configuration;
    private Handler handler = null;
    private ArrayList<Entity> adList;
    private AdvertisementList adInfo;
    private Timer timer;
    /**
     * Next list position to display; shownIndex is the one on screen, which openAdLink uses.
     */
    private int index = 0;
    private int shownIndex = 0;
    private final Context context;

    public RalvonexAdBanner(Context context, ConfigurationEx configuration, AdvertisementManager adManager, AdvertisementList ad) {
        super(context, adManager);
        this.adInfo = ad;
        this.context = context;
        this.configuration = configuration;
        initRalvonexAd();
    }

    private void initRalvonexAd() {
        adList = (ArrayList<Entity>) adInfo.getAdList();
        // With no ads nothing is inflated and handler stays null, so start returns early before
        // touching it.
        if (adList == null || adList.isEmpty()) {
            return;
        }
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.ad_banner, this, true);
        // Handler() binds to the Looper of the thread that builds the banner, so messages from the
        // Timer thread are applied there.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        Advertisement ad;
                        Object objectTemp = adList.get(index);
                        if (objectTemp instanceof Advertisement) {
                            ad = (Advertisement) objectTemp;
                            setBackgroundDrawable(ad.getPic());
                            shownIndex = index;
                            // Wraps around: with 3 ads, index 2 is shown and then resets to 0.
                            if (index < adList.size() - 1) {
                                index++;
                            } else {
                                index = 0;
                            }
                        }
                        break;
                }
            }
        };
        // Inflation must come first because the close button lives in ad_banner.
        btnCloseAd = (Button) findViewById(R.id.close);
        btnCloseAd.setOnClickListener(this);
        btnCloseAd.getBackground().setAlpha(100);
        setOnClickListener(this);
        // Stays hidden until onGetAsyncLoadDataCompleted confirms that at least one picture
        // loaded.
        hideLayout();
        adBannerManager.hideAd();
        new LoadDataAsyncTaskEx(context, configuration, this).execute();
    }

    public void start() {
        if (adList == null || adList.size() <= 0) {
            return;
        }
        // A single ad is drawn once, with no timer.
        if (adList.size() > 1) {
            startSwitchingPic();
        } else {
            Advertisement ad;
            Object objectTemp = adList.get(index);
            if (objectTemp instanceof Advertisement) {
                ad = (Advertisement) objectTemp;
                setBackgroundDrawable(ad.getPic());
            }
        }
    }

    public void startSwitchingPic() {
        btnCloseAd.setVisibility(View.VISIBLE);
        TimerTask task = new TimerTask() {
            public void run() {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
        // The period comes from the ad at the current index, and values below 1 fall back to 15,
        // so 0 gives a 15000 ms period.
        Advertisement ad = (Advertisement) adList.get(index);
        int septime = ad.getServices();
        if (septime < 1) {
            septime = 15;
        }
        // Cancels any earlier Timer so repeated start calls do not leave two rotations running.
        stopTimer();
        timer = new Timer();
        // A delay of 0 shows the first picture at once.
        timer.schedule(task, 0, septime * 1000);
    }

    @Override
    public void onClick(View view) {
        if (view == btnCloseAd) {
            close();
        } else {
            openAdLink();
        }
    }

    /**
     * 打开广告链接地址
     */
    protected void openAdLink() {
        Advertisement ad = (Advertisement) adList.get(shownIndex);
        String href = ad.getHref();
        // An empty link makes the tap do nothing, with no report and no navigation.
        if (!StringUtils.isEmpty(href)) {
            href = href.trim();
            // Only links with one of the three prefixes get the fr marker, plus the login cookie
            // when one exists.
            if (href.startsWith(HUODONG_MARK) || href.startsWith(HUODONG_MARK_T) || href.startsWith(HUODONG_MARK_M)) {
                User user = LoginUserManager.getLoginedUser(configuration);
                if (user != null && user.getCookie() != null) {
                    // The login cookie goes in the query string, so the link is opened over https.
                    href = "https" + href.substring("http".length()) + "&fr=app_android&uchk=" + Utils.encodeURL(user.getCookie());
                } else {
                    href = href + "&fr=app_android";
                }
            }
            new AdClickAsyncTask(context, configuration, ad.getTargetCode()).execute();
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("constant_webview_url", href);
            context.startActivity(intent);
        }
    }

    @Override
    public void close() {
        // The timer is stopped first so no further rotation message arrives after the banner is
        // hidden.
        stopTimer();
        super.close();
    }

    protected void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public Object onGetAsyncLoadData(LoadDataAsyncTask loadAsyncTask, Object taskdata) {
        // Builds a new list instead of editing adList in place; ads whose download yields no file
        // or whose file does not decode are left out.
        ArrayList<Entity> tempAdList = new ArrayList<Entity>();
        for (Entity obj : adList) {
            if (obj instanceof Advertisement) {
                Advertisement ad = (Advertisement) obj;
                String savedPicFileName = PictureUtils.downLoadImageSelectively(context, ad.getUrl());
                if (StringUtils.isEmpty(savedPicFileName)) {
                    continue;
                }
                Drawable drawable = Drawable.createFromPath(savedPicFileName);
                if (drawable != null) {
                    ad.setPic(drawable);
                    tempAdList.add(ad);
                }
            }
        }
        // Replacing adList means start and the handler only see ads that have a picture.
        adList = tempAdList;
        return tempAdList;
    }

    @Override
    public void onGetAsyncLoadDataCompleted(Object taskdata, Object resultData) {
        if (resultData instanceof ArrayList<?>) {
            ArrayList<?> tempAdList = (ArrayList<?>) resultData;
            // An empty result leaves the banner and container hidden.
            if (!tempAdList.isEmpty()) {
                showLayout();
                adBannerManager.showAd();
            }
        }
    }

    @Override
    public void onGetAsyncLoadDataCanceled(Object taskdata) {
    }
}
