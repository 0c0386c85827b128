/*
 * Draws MapItem rows for the built-in and downloaded lists. Each row shows the title and author, a
 * rating derived from the map's online rank, and a highlighted title when the map is the current
 * default skin. A row layout is inflated only when no view is handed in for reuse.
 */
package dk.lantevik.garralin.gui.views;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import garralin.core.HighScores;
import garralin.core.MapFile;

import dk.lantevik.garralin.R;

import java.util.List;

public final class MapListAdapter extends ArrayAdapter {

    private final int layoutResId;
    private final Context context;
    /**
     * Overwritten by each getView call with the item being bound.
     */
    MapItem item;

    public MapListAdapter(Context context, int layoutResId, List mapItems) {
        super(context, layoutResId, mapItems);
        this.context = context;
        this.layoutResId = layoutResId;
    }

    public final View getView(int position, View view, ViewGroup viewgroup) {
        if (view == null)
            view = LayoutInflater.from(context).inflate(layoutResId, null);
        // Looked up on every call, so a recycled row is filled, not the last inflated one.
        TextView titleView = view.findViewById(R.id.title);
        TextView authorView = view.findViewById(R.id.author);
        LinearLayout authorGroup = view.findViewById(R.id.author_group);
        RatingBar ratingBar = view.findViewById(R.id.rating);
        item = (MapItem)getItem(position);
        MapFile mapfile = item.getMap();
        titleView.setText(mapfile.name);
        authorView.setText(mapfile.author);
        int rank = HighScores.getOnlineRank(mapfile.mapId);
        // The rank is halved into stars; for example, rank 7 shows 3.5.
        ratingBar.setRating((float)rank / 2.0F);
        boolean current = item.isCurrent();
        Resources resources = context.getResources();
        int titleColor;
        // The current map's title gets sl_color_sl and every other title gets the foreground
        // colour. The colour is set on every call, so a reused row loses an old highlight.
        if (current)
            titleColor = resources.getColor(R.color.sl_color_sl);
        else
            titleColor = resources.getColor(R.color.sl_color_foreground);
        titleView.setTextColor(titleColor);
        return view;
    }
}
