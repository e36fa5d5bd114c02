/*
 * Wraps a MainMenuView in a focusable popup that fills the width of the screen and wraps its
 * content's height. The three-argument constructor builds the menu from the mainmenu XML resource,
 * shows it at once and makes the Menu key close the popup. changeNightMode lets callers restyle
 * the menu after the night-mode setting changes.
 */
package cn.ralvonex.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.ralvonex.android.R;
import cn.ralvonex.android.config.ConfigurationEx;
import cn.ralvonex.android.module.OnMainMenuEventListener;

public class MainMenuWindow extends PopupWindow {
    public int currentState = 1;
    /**
     * Null when one of the two platform-style constructors is used, and changeNightMode then does
     * nothing.
     */
    private MainMenuView menu;

    public MainMenuWindow(Context context) {
        super(context);
    }

    public MainMenuWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainMenuWindow(Context context, ConfigurationEx configuration, OnMainMenuEventListener listener) {
        super(context);
        menu = new MainMenuView(context);
        menu.init(configuration, listener, R.xml.mainmenu);
        // show parses and builds the items and makes the view visible before it becomes the popup
        // content.
        menu.show();
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The listener dismisses on the Menu key's press and returns false, so the event still
        // goes on to other handlers.
        menu.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_MENU:
                            if (MainMenuWindow.this != null) {
                                MainMenuWindow.this.dismiss();
                            }
                            break;
                    }
                }
                return false;
            }
        });
        // Focus in touch mode, together with a focusable popup, lets the menu view receive the key
        // events that the listener above checks.
        menu.setFocusableInTouchMode(true);
        setContentView(menu);
        setWidth(LinearLayout.LayoutParams.FILL_PARENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
    }

    public void changeNightMode() {
        if (menu != null) {
            menu.checkViewMode();
        }
    }

}
