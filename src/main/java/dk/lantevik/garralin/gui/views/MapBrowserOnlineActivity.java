/*
 * Shows the online map lists, top maps at index 0 and all maps at index 1. Lists are loaded
 * through LoadMapsTask and drawn by showMaps. Each list's loader is kept in loaderTasks, so
 * switching back to a finished list reuses its result without fetching again. Tapping a row or
 * Download all starts a DownloadMapsTask over mapSource, which reports through showProgress and
 * hideProgress while progressDialog is shown.
 */
package dk.lantevik.garralin.gui.views;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import garralin.core.MapDownloader;
import garralin.core.MapInfo;

import dk.lantevik.garralin.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutionException;

public class MapBrowserOnlineActivity extends MapBrowserBaseActivity
{
    /**
     * One loader per list index, 0 for top maps and 1 for all maps. An entry stays null until that
     * list is first shown.
     */
    private final LoadMapsTask[] loaderTasks;
    MapDownloader mapSource;
    /**
     * The list currently requested. LoadMapsTask compares it with its own flag to drop results for
     * a list the user has left.
     */
    boolean topMaps;
    ProgressDialog progressDialog;
    /**
     * The maps of the list on screen, replaced by each showMaps call and read by
     * DownloadAllClickListener.
     */
    final ArrayList selectedMaps;
    private ListView listView;
    private OnlineMapAdapter adapter;
    private TextView loadingView;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_onlineselector);

        showLoginName();

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Downloading map");

        loadingView = findViewById(R.id.onlinemaplist_loading);
        emptyView = findViewById(R.id.onlinemaplist_empty);
        mapSource = new MapDownloader(this);
        findViewById(R.id.btnCreateMap).setOnClickListener(new CreateMapClickListener(this));

        findViewById(R.id.btnDownloadAll).setOnClickListener(new DownloadAllClickListener(this));

        listView = findViewById(R.id.list_view);
        listView.setOnItemClickListener(new OnlineItemClickListener(this));
        adapter = new OnlineMapAdapter(this, R.layout.map_online_list_item, new ArrayList<OnlineMapItem>());
        listView.setAdapter(adapter);

        adapter.clear();

        TabView tabView = findViewById(R.id.onlinetab_view);
        tabView.setOnClickListener(new OnlineTabClickListener(this, tabView));

        // Shows top maps first, matching the tab view's initial selection of index 0.
        showList(0);
    }

    /**
     * Index 0 sets topMaps to true and index 1 sets it to false. Any other index throws.
     */
    final void showList(int index)
    {
        switch (index) {
            case 0:
                topMaps = true;
                break;
            case 1:
                topMaps = false;
                break;
            default:
                throw new RuntimeException("" + index);
        }
        // The loading text and indicator stay until showMaps runs. That happens right away for a
        // finished loader, or later from the loader's onPostExecute.
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        setProgressVisible(true);
        LoadMapsTask loadTask = loaderTasks[index];
        // A missing or cancelled loader is replaced. A loader that is still running is left alone,
        // and its onPostExecute shows the list because topMaps matches again.
        if (loadTask == null || loadTask.isCancelled()) {
            loaderTasks[index] = new LoadMapsTask(this);
            loaderTasks[index].execute(new Boolean[]{
                    Boolean.valueOf(topMaps)
            });
        } else if (loadTask.getStatus() == android.os.AsyncTask.Status.FINISHED)
            try {
                // get() on a finished task returns the stored result at once, so nothing is
                // fetched again.
                ArrayList arraylist = (ArrayList) loadTask.get();
                Boolean.valueOf(topMaps);
                // A load that gave nothing leaves the loading text, as onPostExecute does.
                if (arraylist != null)
                    showMaps(arraylist);
            } catch (InterruptedException interruptedexception) {
                Log.e("FourPixels", "What?", interruptedexception);
            } catch (ExecutionException executionexception) {
                Log.e("FourPixels", "What?", executionexception);
            }
    }

    void showMaps(ArrayList arraylist)
    {
        adapter.clear();
        selectedMaps.clear();
        // selectedMaps receives the whole list, so Download all covers every map shown.
        selectedMaps.addAll(arraylist);
        OnlineMapItem onlinemapitem;
        for (Iterator iterator = arraylist.iterator(); iterator.hasNext(); adapter.add(onlinemapitem))
            onlinemapitem = new OnlineMapItem((MapInfo) iterator.next());

        loadingView.setVisibility(View.GONE);
        // The empty text appears only when a list came back with no maps, as opposed to a null
        // result, which never reaches here.
        emptyView.setVisibility(arraylist.isEmpty() ? View.VISIBLE : View.GONE);
        setProgressVisible(false);
    }

    public final void showProgress(int done, int total)
    {
        // For example, done 2 and total 5 read "Downloading 2 of 5".
        progressDialog.setMessage((new StringBuilder()).append("Downloading ").append(done).append(" of ").append(total).toString());
    }

    public final void hideProgress() {
        // hide keeps the dialog object, so the next batch can show it again.
        progressDialog.hide();
    }

    public MapBrowserOnlineActivity() {
        loaderTasks = new LoadMapsTask[2];
        selectedMaps = new ArrayList();
    }
}
