package com.bridania.master.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.bridania.master.R;

/**
 * Base of the app's activities: a content frame with a panel on each side, a drawer, that opens
 * over it when it has content.
 */
public class BaseActivity extends FragmentActivity {

    public enum DrawerSide {
        LEFT, RIGHT
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity);
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /** The panel of that side; put the drawer's content in it. */
    public ViewGroup getDrawer(DrawerSide side) {
        return (ViewGroup) findViewById(side == DrawerSide.LEFT ? R.id.drawer_left : R.id.drawer_right);
    }

    public boolean isDrawerEnabled(DrawerSide side) {
        return getDrawer(side).getChildCount() > 0;
    }

    public boolean isDrawerOpen(DrawerSide side) {
        return getDrawer(side).getVisibility() == View.VISIBLE;
    }

    public void openDrawer(DrawerSide side) {
        getDrawer(side).setVisibility(View.VISIBLE);
    }

    public void closeDrawer(DrawerSide side) {
        getDrawer(side).setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        for (DrawerSide side : DrawerSide.values()) {
            if (isDrawerOpen(side)) {
                closeDrawer(side);
                return;
            }
        }
        super.onBackPressed();
    }
}
