// Stand-in: ExoPlayer's media source for one file under its shrunk name (ExoPlayer 2.19.1 ProgressiveMediaSource).
package b.e.b.a.p0;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;

import b.e.b.a.m0.e;
import b.e.b.a.t0.p;
import b.e.b.a.t0.s;

public class u extends x {
    public final MediaSource source;

    public u(Uri uri, p dataSourceFactory, e extractorsFactory, s loadErrorPolicy, String customCacheKey,
             int continueLoadingCheckIntervalBytes, Handler eventHandler, MediaSourceEventListener eventListener) {
        source = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                .setLoadErrorHandlingPolicy(loadErrorPolicy)
                .setContinueLoadingCheckIntervalBytes(continueLoadingCheckIntervalBytes)
                .createMediaSource(new MediaItem.Builder().setUri(uri).setCustomCacheKey(customCacheKey).build());
        if (eventHandler != null && eventListener != null) source.addEventListener(eventHandler, eventListener);
    }

    @Override
    public MediaSource a() {
        return source;
    }
}
