/*
 * Loads a remote image by URL with Picasso into an ImageView, resized to the width and height
 * given at construction, with the placeholder drawable shown until the download finishes.
 */
package com.brarofen.worldcup.io.image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.brarofen.base.config.GlobalConfig;

public class NetImage implements Image {

    private int width;
    private int height;
    private String url;
    private Drawable placeholder;

    public NetImage(int width, int height, String url, Drawable placeholder) {
        this.width = width;
        this.height = height;
        this.url = url;
        this.placeholder = placeholder;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public void display(ImageView imageView) {
        // Picasso's resize throws if either size is negative or both are zero, so the
        // constructor's width and height must suit it.
        Picasso.with(GlobalConfig.getAppContext())
                .load(url)
                .resize(getWidth(), getHeight())
                .placeholder(placeholder)
                .into(imageView);
    }
}
