/*
 * Wraps Glide image loads into an ImageView. The helpers differ only by crop, rounded corners,
 * placeholder and decode size.
 */
package com.galnonor.farmparadise.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.galnonor.farmparadise.R;

public class GlideUtils {

    /**
     * Center-crops the image and shows the audio placeholder drawable until the load finishes.
     */
    public static void loadVideoFrame(Context context, String url, ImageView target) {
        ((RequestBuilder) Glide.with(context).load(url).centerCrop())
                .apply(new RequestOptions().placeholder(R.drawable.ps_audio_placeholder))
                .into(target);
    }

    public static void getRoundImage(Context context, String url, ImageView target, int roundingRadius) {
        RequestOptions options = new RequestOptions();
        // RoundedCorners takes its radius in pixels, so callers pass pixel values rather than dp.
        options.transform(new RoundedCorners(roundingRadius));
        Glide.with(context).load(url).apply(options).into(target);

    }

    public static void load(Context context, String url, ImageView target) {
        Glide.with(context).load(url).into(target);
    }

    /**
     * override(600) requests a 600x600 px decode whatever the view size. loadLarge uses 1200, which
     * uses more memory for more detail.
     */
    public static void loadMedium(Context context, String url, ImageView target) {
        Glide.with(context).load(url).override(600).into(target);
    }

    public static void loadLarge(Context context, String url, ImageView target) {
        Glide.with(context).load(url).override(1200).into(target);
    }

    public static void loadAvatar(Context context, String url, ImageView target) {
        // Decodes at 600 px like loadMedium, with the default avatar as placeholder while loading.
        Glide.with(context).load(url).placeholder(R.mipmap.img_avatar_defualt_big).override(600).into(target);
    }

    public static void loadGroup(Context context, String url, ImageView target) {
        // Decodes at 600 px, showing the app logo until the image arrives.
        Glide.with(context).load(url).placeholder(R.mipmap.icon_logo).override(600).into(target);
    }
}
