/*
 * Turns each DrawerItem of a list into one row of the drawer menu, with a TextView showing the
 * item's name. When the list recycles a row view it gets the same layout again, so only the text
 * is rebound.
 */
package renneno.cl.codelpa;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Adapter to the drawer menu list.
 */

public class DrawerAdapter extends ArrayAdapter<DrawerItem>
{
    public DrawerAdapter(Context context, List<DrawerItem> itemList)
    {
        // Passes resource id 0 because getView below inflates its own layout and never uses the
        // base adapter's resource.
        super(context, 0, itemList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A null convertView means there is no recycled row to reuse, so a new row is inflated;
        // otherwise the old row keeps its views.
        if (convertView == null)
        {
            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.drawer_layout, null);
        }

        TextView tvItemName = convertView.findViewById(R.id.drawer_layout_item_name);
        // Rebinds the text on every call, new or recycled, so a reused row never keeps the
        // previous item's name.
        tvItemName.setText(getItem(position).getName());

        return convertView;
    }
}
