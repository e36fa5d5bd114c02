/*
 * A Handler that holds its presenter and activity only through weak references, so queued messages
 * do not keep either of them reachable.
 */
package cn.ralvonex.android.note;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class SafeMessageHandler extends Handler {
    
  private WeakReference<NotePresenter> listenerRef;
  private WeakReference<Activity> activityRef;
  
  public SafeMessageHandler(NotePresenter listener, Activity activity) {
    listenerRef = new WeakReference<>(listener);
    activityRef = new WeakReference<>(activity);
  }

  @Override
  public void handleMessage(Message msg) {
    NotePresenter listener = listenerRef.get();
    Activity activity = activityRef.get();
    // If either has been collected, the message is dropped.
    if (listener == null || activity == null) {
      return;
    }
    switch (msg.what) { 
    
    }
  }
  
};
