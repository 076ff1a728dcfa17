// Stand-in for androidx.legacy.app.ActionBarDrawerToggle under its obfuscated name t.c_2:
// the action bar's home button opens and closes the start drawer. h = onOptionsItemSelected,
// j = syncState, g = onConfigurationChanged, c = onDrawerClosed, d = onDrawerOpened.
package t;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

public class c_2 implements DrawerLayout.DrawerListener {

    private final Activity activity;
    private final DrawerLayout drawerLayout;
    private final int drawerImageRes;
    private final int openDrawerContentDescRes;
    private final int closeDrawerContentDescRes;

    public c_2(Activity activity, DrawerLayout drawerLayout, int drawerImageRes,
               int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        this.activity = activity;
        this.drawerLayout = drawerLayout;
        this.drawerImageRes = drawerImageRes;
        this.openDrawerContentDescRes = openDrawerContentDescRes;
        this.closeDrawerContentDescRes = closeDrawerContentDescRes;
    }

    public void j() {
        ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            View drawer = drawerLayout.findDrawerWithGravity(Gravity.START);
            boolean open = drawer != null && drawerLayout.D(drawer);
            actionBar.setHomeAsUpIndicator(drawerImageRes);
            actionBar.setHomeActionContentDescription(open ? closeDrawerContentDescRes : openDrawerContentDescRes);
        }
    }

    public boolean h(MenuItem item) {
        if (item != null && item.getItemId() == android.R.id.home) {
            View drawer = drawerLayout.findDrawerWithGravity(Gravity.START);
            if (drawerLayout.D(drawer)) {
                drawerLayout.f(drawer);
            } else {
                drawerLayout.M(drawer);
            }
            return true;
        }
        return false;
    }

    public void g(Configuration newConfig) {
        j();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        g(newConfig);
    }

    public void applyConfiguration(Configuration newConfig) {
        g(newConfig);
    }

    @Override
    public void c(View drawerView) {
        j();
    }

    @Override
    public void d(View drawerView) {
        j();
    }
}
