/*
 * Shows a list of videos as rows or tiles, with tap-to-play, a per-item popup for delete and
 * share, and a long-press multi-select mode run through a support ActionMode. videos is the full
 * set and filteredVideos is what is displayed; VideoFilter swaps filteredVideos, and every index
 * used for binding, selection, playback and deletion points into filteredVideos. A long press
 * starts the action mode and sets selectionMode, and picks are kept in selectedItems.
 * onDestroyActionMode resets all three. Each rebind toggles between checkboxes and the overflow
 * icon.
 */
package app.video.list.adapter;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlevio.format.video.player.videoplayer.music.free.sax.online.hd.media.offline.song.rub.hub.activity.rub_videoplayer_activity;
import com.allformate.player.saxhdplayer.maxplayer.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.video.list.model.VideoItem;

public class VideoAdapter extends RecyclerView.Adapter implements Filterable {
    public final List<VideoItem> videos;
    public final Context context;
    /**
     * Only used in tile mode, where the thumbnail is made half this tall; for example 400 gives a
     * 200-pixel thumbnail.
     */
    public final int thumbHeight;
    public final Boolean listView;
    /**
     * While true, bound rows show a checkbox in place of the overflow icon, and a tap toggles
     * selection instead of opening the player.
     */
    public boolean selectionMode = false;
    public ActionMode actionMode;
    /**
     * Starts as the same object as videos; VideoFilter swaps in a new list for a non-empty query
     * and restores videos for an empty one.
     */
    public List<VideoItem> filteredVideos;
    /**
     * Keys are filteredVideos positions mapped to true. Deselecting deletes the key instead of
     * storing false, so size() always equals the number of selected items.
     */
    public final SparseBooleanArray selectedItems = new SparseBooleanArray();

    public VideoAdapter(Context context, List<VideoItem> videos, int thumbHeight, boolean listView) {
        this.context = context;
        this.videos = videos;
        this.thumbHeight = thumbHeight;
        this.filteredVideos = videos;
        this.listView = listView;
    }

    @Override
    public Filter getFilter() {
        // A new VideoFilter is made per call, and it writes filteredVideos directly on this
        // adapter.
        return new VideoFilter(this);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;

        if (listView) {
            view = inflater.inflate(R.layout.video_list, parent, false);
        } else {
            view = inflater.inflate(R.layout.video_tile, parent, false);

            ImageView thumb = view.findViewById(R.id.thumb);
            ViewGroup.LayoutParams params = thumb.getLayoutParams();

            // Integer division, so an odd value such as 301 gives a 150-pixel thumbnail.
            params.height = thumbHeight / 2;
            thumb.setLayoutParams(params);
        }

        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((VideoViewHolder) holder).position = position;

        ((VideoViewHolder) holder).nameView.setText(filteredVideos.get(position).title);
        ((VideoViewHolder) holder).durationView.setText(filteredVideos.get(position).duration);

        // sizeView and dateView are only looked up for the list layout, so tile holders must skip
        // them.
        if (listView) {
            ((VideoViewHolder) holder).sizeView.setText(String.format("Size: %s", filteredVideos.get(position).size));
            ((VideoViewHolder) holder).dateView.setText(String.format("Modified: %s", filteredVideos.get(position).dateModified));
        }

        // Loads the thumbnail from the video path into the thumb view
        String path = filteredVideos.get(position).path;
        Glide.with(context).load(path).into(((VideoViewHolder) holder).thumbView);

        // INVISIBLE rather than GONE keeps the hidden view's space, so the row does not shift when
        // the checkbox and the overflow icon swap.
        if (selectionMode) {
            ((VideoViewHolder) holder).extraView.setVisibility(View.INVISIBLE);
            ((VideoViewHolder) holder).checkBox.setVisibility(View.VISIBLE);
        } else {
            ((VideoViewHolder) holder).extraView.setVisibility(View.VISIBLE);
            ((VideoViewHolder) holder).checkBox.setVisibility(View.INVISIBLE);
        }

        // SparseBooleanArray.get returns false for absent keys. Both branches set state explicitly
        // because a reused holder may still show the previous item's selection.
        if (selectedItems.get(position)) {
            ((VideoViewHolder) holder).itemView.setSelected(true);
            ((VideoViewHolder) holder).checkBox.setChecked(true);
        } else {
            ((VideoViewHolder) holder).itemView.setSelected(false);
            ((VideoViewHolder) holder).checkBox.setChecked(false);
        }
    }

    @Override
    public int getItemCount() {
        return filteredVideos.size();
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbView;
        public final ImageView extraView;
        public final TextView nameView;
        public final TextView durationView;
        public final CheckBox checkBox;
        public TextView sizeView, dateView;
        /**
         * Index from the last bind, read by every listener below at the moment the event fires.
         */
        public int position;

        @SuppressLint("DefaultLocale")
        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);

            thumbView = itemView.findViewById(R.id.thumb);
            extraView = itemView.findViewById(R.id.extra);
            nameView = itemView.findViewById(R.id.name);
            durationView = itemView.findViewById(R.id.duration);
            checkBox = itemView.findViewById(R.id.delete);

            if (listView) {
                sizeView = itemView.findViewById(R.id.size);
                dateView = itemView.findViewById(R.id.date);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Outside selection mode a tap sends the whole displayed list plus the tapped
                    // index, so the player can move through the current filtered results.
                    if (!selectionMode) {
                        Intent intent = new Intent(context, rub_videoplayer_activity.class);

                        intent.putExtra("list", (Serializable) filteredVideos);
                        intent.putExtra("position", position);

                        context.startActivity(intent);
                    } else {
                        if (selectedItems.get(position)) {
                            view.setSelected(false);
                            checkBox.setChecked(false);

                            selectedItems.delete(position);

                            // Clearing the last pick ends the action mode, whose destroy callback
                            // resets state and rebinds; returning here skips setTitle on the
                            // finished mode.
                            if (selectedItems.size() == 0) {
                                actionMode.finish();
                                notifyDataSetChanged();
                                return;
                            }
                        } else {
                            view.setSelected(true);
                            checkBox.setChecked(true);

                            selectedItems.put(position, true);
                        }

                        // The title shows the selection count, for example three checked items
                        // read "3 selected".
                        actionMode.setTitle(String.format("%d selected", selectedItems.size()));
                    }
                }
            });

            extraView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PopupMenu popupMenu = new PopupMenu(context, extraView);

                    popupMenu.getMenuInflater().inflate(R.menu.popup, popupMenu.getMenu());

                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            final int id = item.getItemId();

                            if (id == R.id.delete) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setTitle("Delete video from device?");
                                builder.setMessage("Video will be deleted permanently from device.");

                                builder.setPositiveButton("DELETE", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // The MediaStore row is deleted by matching its _data
                                        // column to the absolute path, then the file itself is
                                        // deleted if it still exists on disk.
                                        File file = new File(filteredVideos.get(position).path);

                                        String[] selectionArgs = new String[]{file.getAbsolutePath()};
                                        ContentResolver contentResolver = context.getContentResolver();

                                        Uri uri = MediaStore.Files.getContentUri("external");
                                        contentResolver.delete(uri, "_data=?", selectionArgs);

                                        if (file.exists()) {
                                            file.delete();
                                        }

                                        // Removes from filteredVideos and from videos; with no
                                        // filter active they are the same list object, so the
                                        // second remove finds nothing.
                                        videos.remove(filteredVideos.remove(position));
                                        // notifyItemRemoved animates the removal.
                                        // notifyItemRangeChanged rebinds the items after it so
                                        // their holders get the shifted position values the
                                        // listeners rely on.
                                        notifyItemRemoved(position);
                                        notifyItemRangeChanged(position, filteredVideos.size());
                                    }
                                });

                                builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.cancel();
                                    }
                                });

                                builder.show();
                            } else if (id == R.id.share) {
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                intent.setType("video/*");
                                // FileProvider turns the path into a content URI under the
                                // authority packageName + ".fileprovider", and the read-permission
                                // flag lets the receiving app open it.
                                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context,
                                        context.getPackageName() + ".fileprovider", new File(filteredVideos.get(position).path)));
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intent.putExtra(Intent.EXTRA_TEXT, filteredVideos.get(position).title);
                                intent.putExtra(Intent.EXTRA_SUBJECT, filteredVideos.get(position).title);

                                // The chooser wrapper makes the app picker titled "Share Video"
                                // appear each time instead of a default handler.
                                intent = Intent.createChooser(intent, "Share Video");

                                context.startActivity(intent);
                            }

                            // Returns true, so every menu click counts as handled, including ids
                            // not matched above.
                            return true;
                        }
                    });

                    popupMenu.show();
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Only the first long press starts the action mode and rebinds every row to
                    // show checkboxes; later long presses reuse the running mode and just toggle.
                    if (actionMode == null) {
                        actionMode = ((AppCompatActivity) context).startSupportActionMode(actionModeCallback);
                        notifyDataSetChanged();
                    }

                    // notifyDataSetChanged only schedules the rebind, so setting the flag after it
                    // still takes effect when the rows are redrawn.
                    selectionMode = true;

                    if (selectedItems.get(position)) {
                        checkBox.setChecked(false);
                        view.setSelected(false);

                        selectedItems.delete(position);

                        // Long-pressing the only selected item deselects it and ends the mode, and
                        // true is still returned so no click follows the long press.
                        if (selectedItems.size() == 0) {
                            actionMode.finish();
                            return true;
                        }
                    } else {
                        checkBox.setChecked(true);
                        view.setSelected(true);

                        selectedItems.put(position, true);
                    }

                    actionMode.setTitle(String.format("%d selected", selectedItems.size()));

                    return true;
                }
            });
        }
    }

    /**
     * Drives the contextual bar: it inflates context_menu and handles delete and play. On destroy
     * it resets the selection state, whether the mode ended by back, the done button or finish().
     */
    public final ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
            actionMode.getMenuInflater().inflate(R.menu.context_menu, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
            // False tells the framework the menu was not changed after creation.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
            int id = menuItem.getItemId();

            if (id == R.id.delete) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Delete videos from device?");
                builder.setMessage(selectedItems.size() + " videos will be deleted permanently from device.");

                builder.setPositiveButton("DELETE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Files are deleted first while filteredVideos is untouched, because
                        // removing entries here would shift the positions stored as keys in
                        // selectedItems.
                        for (int j = 0; j < selectedItems.size(); j++) {
                            final File file = new File(filteredVideos.get(selectedItems.keyAt(j)).path);

                            final String[] selectionArgs = new String[]{file.getAbsolutePath()};
                            final ContentResolver contentResolver = context.getContentResolver();

                            final Uri uri = MediaStore.Files.getContentUri("external");
                            contentResolver.delete(uri, "_data=?", selectionArgs);

                            if (file.exists()) {
                                file.delete();
                            }
                        }

                        // Walking backwards means each removal leaves the lower, not yet visited
                        // indices unchanged; for example with 1 and 3 selected, removing 3 first
                        // keeps 1 on the same video.
                        for (int j = filteredVideos.size() - 1; j > -1; j--) {
                            if (selectedItems.get(j))
                                videos.remove(filteredVideos.remove(j));
                        }

                        notifyDataSetChanged();
                        // finish() triggers onDestroyActionMode, which clears selectedItems, turns
                        // off selectionMode and rebinds.
                        VideoAdapter.this.actionMode.finish();
                    }
                });

                builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                });
                builder.show();

                return true;
            } else if (id == R.id.play) {
                // keyAt goes through keys in ascending order, so the new playlist follows display
                // order, not tap order, and playback starts at its first entry.
                List<VideoItem> list = new ArrayList<>();
                for (int i = 0; i < selectedItems.size(); i++) {
                    list.add(filteredVideos.get(selectedItems.keyAt(i)));
                }

                Intent intent = new Intent(context, rub_videoplayer_activity.class);

                intent.putExtra("list", (Serializable) list);
                intent.putExtra("position", 0);

                context.startActivity(intent);
                VideoAdapter.this.actionMode.finish();
                return true;
            }

            // False leaves unmatched action items unhandled by this callback.
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode actionMode) {
            selectionMode = false;
            VideoAdapter.this.actionMode = null;
            selectedItems.clear();
            // Rebinding after the reset hides the checkboxes and clears the selected state on all
            // visible rows.
            notifyDataSetChanged();
        }
    };
}
