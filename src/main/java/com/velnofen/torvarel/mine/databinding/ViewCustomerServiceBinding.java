/*
 * Gives typed access to the close icon and the contact text of the customer-service view. inflate
 * adds the layout's views directly into the given parent and then binds against that parent, so
 * the binding's root is the caller's container rather than a newly created view.
 */
package com.velnofen.torvarel.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.velnofen.torvarel.mine.R;

/**
 * 客服联系方式界面
 */
public final class ViewCustomerServiceBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    /**
     * 关闭按钮
     */
    @NonNull
    public final ImageView ivClose;

    /**
     * 联系QQ文本
     */
    @NonNull
    public final TextView tvGoQq;

    public ViewCustomerServiceBinding(@NonNull View rootView, @NonNull ImageView ivClose, @NonNull TextView tvGoQq) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.tvGoQq = tvGoQq;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewCustomerServiceBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // A parent is required because the inflated content is attached to it and it becomes the
        // binding root; a null parent fails at once with the parameter name.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches to parent, so bind then searches parent's descendants
        // for the IDs.
        inflater.inflate(R.layout.view_customer_service, parent);
        return bind(parent);
    }

    @NonNull
    public static ViewCustomerServiceBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // id tracks the ID being looked up, so on the first null lookup the break leaves it naming
        // the absent view for the message below.
        missingId: {
            id = R.id.iv_close;
            ImageView ivClose = (ImageView) rootView.findViewById(id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.tv_go_qq;
            TextView tvGoQq = (TextView) rootView.findViewById(id);
            if (tvGoQq == null) {
                break missingId;
            }

            return new ViewCustomerServiceBinding(rootView, ivClose, tvGoQq);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
