/*
 * Binds the views of a SwipeDismissLayout to its package-private fields by resource ID and sends
 * clicks on the revert view to performRevert, while reset clears the same five fields.
 */
package com.brarofen.worldcup.ui.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.brarofen.worldcup.R;

public class SwipeDismissLayout$$ViewInjector {
    /**
     * Each lookup goes through findRequiredView, and the string argument only names the field for
     * the failure message when an ID is absent from source.
     */
    public static void inject(ButterKnife.Finder finder, SwipeDismissLayout swipeDismissLayout, Object source) {
        swipeDismissLayout.card = finder.findRequiredView(source, R.id.card, "field 'card'");
        swipeDismissLayout.icDone = finder.findRequiredView(source, R.id.ic_done, "field 'icDone'");
        swipeDismissLayout.icRevert = finder.findRequiredView(source, R.id.ic_revert, "field 'icRevert'");
        View view = finder.findRequiredView(source, R.id.revert_view, "field 'revertView' and method 'performRevert'");
        swipeDismissLayout.revertView = view;
        view.setOnClickListener(new RevertClickListener(swipeDismissLayout));
        swipeDismissLayout.layoutRevertText = finder.findRequiredView(source, R.id.layout_revert_text, "field 'layoutRevertText'");
    }

    /**
     * Nulls exactly the fields that inject assigns; the click listener is not removed from the
     * revert view.
     */
    public static void reset(SwipeDismissLayout swipeDismissLayout) {
        swipeDismissLayout.card = null;
        swipeDismissLayout.icDone = null;
        swipeDismissLayout.icRevert = null;
        swipeDismissLayout.revertView = null;
        swipeDismissLayout.layoutRevertText = null;
    }

    /**
     * Holds the layout so that a click on the revert view calls its performRevert.
     */
    static final class RevertClickListener implements View.OnClickListener {

        final SwipeDismissLayout layout;

        RevertClickListener(SwipeDismissLayout layout) {
            this.layout = layout;
        }

        @Override
        public void onClick(View view) {
            this.layout.performRevert();
        }
    }
}
