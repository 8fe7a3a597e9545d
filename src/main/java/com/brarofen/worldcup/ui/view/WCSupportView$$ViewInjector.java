package com.brarofen.worldcup.ui.view;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * Binds the four WCSupportView children. rate is kept as a plain View, and all four ids are
 * required.
 */
public class WCSupportView$$ViewInjector
{

    public static void inject(ButterKnife.Finder finder, WCSupportView target, Object obj)
    {
        target.title = (TextView)finder.findRequiredView(obj, 0x7f09002e, "field 'title'");
        target.subTitle = (TextView)finder.findRequiredView(obj, 0x7f09002b, "field 'subTitle'");
        target.rate = finder.findRequiredView(obj, 0x7f0900cf, "field 'rate'");
        target.image = (ImageView)finder.findRequiredView(obj, 0x7f090026, "field 'image'");
    }

    public static void reset(WCSupportView target)
    {
        target.title = null;
        target.subTitle = null;
        target.rate = null;
        target.image = null;
    }
}
