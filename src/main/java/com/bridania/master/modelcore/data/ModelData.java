package com.bridania.master.modelcore.data;

/**
 * Data loaded for a screen, off the main thread.
 */
public class ModelData {

    /**
     * A screen whose data ModelManager loads: loadArtistData and prepareData run off the main
     * thread, onDataLoaded on it.
     */
    public interface Listener {
        ModelData loadArtistData();

        ModelData prepareData(ModelData rawData);

        void onDataLoaded(ModelData data);
    }
}
