/*
 * Binds the support list screen's list, state switcher and error text by id. Both the error text
 * and the empty-list text call reload when tapped, so either message retries the load. reset
 * clears the three fields, but the click listeners stay on the views.
 */
package com.brarofen.worldcup.ui.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brarofen.worldcup.R;
import com.brarofen.worldcup.ui.widget.StateView;

public class WCSupportFragment$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final WCSupportFragment target, Object source)
    {
        target.listView = ((ListView)finder.findRequiredView(source, R.id.event_list, "field 'listView'"));
        target.stateView = ((StateView)finder.findRequiredView(source, R.id.state_view, "field 'stateView'"));
        View view = finder.findRequiredView(source, R.id.error_text, "field 'errorText' and method 'reload'");
        target.errorText = ((TextView)view);
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View clicked)
            {
                target.reload();
            }
        });
        // The empty-list text is not kept in a field; only its listener is set.
        finder.findRequiredView(source, R.id.text_empty_subscribe, "method 'reload'").setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View clicked)
            {
                target.reload();
            }
        });
    }

    public static void reset(WCSupportFragment target)
    {
        target.listView = null;
        target.stateView = null;
        target.errorText = null;
    }
}
