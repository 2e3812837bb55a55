/*
 * Reacts to a tap on a drawer menu item by showing a short toast with the tapped item's position.
 */
package renneno.cl.codelpa;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

/**
 * Handles clicks on the drawer menu items.
 */

public class DrawerItemOnClickListener implements AdapterView.OnItemClickListener
{
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        itemSelected(position, view);
    }

    private void itemSelected(int itemPosition, View view)
    {
        // Positions start at zero: tapping the third row shows "item position: 2".
        Toast.makeText(view.getContext(), "item position: " + itemPosition, Toast.LENGTH_SHORT).show();
    }
}
