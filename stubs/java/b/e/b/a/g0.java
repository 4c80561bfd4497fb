// Stand-in: ExoPlayer's player under its shrunk name; a Player that hands on to a real ExoPlayer 2.19.1.
package b.e.b.a;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ForwardingPlayer;

public class g0 extends ForwardingPlayer {
    public final ExoPlayer exoPlayer;

    public g0(ExoPlayer exoPlayer) {
        super(exoPlayer);
        this.exoPlayer = exoPlayer;
    }

    /** Sets the playback speed. */
    public void a(x params) {
        exoPlayer.setPlaybackParameters(params.a);
    }

    /** Prepares the media source. */
    public void a(b.e.b.a.p0.x source) {
        exoPlayer.setMediaSource(source.a());
        exoPlayer.prepare();
    }

    /** Plays (true) or pauses (false). */
    public void b(boolean playWhenReady) {
        exoPlayer.setPlayWhenReady(playWhenReady);
    }

    /** Seeks to a position in the item at the index. */
    public void a(int index, long positionMs) {
        exoPlayer.seekTo(index, positionMs);
    }

    /** Releases the player. */
    public void u() {
        exoPlayer.release();
    }

    /** The playback position in the current item, in milliseconds. */
    public long r() {
        return exoPlayer.getCurrentPosition();
    }
}
