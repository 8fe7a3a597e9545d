package com.brarofen.worldcup.ui.view;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * Binds CommonCardView fields to view ids. Only date and time are optional, so both may stay null.
 * Every other id must exist in the layout, or inject throws with the quoted field name.
 */
public class CommonCardView$$ViewInjector
{

    public static void inject(ButterKnife.Finder finder, CommonCardView target, Object obj)
    {
        target.date = (TextView)finder.findOptionalView(obj, 0x7f09001f);
        target.time = (TextView)finder.findOptionalView(obj, 0x7f09002d);
        target.card = finder.findRequiredView(obj, 0x7f09001e, "field 'card'");
        target.actionView = finder.findRequiredView(obj, 0x7f090019, "field 'actionView'");
        target.title = (TextView)finder.findRequiredView(obj, 0x7f09002e, "field 'title'");
        target.subTitle = (TextView)finder.findRequiredView(obj, 0x7f09002b, "field 'subTitle'");
        target.description = (TextView)finder.findRequiredView(obj, 0x7f090020, "field 'description'");
        target.image = (ImageView)finder.findRequiredView(obj, 0x7f090026, "field 'image'");
    }

    /**
     * Nulls every bound field so the holder drops its view references.
     */
    public static void reset(CommonCardView target)
    {
        target.date = null;
        target.time = null;
        target.card = null;
        target.actionView = null;
        target.title = null;
        target.subTitle = null;
        target.description = null;
        target.image = null;
    }
}
