package com.brarofen.worldcup.ui.widget;

import android.view.View;

/**
 * Click handler on revertView; each click starts the revert animations and cancels any pending
 * dismiss.
 */
final class SwipeDismissLayout$$ViewInjector$1 implements View.OnClickListener {

    final SwipeDismissLayout layout;

    SwipeDismissLayout$$ViewInjector$1(SwipeDismissLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        this.layout.performRevert();
    }
}
