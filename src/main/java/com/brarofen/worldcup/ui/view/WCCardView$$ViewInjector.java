/*
 * Binds the thirteen view fields of a WCCardView by resource id and clears them in reset.
 * ToWatchCardView$$ViewInjector calls both methods first, so any field added here is bound and
 * cleared for that subclass too.
 */
package com.brarofen.worldcup.ui.view;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brarofen.worldcup.R;

public class WCCardView$$ViewInjector
{

    public static void inject(ButterKnife.Finder finder, WCCardView target, Object obj)
    {
        // Only date is optional and stays null when the layout has no date view; the other twelve
        // lookups throw, naming the field, if their id is missing.
        target.date = (TextView)finder.findOptionalView(obj, R.id.date);
        target.card = finder.findRequiredView(obj, R.id.card, "field 'card'");
        target.textGroup = (TextView)finder.findRequiredView(obj, R.id.text_group, "field 'textGroup'");
        target.textTime = (TextView)finder.findRequiredView(obj, R.id.text_time, "field 'textTime'");
        target.textState = (TextView)finder.findRequiredView(obj, R.id.text_state, "field 'textState'");
        target.icTeam1 = (ImageView)finder.findRequiredView(obj, R.id.ic_team1, "field 'icTeam1'");
        target.icTeam2 = (ImageView)finder.findRequiredView(obj, R.id.ic_team2, "field 'icTeam2'");
        target.textTeam1 = (TextView)finder.findRequiredView(obj, R.id.text_team1, "field 'textTeam1'");
        target.textTeam2 = (TextView)finder.findRequiredView(obj, R.id.text_team2, "field 'textTeam2'");
        target.textGoal = (TextView)finder.findRequiredView(obj, R.id.text_goal, "field 'textGoal'");
        target.textNews1 = (TextView)finder.findRequiredView(obj, R.id.text_news1, "field 'textNews1'");
        target.textNews2 = (TextView)finder.findRequiredView(obj, R.id.text_news2, "field 'textNews2'");
        target.textNews3 = (TextView)finder.findRequiredView(obj, R.id.text_news3, "field 'textNews3'");
    }

    /**
     * Nulls the fields but not WCCardView.textNews, which keeps the three news views it captured
     * in the constructor.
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
