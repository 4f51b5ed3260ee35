/*
 * Holder for list rows that can carry an ad next to the item layout. obtain inflates a new holder
 * only when no recycled view is given; otherwise it returns the holder stored in the row's tag.
 * When hasAD is set, the item is wrapped in a vertical LinearLayout together with a hidden
 * AdStreamView placed according to the style. findView searches from that root and caches lookups
 * by id.
 */
package com.solnorix.ad.container.base;

import android.app.Activity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solnorix.ad.container.AdAdapter;

public final class AdViewHolder {

  private SparseArray<View> viewCache = new SparseArray<>();
  public View contentView;
  public View rootView;
  public AdStreamView adView;
  public int position;

  private AdViewHolder(Activity activity, int itemViewResId, ViewGroup parent, boolean hasAD,
                       AdAdapter.Style style) {
    contentView = LayoutInflater.from(activity).inflate(itemViewResId, parent, false);

    if (hasAD) {
      rootView = wrapWithAdView(activity, contentView, style);
    } else {
      rootView = contentView;
    }
    // The tag links the root back to this holder so obtain can recover it from a recycled
    // convertView.
    rootView.setTag(this);
  }

  public static AdViewHolder obtain(Activity activity, int itemViewResId, View convertView,
                                    ViewGroup parent, boolean hasAD, AdAdapter.Style style) {
    if (convertView == null) {
      return new AdViewHolder(activity, itemViewResId, parent, hasAD, style);
    } else {
      // hasAD and style are not consulted here, so a recycled row keeps whatever wrapping it was
      // created with.
      return (AdViewHolder) convertView.getTag();
    }
  }

  @SuppressWarnings("unchecked")
  public <T extends View> T findView(int id) {
    View view = viewCache.get(id);
    if (view == null) {
      view = rootView.findViewById(id);
      viewCache.put(id, view);
    }
    return (T) view;
  }

  private View wrapWithAdView(Activity activity, View itemView, AdAdapter.Style style) {
    LinearLayout rootView = new LinearLayout(activity);
    rootView.setOrientation(LinearLayout.VERTICAL);
    rootView.setBackgroundColor(style.color);
    rootView.addView(itemView);
    adView = new AdStreamView(activity);
    LinearLayout.LayoutParams lp =
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
    lp.leftMargin = style.marginLeft;
    lp.topMargin = style.marginTop;
    lp.rightMargin = style.marginRight;
    lp.bottomMargin = style.marginBottom;
    // When style.enabled is set the ad goes first, above the item; otherwise it follows the item.
    if (style.enabled) {
      rootView.addView(adView, 0, lp);
    } else {
      rootView.addView(adView, lp);
    }
    // Starts hidden, so the row shows only the item until something makes the ad visible.
    adView.setVisibility(View.GONE);
    return rootView;
  }
}
