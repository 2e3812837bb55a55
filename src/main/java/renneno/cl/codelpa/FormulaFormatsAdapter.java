package renneno.cl.codelpa;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;

// Custom ArrayAdapter to be populated with Spinner.
final class FormulaFormatsAdapter extends ArrayAdapter<Format>
{
    private static final String TAG = "FormulaFormatsAdapter";

    private Context mContext;

    FormulaFormatsAdapter(@NonNull Context context, @NonNull ArrayList<Format> objects) {
        super(context, 0, objects);
        this.mContext = context;
    }

    @NonNull
    @Override
    public View getView (int position, View convertView, @NonNull ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getDropDownView (int position, View convertView, @NonNull ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @NonNull
    public View getCustomView(int position, View convertView, @NonNull ViewGroup parent)
    {
        if (convertView == null) {
            // Selectively choose the view to populate.
            convertView = ((LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.base_product_type_detail_spinner_items_formats, null);
        }

        // Invalid item position. Return the view (relative to the Spinner).
        if (position < 0) return convertView;

        // Receives information of item to show.
        Format rowData = getItem(position);

        // TextView member of layout (relative of the item).
        TextView tvFormatName = convertView.findViewById(R.id.base_product_type_detail_spinner_item_format_name);

        tvFormatName.setText(rowData.getName());

        // Returns the view for populate the Spinner.
        return convertView;
    }
}
