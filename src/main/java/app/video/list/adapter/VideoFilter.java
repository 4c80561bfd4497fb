/*
 * Narrows the adapter's videos to those whose title contains the query, ignoring case, and hands
 * the result back to the adapter. By Filter's contract performFiltering runs on a worker thread
 * and publishResults on the UI thread, which then refreshes the list.
 */
package app.video.list.adapter;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

import app.video.list.model.VideoItem;

public class VideoFilter extends Filter {
    public final VideoAdapter adapter;

    public VideoFilter(VideoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public FilterResults performFiltering(CharSequence charSequence) {
        String string = charSequence.toString();

        // An empty query restores the full list object itself, so filteredVideos and videos become
        // the same list again.
        if (string.isEmpty()) {
            adapter.filteredVideos = adapter.videos;
        } else {
            List<VideoItem> filteredList = new ArrayList<>();

            for (VideoItem video : adapter.videos) {
                // Both sides are lowercased, so for example "Cat" matches the title "my CAT clip".
                if (video.title.toLowerCase().contains(string.toLowerCase()))
                    filteredList.add(video);
            }

            adapter.filteredVideos = filteredList;
        }

        FilterResults filterResults = new FilterResults();
        filterResults.values = adapter.filteredVideos;

        return filterResults;
    }

    @Override
    public void publishResults(CharSequence charSequence, FilterResults filterResults) {
        // The list arrives through FilterResults and is assigned again, then notifyDataSetChanged
        // rebinds every row.
        adapter.filteredVideos = (List<VideoItem>) filterResults.values;
        adapter.notifyDataSetChanged();
    }
}
