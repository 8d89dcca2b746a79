package tg.truckuser;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReactContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Map;
import java.util.Set;

/**
 * Starts the app under Robolectric, the host here (README): MainApplication and the launcher
 * MainActivity from the manifest, with the launch extras given as -D properties. The JS home
 * screen would set HOME_LOAD; here it is set once the activity is up. Then the main looper runs
 * past the notification delay, the notification's wait ends, and each event that the JS side
 * received is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
  @Test
  public void start() throws InterruptedException {
    Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("tg.truckuser");
    for (String extra : new String[]{"intent_id", "intent", "redirection", "tapSource", "reference", "tripCategory"}) {
      if (System.getProperty(extra) != null) {
        launch.putExtra(extra, System.getProperty(extra));
      }
    }
    Robolectric.buildActivity(MainActivity.class, launch).setup();
    MainActivity.HOME_LOAD = true;
    Set<Thread> threads = Thread.getAllStackTraces().keySet();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    for (Thread thread : threads) {
      if (thread.getName().equals("pushNotificationWait")) {
        thread.join(); // the notification's wait for the home screen
      }
    }

    ReactContext js = ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost()
            .getReactInstanceManager().getCurrentReactContext();
    System.out.println("Started " + launch.getComponent().getClassName()
            + (js.receivedEvents.isEmpty() ? " with no event." : "; the JS side received:"));
    for (Map.Entry<String, Object> event : js.receivedEvents) {
      System.out.println("  " + event.getKey() + " " + event.getValue());
    }
  }
}
