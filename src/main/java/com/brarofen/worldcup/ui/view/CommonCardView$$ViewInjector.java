/*
 * Binds CommonCardView's eight view fields from a layout and clears them again. ButterKnife.inject
 * on a CommonCardView reaches inject here, which looks up each field by its resource id in obj.
 */
package com.brarofen.worldcup.ui.view;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brarofen.worldcup.R;

public class CommonCardView$$ViewInjector
{

    public static void inject(ButterKnife.Finder finder, CommonCardView target, Object obj)
    {
        // The optional lookups leave date and time null when the layout lacks those ids; the six
        // required lookups throw instead, naming the field.
        target.date = (TextView)finder.findOptionalView(obj, R.id.date);
        target.time = (TextView)finder.findOptionalView(obj, R.id.time);
        target.card = finder.findRequiredView(obj, R.id.card, "field 'card'");
        target.actionView = finder.findRequiredView(obj, R.id.action_view, "field 'actionView'");
        target.title = (TextView)finder.findRequiredView(obj, R.id.title_view, "field 'title'");
        target.subTitle = (TextView)finder.findRequiredView(obj, R.id.sub_title, "field 'subTitle'");
        target.description = (TextView)finder.findRequiredView(obj, R.id.description, "field 'description'");
        target.image = (ImageView)finder.findRequiredView(obj, R.id.image, "field 'image'");
    }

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
