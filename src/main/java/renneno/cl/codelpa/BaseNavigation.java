/*
 * Base activity that provides a toolbar and a navigation drawer. onCreate inflates
 * base_navigation, makes the toolbar the action bar, and ties the drawer to it with an
 * ActionBarDrawerToggle. The activity registers itself as the listener for both the drawer and the
 * NavigationView. Two menus live in the drawer: NavigationView items, handled by item id in
 * onNavigationItemSelected, and a ListView filled from mMenuRows through MenuAdapter, handled by
 * position. Each choice either starts another activity or ends the task with finishAffinity, and
 * then closes the drawer. The toggle is re-synced in onPostCreate and on configuration changes so
 * the toolbar icon matches the drawer state.
 */
package renneno.cl.codelpa;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;

public class BaseNavigation extends AppCompatActivity
                            implements
                            NavigationView.OnNavigationItemSelectedListener,
                            DrawerLayout.DrawerListener {

    private static final String TAG = "BaseNavigation";

    /*
     * En esta clase se instancia y configura los elementos que componen el
     * modulo
     * */
    private DrawerLayout mDrawerLayout;
    private NavigationView mDrawerNavigationView;
    private Toolbar mToolbar;
    /**
     * Both fields are protected so subclasses can reach them. They are only assigned in onCreate,
     * so they are null until super.onCreate has run.
     */
    protected ActionBarDrawerToggle mDrawerToggle;
    protected CoordinatorLayout mCoordinatorLayout;

    private ListView lvMenu;

    /**
     * The order of rows added in setMenu fixes the positions used in onItemClick (0 search, 1
     * database update, 2 close). Reordering rows requires the same change in that switch.
     */
    private ArrayList<MenuRow> mMenuRows = new ArrayList<>();

    /**
     * Starts false; when true, MenuAdapter paints the label of the row at position 1 green.
     */
    private boolean purchaseActive = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which otherwise return null.
        setContentView(R.layout.base_navigation);

        /*
        * Se obtienen las instancias de los elementos que componen el modulo
        * */
        mDrawerLayout = findViewById(R.id.base_drawer_layout);
        mDrawerNavigationView =
                findViewById(R.id.base_drawer_navigation_view);
        mToolbar = findViewById(R.id.base_toolbar);
        mCoordinatorLayout = findViewById(
                R.id.base_navigation_coordinator_layout);
        lvMenu = findViewById(R.id.base_drawer_navigation_lv_menu);

        /*
        * Se define el Toolbar como la ActionBar de la actividad
        * */
        setSupportActionBar(mToolbar);

        /*
        * Se asocia el evento de cerrar/abrir del DrawerLayout a Toolbar
        * */
        mDrawerToggle = new ActionBarDrawerToggle(
                this,
                mDrawerLayout,
                mToolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close );

        /*
        * Se agrega un listener al corredor de eventos del DrawerLayout,
        * que en este caso, es la misma actividad, por lo que esta debe
        * implementar la interfaz DrawerListener, lo que establece que los
        * metodos relacionados estaran en la misma actividad
        * */
        mDrawerLayout.addDrawerListener( this );

        /*
        * Se agrega un listener al corredor de eventos del NavigationView,
        * esto para identificar cada evento de cada elemento en el Menu del
        * Drawer.
        * */
        mDrawerNavigationView.setNavigationItemSelectedListener( this );
        // Passing null turns off icon tinting, so drawer menu icons keep their own colours.
        mDrawerNavigationView.setItemIconTintList(null);

        // Rows are added before the adapter wraps the list, so they appear without a change
        // notification. A recreated activity builds a new list, so rows are not duplicated.
        setMenu();
        setListViewMenu();
    }

    private void setMenu() {
        mMenuRows.add( new MenuRow(R.drawable.search,
                getString(R.string.search_color_activity_title)));
        mMenuRows.add( new MenuRow(R.drawable.database,
                getString(R.string.update_database)));
        mMenuRows.add( new MenuRow(R.drawable.close,
                getString(R.string.close)));
    }

    private void setListViewMenu() {

        lvMenu.setAdapter( new MenuAdapter(this, mMenuRows) );

        // Every click, including close, ends by closing the drawer. The default branch is reached
        // only if rows beyond the three in setMenu are added.
        lvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                switch ( position ) {

                    case 0:
                        startActivity( new Intent( getApplicationContext(),
                                        SearchColorActivity.class) );
                        break;

                    case 1:
                        startActivity( new Intent( getApplicationContext(),
                                DownloadDatabaseActivity.class ) );
                        break;

                    case 2:
                        // finishAffinity finishes this activity and the activities below it in the
                        // same task, which closes the app's screens.
                        finishAffinity();
                        break;

                    default:
                        Toast.makeText(getApplicationContext(), "default",
                                Toast.LENGTH_SHORT).show();
                        break;
                }

                mDrawerLayout.closeDrawer(GravityCompat.START);
            }
        });
    }

    /**
     * Unknown ids show a toast and return false, which leaves the drawer open and the item
     * unselected. Handled ids close the drawer and return true.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        /*
        * Se identifica cual es el item seleccionado mediante su Id
        * */
        switch ( item.getItemId() ) {
            case R.id.drawer_menu_purchase_history:
                startActivity( new Intent( this,
                                ClientSearchActivity.class ) );
                break;

            case R.id.drawer_menu_purchase_register:
                startActivity( new Intent( this,
                                RegisterPurchaseActivity.class ) );
                break;

            case R.id.drawer_menu_update_db:
                startActivity( new Intent( this,
                                DownloadDatabaseActivity.class ) );
                break;

            case R.id.drawer_menu_close_session:
                // Session values are reset and committed before the activities are finished, so
                // the next start sees a logged-out state.
                new AppPreferences(this).closeSession();
                finishAffinity();
                break;

            case R.id.drawer_menu_close:
                finishAffinity();
                break;

            default:
                Toast.makeText( this, "default", Toast.LENGTH_SHORT).show();
                return false;
        }

        mDrawerLayout.closeDrawer( GravityCompat.START );

        return true;
    }

    /**
     * With the drawer open, the first back press only closes it; only a press with the drawer
     * closed reaches the default behaviour.
     */
    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START))
            /*
            * Se cierra el DrawerLayout al pulsar la tecla de volver
            * */
            mDrawerLayout.closeDrawer( GravityCompat.START );
        else
            super.onBackPressed();

    }

    @Override
    protected void onDestroy() {
        /*
        * Se asegura que las filas del menu sean eliminadas al cerrar la
        * actividad
        * */
        if ( !mMenuRows.isEmpty() ) mMenuRows.clear();

        super.onDestroy();
    }

    /*
    * A continuacion se implementan los metodos que vienen por
    * defecto, y se les agrega la funcionalidad necesaria para que
    * el DrawerLayout, trabaje correctamente.
    * */

    @Override
    protected void onPostCreate( Bundle savedInstanceState ) {
        // onPostCreate runs after any saved state is restored, so the drawer's restored open or
        // closed state is known when syncState runs below.
        super.onPostCreate(savedInstanceState);

        /*
        * Utilizar syncState(), para que el icono del DrawerLayout
        * cambie cuando el DrawerLayout se habre o cierre
        * */
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged( Configuration newConfig ) {
        super.onConfigurationChanged(newConfig);

        // Passes the new configuration on so the toggle can reload its resources for it.
        mDrawerToggle.onConfigurationChanged( newConfig );
    }

    /**
     * These empty methods exist only because DrawerListener requires them; drawer movement needs
     * no action here, since the toggle handles the icon.
     */
    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {

    }

    @Override
    public void onDrawerClosed(View drawerView) {

    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    /**
     * These overrides only delegate to the parent; no options menu of this class's own is created.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected
            ( MenuItem item ) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Resource id 0 is passed to ArrayAdapter because getView inflates base_navigation_menu_row
     * itself and never uses the default layout.
     */
    private final class MenuAdapter extends ArrayAdapter<MenuRow> {

        private static final String TAG = "MenuAdapter";

        MenuAdapter(Context context, ArrayList<MenuRow> arrayList) {
            super(context, 0, arrayList);
        }

        @Override
        public View getView(int position, View convertView,
                            ViewGroup parent) {

            final View view;

            // Recycled row views are reused and only their icon and text are overwritten; a new
            // row is inflated only when none is offered.
            if (convertView == null)
                view = ((LayoutInflater) parent.getContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE)).inflate(
                        R.layout.base_navigation_menu_row, null);
            else
                view = convertView;

            // A negative position returns the view without filling it, which avoids calling
            // getItem with an invalid index.
            if (position < 0)
                return view;


            ((ImageView) view.findViewById(
                    R.id.base_navigation_menu_row_imageview)).setImageResource(
                    getItem(position).getImgResource());

            TextView description = view.findViewById(
                    R.id.base_navigation_menu_row_description);

            description.setText(getItem(position).getDescription());

            // Only row 1 (database update) is coloured, and only while purchaseActive is true.
            if ( (position == 1) && purchaseActive )
                description.setTextColor(Color.parseColor("#2E7D32"));

            return view;
        }
    }

    /**
     * Inner class holding a row's drawable resource id and label text, as read by
     * MenuAdapter.getView.
     */
    final class MenuRow {

        int imgResource;
        String description;

        MenuRow(int imgResource, String description) {
            this.imgResource = imgResource;
            this.description = description;
        }

        int getImgResource() {
            return imgResource;
        }

        void setImgResource(int imgResource) {
            this.imgResource = imgResource;
        }

        String getDescription() {
            return description;
        }

        void setDescription(String description) {
            this.description = description;
        }
    }
}
