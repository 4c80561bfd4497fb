// Stand-in: ExoPlayer's media source for several items under its shrunk name (ExoPlayer 2.19.1 ConcatenatingMediaSource).
package b.e.b.a.p0;

import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

public class q extends x {
    public final ConcatenatingMediaSource source = new ConcatenatingMediaSource();

    public q(x... children) {
        for (x child : children) source.addMediaSource(child.a());
    }

    @Override
    public MediaSource a() {
        return source;
    }
}
