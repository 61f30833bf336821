/*
 * Binds the single-TextView layout shown once the last page has been loaded. The TextView is the
 * whole layout, so the binding holds only its root. inflate creates the layout and passes it to
 * bind, which wraps it without any ID lookup.
 */
package com.velnofen.torvarel.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.velnofen.torvarel.order.R;

/**
 * 此视图为已经加载了最后一页时的显示
 */
public final class ViewOrderNomoreBinding implements ViewBinding {
    @NonNull
    public final TextView rootView;

    public ViewOrderNomoreBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewOrderNomoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewOrderNomoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_order_nomore, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewOrderNomoreBinding bind(@NonNull View rootView) {
        // This explicit check is needed because the root is the only view and there is no lookup
        // to fail; a root that is not a TextView fails the cast below with a ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ViewOrderNomoreBinding((TextView) rootView);
    }
}
