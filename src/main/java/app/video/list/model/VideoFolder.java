/*
 * Immutable value that pairs a MediaStore bucket id with its display name and a ready-made count
 * label such as "4 videos".
 */
package app.video.list.model;

/**
 * A folder holding videos: its MediaStore bucket id, its name and a readable count of its videos.
 */
public class VideoFolder {
    public final String id;
    public final String name;
    public final String count;

    public VideoFolder(String id, String name, String count) {
        this.id = id;
        this.name = name;
        this.count = count;
    }
}
