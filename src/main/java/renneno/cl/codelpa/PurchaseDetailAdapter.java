/*
 * Array adapter that draws each PurchaseDetail as a row of the client_purchase_detail_lv_item
 * layout, putting its product, base, format and color names into four text views.
 */
package renneno.cl.codelpa;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

final class PurchaseDetailAdapter extends ArrayAdapter<PurchaseDetail> {
    // debug
    private static final String TAG = "PurchaseDetailAdapter";

    PurchaseDetailAdapter(Context context, ArrayList<PurchaseDetail> items)
    {
        // Passes 0 as the row resource because getView inflates its own layout instead of using
        // the adapter's default view.
        super(context, 0, items);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        View itemView = convertView;

        // Reuses the recycled row when one is given and inflates a new one only when convertView
        // is null.
        if(itemView == null)
        {
            LayoutInflater layoutInflater = (LayoutInflater)
                    parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemView = layoutInflater.inflate(
                    R.layout.client_purchase_detail_lv_item,
                    null);
        }

        // Binds the text views only for a non-negative position. Otherwise the row is returned
        // with whatever text it already had.
        if(position >= 0)
        {
            PurchaseDetail purchaseDetail = getItem(position);

            TextView tvProductName = itemView.findViewById(
                    R.id.client_purchase_detail_lv_product_name);
            TextView tvBaseName = itemView.findViewById(
                    R.id.client_purchase_detail_lv_base_name);
            TextView tvFormatName = itemView.findViewById(
                    R.id.client_purchase_detail_lv_format_name);
            TextView tvColorName = itemView.findViewById(
                    R.id.client_purchase_detail_lv_color_name);

            tvProductName.setText(purchaseDetail.getProductName());
            tvBaseName.setText(purchaseDetail.getBaseName());
            tvFormatName.setText(purchaseDetail.getFormatName());
            tvColorName.setText(purchaseDetail.getColorName());
        }

        return itemView;
    }
}
