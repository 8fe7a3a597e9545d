package com.brarofen.worldcup.ui.widget;

import android.view.View;

import butterknife.ButterKnife;

public class SwipeDismissLayout$$ViewInjector {
    /**
     * Binds each field to its required child view and wires revertView's click to performRevert;
     * the view ids must exist in the layout inflated under this view.
     */
    public static void inject(ButterKnife.Finder finder, SwipeDismissLayout swipeDismissLayout, Object source) {
        swipeDismissLayout.card = finder.findRequiredView(source, 2131296286, "field 'card'");
        swipeDismissLayout.icDone = finder.findRequiredView(source, 2131296457, "field 'icDone'");
        swipeDismissLayout.icRevert = finder.findRequiredView(source, 2131296458, "field 'icRevert'");
        View view = finder.findRequiredView(source, 2131296455, "field 'revertView' and method 'performRevert'");
        swipeDismissLayout.revertView = view;
        view.setOnClickListener(new RevertClickListener(swipeDismissLayout));
        swipeDismissLayout.layoutRevertText = finder.findRequiredView(source, 2131296459, "field 'layoutRevertText'");
    }

    /**
     * Drops all view references; methods using them afterwards would fail until inject runs again.
     */
    public static void reset(SwipeDismissLayout swipeDismissLayout) {
        swipeDismissLayout.card = null;
        swipeDismissLayout.icDone = null;
        swipeDismissLayout.icRevert = null;
        swipeDismissLayout.revertView = null;
        swipeDismissLayout.layoutRevertText = null;
    }

    /**
     * Click handler on revertView; each click starts the revert animations and cancels any pending
     * dismiss.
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
