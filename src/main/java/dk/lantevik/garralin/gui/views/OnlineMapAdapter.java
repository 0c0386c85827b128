/*
 * Draws OnlineMapItem rows for the online list with the map's name and author, a hidden rating and
 * the plain foreground colour. Whether a row is enabled follows the item's done flag, which
 * OnlineItemClickListener sets.
 */
package dk.lantevik.garralin.gui.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import garralin.core.MapInfo;

import dk.lantevik.garralin.R;

import java.util.List;

public final class OnlineMapAdapter extends ArrayAdapter {

    private final int layoutResId;
    private final Context context;

    public OnlineMapAdapter(Context context, int layoutResId, List mapItems) {
        super(context, layoutResId, mapItems);
        this.context = context;
        this.layoutResId = layoutResId;
    }

    public final View getView(int position, View view, ViewGroup viewgroup) {
        if (view == null)
            view = LayoutInflater.from(context).inflate(layoutResId, null);
        TextView titleView = view.findViewById(R.id.title);
        TextView authorView = view.findViewById(R.id.author);
        RatingBar ratingBar = view.findViewById(R.id.rating);
        OnlineMapItem onlinemapitem = (OnlineMapItem)getItem(position);
        MapInfo mapinfo = onlinemapitem.getMapInfo();
        titleView.setText(mapinfo.getName());
        authorView.setText(mapinfo.getAuthor());
        // Online rows never show a rating, so the bar is hidden on each bind.
        ratingBar.setVisibility(View.GONE);
        titleView.setTextColor(context.getResources().getColor(R.color.sl_color_foreground));
        // A row stays disabled once its map was sent for download.
        view.setEnabled(!onlinemapitem.isDone());
        // Redraws the row so that an enabled state changed on a reused view is displayed.
        view.invalidate();
        return view;
    }
}
