/*
 * Binds SubscribeView's title, subTitle, description and image by resource id, and nulls them
 * again in reset.
 */
package com.brarofen.worldcup.ui.view;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brarofen.worldcup.R;

public class SubscribeView$$ViewInjector
{

    public static void inject(ButterKnife.Finder finder, SubscribeView target, Object obj)
    {
        // All four lookups are required, so a layout missing any of these ids makes inject throw
        // with the field's name.
        target.title = (TextView)finder.findRequiredView(obj, R.id.title_view, "field 'title'");
        target.subTitle = (TextView)finder.findRequiredView(obj, R.id.sub_title, "field 'subTitle'");
        target.description = (TextView)finder.findRequiredView(obj, R.id.description, "field 'description'");
        target.image = (ImageView)finder.findRequiredView(obj, R.id.image, "field 'image'");
    }

    public static void reset(SubscribeView target)
    {
        target.title = null;
        target.subTitle = null;
        target.description = null;
        target.image = null;
    }
}
