/*
 * Navigation rail item view that supplies the rail's item layout and icon margin resources to
 * NavigationBarItemView and adjusts its measured height.
 */
package ui.rail;

import android.content.Context;

import com.google.android.material.navigation.NavigationBarItemView;

import resources.LayoutRes;

public final class RailItemView extends NavigationBarItemView {
  public RailItemView(Context context) {
    super(context);
  }

  @Override
  public int getItemLayoutResId() {
    return LayoutRes.mtrl_navigation_rail_item;
  }

  @Override
  public int getItemDefaultMarginResId() {
    return resources.DimenRes.mtrl_navigation_rail_icon_margin;
  }

  // With an unspecified height, the item grows to at least the offered height.
  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int specHeightMode = MeasureSpec.getMode(heightMeasureSpec);
    if (specHeightMode == MeasureSpec.UNSPECIFIED) {
      int specifiedHeight = MeasureSpec.getSize(heightMeasureSpec);
      // Example: with an UNSPECIFIED spec of size 120 and a content height of 96, the item
      // measures 120; with a content height of 140 it keeps 140.
      int measuredHeight = getMeasuredHeight();
      int heightToUse = Math.max(measuredHeight, specifiedHeight);

      // getMeasuredWidthAndState keeps the width and its state bits from super.onMeasure, so only
      // the height changes.
      setMeasuredDimension(getMeasuredWidthAndState(), heightToUse);
    }
  }
}
