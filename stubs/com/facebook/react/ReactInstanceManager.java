// Stand-in for React Native's ReactInstanceManager: the React context comes up on the main looper
// after the root view starts the app, then each listener is told of it.
package com.facebook.react;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.ReactContext;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactInstanceManager {
  public interface ReactInstanceEventListener {
    void onReactContextInitialized(ReactContext context);
  }

  private final Context mApplicationContext;
  // A listener may remove itself while being told.
  private final List<ReactInstanceEventListener> mListeners = new CopyOnWriteArrayList<>();
  private ReactContext mCurrentReactContext;
  private boolean mStarted;

  public ReactInstanceManager(Context applicationContext) {
    mApplicationContext = applicationContext;
  }

  public ReactContext getCurrentReactContext() {
    return mCurrentReactContext;
  }

  public void addReactInstanceEventListener(ReactInstanceEventListener listener) {
    mListeners.add(listener);
  }

  public void removeReactInstanceEventListener(ReactInstanceEventListener listener) {
    mListeners.remove(listener);
  }

  public void createReactContextInBackground() {
    if (mStarted) {
      return;
    }
    mStarted = true;
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        mCurrentReactContext = new ReactContext(mApplicationContext);
        for (ReactInstanceEventListener listener : mListeners) {
          listener.onReactContextInitialized(mCurrentReactContext);
        }
      }
    });
  }
}
