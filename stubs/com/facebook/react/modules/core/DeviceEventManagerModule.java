// Stand-in for React Native's DeviceEventManagerModule: its emitter is the JS module that device
// events go through.
package com.facebook.react.modules.core;

public class DeviceEventManagerModule {
  public interface RCTDeviceEventEmitter {
    void emit(String eventName, Object data);
  }
}
