/*
 * Binds the support dialog's title text, content text and share button from the inflated view by
 * id, and fails through findRequiredView when one is absent. reset clears the same three fields so
 * the views can be released.
 */
package com.brarofen.worldcup.ui.fragment;

import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brarofen.worldcup.R;

public class WCSupportDialogFragment$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, WCSupportDialogFragment target, Object source)
    {
        target.textTitle = ((TextView)finder.findRequiredView(source, R.id.text_title, "field 'textTitle'"));
        target.textContent = ((TextView)finder.findRequiredView(source, R.id.text_content, "field 'textContent'"));
        target.btnShare = ((Button)finder.findRequiredView(source, R.id.btn_share, "field 'btnShare'"));
    }

    public static void reset(WCSupportDialogFragment target)
    {
        target.textTitle = null;
        target.textContent = null;
        target.btnShare = null;
    }
}
