/*
 * Binds a ToWatchCardView by first running WCCardView$$ViewInjector for the inherited fields and
 * then adding revertText and subRevertText; reset follows the same order.
 */
package com.brarofen.worldcup.ui.view;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.brarofen.worldcup.R;

public class ToWatchCardView$$ViewInjector
{

    public static void inject(ButterKnife.Finder finder, ToWatchCardView target, Object obj)
    {
        WCCardView$$ViewInjector.inject(finder, target, obj);
        // Both extra views are required, so inject throws if either id is absent.
        target.revertText = (TextView)finder.findRequiredView(obj, R.id.revert_text, "field 'revertText'");
        target.subRevertText = (TextView)finder.findRequiredView(obj, R.id.sub_revert_text, "field 'subRevertText'");
    }

    public static void reset(ToWatchCardView target)
    {
        WCCardView$$ViewInjector.reset(target);
        target.revertText = null;
        target.subRevertText = null;
    }
}
