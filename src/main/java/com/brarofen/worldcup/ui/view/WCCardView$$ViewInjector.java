package com.brarofen.worldcup.ui.view;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * Binds the WCCardView fields. date is optional and may be null. Every other id is required, and a
 * missing one throws naming the field.
 */
public class WCCardView$$ViewInjector
{

    public static void inject(ButterKnife.Finder finder, WCCardView target, Object obj)
    {
        target.date = (TextView)finder.findOptionalView(obj, 0x7f09001f);
        target.card = finder.findRequiredView(obj, 0x7f09001e, "field 'card'");
        target.textGroup = (TextView)finder.findRequiredView(obj, 0x7f090092, "field 'textGroup'");
        target.textTime = (TextView)finder.findRequiredView(obj, 0x7f090093, "field 'textTime'");
        target.textState = (TextView)finder.findRequiredView(obj, 0x7f090094, "field 'textState'");
        target.icTeam1 = (ImageView)finder.findRequiredView(obj, 0x7f090095, "field 'icTeam1'");
        target.icTeam2 = (ImageView)finder.findRequiredView(obj, 0x7f090097, "field 'icTeam2'");
        target.textTeam1 = (TextView)finder.findRequiredView(obj, 0x7f090096, "field 'textTeam1'");
        target.textTeam2 = (TextView)finder.findRequiredView(obj, 0x7f090098, "field 'textTeam2'");
        target.textGoal = (TextView)finder.findRequiredView(obj, 0x7f090090, "field 'textGoal'");
        target.textNews1 = (TextView)finder.findRequiredView(obj, 0x7f090099, "field 'textNews1'");
        target.textNews2 = (TextView)finder.findRequiredView(obj, 0x7f09009a, "field 'textNews2'");
        target.textNews3 = (TextView)finder.findRequiredView(obj, 0x7f09009b, "field 'textNews3'");
    }

    /**
     * Does not clear the textNews array, which keeps references to the old views.
     */
    public static void reset(WCCardView target)
    {
        target.date = null;
        target.card = null;
        target.textGroup = null;
        target.textTime = null;
        target.textState = null;
        target.icTeam1 = null;
        target.icTeam2 = null;
        target.textTeam1 = null;
        target.textTeam2 = null;
        target.textGoal = null;
        target.textNews1 = null;
        target.textNews2 = null;
        target.textNews3 = null;
    }
}
