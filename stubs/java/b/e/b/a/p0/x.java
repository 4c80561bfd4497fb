// Stand-in: ExoPlayer's media source under its shrunk name; hands on to an ExoPlayer 2.19.1 MediaSource.
package b.e.b.a.p0;

import com.google.android.exoplayer2.source.MediaSource;

public abstract class x {
    public abstract MediaSource a();
}
