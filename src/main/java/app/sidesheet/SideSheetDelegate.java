/*
 * Declares the edge-specific geometry a side sheet needs: slide offset from a position, target
 * state on release, offset range, initial offset, settling to a state and margin updates, each
 * supplied by a subclass such as RightSideSheetDelegate.
 */
package app.sidesheet;

import android.view.View;
import android.view.ViewGroup;

public abstract class SideSheetDelegate {
    public abstract float calculateSlideOffset(int viewLeft);
    public abstract int getTargetState(View child, float xVelocity, float yVelocity);
    public abstract int getMinOffset();
    public abstract int getMaxOffset();
    public abstract <V extends View> int getViewX(V view);
    public abstract int getInitialOffset();
    public abstract boolean settleViewAt(View releasedChild, int targetState, boolean settleNow);
    public abstract void updateChildMargins(ViewGroup.MarginLayoutParams marginLayoutParams, int offset, int initialOffset);
}
