/*
 * Builds one row per ProductType from the item_found_color layout, showing its product name and
 * spectrum name; FoundColorActivity attaches it to its result list.
 */
package renneno.cl.codelpa;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;

// Custom ArrayAdapter for populate ListView of activity with info of ProductType ArrayList.
final class ProductTypeAdapter extends ArrayAdapter<ProductType>
{
    // Debugging TAG.
    private static final String TAG = "ProductTypeAdapter";

    /**
     * Resource id 0 is passed because getView inflates its own layout instead of ArrayAdapter's
     * default view.
     */
    ProductTypeAdapter(@NonNull Context context, @NonNull ArrayList<ProductType> objects) {
        super(context, 0, objects);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent)
    {
        // A recycled row is reused and only its texts are reset below; inflating with a null root
        // means the layout's root parameters are not applied.
        if (convertView == null) {
            convertView = ((LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_found_color, null);
        }
        // Invalid item position. Return the view (relative to the ListView).
        if (position < 0) return convertView;

        TextView tvProductName = convertView.findViewById(R.id.item_found_color_product_name);
        TextView tvSpectrumName = convertView.findViewById(R.id.item_found_color_spectrum_name);

        ProductType rowData = getItem(position);
        if (rowData == null) return convertView;

        tvProductName.setText(rowData.getNameProduct());
        tvSpectrumName.setText(rowData.getSpectrumName());

        return convertView;
    }
}
