/*
 * Renders each DetailPreparation into a list row showing its name and an amount built from two
 * computed parts. The row layout is inflated only when no recycled convertView is supplied, and is
 * rebound on every call.
 */
package renneno.cl.codelpa;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

final class DetailPreparationAdapter extends ArrayAdapter<DetailPreparation> {

    private static final String  TAG = "DetailPreparationAdaptr";
    private Context mContext;

    DetailPreparationAdapter(Context context, ArrayList<DetailPreparation> resource) {
        // Resource id 0 is enough because getView inflates its own layout and never relies on the
        // base class's default view.
        super(context, 0, resource);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        View v = convertView;

        if (v == null){
            LayoutInflater vi = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, so the row's root layout parameters are not resolved
            // against the list.
            v = vi.inflate(R.layout.base_product_type_detail_lv_concentrate_item, null);
        }

        // A negative position returns the view without binding any item data.
        if (position < 0){
            return v;
        }

        DetailPreparation dp = getItem(position);

        TextView name = v.findViewById(R.id.base_product_type_detail_lv_concentrate_item_name);
        TextView amount = v.findViewById(R.id.base_product_type_detail_lv_concentrate_item_amount);

        name.setText(dp.getName());
        // The format string receives two String arguments: the integer quotient of the amount by
        // FormulaConcentrate.baseUnit and the remainder as a double.
        String str_concentrate_amount = mContext.getString(R.string.base_product_type_detail_default_concentrate_amount);
        // Amount shown as whole units of 48 plus the remainder
        str_concentrate_amount = String.format(str_concentrate_amount,
                Integer.toString(Util.getResultOfDivision(dp.getAmount(), FormulaConcentrate.baseUnit)),
                Double.toString(Util.getModuloOf(dp.getAmount(), FormulaConcentrate.baseUnit)));
        amount.setText(str_concentrate_amount);

        return v;
    }
}
