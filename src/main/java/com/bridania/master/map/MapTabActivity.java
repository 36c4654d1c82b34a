/*
 * Builds the start screen, with one tab per MapConfigurations row in id order, each showing that
 * configuration's map below the tabs. onCreate reads the rows and wires each tab's click to
 * showTab. showTab marks that tab selected and swaps in a fresh map fragment chosen by the row's
 * type.
 */
package com.bridania.master.map;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridania.master.R;
import com.bridania.master.base.BaseActivity;
import com.bridania.master.database.DatabaseManager;
import com.bridania.master.map.pro.SingleConfigProMapFragment;
import com.bridania.master.map.pro.category.ProCategoryMapFragment;
import com.bridania.master.map.pro.fest.ProFestMapFragment;
import com.bridania.master.push.gcm.PushRegistrar;

/**
 * The app's start: a tab for each map configuration, showing the map fragment of its type
 * ("fest" or "category").
 */
public class MapTabActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushRegistrar.registerDevice(this);
        getLayoutInflater().inflate(R.layout.map_tab_activity, (ViewGroup) findViewById(R.id.content_frame));
        final ViewGroup tabs = (ViewGroup) findViewById(R.id.map_tabs);
        // Columns are read by position, so the select list must keep MapConfigurationId, Name and
        // Type as columns 0, 1 and 2.
        final Cursor cursor = DatabaseManager.getDatabase().rawQuery(
                "SELECT MapConfigurationId, Name, Type FROM MapConfigurations ORDER BY MapConfigurationId", null);
        try {
            while (cursor.moveToNext()) {
                final long id = cursor.getLong(0);
                final String type = cursor.getString(2);
                // Inflated without attaching, so the tab gets the tab row's layout params; it is
                // added explicitly below.
                final TextView tab = (TextView) getLayoutInflater().inflate(R.layout.profile_tab, tabs, false);
                tab.setText(cursor.getString(1));
                tab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showTab(view, id, type);
                    }
                });
                tabs.addView(tab);
            }
        } finally {
            cursor.close();
        }
        // Runs only on a fresh start, because after a restore the fragment manager brings back the
        // shown fragment. With no configurations there is no tab to click.
        if (savedInstanceState == null && tabs.getChildCount() > 0) {
            tabs.getChildAt(0).performClick();
        }
    }

    private void showTab(View tab, long configurationId, String type) {
        final ViewGroup tabs = (ViewGroup) tab.getParent();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setSelected(tabs.getChildAt(i) == tab);
        }
        // Only the exact type "category" gets the category map; any other value, null included,
        // gets the festival map.
        final Fragment fragment = "category".equals(type) ? new ProCategoryMapFragment() : new ProFestMapFragment();
        // There is no item to focus, so the type is null and the id is -1.
        fragment.setArguments(SingleConfigProMapFragment.arguments(configurationId, null, -1L));
        getSupportFragmentManager().beginTransaction().replace(R.id.map_tab_content, fragment).commit();
    }
}
