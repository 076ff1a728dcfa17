// Stand-in for androidx.legacy.app.ActionBarDrawerToggle:
// the action bar's home button opens and closes the start drawer.
package androidx.legacy.app;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {

    private final Activity activity;
    private final DrawerLayout drawerLayout;
    private final int drawerImageRes;
    private final int openDrawerContentDescRes;
    private final int closeDrawerContentDescRes;

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, int drawerImageRes,
               int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        this.activity = activity;
        this.drawerLayout = drawerLayout;
        this.drawerImageRes = drawerImageRes;
        this.openDrawerContentDescRes = openDrawerContentDescRes;
        this.closeDrawerContentDescRes = closeDrawerContentDescRes;
    }

    public void syncState() {
        ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            View drawer = drawerLayout.findDrawerWithGravity(Gravity.START);
            boolean open = drawer != null && drawerLayout.isDrawerOpen(drawer);
            actionBar.setHomeAsUpIndicator(drawerImageRes);
            actionBar.setHomeActionContentDescription(open ? closeDrawerContentDescRes : openDrawerContentDescRes);
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item != null && item.getItemId() == android.R.id.home) {
            View drawer = drawerLayout.findDrawerWithGravity(Gravity.START);
            if (drawerLayout.isDrawerOpen(drawer)) {
                drawerLayout.closeDrawer(drawer);
            } else {
                drawerLayout.openDrawer(drawer);
            }
            return true;
        }
        return false;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        syncState();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        syncState();
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        syncState();
    }
}
