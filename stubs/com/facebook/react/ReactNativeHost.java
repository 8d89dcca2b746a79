// Stand-in for React Native's ReactNativeHost: holds the application's one React instance manager.
package com.facebook.react;

import android.app.Application;

public class ReactNativeHost {
  private final Application mApplication;
  private ReactInstanceManager mReactInstanceManager;

  public ReactNativeHost(Application application) {
    mApplication = application;
  }

  public ReactInstanceManager getReactInstanceManager() {
    if (mReactInstanceManager == null) {
      mReactInstanceManager = new ReactInstanceManager(mApplication);
    }
    return mReactInstanceManager;
  }
}
