// Stand-in: the player factory under its shrunk name; builds a real ExoPlayer 2.19.1.
package b.a.a;

import android.content.Context;

import com.google.android.exoplayer2.ExoPlayer;

import b.e.b.a.g0;

public class g {
    public static class a_2 {
        public static g0 a(Context context) {
            return new g0(new ExoPlayer.Builder(context).build());
        }
    }
}
