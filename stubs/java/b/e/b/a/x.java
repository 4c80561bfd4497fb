// Stand-in: ExoPlayer's playback parameters under their shrunk name (ExoPlayer 2.19.1).
package b.e.b.a;

import com.google.android.exoplayer2.PlaybackParameters;

public class x {
    public final PlaybackParameters a;

    public x(float speed) {
        a = new PlaybackParameters(speed);
    }
}
