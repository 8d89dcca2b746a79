/*
 * Checks, under Robolectric, that CustomAdapter turns a list of place predictions parsed by Gson
 * into one row per prediction, and that each row's text view shows that prediction's description.
 */
package tg.truckuser;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tg.truckuser.pojo.Predictions;

@RunWith(RobolectricTestRunner.class)
public class CustomAdapterTest {
  @Test
  public void showsEachPredictionDescriptionInItsRow() {
    // Parsing real JSON rather than building objects by hand also exercises the Predictions
    // mapping of the description and place_id keys; two entries should give two rows.
    Predictions reply = new Gson().fromJson("{\"status\":\"OK\",\"predictions\":["
            + "{\"description\":\"Banani, Dhaka\",\"place_id\":\"p1\"},"
            + "{\"description\":\"Gulshan, Dhaka\",\"place_id\":\"p2\"}]}", Predictions.class);
    // The ListView only serves as the parent passed to getView; no adapter is set on it.
    ListView list = new ListView(RuntimeEnvironment.getApplication());
    CustomAdapter adapter = new CustomAdapter(reply.predictions, RuntimeEnvironment.getApplication());

    assertEquals(2, adapter.getCount());
    for (int position = 0; position < 2; position++) {
      // Passing null as convertView leaves no row to reuse, so each call builds its own row, which
      // is then searched for R.id.textView.
      TextView row = adapter.getView(position, null, list).findViewById(R.id.textView);
      assertEquals(reply.predictions.get(position).description, row.getText().toString());
    }
  }
}
