/*
 * Lists the current playlist's videos as cards with a thumbnail, title and duration, and moves the
 * shared ExoPlayer to a video when its card is tapped. onBindViewHolder stores each card's adapter
 * index in its holder. The click listener passes that index straight to player.seekTo as a media
 * item index, starting at 0 ms.
 */
package app.video.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.allformate.player.saxhdplayer.maxplayer.R;
import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ExoPlayer;

import java.util.List;

import app.video.list.model.VideoItem;

public class PlaylistAdapter extends RecyclerView.Adapter {
    public final List<VideoItem> playlists;
    public final Context context;
    public final ExoPlayer player;

    /**
     * player seeks to the tapped index when a card is clicked.
     */
    public PlaylistAdapter(Context context, List<VideoItem> playlists, ExoPlayer player) {
        this.context = context;
        this.playlists = playlists;
        this.player = player;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.playlist_card, parent, false);

        return new PlaylistViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((PlaylistViewHolder) holder).position = position;

        // Loads the thumbnail from the video path into the thumb view
        String path = playlists.get(position).path;
        // Glide loads a frame from the local file path on every bind, so a recycled holder's
        // previous image gets replaced.
        Glide.with(context).load(path).into(((PlaylistViewHolder) holder).thumbView);

        ((PlaylistViewHolder) holder).nameView.setText(playlists.get(position).title);
        ((PlaylistViewHolder) holder).durationView.setText(playlists.get(position).duration);

    }

    @Override
    public int getItemCount() {
        return playlists.size();
    }

    public class PlaylistViewHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbView;
        public final TextView nameView, durationView;
        /**
         * Set on each bind; the click listener reads this field rather than asking the holder for
         * its adapter position.
         */
        public int position;

        public PlaylistViewHolder(@NonNull View itemView) {
            super(itemView);

            thumbView = itemView.findViewById(R.id.thumb);
            nameView = itemView.findViewById(R.id.name);
            durationView = itemView.findViewById(R.id.duration);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Jumps to the start of the media item at this card's index, for example
                    // tapping the third card seeks to item 2 at 0 ms.
                    player.seekTo(position, 0L);
                }
            });
        }
    }
}
