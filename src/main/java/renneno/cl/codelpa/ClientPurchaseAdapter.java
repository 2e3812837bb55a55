package renneno.cl.codelpa;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;

/**
 * Adapter for the purchase history list; each row shows a purchase's motive and date.
 */
final class ClientPurchaseAdapter extends ArrayAdapter<ClientPurchase> {

    private static final String TAG = "ClientPurchaseAdapter";

    ClientPurchaseAdapter(Context context, ArrayList<ClientPurchase> purchases) {
        // Resource id 0 is passed because getView inflates its own row layout instead of using a
        // default one.
        super(context, 0, purchases);
    }

    @NonNull
    @Override
    public View getView(final int position, View v, @NonNull ViewGroup parent) {

        // Check if an existing view is being reused, otherwise inflate the view.
        if(v == null) {
            final LayoutInflater vi = (LayoutInflater)parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflate layout with motive and date.
            v = vi.inflate(R.layout.client_purchase_history_lv_item, null);
        }

        // Only positions the ListView hands out are expected here; a negative one leaves the
        // reused or new row unfilled.
        if(position >= 0) {
            // Get client purchase on getItem.
            // Throws a NullPointerException if the item is null.
            final ClientPurchase item = getItem(position);

            // Set views.
            final TextView tv_motive = v.findViewById(R.id.client_purchase_history_tv_motive);
            final TextView tv_date = v.findViewById(R.id.client_purchase_history_tv_date);

            // Fill views with data.
            tv_motive.setText(item.getMotive());
            // The date goes into the view as the stored string with no formatting.
            tv_date.setText(item.getDate());
        }

        return v;
    }

}
