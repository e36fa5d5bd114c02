/*
 * Hosts the book channels. Each channel is a BookChannelViewBase created by its factory and cached
 * in bookChannels by key, and only the current channel's view sits in the ViewSwitcher. Button
 * selection goes to switchList, which swaps the view and posts the channel's onLoadData; the "Bag"
 * channel first requires a logged-in user. Refresh and context-menu events go to the current
 * channel, night mode goes to every cached channel, and entity selection opens a book description
 * or a category screen. Only the current channel's name and state are saved and restored.
 */
package cn.ralvonex.android.tab;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ViewSwitcher;

import cn.ralvonex.android.R;
import cn.ralvonex.android.book.BookChannelViewBase;
import cn.ralvonex.android.book.BookMarkChannelView;
import cn.ralvonex.android.config.ConfigurationEx;
import cn.ralvonex.android.config.impl.AndroidConfiguration;
import cn.ralvonex.android.module.ActivityBuilder;
import cn.ralvonex.android.module.OnEntitySelectedEventListener;
import cn.ralvonex.android.ui.BookCategoryActivity;
import cn.ralvonex.android.view.TyButtonGroupLinearLayout;
import cn.ralvonex.android.widget.LoginDialog;
import cn.ralvonex.bo.Book;
import cn.ralvonex.bo.BookCategory;
import cn.ralvonex.bo.BookMark;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.User;
import cn.ralvonex.user.LoginUserManager;
import cn.ralvonex.util.StringUtils;

import java.util.Hashtable;
import java.util.Set;

/**
 * 书屋频道
 */
public class BookTabActivity extends TabActivityBase implements TyButtonGroupLinearLayout.OnButtonSelectedEventListener,
        OnEntitySelectedEventListener {

    private final String TAG = "BookTabActivity";

    private ConfigurationEx configuration;
    private ViewSwitcher switcher;
    private TyButtonGroupLinearLayout linearLayoutButton;
    private BookChannelViewBase currentChannelView;
    public BookMarkChannelView bookMarkView;
    /**
     * Posts the channel's load to the main message queue after its view has been added.
     */
    private Handler handler = new Handler();
    /**
     * Channel views by key; once a view is created, later switches reuse it instead of building a
     * new one.
     */
    private final Hashtable<String, BookChannelViewBase> bookChannels = new Hashtable<String, BookChannelViewBase>();

    @Override
    protected TabEnum getTab() {
        return TabEnum.BOOK;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On restore, only the saved channel is recreated, its state restored, and the method
        // returns without loading. Any other path, including a blank type or one the factory
        // cannot build, falls through to the default "Hot" channel.
        if (savedInstanceState != null) {
            String type = savedInstanceState.getString("instance_state");
            if (StringUtils.isNotBlank(type)) {
                linearLayoutButton.setSelection(type);
                currentChannelView = BookChannelViewBase.getChannelView(this, configuration, type, this);
                if (currentChannelView != null) {
                    bookChannels.put(type, currentChannelView);
                    switcher.addView(currentChannelView.getView());
                    currentChannelView.restoreInstanceState(savedInstanceState);
                    return;
                }
            }
        }
Log.i("dsminfo", "asdasdasdasdasdasdasdasdasd");
        refreshData(null);
    }

    @Override
    protected void initContentView(final Bundle savedInstanceState) {
        configuration = new AndroidConfiguration(this);
        linearLayoutButton = (TyButtonGroupLinearLayout) findViewById(R.id.LinearLayoutButton);
        // Labels and keys for the buttons; the keys are the values later passed to switchList.
        linearLayoutButton.initButton(R.array.bookchannel, R.array.bookchannel_values);

        linearLayoutButton.setOnButtonSelectedEventListener(this);
        switcher = (ViewSwitcher) findViewById(R.id.bookSwitcher);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.bookview;
    }

    private void refreshData(final Entity entity) {
        // The entity argument is ignored; the method always opens the "Hot" channel.
        switchList("Hot");
    }

    public void onRefresh() {
        if (currentChannelView != null) {
            currentChannelView.onRefresh();
        }
    }

    public void onNightModeChanged() {
        if (bookChannels.size() > 0) {
            Set<String> keys = bookChannels.keySet();
            for (String key : keys) {
                BookChannelViewBase cv = bookChannels.get(key);
                // Every cached channel is updated, not only the visible one, so hidden channels
                // already match the mode when shown again.
                cv.onChangeNightMode();
            }
        }

        linearLayoutButton.refreshUI();
    }

    public void onCreateContextMenu(final ContextMenu menu, final View view, final ContextMenu.ContextMenuInfo menuInfoIn) {
        // The current channel decides whether a menu is built for this long press.
        if (currentChannelView != null && currentChannelView.onBeforeCreateContextMenu()) {
            currentChannelView.createContextMenu(menu, view, menuInfoIn);
        }
    }

    public boolean onContextItemSelected(final MenuItem item) {
        if (currentChannelView != null) {
            currentChannelView.onContextItemSelected(item);
        }
        // Returns true whatever the channel did with the item.
        return true;
    }

    /**
     * Scans the keys one by one, giving the same result as a direct lookup; a null key yields
     * null.
     */
    private BookChannelViewBase getChannelView(final String key) {
        if (bookChannels.size() > 0) {
            Set<String> keys = bookChannels.keySet();
            for (String k : keys) {
                if (k.equals(key)) {
                    return bookChannels.get(k);
                }
            }
        }
        return null;
    }

    /**
     * 切换列表
     * @param newkey
     */
    private void switchList(final String newkey) {

        Log.i("dsminfo", "vvvvvvvvvvvvvvvvvvvvvvvvvvvvv");
        if (currentChannelView != null) {
            // Selecting the channel already shown does nothing, so its data is not reloaded.
            if (currentChannelView.getName().equals(newkey)) {
                return;
            }
            switcher.removeView(currentChannelView.getView());
        }

        // Removes any child still at index 0 so the switcher holds only the view added below.
        if (switcher.getChildCount() > 0) {
            switcher.removeViewAt(0);
        }

        currentChannelView = getChannelView(newkey);
        if (currentChannelView == null) {
            // When the factory returns null, the switcher stays empty and nothing is cached.
            currentChannelView = BookChannelViewBase.getChannelView(this, configuration, newkey, this);
            if (currentChannelView != null) {
                bookChannels.put(newkey, currentChannelView);
            }
        }

        if (currentChannelView != null) {
            switcher.addView(currentChannelView.getView());
            // The load is posted rather than run inline, so it runs after this call returns and
            // the view is in place. It also runs on every switch, including switches to a cached
            // channel.
            handler.post(new Runnable() {

                public void run() {
                    currentChannelView.onLoadData();
                }
            });
        }

    }

    /**
     * 按钮事件
     */
    public void onButtonSelected(final String oldKey, final View newbutton, final String newkey) {
        // "Bag" needs a logged-in user. Otherwise a login dialog opens, and the switch happens
        // only after a successful login. If building the dialog throws, the error is printed and
        // no switch happens.
        if (newkey.equals("Bag")) {
            if (LoginUserManager.isLogined(configuration)) {
                switchList(newkey);
            } else {
                try {
                    LoginDialog loginDlg = new LoginDialog(this, configuration);
                    loginDlg.setOnLoginSuccessedListener(new LoginDialog.OnLoginSuccessedEventListener() {

                        public void OnLoginSuccessed(final User user) {
                            switchList("Bag");
                        }
                    });
                    loginDlg.createDialog();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            switchList(newkey);
        }
    }

    /**
     * 选中
     * @param entity
     */
    public void onEntitySelected(final Object sender, final Entity entity) {
        if (entity instanceof Book) {
            Book book = (Book) entity;
            ActivityBuilder.showBookDescActivity(this, book, false);
        } else if (entity instanceof BookCategory) {
            Intent intent = new Intent(BookTabActivity.this, BookCategoryActivity.class);
            // The category entity is passed to BookCategoryActivity under the "contant_data"
            // extra.
            intent.putExtra("contant_data", entity);
            startActivity(intent);
        } else if (entity instanceof BookMark) {
            // A bookmark carries only an id and a name, so a partial Book is built and flagged
            // with setNoFullData(true) before the description opens.
            Book book = new Book();
            BookMark bookMark = (BookMark) entity;
            book.setBookId(bookMark.getBookid());
            book.setTitle(bookMark.getBookname());
            book.setNoFullData(true);
            ActivityBuilder.showBookDescActivity(this, book, false);
        }

    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        // Only delegates; channel state is restored in onCreate.
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        // Only the current channel's name and state go into the bundle, so onCreate rebuilds just
        // that channel.
        if (currentChannelView != null) {
            outState.putString("instance_state", currentChannelView.getName());
            currentChannelView.saveInstanceState(outState);
        }
        super.onSaveInstanceState(outState);
    }
}
