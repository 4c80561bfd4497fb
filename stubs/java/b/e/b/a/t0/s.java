// Stand-in: ExoPlayer's default load error policy under its shrunk name (ExoPlayer 2.19.1).
package b.e.b.a.t0;

import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;

public class s extends DefaultLoadErrorHandlingPolicy {
}
