/*
 * Shows a short toast each time the navigation drawer finishes opening or closing. Slide progress
 * and state changes are received but do nothing.
 */
package renneno.cl.codelpa;

import android.view.View;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Listener for the navigation drawer events.
 */

public class DrawerListener implements DrawerLayout.DrawerListener
{
    @Override
    public void onDrawerOpened(View drawerView)
    {
        Toast.makeText(drawerView.getContext(), "drawer opened", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDrawerClosed(View drawerView)
    {
        Toast.makeText(drawerView.getContext(), "drawer closed", Toast.LENGTH_SHORT).show();
    }

    /**
     * Called many times during a drag, so it is left empty and shows no toast.
     */
    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    /**
     * Drawer state changes are ignored; only the opened and closed events give feedback.
     */
    @Override
    public void onDrawerStateChanged(int newState) {

    }
}
