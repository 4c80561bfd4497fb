// Stand-in: Glide's request builder under its shrunk name; a real Glide 4.16.0 RequestBuilder.
package b.d.a;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public class i<T> extends RequestBuilder<T> {
    /** The model to load (a file path here). */
    public Object F;
    /** Whether F has been set. */
    public boolean I;

    public i(Glide glide, j manager, Class<T> transcodeClass, Context context) {
        super(glide, manager.manager, transcodeClass, context);
    }

    /** Loads F, when set, into the view. */
    public void a(ImageView view) {
        (I ? load(F) : this).into(view);
    }
}
