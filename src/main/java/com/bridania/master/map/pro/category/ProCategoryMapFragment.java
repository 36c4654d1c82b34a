/*
 * Shows a single-configuration pro map of the selected categories and stages, with pins but no
 * legend. The overlay is a ProCategoryMapLoader, and the overlay manager reads from the app's
 * assets. When an item of type "Stage" or "POI" was requested, that item is focused on the map. A
 * pins menu entry is added, and both that entry and the home button are turned into drawer actions
 * on the hosting BaseActivity; every other menu item goes to the superclass.
 */
package com.bridania.master.map.pro.category;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bridania.master.R;
import com.bridania.master.base.BaseActivity;
import com.bridania.master.base.BaseActivity.DrawerSide;
import com.bridania.master.map.pro.ProOverlayManager;
import com.bridania.master.map.pro.SingleConfigProMapFragment;
import com.bridania.master.map.pro.overlay.ProOverlay;
import com.bridania.master.model.POI;
import com.bridania.master.model.Stage;

public class ProCategoryMapFragment extends SingleConfigProMapFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.map_pro_activity_v2, container, false);
    }

    @Override
	protected final ProOverlay createOverlay() {
		// When no item was requested (itemId is -1), Integer.MIN_VALUE, widened to long, is passed
		// as the selected id instead.
		return new ProCategoryMapLoader(getActivity(), mapConfiguration, map, itemId != -1L ? itemId : Integer.MIN_VALUE);
	}

	@Override
	protected final boolean isPinsEnabled() { return true; }

	@Override
	protected final ProOverlayManager createOverlayManager() {
		return new ProOverlayManager(getResources().getAssets(), mapConfiguration, map);
	}

    @Override
    protected final boolean isLegendEnabled() { return false; }

    @Override
    protected final void resetLegend() { }

    @Override
    protected final void addLegendView(LinearLayout wrapper, LayoutInflater inflater) { }

	@Override
	protected final boolean focusInitialItem() {
		boolean overlayFocused;
		// Returns true only when an item id was supplied and the type string is exactly "Stage" or
		// "POI". TextUtils.equals accepts a null itemType, and that case falls through to false.
		if (TextUtils.equals("Stage", this.itemType) && this.itemId != -1L) {
			overlay.focusItem(new Stage(this.itemId), map);
			overlayFocused = true;
		} else if (TextUtils.equals("POI", this.itemType) && this.itemId != -1L) {
			overlay.focusItem(new POI(this.itemId), map);
			overlayFocused = true;

		} else {
			overlayFocused = false;
		}
		return overlayFocused;
	}

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate( R.menu.pin_menu, menu );
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean handled = true;

        int id = menuItem.getItemId();
        // The cast requires the host to be a BaseActivity; any other host throws
        // ClassCastException here, before any menu id is checked.
        final BaseActivity activity = (BaseActivity) getActivity();
        // The pins item is always reported as handled. The left drawer opens only when the right
        // drawer is already open; otherwise the item does nothing.
        if (id == R.id.menu_pins) {
            if (activity.isDrawerOpen(DrawerSide.RIGHT)) {
                activity.openDrawer(DrawerSide.LEFT);
            }

        }
        else {
            // For the home button, the right drawer is opened when the left drawer is disabled.
            // The item is still passed to the superclass, and that result is returned.
            if (id == android.R.id.home) {
                if(!activity.isDrawerEnabled(DrawerSide.LEFT)) {
                    activity.openDrawer(DrawerSide.RIGHT);
                }
            }

            handled = super.onOptionsItemSelected(menuItem);
        }

        return handled;
    }
}
