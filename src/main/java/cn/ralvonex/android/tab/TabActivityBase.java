/*
 * Common base for the tab activities. On create it registers for app events and joins TabUtil's
 * live list; when a layout id is given, it sets the layout and calls initContentView. On destroy
 * it undoes the registration. Resume marks the activity as TabUtil's current tab, and the back key
 * goes through onBackKeyDown, which by default jumps to the focus tab.
 */
package cn.ralvonex.android.tab;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import cn.ralvonex.android.module.AppContext;
import cn.ralvonex.module.EventHandlerManager;
import cn.ralvonex.module.EventSimpleListener;

import com.baidu.mobstat.StatService;

/**
 * @classDescription，该类主要作为存储一些信息和一些通用的方法。
 */
public abstract  class TabActivityBase extends Activity implements EventSimpleListener.OnNightModeChangedEventListener {
    private static final String TAG = "TabActivityBase";

   
    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventHandlerManager.getInstance().registerEventListener(this);
        TabUtil.addTabActivityToList(this);
        int layoutResId = getLayoutResId();
        // A zero or negative id skips both the layout and initContentView, so subclasses that look
        // up views there must return a real layout.
        if (layoutResId > 0) {
            this.setContentView(layoutResId);
            initContentView(savedInstanceState);
        }
    }
    
    /*
     * (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventHandlerManager.getInstance().unregisterEventListener(this);
        TabUtil.removeTabActivityFromList(this);
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only when onBackKeyDown handles it. Other keys, and back presses it
        // does not handle, go to the platform default.
        if (keyCode == KeyEvent.KEYCODE_BACK && onBackKeyDown()) {
            return true;
        } else {
        	return super.onKeyDown(keyCode, event);
        }
    }
    
    protected boolean onBackKeyDown() {
    	// Without a registered main activity, the back key falls through to the default handling.
    	if(AppContext.getMainActivity() != null){
        	AppContext.getMainActivity().switchToTab(TabEnum.FOCUS);
            return true;
        }
    	else
    		return false;
    }
    
    /**
     * Does nothing by default; subclasses override it to reload their content.
     */
    public void onRefresh(){
        
    }
    

    
    protected abstract TabEnum getTab();
    /*
     * (non-Javadoc)
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are paired with the statistics service on every tab.
        StatService.onPause(this);
    }
    /*
     * (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        // The most recently resumed tab becomes the one that TabUtil.getTabActivity returns.
        TabUtil.setTabActivity(this);
    }
    
    /*
     * (non-Javadoc)
     * @see cn.ralvonex.module.EventSimpleListener.OnNightModeChangedEventListener#onBrightnessChanged()
     */
    @Override
    public void onBrightnessChanged() {
        //do nothing
    }

    protected abstract int getLayoutResId();
    
    protected abstract void initContentView(Bundle savedInstanceState);
}
