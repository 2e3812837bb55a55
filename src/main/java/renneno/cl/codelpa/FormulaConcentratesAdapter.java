package renneno.cl.codelpa;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;

// Custom ArrayAdapter to be populated with ListView.
final class FormulaConcentratesAdapter extends ArrayAdapter<FormulaConcentrate>
{
    private static final String TAG = "FormulaConcentAdapter";

    private Context mContext;

    FormulaConcentratesAdapter(@NonNull Context context, @NonNull ArrayList<FormulaConcentrate> objects) {
        super(context, 0, objects);
        this.mContext = context;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent)
    {
        if (convertView == null) {
            // Selectively choose the view to populate.
            convertView = ((LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.base_product_type_detail_lv_concentrate_item, null);
        }

        // Invalid item position. Return the view (relative to the ListView).
        if (position < 0) return convertView;
        // Receives information of item to show.
        FormulaConcentrate rowData = getItem(position);
        // Textviews members of layout (relative of the item).
        TextView tvConcentName = convertView.findViewById(R.id.base_product_type_detail_lv_concentrate_item_name);
        TextView tvConcentAmount = convertView.findViewById(R.id.base_product_type_detail_lv_concentrate_item_amount);

        tvConcentName.setText(rowData.getConcentrateName());
        tvConcentAmount.setText(String.format(mContext.getString(R.string.base_product_type_detail_default_concentrate_amount),
                Integer.toString(Util.getResultOfDivision(rowData.getAmount(), FormulaConcentrate.baseUnit)),
                Double.toString(Util.getModuloOf(rowData.getAmount(), FormulaConcentrate.baseUnit))));

        // Returns the view for populate the ListView.
        return convertView;
    }
}
