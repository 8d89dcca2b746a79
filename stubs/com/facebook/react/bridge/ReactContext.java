// Stand-in for React Native's ReactContext. Its JS modules stand for the JavaScript side, which
// cannot run here: each event that JS receives is logged under the tag ReactNativeJS and kept,
// with its name and map, in receivedEvents.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReactContext extends ContextWrapper {
  public final List<Map.Entry<String, Object>> receivedEvents = new ArrayList<>();

  private final DeviceEventManagerModule.RCTDeviceEventEmitter mEventEmitter =
      new DeviceEventManagerModule.RCTDeviceEventEmitter() {
        @Override
        public void emit(String eventName, Object data) {
          Log.i("ReactNativeJS", eventName + " " + data);
          receivedEvents.add(new AbstractMap.SimpleEntry<>(eventName, data));
        }
      };

  public ReactContext(Context base) {
    super(base);
  }

  public <T> T getJSModule(Class<T> jsInterface) {
    return jsInterface.cast(mEventEmitter);
  }
}
