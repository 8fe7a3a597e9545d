package com.brarofen.worldcup.ui.view;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * Binds the four SubscribeView children. All are required, so a missing id throws.
 */
public class SubscribeView$$ViewInjector
{

    public static void inject(ButterKnife.Finder finder, SubscribeView target, Object obj)
    {
        target.title = (TextView)finder.findRequiredView(obj, 0x7f09002e, "field 'title'");
        target.subTitle = (TextView)finder.findRequiredView(obj, 0x7f09002b, "field 'subTitle'");
        target.description = (TextView)finder.findRequiredView(obj, 0x7f090020, "field 'description'");
        target.image = (ImageView)finder.findRequiredView(obj, 0x7f090026, "field 'image'");
    }

    /**
     * Clears bound children only. contentView is not touched.
     */
    public static void reset(SubscribeView target)
    {
        target.title = null;
        target.subTitle = null;
        target.description = null;
        target.image = null;
    }
}
