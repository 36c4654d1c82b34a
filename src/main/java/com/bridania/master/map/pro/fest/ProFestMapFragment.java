/*
 * Shows the festival pro map through a ProFestMapLoader overlay. Its legend is enabled and reset
 * through the AppSettings singleton. When a "Stage" or "POI" item was requested, it is focused at
 * start. The pins menu entry and its action both depend on the AP_MAP_PRO_FEST_LOAD_PINS resource
 * flag and on the host not being a MapTabActivity. The other entries start the tutorial or clear
 * the overlay's saved items, the home button may open the right drawer, and anything else goes to
 * the superclass.
 */
package com.bridania.master.map.pro.fest;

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
import com.bridania.master.map.MapTabActivity;
import com.bridania.master.map.pro.ProOverlayManager;
import com.bridania.master.map.pro.SingleConfigProMapFragment;
import com.bridania.master.map.pro.overlay.ProOverlay;
import com.bridania.master.model.POI;
import com.bridania.master.model.Stage;
import com.bridania.master.settings.AppSettings;

public class ProFestMapFragment extends SingleConfigProMapFragment {

    public static final String TAG = ProFestMapFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.map_pro_activity_v2, container, false);
    }

    @Override
	protected final ProOverlay createOverlay() {
		// An itemId of -1 means nothing was requested, so Integer.MIN_VALUE is passed as the
		// selected id.
		return new ProFestMapLoader(getActivity(), mapConfiguration, map,
                itemId != -1L ? itemId : Integer.MIN_VALUE);
	}

	@Override
	protected final boolean isPinsEnabled() { return true; }

	@Override
	protected final ProOverlayManager createOverlayManager() {
		return new ProOverlayManager(getResources().getAssets(), mapConfiguration, map);
	}

    @Override
    protected final boolean isLegendEnabled() {
    	return AppSettings.getInstance().isLegendEnabled();
    }

    @Override
	protected final void resetLegend() {
    	AppSettings.getInstance().resetLegend();
    }

    @Override
    protected final void addLegendView(LinearLayout wrapper, LayoutInflater inflater) {
    	// Inflating with a null parent means the root layout parameters in the legend XML are
    	// ignored; the view gets the wrapper's default layout parameters when it is added.
    	View v = inflater.inflate(R.layout.map_pro_fest_legend, null);
    	wrapper.addView(v);
    }

	@Override
	protected final boolean focusInitialItem() {
		boolean overlayFocused;
		// Reports true only when a non-default id and the exact type "Stage" or "POI" are present;
		// a null itemType yields false.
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
        // This same flag-and-host test guards the pins action below, so the action only runs where
        // the menu item could have been shown.
        if(getResources().getBoolean(R.bool.AP_MAP_PRO_FEST_LOAD_PINS) &&
                !(getActivity() instanceof MapTabActivity)) {
            inflater.inflate( R.menu.pin_menu, menu );
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean handled = true;

        int id = menuItem.getItemId();
        final BaseActivity activity = (BaseActivity) getActivity();
        if (id == R.id.menu_pins) {
            if(getResources().getBoolean(R.bool.AP_MAP_PRO_FEST_LOAD_PINS) &&
                    !(getActivity() instanceof MapTabActivity)) {
                // The right drawer is opened only if it is not already open. The pins item counts
                // as handled even when the guard or the drawer check skips the action.
                if (!activity.isDrawerOpen(DrawerSide.RIGHT)) {
                    activity.openDrawer(DrawerSide.RIGHT);
                }
            }
        } else if (id == R.id.menu_tutorial) {

            showTutorial();

        }
        else if (id == R.id.menu_clear_save) {
            // Clearing saved items is delegated to the overlay and consumes the menu item.
            overlay.clearSavedItems();
        } else {
            // For home, the right drawer opens when the left drawer is disabled, and the item is
            // still handed to the superclass.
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
