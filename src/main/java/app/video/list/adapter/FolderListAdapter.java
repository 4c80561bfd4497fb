/*
 * Shows video folders in a RecyclerView as either list rows or grid tiles, and opens a folder's
 * video list when it is tapped. useListLayout decides two things: which layout onCreateViewHolder
 * inflates, and which views the FolderViewHolder constructor looks up and makes clickable.
 * onBindViewHolder stores the bound index in the holder. The listener is created once per holder,
 * so it reads that stored index when tapped to find the folder's id and name.
 */
package app.video.list.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlevio.format.video.player.videoplayer.music.free.sax.online.hd.media.offline.song.rub.hub.activity.rub_videolist_activity;
import com.allformate.player.saxhdplayer.maxplayer.R;

import java.util.List;

import app.video.list.model.VideoFolder;

public class FolderListAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final List<VideoFolder> items;
    /**
     * The list layout also carries a count view and a card that takes the click, while the tile
     * layout uses the folder_click image instead.
     */
    public boolean useListLayout;


    public FolderListAdapter(Context context, List<VideoFolder> items, int orientation, boolean useListLayout) {
        this.context = context;
        this.items = items;
        this.useListLayout = useListLayout;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;

        if (useListLayout)
            view = inflater.inflate(R.layout.main_list, parent, false);
        else view = inflater.inflate(R.layout.main_folder, parent, false);

        return new FolderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((FolderViewHolder) holder).position = position;

        ((FolderViewHolder) holder).nameView.setText(items.get(position).name);
        ((FolderViewHolder) holder).durationView.setText(items.get(position).count);


        // countView is only looked up for list-layout holders and stays null in tile mode, so this
        // guard keeps the bind from touching it.
        if (useListLayout) {
            ((FolderViewHolder) holder).countView.setText(items.get(position).count);

        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class FolderViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final TextView durationView;
        public ImageView folderView;
        public TextView countView;
        public ConstraintLayout cardView;
        public int position;

        public FolderViewHolder(@NonNull View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.name);
            durationView = itemView.findViewById(R.id.duration);

            // Each layout exposes different view ids: in list mode the whole card is the click
            // target, in tile mode only the folder_click image is.
            if (useListLayout) {
                countView = itemView.findViewById(R.id.count);
                cardView = itemView.findViewById(R.id.card);

                cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // items.get(position) is evaluated at click time, so the id and name sent
                        // to rub_videolist_activity belong to the holder's latest bind.
                        Intent intent = new Intent(context.getApplicationContext(), rub_videolist_activity.class);
                        intent.putExtra("id", items.get(position).id);
                        intent.putExtra("name", items.get(position).name);
                        context.startActivity(intent);
                    }
                });
            } else {
                folderView = itemView.findViewById(R.id.folder_click);

                folderView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(context.getApplicationContext(), rub_videolist_activity.class);
                        intent.putExtra("id", items.get(position).id);
                        intent.putExtra("name", items.get(position).name);
                        context.startActivity(intent);
                    }
                });

            }
        }

    }
}
