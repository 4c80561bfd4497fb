// Stand-in: ExoPlayer's default data source factory under its shrunk name (ExoPlayer 2.19.1).
package b.e.b.a.t0;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

public class p implements DataSource.Factory {
    public final DataSource.Factory factory;

    public p(Context context, String userAgent) {
        factory = new DefaultDataSource.Factory(context, new DefaultHttpDataSource.Factory().setUserAgent(userAgent));
    }

    @Override
    public DataSource createDataSource() {
        return factory.createDataSource();
    }
}
