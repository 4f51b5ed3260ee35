/*
 * Builds one TagView per Tag inside a FlowLayout and copies each toggle into its Tag before
 * calling the listener.
 */
package com.solnorix.phantom.plugin.consignor.freight.view.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import java.util.List;

/**
 * Shows tags that the user checks and unchecks; each change reaches the listener with the tag
 * already updated.
 */
public class TagListView extends FlowLayout {

    public interface OnTagCheckedChangedListener {
        void onTagCheckedChanged(TagView tagView, Tag tag);
    }

    private OnTagCheckedChangedListener listener;

    public TagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagCheckedChangedListener(OnTagCheckedChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces all current tags, and tags must not be null. The listener is looked up at toggle
     * time, so it may be set before or after this call.
     */
    public void setTags(List<Tag> tags) {
        removeAllViews();
        for (final Tag tag : tags) {
            final TagView view = new TagView(getContext());
            view.setText(tag.getTitle());
            // The state is set before the change listener is attached, so this initial value does
            // not reach the Tag callback or the listener.
            view.setChecked(tag.isChecked());
            view.setCompoundDrawablesWithIntrinsicBounds(tag.getLeftDrawableResId(), 0, 0, 0);
            view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    tag.setChecked(checked);
                    if (listener != null) {
                        listener.onTagCheckedChanged(view, tag);
                    }
                }
            });
            addView(view);
        }
    }
}
