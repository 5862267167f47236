package request.builder;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * The request builder the adapters use: it loads a bitmap for its context.
 */
public class g extends RequestBuilder<g, Bitmap> {

    public g(Context context) {
        this.context = context;
    }
}
