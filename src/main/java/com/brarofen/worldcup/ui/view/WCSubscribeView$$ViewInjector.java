/*
 * Binds WCSubscribeView's title, subTitle and image by resource id and nulls them in reset. Unlike
 * SubscribeView's injector, it binds no description view.
 */
package com.brarofen.worldcup.ui.view;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brarofen.worldcup.R;

public class WCSubscribeView$$ViewInjector
{

    public static void inject(ButterKnife.Finder finder, WCSubscribeView target, Object obj)
    {
        // Each lookup is required and throws, naming the field, if its id is missing.
        target.title = (TextView)finder.findRequiredView(obj, R.id.title_view, "field 'title'");
        target.subTitle = (TextView)finder.findRequiredView(obj, R.id.sub_title, "field 'subTitle'");
        target.image = (ImageView)finder.findRequiredView(obj, R.id.image, "field 'image'");
    }

    public static void reset(WCSubscribeView target)
    {
        target.title = null;
        target.subTitle = null;
        target.image = null;
    }
}
