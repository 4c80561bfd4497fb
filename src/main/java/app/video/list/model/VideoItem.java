/*
 * Immutable record of one video whose fields are already formatted for display; it is Serializable
 * so a whole list can travel as the "list" intent extra between the player activity and the popup
 * service.
 */
package app.video.list.model;

import java.io.Serializable;

/**
 * One video as the lists show it and the player plays it: its path and readable duration, size and
 * date strings.
 */
public class VideoItem implements Serializable {
    public final String title;
    public final String path;
    public final String duration;
    public final String size;
    public final String dateModified;

    public VideoItem(String title, String path, String duration, String size, String dateModified) {
        this.title = title;
        this.path = path;
        this.duration = duration;
        this.size = size;
        this.dateModified = dateModified;
    }
}
