/*
 * Displays a post as a list with a title header row, a command bar, view-type buttons (all, newly,
 * owner only), a page selector and an optional advertisement banner. onInitView finds and wires
 * the views, applies the saved full-screen and owner-only settings, and adds a one-shot layout
 * listener that builds the auto-scroll helper once the list has a height. Button clicks,
 * context-menu items and command-bar events lead into abstract hooks that subclasses implement,
 * such as onChangNodeViewType, onBeforeReply and getViewType. The click, touch and handler code
 * share isViewFullScreen; in full screen a delayed handler message hides the floating switch and
 * back buttons after 5000 ms. Sharing may first fetch a short URL on a background task before
 * opening the send chooser.
 */
package cn.ralvonex.android;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvonex.android.adapter.NoteContentListAdapter;
import cn.ralvonex.android.advertisement.AdvertisementManager;
import cn.ralvonex.android.advertisement.LoadAdvertisementTask;
import cn.ralvonex.android.advertisement.OnShowAdListener;
import cn.ralvonex.android.config.impl.RalvonexUserConfigurationImpl;
import cn.ralvonex.android.module.AutoScrollManager;
import cn.ralvonex.android.module.OnPageChangedEventListener;
import cn.ralvonex.android.util.StyleUtils;
import cn.ralvonex.android.view.EntityListView;
import cn.ralvonex.android.view.NoteCommandBarView;
import cn.ralvonex.android.view.NotePageSelectorView;
import cn.ralvonex.android.widget.LoginDialog;
import cn.ralvonex.bo.AdvertisementList;
import cn.ralvonex.bo.ClientRecvObject;
import cn.ralvonex.bo.NoteContent;
import cn.ralvonex.bo.NotePageTitle;
import cn.ralvonex.bo.PageEntity;
import cn.ralvonex.bo.UrlBo;
import cn.ralvonex.bo.User;
import cn.ralvonex.config.UserConfigurationUtils;
import cn.ralvonex.log.Log;
import cn.ralvonex.module.EventSimpleListener;
import cn.ralvonex.network.ForumConnector;
import cn.ralvonex.task.AsyncLoadDataListener;
import cn.ralvonex.user.LoginUserManager;
import cn.ralvonex.util.ClipboardUtils;
import cn.ralvonex.util.ContextUtils;
import cn.ralvonex.util.NoteContentUtils;

/**
 * <code>NoteActivityBase</code>
 * 帖子显示活动
 */
public abstract class NoteActivityBase extends ContentActivityBase
        implements View.OnClickListener, AsyncLoadDataListener, NoteCommandBarView.OnNoteCommandEventListener,
        View.OnTouchListener, AdapterView.OnItemClickListener, OnShowAdListener,
        EventSimpleListener.OnOptionSettingChangedListener {
	/**
	 * These view-type constants reuse the button view ids, so currentNoteViewType can be compared
	 * directly with v.getId() and with the R.id values passed to changeButtonViewType.
	 */
	protected static final int NOTEVIEW_TYPE_NEWLY = R.id.newly;
    protected static final int NOTEVIEW_TYPE_ALL = R.id.all;
    protected static final int NOTEVIEW_TYPE_OWNERLY = R.id.owneronly;
    private static final String TAG = "NoteContent";

    /**
     * getViewType returns one of these values; it selects the reply quote template and decides
     * whether sharing looks up a short URL.
     */
    protected static final int NOTE_VIEWTYPE_FORUM = 0;
    protected static final int NOTE_VIEWTYPE_BLOG = 1;
    /**
     * Item ids for the list context menu. onCreateContextMenu adds only copy, reply and share,
     * while onContextItemSelected also sends the download and add-mark ids to onDownload and
     * onAddMark.
     */
    protected static final int NOTE_MENUITEM_COPY = 0;
    protected static final int NOTE_MENUITEM_AUTHOR = 1;
    protected static final int NOTE_MENUITEM_HIDEAUTHOR = 2;
    protected static final int NOTE_MENUITEM_HIDE = 3;
    protected static final int NOTE_MENUITEM_REPLY = 4;
    protected static final int NOTE_MENUITEM_DOWNLOAD = 5;
    protected static final int NOTE_MENUITEM_ADDMARK = 6;
    protected static final int NOTE_MENUITEM_SHARE = 7;

    protected ListView listView;
    protected NoteCommandBarView noteCommandBar;
    protected View noteHeaderView;
    protected NoteContentListAdapter adapter;
    /**
     * Holds one of the R.id view-type values and stays 0 until changeButtonViewType first runs;
     * onClick reports 0 to subclasses as R.id.newly.
     */
    protected int currentNoteViewType;
    /**
     * True while only the owner's posts are shown; updateNoteHeaderView then uses getPageCount
     * instead of getPageCountWithSize for the page total.
     */
    protected boolean showOwnerOnly;
    /**
     * Mirrors the saved "notefullscreen" setting; changeFullScreent writes it back whenever it
     * changes.
     */
    protected boolean isViewFullScreen;
    private Button buttonAll;
    private Button buttonNewly;
    protected Button buttonOwnerOnly;
    private Button buttonReply;
    /**
     * The what value of the delayed message that hides the floating full-screen switch and back
     * buttons.
     */
    private static final int MESSAGE_TYPE_HIDESWITCHBUTTON = 1;
    private Button buttonswitcher;
    private Button fullBack;
    protected NotePageSelectorView notePageSelectorView;
    private LinearLayout linearLayoutFun;
    /**
     * -1 means unset. onPageChanged restores the "all" button styling and resets this to -1 only
     * when the value is positive and owner-only is off.
     */
    private int currrentDefaultPageIndex = -1;
    protected RelativeLayout adBannerContainer;
    protected AdvertisementManager adManager;
    /**
     * Stays null until the first global layout pass, because AutoScrollManager needs the list's
     * measured height. It is rebuilt after every full-screen toggle, since hiding or showing the
     * bars changes that height.
     */
    protected AutoScrollManager autoScrollManager = null;
    /**
     * The field initializer runs while the activity is constructed, so the handler is bound to the
     * main looper. Overriding dispatchMessage means every message lands here.
     */
    private Handler msgHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // Only the hide message is acted on; any other what value is ignored.
            if (MESSAGE_TYPE_HIDESWITCHBUTTON == msg.what) {
                buttonswitcher.setVisibility(View.GONE);
                fullBack.setVisibility(View.GONE);

            }
        }

    };

    @Override
    protected int getLayoutResId() {
        return R.layout.note;
    }

    @Override
    protected int getMenuResId() {
        return R.xml.notemenu;
    }


    /**
     *
     * 初始化视图
     * <p/>
     * @return void
     */
    @Override
    public void onInitView() {
        // The base view and main menu are set up first, and then the list is looked up, since the
        // code below depends on it.
        super.onInitView();
        super.onInitMainMenu();
        listView = (ListView) findViewById(R.id.listview);
        initializeAdvertisement();
        // 先初始化子视图
        noteHeaderView = View.inflate(this, R.layout.notetitleitem, null);
        // The header is added while the list is still being set up; older Android ListView
        // versions reject addHeaderView after setAdapter. It is added without data, so
        // getItemAtPosition returns null for its row.
        listView.addHeaderView(noteHeaderView);
        EntityListView.initList(listView, StyleUtils.getNoteBackColorRes(this));
        // Registering this activity makes a long press on a row build the menu in
        // onCreateContextMenu.
        listView.setOnCreateContextMenuListener(this);
        listView.setOnItemClickListener(this);
        // onTouch always returns false, so the list still scrolls normally after the full-screen
        // buttons are handled.
        listView.setOnTouchListener(this);
        // FOCUS_AFTER_DESCENDANTS lets focusable views inside rows take focus before the list
        // itself does.
        listView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

        linearLayoutFun = (LinearLayout) findViewById(R.id.LinearLayoutFun);
        noteCommandBar = (NoteCommandBarView) findViewById(R.id.notecommand);
        noteCommandBar.setOnNoteCommandEventListener(this);
        buttonswitcher = (Button) findViewById(R.id.buttonswitcher);
        fullBack = (Button) findViewById(R.id.fullback);
        buttonAll = (Button) findViewById(R.id.all);
        buttonReply = (Button) findViewById(R.id.reply);
        buttonOwnerOnly = (Button) findViewById(R.id.owneronly);
        buttonNewly = (Button) findViewById(R.id.newly);

        notePageSelectorView = (NotePageSelectorView) findViewById(R.id.notePageSelector);
        // A page picked in the selector is passed on to the command bar, which moves to that page.
        notePageSelectorView.setOnPageChangedEventListener(new OnPageChangedEventListener() {

            public void onPageChanged(int newPageIndex) {
                noteCommandBar.movetoPage(newPageIndex);
            }

        });

        buttonswitcher.setOnClickListener(this);
        fullBack.setOnClickListener(this);
        buttonAll.setOnClickListener(this);
        buttonOwnerOnly.setOnClickListener(this);
        buttonReply.setOnClickListener(this);
        buttonNewly.setOnClickListener(this);

        // The saved setting is read before chageUIView so the first layout already matches it.
        isViewFullScreen = UserConfigurationUtils.getConfig(this).isNoteFullScreen();
        // 根据全屏参数设置隐藏状态
        chageUIView(isViewFullScreen);

        // The listener removes itself on its first call, so AutoScrollManager is built once, after
        // layout, with the real list height.
        ViewTreeObserver vto = listView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                autoScrollManager = new AutoScrollManager(NoteActivityBase.this, listView, listView.getHeight());
            }
        });
        // When owner-only is saved, setOwnerOnlySelected also highlights the owner button;
        // otherwise "all" is highlighted. Either way currentNoteViewType is no longer 0 after
        // this.
        showOwnerOnly = UserConfigurationUtils.getConfig(this).isShowOwnerOnly();
        if (showOwnerOnly) {
            setOwnerOnlySelected(true);
        } else {
            changeButtonViewType(R.id.all);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns an empty string by default. In forum view, a null return makes sharing skip the
     * short-URL lookup, and any other value is sent to TwitterAsyncTask.
     */
    protected String getWeb3gUrl() {
        return "";
    }


    /**
     * Passing false only clears the flag and leaves the button styling alone; onClick calls
     * changeButtonViewType first so the highlight is already correct.
     */
    protected void setOwnerOnlySelected(boolean isOwner) {
        showOwnerOnly = isOwner;
        if (isOwner) {
            changeButtonViewType(R.id.owneronly);
        }
    }


    /**
     *
     * 创建上下文菜单
     * <p/>
     * @param menu
     * @param v
     * @param menuInfoIn
     * @return void
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfoIn) {
        // A menu is built only for rows of this list whose item is a NoteContent. The header row's
        // item is null, so it gets no menu.
        if (v == listView) {
            if (menuInfoIn instanceof AdapterView.AdapterContextMenuInfo) {
                AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) menuInfoIn;
                Object object = listView.getItemAtPosition(menuInfo.position);
                if (object != null) {
                    if (object instanceof NoteContent) {
                        menu.setHeaderTitle(R.string.menutitle);
                        menu.add(0, NOTE_MENUITEM_COPY, 0, R.string.menucopy);
                        menu.add(0, NOTE_MENUITEM_REPLY, 0, R.string.menureply);
                        menu.add(0, NOTE_MENUITEM_SHARE, 0, R.string.share);

                    }
                }
            }
        }

    }

    /**
     * 上下文菜单单击事件
     *
     * @param item
     * @return
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item is looked up again from the position stored in the menu info, with the same
        // null and NoteContent checks as when the menu was built.
        ContextMenu.ContextMenuInfo menuInfo = item.getMenuInfo();
        if (menuInfo instanceof AdapterView.AdapterContextMenuInfo) {
            AdapterView.AdapterContextMenuInfo adapterMenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
            Object object = listView.getItemAtPosition(adapterMenuInfo.position);
            if (object != null) {
                if (object instanceof NoteContent) {
                    NoteContent noteContent = (NoteContent) object;
                    switch (item.getItemId()) {
                        case NOTE_MENUITEM_COPY:
                            // 复制
                            if (noteContent.hasPicture()) {
                                // 去除图片tags
                                String str = noteContent.getContent();
                                str = NoteContentUtils.clearNoteContentImageTag(str);
                                ClipboardUtils.copy(this, str);
                            } else {
                                ClipboardUtils.copy(this, noteContent.getContent());
                            }
                            ContextUtils.showToast(this, R.string.copyclipsuccess);

                            break;
                        case NOTE_MENUITEM_REPLY:
                            //回复
                            if (!ContextUtils.checkNetworkConnection(this)) {
                                ContextUtils.showToast(this, R.string.noconnectionremind);
                                return true;
                            }
                            String rstr = noteContent.getContent();
                            // Only posts without pictures are trimmed: a 1000-character post
                            // becomes its first 400 characters plus "...", 403 in all.
                            if (!noteContent.hasPicture()) {
                                if (rstr.length() > 400) {
                                    rstr = noteContent.getContent().substring(0, 400) + "...";
                                }
                            }
                            // Step number 0 is the opening post, which is quoted with the blog or
                            // forum owner template. Any other floor is quoted with a template that
                            // includes the step number.
                            if (noteContent.getStepNumber() == 0) {
                                // 楼主
                                if (getViewType() == NOTE_VIEWTYPE_BLOG) {
                                    rstr = getString(R.string.notereplyblogowner, noteContent.getAuthor(), rstr);
                                } else {
                                    rstr = getString(R.string.notereplyowner, noteContent.getAuthor(), rstr);
                                }
                            } else {
                                rstr = getString(R.string.notereplyauhor, noteContent.getStepNumber(), noteContent
                                    .getAuthor(), rstr);
                            }
                            // The quoted text goes through reply, which shows a login dialog when
                            // needed before executeReply.
                            reply(rstr);
                            break;
                        case NOTE_MENUITEM_DOWNLOAD:
                            onDownload();
                            break;
                        case NOTE_MENUITEM_ADDMARK:
                            onAddMark();
                            break;
                        case NOTE_MENUITEM_SHARE:
                            //分享内容
                            String sharecontent = noteContent.getContent();
                            if (noteContent.hasPicture()) {
                                //去除图片标签
                                sharecontent = NoteContentUtils.clearNoteContentImageTag(sharecontent);
                            }
                            // Only forum view looks up a short URL. Blog view, or a null URL,
                            // shares the text at once with no link.
                            if (getViewType() == NOTE_VIEWTYPE_FORUM) {
                                // 论坛子类型的才使用短网址分享
                                String web3gUrl = getWeb3gUrl();
                                if (web3gUrl == null) {
                                    share(sharecontent, null);
                                } else {
                                    // The task receives web3gUrl as its only parameter and shares
                                    // when the lookup ends, whether or not it succeeded.
                                    TwitterAsyncTask twitterAsyncTask = new TwitterAsyncTask(sharecontent);
                                    twitterAsyncTask.execute(web3gUrl);
                                }
                            } else {
                                share(sharecontent, null);
                            }
                            break;
                        default:
                            break;
                    }

                }
            }
        }
        // Returns true for every item, including ids with no case, so the selection is never
        // passed further.
        return true;

    }

    /**
     * Resolves a short URL away from the UI thread and then shares on the UI thread. A failed
     * call, or success with no UrlBo, yields null, so the share has no link.
     */
    public class TwitterAsyncTask extends AsyncTask<String, Void, String> {
        private String shareContent;

        public TwitterAsyncTask(String content) {
            this.shareContent = content;
        }

        @Override
        protected String doInBackground(String... params) {
            // Expects exactly one parameter, the URL to shorten.
            String web3gUrl = params[0];
            ClientRecvObject recvObject = ForumConnector.getShortUrl(NoteActivityBase.this, web3gUrl);
            if (recvObject.isSuccess()) {
                UrlBo bo = (UrlBo) recvObject.getClientData();
                if (bo != null) {
                    return bo.getsUrl();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String shortUrl) {
            // onPostExecute runs on the UI thread, so share can start the chooser activity from
            // here.
            share(shareContent, shortUrl);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys are checked in order: back first closes an open page selector, then the volume keys
        // scroll when the setting is on, and everything else goes to the superclass. Returning
        // true consumes the key, so a volume key used for scrolling does not change the volume.
        boolean b = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && notePageSelectorView.isShowing()) {
            notePageSelectorView.hide();
            return b;
        }

        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // The cast relies on the configuration having been loaded as
            // RalvonexUserConfigurationImpl, as the application class does at startup.
            RalvonexUserConfigurationImpl config = (RalvonexUserConfigurationImpl) UserConfigurationUtils
                .getConfig(this);
            if (config.isVolumekeyScroll()) {
                // 向下滚动
                downScroll();
                return b;
            }
        }

        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            RalvonexUserConfigurationImpl config = (RalvonexUserConfigurationImpl) UserConfigurationUtils
                .getConfig(this);
            if (config.isVolumekeyScroll()) {
                // 向上滚动
                upScroll();
                return b;
            }
        }

        b = super.onKeyDown(keyCode, event);
        return b;
    }

    /**
     * Empty hooks for subclasses; with this base version a volume key is still consumed and
     * nothing scrolls.
     */
    protected void upScroll() {

    }

    protected void downScroll() {

    }

    /**
     * A night-mode change restyles the divider, background, command bar, view buttons and header,
     * then redraws the rows.
     */
    @Override
    public void onNightModeChanged() {
        super.onNightModeChanged();
        // 分割线颜色变化
        EntityListView.changeDivider(listView);
        // 背景颜色变化
        EntityListView.changeBackColor(listView, StyleUtils.getNoteBackColorRes(this));
        // 命令条及按钮样式变化
        changeNightMode();
        // 更新标题视图背景
        updateNoteHeaderView(null);
        // The adapter may not exist yet; when it does, notifying it rebinds the rows with the new
        // colours.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    // 夜间模式变化
    private void changeNightMode() {
        // 评论/刷新命令条根据夜间模式变化
        noteCommandBar.refreshUI();
        // Reapplies the styling for the current view type so the highlighted button picks up the
        // new theme.
        changeButtonViewType(currentNoteViewType);
    }



    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    public void onClick(View v) {
        // Any click first closes an open main menu.
        if (mainMenuView != null && mainMenuView.isShowing()) {
            mainMenuView.dismiss();
        }
        if (v.getId() == R.id.buttonswitcher) {
            // changeFullScreent applies the new state and saves it. The branches below then set
            // the floating switch and back buttons to match.
            isViewFullScreen = isViewFullScreen ? false : true;
            changeFullScreent(isViewFullScreen);
            if (!isViewFullScreen) {
                buttonswitcher.setVisibility(View.GONE);
                fullBack.setVisibility(View.GONE);
            } else {
                buttonswitcher.setVisibility(View.VISIBLE);
                fullBack.setVisibility(View.VISIBLE);
            }
        } else if (v.getId() == R.id.fullback) {
            // In full screen the floating back button closes the activity.
            finish();
        } else if (v.getId() == R.id.reply) {
            if (!ContextUtils.checkNetworkConnection(this)) {
                ContextUtils.showToast(this, R.string.noconnectionremind);
                return;
            }
            reply(null);
        } else if (v.getId() == R.id.newly) {
            // The previous type is passed to the subclass, and 0 (no type chosen yet) is reported
            // as R.id.newly. The button is highlighted first, and owner-only is cleared without
            // touching that highlight.
            int prevViewType = currentNoteViewType;
            if (prevViewType == 0) {
                prevViewType = R.id.newly;
            }
            changeButtonViewType(v.getId());
            setOwnerOnlySelected(false);
            onChangNodeViewType(R.id.newly, prevViewType);
        } else if (v.getId() == R.id.all) {
            int prevViewType = currentNoteViewType;
            if (prevViewType == 0) {
                prevViewType = R.id.newly;
            }
            changeButtonViewType(v.getId());
            setOwnerOnlySelected(false);
            onChangNodeViewType(R.id.all, prevViewType);
        } else if (v.getId() == R.id.owneronly) {
            int prevViewType = currentNoteViewType;
            if (prevViewType == 0) {
                prevViewType = R.id.newly;
            }
            changeButtonViewType(v.getId());
            // Choosing owner-only clears currrentDefaultPageIndex, so onPageChanged will not
            // switch the highlight back to "all".
            currrentDefaultPageIndex = -1;
            setOwnerOnlySelected(true);
            onChangNodeViewType(R.id.owneronly, prevViewType);
        }

    }



    /**
     * 后阶段改变显示类别
     */
    protected abstract void onChangNodeViewType(int menuid, int prevViewType);


    /**
     * 
     * 更新标题项视图
     * <p/>
     * @param title
     * @return void
     */
    protected void updateNoteHeaderView(NotePageTitle title) {
        // The colours are always refreshed, but the text changes only when title is non-null;
        // onNightModeChanged passes null to keep the current text. The page total depends on
        // showOwnerOnly at call time.
        noteHeaderView.setBackgroundResource(StyleUtils.getNoteBackColorRes(this));
        TextView tvTitle = (TextView) noteHeaderView.findViewById(R.id.title);
        View notebottom = noteHeaderView.findViewById(R.id.notebottom);
        tvTitle.setBackgroundColor(getResources().getColor(StyleUtils.getNoteBackColorRes(this)));
        tvTitle.setTextColor(getResources().getColor(StyleUtils.getNoteItemTitleColorRes(this)));
        if (title != null) {
            tvTitle.setText(getString(R.string.notecontenttitle, title.getTitle(), title.getPageIndex(),
                    showOwnerOnly ? title.getPageCount() : title.getPageCountWithSize()));
        }
        notebottom.setBackgroundColor(getResources().getColor(StyleUtils.getListBackColorRes(this)));
    }

    /**
     * Records the type and highlights only its button. The reply button is always drawn
     * unselected.
     */
    protected void changeButtonViewType(int viewtype) {
        currentNoteViewType = viewtype;
        StyleUtils.initUpbarButtonView(buttonAll, viewtype == R.id.all);
        StyleUtils.initUpbarButtonView(buttonNewly, viewtype == R.id.newly);
        StyleUtils.initUpbarButtonView(buttonOwnerOnly, viewtype == R.id.owneronly);
        StyleUtils.initUpbarButtonView(buttonReply, false);
    }

    /**
     * A new one-shot layout listener is added before the bars change, so AutoScrollManager is
     * rebuilt with the list's new height on the next layout. The state is then saved as the string
     * "true" or "false" under "notefullscreen".
     */
    private void changeFullScreent(boolean fullscreen) {

        ViewTreeObserver vto = listView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                autoScrollManager = new AutoScrollManager(NoteActivityBase.this, listView, listView.getHeight());
            }
        });

        isViewFullScreen = fullscreen;
        chageUIView(isViewFullScreen);
        UserConfigurationUtils.saveConfig(this, "notefullscreen", Boolean.toString(fullscreen));
    }

    /**
     * Applies visibility without saving anything; onInitView uses it with the loaded value. In
     * full screen the bars hide, the floating buttons show and a hide is scheduled for 5000 ms
     * later; leaving full screen cancels any pending hide.
     */
    private void chageUIView(boolean fullscreen) {
        noteCommandBar.setVisibility(fullscreen ? View.GONE : View.VISIBLE);
        linearLayoutFun.setVisibility(fullscreen ? View.GONE : View.VISIBLE);
        buttonswitcher.setVisibility(fullscreen ? View.VISIBLE : View.GONE);
        fullBack.setVisibility(fullscreen ? View.VISIBLE : View.GONE);
        if (fullscreen) {
            msgHandler.sendEmptyMessageDelayed(MESSAGE_TYPE_HIDESWITCHBUTTON, 5000);
        } else {
            msgHandler.removeMessages(MESSAGE_TYPE_HIDESWITCHBUTTON);
        }
        onFullScreenSwitched(fullscreen);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * cn.ralvonex.android.view.NoteCommandBarView.OnNoteCommandEventListener
     * #onJumpPage()
     */
    public void onJumpPage(int currentPageIndex, int pageCount) {
        // Toggles the page selector: it hides when showing, and otherwise opens at the command
        // bar's current page and page count.
        if (notePageSelectorView.isShowing()) {
            notePageSelectorView.getCurrentPage();
            notePageSelectorView.hide();
        } else {
            notePageSelectorView.show(currentPageIndex, pageCount);
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * cn.ralvonex.android.view.NoteCommandBarView.OnNoteCommandEventListener#
     * onButtonBack()
     */
    public void onButtonBack() {
        finish();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * cn.ralvonex.android.view.NoteCommandBarView.OnNoteCommandEventListener#
     * onFullScreen()
     */
    public void onFullScreen() {
        // The selector is closed first so it does not stay open over the new layout.
        notePageSelectorView.hide();
        changeFullScreent(!isViewFullScreen);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * cn.ralvonex.android.view.NoteCommandBarView.OnNoteCommandEventListener#
     * onPageChanged(int)
     */
    public void onPageChanged(int pageIndex) {
        Rect r = new Rect();
        listView.getGlobalVisibleRect(r);
        notePageSelectorView.hide();
        // Any page move closes the selector. When a positive default page index was set and
        // owner-only is off, the "all" styling is restored and the index reset.
        if (currrentDefaultPageIndex > 0 && !showOwnerOnly) {
            // 根据当前设置状态，重新设置样式
            currrentDefaultPageIndex = -1;
            changeButtonViewType(R.id.all);
        }
    }

 
    /**
     * 主菜单单击事件
     * <p/>
     * @param type 菜单类型
     * @return void
     */

    @Override
    public void onMainMenuItemSelected(String type) {
        super.onMainMenuItemSelected(type);
        // Runs after the base class handles the item; a "reply" type, in any letter case, starts a
        // reply with no quoted text.
        if (type.equalsIgnoreCase("reply")) {
            reply(null);
        }

    }

    /**
     * Holds the pending reply text until login finishes, then follows the same onBeforeReply and
     * executeReply path as a user who is already logged in.
     */
    private class OnLoginSuccessedListener implements LoginDialog.OnLoginSuccessedEventListener {
        private String text;

        public OnLoginSuccessedListener(String text) {
            this.text = text;
        }

        
        @Override
        public void OnLoginSuccessed(User user) {
            if (onBeforeReply()) {
                try {
                    // Exceptions from the subclass reply code are printed and swallowed, so the
                    // login callback never throws.
                    executeReply(text);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

    }

    /**
     * In full screen, a press shows the floating buttons and cancels a pending hide, and a release
     * schedules a hide 5000 ms later, so the buttons stay while the finger is down.
     */
    public boolean onTouch(View v, MotionEvent ev) {
        if (mainMenuView != null && mainMenuView.isShowing()) {
            mainMenuView.dismiss();
        }
        if (isViewFullScreen) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                if (isViewFullScreen) {
                    buttonswitcher.setVisibility(View.VISIBLE);
                    fullBack.setVisibility(View.VISIBLE);
                    msgHandler.removeMessages(MESSAGE_TYPE_HIDESWITCHBUTTON);
                }
            } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                if (isViewFullScreen) {
                    msgHandler.sendEmptyMessageDelayed(MESSAGE_TYPE_HIDESWITCHBUTTON, 5000);
                }
            }
        }
        return false;
    }

    /**
     * 回复
     *
     * @param text
     */
    private void reply(String text) {
        // Not logged in: a login dialog is shown, carrying the text for after login. Logged in:
        // onBeforeReply can veto, otherwise executeReply runs. A null text means a plain reply
        // with no quote.
        if (!LoginUserManager.isLogined(configuration)) {
            try {
                LoginDialog  dialog=new LoginDialog(NoteActivityBase.this,configuration);
                dialog.setOnLoginSuccessedListener(new OnLoginSuccessedListener(text));
                dialog.createDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (onBeforeReply()) {
                try {
                    executeReply(text);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * 
     * 回复操作前的必要处理
     * <p/>
     * @return
     * @return boolean
     */
    protected abstract boolean onBeforeReply();


    /**
     *  最后一页处理
     * <p/>
     * @return void
     */
    protected abstract void onShowLastPage();

    /**
     * 执行回复操作
     * <p/>
     * @param text
     * @return boolean
     */
    protected boolean executeReply(String text) {
        // Does nothing and returns false by default; the callers here ignore the return value.
        return false;
    }

    /**
     * 获取当前帖子显示项
     * <p/>
     * @return int
     */
    protected abstract int getViewType();

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget
     * .AdapterView, android.view.View, int, long)
     */
    public void onItemClick(AdapterView<?> parent, View childView, int position, long id) {
        // A PageEntity row acts as the page footer: on the last page a tap closes the activity,
        // otherwise the command bar moves to the next page.
        Object object = parent.getItemAtPosition(position);
        if (object instanceof PageEntity) {
            PageEntity node = (PageEntity) object;
            if (node.getLastPage()) {
                finish();
            } else {
                noteCommandBar.moveNextPage();
            }

        }

    }

    // 分享
    private void share(String sharecontent, String shortUrl) {

        // EXTRA_TEXT is the content followed by the app tail, plus the short URL when one is
        // present.
        String tail = getString(R.string.androidtail);
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.share));
        if (shortUrl != null) {
            intent.putExtra(android.content.Intent.EXTRA_TEXT, sharecontent + tail  + shortUrl);
        } else {
            intent.putExtra(android.content.Intent.EXTRA_TEXT, sharecontent + tail );
        }
        // The chooser uses the app name as its title.
        startActivity(Intent.createChooser(intent, getString(R.string.app_name)));

    }
    
    public void onPictureClicked(String viewUrl, String srcUrl) {
        
    }

    /**
     * Only change type 4 triggers setScreenOrientation; any other type is ignored.
     */
    public void onOptionSettingChanged(int changedType) {
        if (4 == changedType) {
            //UI 刷新
            setScreenOrientation();
        }

    }
    
    
    public void onShowAdBanner(AdvertisementList advList) {
        // 显示广告条
        try {

            // The 2 matches the value passed to shouldShowAd and LoadAdvertisementTask. Any
            // Throwable is caught so a banner failure cannot crash the post screen.
            adManager = new AdvertisementManager(this, configuration, adBannerContainer, advList, 2);
            adManager.loadAdFromScratch();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

    }

    /**
     * The container is hidden at first, and loading starts only if shouldShowAd allows it.
     */
    private void initializeAdvertisement() {
        // 获得广告条容器
        adBannerContainer = (RelativeLayout) findViewById(R.id.adbanner);
        // 隐藏大的广告条容器
        adBannerContainer.setVisibility(View.GONE);
        // 是否应该显示广告条
        if (AdvertisementManager.shouldShowAd(this, configuration, 2)) {
            // 刷新广告条视图
            refreshAdBanner();
        }
    }

    private void refreshAdBanner() {
        // 开始异步加载广告
        Log.i(TAG, "异步加载广告条:LoadAdvertisementTask.execute()"); //$NON-NLS-1$
        // Runs in the background with this activity as both context and listener.
        new LoadAdvertisementTask(this, this, 2).execute();
    }
    
    /**
     * <code>onConfigurationChanged</code>
     * <p>
     * 屏幕切换时的通知
     * </P>
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (adapter != null) {
        }

    }

}
