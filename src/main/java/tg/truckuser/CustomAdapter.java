/*
 * Adapts a list of place predictions to list rows, inflating list_item and showing each
 * prediction's description in its textView.
 */
package tg.truckuser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import tg.truckuser.pojo.Predictions;

public class CustomAdapter extends ArrayAdapter<Predictions.Prediction> {
    private ArrayList<Predictions.Prediction> predictions;
    Context context;

    private static class ViewHolder {
        TextView textView;
    }

    public CustomAdapter(ArrayList<Predictions.Prediction> predictions, Context context) {
        super(context, R.layout.list_item, predictions);
        // The same list is handed to the ArrayAdapter superclass, so get(position) reads the items
        // the adapter counts.
        this.predictions=predictions;
        this.context=context;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every call inflates a fresh row and overwrites any recycled convertView, so the holder
        // is only a local used for one lookup.
        ViewHolder viewHolder = new ViewHolder();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        convertView = inflater.inflate(R.layout.list_item, parent, false);

        viewHolder.textView= convertView.findViewById(R.id.textView);

        viewHolder.textView.setText(predictions.get(position).description);

        return convertView;
    }
}
