/*
 * Stand-in for EasyFlipView (com.wajahatkarim3.easyflipview:easyflipview), a flip-card layout that
 * no registry used by this build serves. It keeps only what the app needs: a FrameLayout holding
 * two sides, the first child the back and the second the front. The front shows first, and a tap
 * on the view shows the other side, without the library's animation.
 */
package com.wajahatkarim3.easyflipview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class EasyFlipView extends FrameLayout {

    private boolean frontSide = true;

    public EasyFlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                frontSide = !frontSide;
                showSide();
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showSide();
    }

    /**
     * Shows the front (second child) or the back (first child) and hides the other.
     */
    private void showSide() {
        if (getChildCount() < 2) {
            return;
        }
        getChildAt(0).setVisibility(frontSide ? GONE : VISIBLE);
        getChildAt(1).setVisibility(frontSide ? VISIBLE : GONE);
    }
}
