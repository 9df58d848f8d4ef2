// Stand-in for the Banner library's ImageLoader: the app's hook that puts one image into a page.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Context context, Object path, ImageView imageView);
}
