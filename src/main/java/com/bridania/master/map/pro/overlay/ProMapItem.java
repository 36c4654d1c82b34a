package com.bridania.master.map.pro.overlay;

import com.bridania.master.modelcore.Model;
import com.google.android.gms.maps.model.LatLng;

/**
 * An item placed on the map: a stage or a POI. Two items are equal when their models are.
 */
public class ProMapItem {
    public Model model;
    public String title;
    public int color;
    public LatLng position;

    @Override
    public boolean equals(Object o) {
        return o instanceof ProMapItem && model != null && model.equals(((ProMapItem) o).model);
    }

    @Override
    public int hashCode() {
        return model == null ? 0 : model.hashCode();
    }
}
