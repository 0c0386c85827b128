/*
 * Lists the built-in maps as one row per MapCatalog.maps entry, in catalog order. The progress
 * indicator stays hidden because nothing loads, and a tap goes to BuiltInItemClickListener.
 */
package dk.lantevik.garralin.gui.views;

import android.os.Bundle;
import android.widget.ListView;

import garralin.core.MapCatalog;
import garralin.core.MapFile;

import dk.lantevik.garralin.R;

import java.util.ArrayList;

public class MapBrowserBuiltInActivity extends MapBrowserBaseActivity {

    private ListView listView;
    private MapListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_list);
        showLoginName();
        setProgressVisible(false);

        listView = findViewById(R.id.list_view);

        listView.setOnItemClickListener(new BuiltInItemClickListener(this));

        // The adapter starts empty and is attached before populateAdapter adds rows, so each add
        // updates the list that is already showing.
        adapter = new MapListAdapter(this, R.layout.map_list_item, new ArrayList<MapItem>());
        listView.setAdapter(adapter);
        populateAdapter(adapter);
    }

    private static void populateAdapter(MapListAdapter adapter) {
        // Each entry of MapCatalog.maps becomes one row.
        for (MapFile m : MapCatalog.maps)
            adapter.add(new MapItem(m));
    }
}
