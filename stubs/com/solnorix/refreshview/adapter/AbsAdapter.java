// Stand-in for the host library's com.solnorix.refreshview.adapter.AbsAdapter: a list adapter that inflates rows and fills
// their holders' @ViewInject fields.
package com.solnorix.refreshview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solnorix.refreshview.adapter.annotation.ViewInject;

import java.lang.reflect.Field;
import java.util.List;

public abstract class AbsAdapter<T, VH extends BaseViewHolder> extends BaseAdapter {
    protected Context context;
    protected List<T> dataList;

    public AbsAdapter(Context context, List<T> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    protected abstract void bindView(VH holder, T item, View itemView, ViewGroup parent);

    protected abstract int getLayoutId();

    protected abstract Class<VH> getViewHolderClass();

    /** Called once for each new row, after its views are injected. */
    public void onViewHolderCreated(VH holder) {
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        VH holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
            holder = createHolder(convertView);
            convertView.setTag(holder);
            onViewHolderCreated(holder);
        } else {
            holder = (VH) convertView.getTag();
        }
        holder.position = position;
        bindView(holder, getItem(position), convertView, parent);
        return convertView;
    }

    private VH createHolder(View itemView) {
        try {
            VH holder = getViewHolderClass().getDeclaredConstructor().newInstance();
            for (Class<?> c = holder.getClass(); c != BaseViewHolder.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    ViewInject inject = field.getAnnotation(ViewInject.class);
                    if (inject != null) {
                        field.setAccessible(true);
                        field.set(holder, itemView.findViewById(inject.id()));
                    }
                }
            }
            return holder;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + getViewHolderClass(), e);
        }
    }
}
