/*
 * Binds WCNewsView's single news text view by resource id, throwing if the layout lacks it, and
 * nulls the field in reset.
 */
package com.brarofen.worldcup.ui.view;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.brarofen.worldcup.R;

public class WCNewsView$$ViewInjector
{

    public static void inject(ButterKnife.Finder finder, WCNewsView target, Object obj)
    {
        target.news = (TextView)finder.findRequiredView(obj, R.id.news, "field 'news'");
    }

    public static void reset(WCNewsView target)
    {
        target.news = null;
    }
}
