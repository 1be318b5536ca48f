/*
 * Computes positions and release targets for a side sheet on the right edge, for the
 * SideSheetBehavior it is given. Offsets are left-edge x positions: getMaxOffset comes from the
 * behavior's d0() and getMinOffset lies W() to its left. Slide offset, target state, settling and
 * margins are all measured against that range.
 */
package app.sidesheet;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class RightSideSheetDelegate extends SideSheetDelegate {
    public final SideSheetBehavior<? extends View> sideSheetBehavior;

    public RightSideSheetDelegate(SideSheetBehavior<? extends View> sheetBehavior) {
        sideSheetBehavior = sheetBehavior;
    }

    @Override
    public float calculateSlideOffset(int viewLeft) {
        // Linear over the range: with min 700 and max 1000, left 1000 gives 0, 850 gives 0.5 and
        // 700 gives 1.
        return (getMaxOffset() - viewLeft) / (float) (getMaxOffset() - getMinOffset());
    }

    @Override
    public int getTargetState(View child, float xVelocity, float yVelocity) {
        // Checks run in order. Any leftward velocity gives 3. A release past the drag threshold
        // gives 5 if fast or past the midpoint, else 3. A mostly horizontal rightward fling gives
        // 5. Otherwise the nearer end decides, with ties going to 5: with min 700 and max 1000,
        // left 820 is 120 from min and 180 from max, so 3.
        if (xVelocity < 0) {
            return 3;
        }
        if (isDraggedPastThreshold(child, xVelocity)) {
            if (isReleasedFast(xVelocity, yVelocity) || isPastMidpoint(child)) {
                return 5;
            }
            return 3;
        }
        if (xVelocity != 0.f && VelocityUtils.isAbsVelocityGreater(xVelocity, yVelocity)) {
            // A mostly sideways fling.
            return 5;
        }
        int currentLeft = child.getLeft();
        if (Math.abs(currentLeft - getMinOffset()) < Math.abs(currentLeft - getMaxOffset())) {
            return 3;
        } else {
            return 5;
        }
    }

    @Override
    public int getMinOffset() {
        // Clamped at 0: with max 1000 and W() 1200 the result is 0, not -200.
        return Math.max(0, getMaxOffset() - sideSheetBehavior.W());
    }

    @Override
    public int getMaxOffset() {
        return sideSheetBehavior.d0();
    }

    @Override
    public int getInitialOffset() {
        return 0;
    }

    @Override
    public <V extends View> int getViewX(V view) {
        return view.getLeft();
    }

    @Override
    public boolean settleViewAt(View child, int state, boolean isPostFling) {
        int left = sideSheetBehavior.c0(state);
        x0.c_2 viewDragHelper = sideSheetBehavior.f0();
        // Without a helper from f0(), nothing settles and false is returned.
        if (viewDragHelper != null) {
            boolean result = isPostFling
                    ? viewDragHelper.P(left, child.getTop())
                    : viewDragHelper.R(child, left, child.getTop());
            if (result) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void updateChildMargins(ViewGroup.MarginLayoutParams marginLayoutParams, int offset, int initialOffset) {
        int maxOffset = sideSheetBehavior.d0();
        // Offsets beyond d0() leave the margin unchanged; with d0() 1000 and offset 700 the right
        // margin becomes 300.
        if (offset <= maxOffset) {
            marginLayoutParams.rightMargin = maxOffset - offset;
        }
    }

    public final boolean isPastMidpoint(View child) {
        // Integer division: with max 1000 and min 700 the bound is 150, compared against the
        // absolute left edge.
        return child.getLeft() > (getMaxOffset() - getMinOffset()) / 2;
    }

    public final boolean isReleasedFast(float xVelocity, float yVelocity) {
        return VelocityUtils.isAbsVelocityGreater(xVelocity, yVelocity)
                && yVelocity > sideSheetBehavior.e0();
    }

    public boolean isDraggedPastThreshold(View child, float xVelocity) {
        final float projectedPosition = child.getRight() + (xVelocity * sideSheetBehavior.a0());
        return Math.abs(projectedPosition) > sideSheetBehavior.b0();
    }
}
