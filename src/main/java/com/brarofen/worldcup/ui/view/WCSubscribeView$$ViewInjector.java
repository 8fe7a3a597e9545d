package com.brarofen.worldcup.ui.view;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * Binds title, subtitle and image. All are required.
 */
public class WCSubscribeView$$ViewInjector
{

    public static void inject(ButterKnife.Finder finder, WCSubscribeView target, Object obj)
    {
        target.title = (TextView)finder.findRequiredView(obj, 0x7f09002e, "field 'title'");
        target.subTitle = (TextView)finder.findRequiredView(obj, 0x7f09002b, "field 'subTitle'");
        target.image = (ImageView)finder.findRequiredView(obj, 0x7f090026, "field 'image'");
    }

    public static void reset(WCSubscribeView target)
    {
        target.title = null;
        target.subTitle = null;
        target.image = null;
    }
}
