// Stand-in for Google Play services' ImageManager: no registry here serves it. Answers at once with a plain drawable.
package com.google.android.gms.common.images;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

public class ImageManager {
    public interface OnImageLoadedListener {
        void onImageLoaded(Uri uri, Drawable drawable, boolean isRequestedDrawable);
    }

    public static ImageManager create(Context context) {
        return new ImageManager();
    }

    public void loadImage(OnImageLoadedListener listener, Uri uri) {
        // No image is loaded, unlike the real class.
        int color = uri == null ? 0 : 0xFF000000 | uri.hashCode();
        listener.onImageLoaded(uri, new ColorDrawable(color), uri != null);
    }
}
