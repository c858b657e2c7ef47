// Stands in for PictureSelector v3's ImageEngine (the album grid's image loader; the system picker used here draws its own).
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

public interface ImageEngine {
    void loadImage(Context context, String url, ImageView imageView);
}
