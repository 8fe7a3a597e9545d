package com.brarofen.worldcup.ui.view;

import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * Binds the single required news view.
 */
public class WCNewsView$$ViewInjector
{

    public static void inject(ButterKnife.Finder finder, WCNewsView target, Object obj)
    {
        target.news = (TextView)finder.findRequiredView(obj, 0x7f0900ce, "field 'news'");
    }

    public static void reset(WCNewsView target)
    {
        target.news = null;
    }
}
