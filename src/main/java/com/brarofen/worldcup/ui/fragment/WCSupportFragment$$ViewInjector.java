package com.brarofen.worldcup.ui.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brarofen.worldcup.ui.widget.StateView;

/**
 * Binds the list, state and error views; both the error text and a second view retry loading on
 * click.
 */
public class WCSupportFragment$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final WCSupportFragment target, Object source)
    {
        target.listView = ((ListView)finder.findRequiredView(source, 2131296295, "field 'listView'"));
        target.stateView = ((StateView)finder.findRequiredView(source, 2131296416, "field 'stateView'"));
        View view = finder.findRequiredView(source, 2131296290, "field 'errorText' and method 'reload'");
        target.errorText = ((TextView)view);
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View clicked)
            {
                target.reload();
            }
        });
        // This view is only given a click handler and is not kept in a field.
        finder.findRequiredView(source, 2131296289, "method 'reload'").setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View clicked)
            {
                target.reload();
            }
        });
    }

    /**
     * Only the stored fields are cleared; the click listeners stay on the released views.
     */
    public static void reset(WCSupportFragment target)
    {
        target.listView = null;
        target.stateView = null;
        target.errorText = null;
    }
}
