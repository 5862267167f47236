/*
 * Fixes RequestBuilder's type parameters to a bitmap result and stores the context that decode
 * later uses to open assets.
 */
package request.builder;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * The request builder the adapters use: it loads a bitmap for its context.
 */
public class BitmapRequestBuilder extends RequestBuilder<BitmapRequestBuilder, Bitmap> {

    public BitmapRequestBuilder(Context context) {
        this.context = context;
    }
}
