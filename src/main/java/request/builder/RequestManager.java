/*
 * Holds one context and hands it to every BitmapRequestBuilder it makes; each asBitmap call
 * returns a separate request.
 */
package request.builder;

import android.content.Context;

/**
 * Makes the image requests of one context.
 */
public class RequestManager {

    public final Context context;

    public RequestManager(Context context) {
        this.context = context;
    }

    /**
     * A new request, with no model set yet.
     */
    public BitmapRequestBuilder asBitmap() {
        return new BitmapRequestBuilder(this.context);
    }
}
