/*
 * Feeds a RecyclerView three tiles from the parallel TITLES and ICONS arrays, and turns a tap on a
 * tile into the start of another activity. Each holder listens for clicks on its whole item view.
 * onClick maps the holder's current adapter position to the screen to open; for the picture tile
 * it also passes on the link stored in the "NAME" preferences.
 */
package com.renreto.frndlocfinder.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renreto.frndlocfinder.R;
import com.renreto.frndlocfinder.activities.FacebookFrndList;
import com.renreto.frndlocfinder.activities.FillDetails;
import com.renreto.frndlocfinder.activities.ProfilePic;

/**
 * The home screen's tiles; each opens one of the app's screens.
 */
public class GridAdapter extends RecyclerView.Adapter<GridAdapter.TileHolder> {

    /**
     * TITLES and ICONS are read by the same index, so they must stay equal in length and in order;
     * the item count comes from TITLES alone.
     */
    private static final String[] TITLES = {"Friends", "Profile", "Picture"};
    private static final int[] ICONS = {R.drawable.ic_frnd, R.drawable.ic_adduser, R.drawable.user};

    @Override
    public TileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the layout parameters resolve, but attachToRoot is false because
        // RecyclerView attaches the item view itself.
        return new TileHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.gridtile, parent, false));
    }

    @Override
    public void onBindViewHolder(TileHolder holder, int position) {
        holder.icon.setImageResource(ICONS[position]);
        holder.title.setText(TITLES[position]);
    }

    @Override
    public int getItemCount() {
        return TITLES.length;
    }

    public class TileHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView icon;
        TextView title;

        TileHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.tileimg);
            title = (TextView) itemView.findViewById(R.id.tiletext);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            Intent i;
            // Position 0 opens the friends list and 1 the details form. Any other value, including
            // the -1 that RecyclerView reports for an unbound holder, opens the picture screen.
            switch (getAdapterPosition()) {
                case 0:
                    i = new Intent(context, FacebookFrndList.class);
                    break;
                case 1:
                    i = new Intent(context, FillDetails.class);
                    break;
                default:
                    i = new Intent(context, ProfilePic.class);
                    // IMG carries the saved IMAGE string, or null if none was ever stored.
                    i.putExtra("IMG", context.getSharedPreferences("NAME", Context.MODE_PRIVATE).getString("IMAGE", null));
            }
            context.startActivity(i);
        }
    }
}
