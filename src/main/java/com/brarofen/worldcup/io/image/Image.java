/*
 * Contract for something that can draw itself into an Android ImageView.
 */
package com.brarofen.worldcup.io.image;

import android.widget.ImageView;

public interface Image {

    void display(ImageView imageView);

}
