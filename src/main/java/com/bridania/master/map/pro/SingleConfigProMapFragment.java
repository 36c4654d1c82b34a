package com.bridania.master.map.pro;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridania.master.R;
import com.bridania.master.base.BaseActivity;
import com.bridania.master.base.BaseFragment;
import com.bridania.master.map.MapConfiguration;
import com.bridania.master.map.pro.overlay.ProOverlay;
import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelManager;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;

/**
 * A map screen of one map configuration: the site image, the configuration's pins, the legend
 * while it is enabled, and the pins list in the right drawer. Its layout holds a MapView
 * (map_view) and the legend wrapper.
 */
public abstract class SingleConfigProMapFragment extends BaseFragment {

    protected MapConfiguration mapConfiguration;
    protected GoogleMap map;
    protected ProOverlay overlay;
    /** The item to focus, "Stage" or "POI", and its id (-1 for none). */
    protected String itemType;
    protected long itemId = -1L;

    /** The arguments of a map of that configuration, opened on the item when itemId is not -1. */
    public static Bundle arguments(long mapConfigurationId, String itemType, long itemId) {
        final Bundle args = new Bundle();
        args.putLong("map_configuration_id", mapConfigurationId);
        args.putString("item_type", itemType);
        args.putLong("item_id", itemId);
        return args;
    }

    protected abstract ProOverlay createOverlay();

    protected abstract boolean isPinsEnabled();

    protected abstract ProOverlayManager createOverlayManager();

    protected abstract boolean isLegendEnabled();

    protected abstract void resetLegend();

    protected abstract void addLegendView(LinearLayout wrapper, LayoutInflater inflater);

    /** Focuses the item the map was opened on; false when there is none. */
    protected abstract boolean focusInitialItem();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        mapConfiguration = (MapConfiguration) ModelManager.getInstance().getModel(Model.ModelType.MAP_CONFIGURATION,
                getArguments().getLong("map_configuration_id"), true);
        itemType = getArguments().getString("item_type");
        itemId = getArguments().getLong("item_id", -1L);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setActionBarTitle(mapConfiguration.name);
        map = ((MapView) view.findViewById(R.id.map_view)).getMap();
        createOverlayManager().addSiteImage();
        overlay = createOverlay();
        overlay.loadMarkers();
        overlay.showMarkers();
        if (!focusInitialItem()) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mapConfiguration.latitude, mapConfiguration.longitude),
                    (float) mapConfiguration.zoom));
        }

        final LinearLayout legend = (LinearLayout) view.findViewById(R.id.map_legend_wrapper);
        if (isLegendEnabled()) {
            addLegendView(legend, LayoutInflater.from(getActivity()));
            legend.setVisibility(View.VISIBLE);
            legend.findViewById(R.id.map_legend_dismiss).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    legend.setVisibility(View.GONE);
                    resetLegend();
                }
            });
        }
        if (isPinsEnabled()) {
            fillPinsList(((BaseActivity) getActivity()).getDrawer(BaseActivity.DrawerSide.RIGHT));
        }
    }

    /** The group names, each with a check box that shows or hides the group's markers. */
    private void fillPinsList(ViewGroup drawer) {
        drawer.removeAllViews();
        final TextView title = new TextView(getActivity());
        title.setText(R.string.map_pins);
        drawer.addView(title);
        for (final String groupName : overlay.getGroupNames()) {
            final CheckBox box = new CheckBox(getActivity());
            box.setText(groupName);
            box.setChecked(true);
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    overlay.setGroupVisible(groupName, checked);
                }
            });
            drawer.addView(box);
        }
    }

    /** The tutorial and clear-saved items of the pins menu. */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.menu_tutorial) {
            showTutorial();
        } else if (menuItem.getItemId() == R.id.menu_clear_save) {
            overlay.clearSavedItems();
        } else {
            return super.onOptionsItemSelected(menuItem);
        }
        return true;
    }

    public void showTutorial() {
        new AlertDialog.Builder(getActivity()).setMessage(R.string.map_tutorial).setPositiveButton(R.string.general_ok, null).show();
    }
}
