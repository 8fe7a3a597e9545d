/*
 * Binds WCSupportView's title, subTitle, rate and image by resource id and nulls them in reset;
 * rate is kept as a plain View with no cast.
 */
package com.brarofen.worldcup.ui.view;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brarofen.worldcup.R;

public class WCSupportView$$ViewInjector
{

    public static void inject(ButterKnife.Finder finder, WCSupportView target, Object obj)
    {
        // All four lookups are required, so a missing id makes inject throw with the field's name.
        target.title = (TextView)finder.findRequiredView(obj, R.id.title_view, "field 'title'");
        target.subTitle = (TextView)finder.findRequiredView(obj, R.id.sub_title, "field 'subTitle'");
        target.rate = finder.findRequiredView(obj, R.id.rate, "field 'rate'");
        target.image = (ImageView)finder.findRequiredView(obj, R.id.image, "field 'image'");
    }

    public static void reset(WCSupportView target)
    {
        target.title = null;
        target.subTitle = null;
        target.rate = null;
        target.image = null;
    }
}
