/*
 * Shows toasts whose views are built in code on a shared background drawable: plain text, or a
 * 90dp box with a success or error icon above the message. The safeToast overloads post work to
 * the UI thread through TaskUtil, so callers on any thread end in toast(Context, View). That
 * method cancels the toast held in sToast before it shows a new long, centered one. When the app's
 * notifications are disabled, showSystemToast puts a reflective proxy in place of Toast's static
 * service; the proxy reports the package as "android". Exceptions inside toast(Context, View) and
 * showSystemToast are caught and the toast is dropped.
 */
package com.renrolin.util;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.core.app.NotificationManagerCompat;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/** 可以后台调用的Toast工具类 */
public class ToastUtil {

    /**
     * Holds the toast shown last; hide() cancels and clears it, and each new toast replaces it, so
     * a new message cancels the old one instead of queueing behind it.
     */
    public static Toast sToast;

    /** 显示错误的Toast信息 */
    public static void showError(Context context, String message) {
        // A blank message makes createContentView return null, and toast(Context, View) drops a
        // null view, so nothing is shown.
        safeToast(context, createContentView(context, message, false));
    }

    /** 显示成功的Toast信息 */
    public static void showSuccess(Context context, String message) {
        safeToast(context, createContentView(context, message, true));
    }

    /** 显示Toast */
    public static void toast(Context context, CharSequence message){
        if(context == null || message == null){
            return;
        }

        // Views and the toast are built on the application context, not on the caller's, so none
        // of them keeps a reference to the caller's context.
        context = context.getApplicationContext();

        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setBackgroundResource(R.drawable.toast_bg);
        // 20dp left and right, 10dp top and bottom around the text.
        int paddingLeft = DensityUtil.dip2px(context, 20);
        int paddingTop = DensityUtil.dip2px(context, 10);
        frameLayout.setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop);

        TextView messageTV = new TextView(context);
        messageTV.setTextColor(0xFFFFFFFF);
        messageTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        messageTV.setGravity(Gravity.CENTER);
        // Caps the width at about twelve ems, so longer messages wrap onto more lines; the -2
        // values below are WRAP_CONTENT.
        messageTV.setMaxEms(12);
        messageTV.setText(message);
        messageTV.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
        frameLayout.addView(messageTV);

        toast(context, frameLayout);
    }

    /** 显示Toast 该方法在后台线程中被安全调用
     * @param context context
     * @param message notice content.
     */
    public static void safeToast(final Context context, final CharSequence message){
        // 切换到主线程显示Toast
        TaskUtil.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs later on the UI thread, so context and message are captured as finals; null
                // checks happen only at that point.
                toast(context, message);
            }
        });
    }

    /** 显示Toast 该方法在后台线程中被安全调用
     * @param context context
     * @param resId notice content resource Id.
     */
    public static void safeToast(final Context context, @StringRes final int resId){
        // 切换到主线程显示Toast
        TaskUtil.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The string lookup for resId also happens on the UI thread, inside toast(Context,
                // int).
                toast(context, resId);
            }
        });
    }

    /** 显示Toast 该方法在后台线程中被安全调用
     * @param context context
     * @param contentView 自定义的内容View
     */
    public static void safeToast(final Context context, final View contentView){
        // 切换到主线程显示Toast
        TaskUtil.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                toast(context, contentView);
            }
        });
    }

    /** 显示Toast */
    public static void toast(Context context, View contentView){
        if(context == null || contentView == null){
            return;
        }
        // hide() comes first so the new toast takes over at once; any Throwable from building or
        // showing is caught here and the toast is silently lost.
        try {
            hide();
            sToast = new Toast(context.getApplicationContext());
            sToast.setDuration(Toast.LENGTH_LONG);
            sToast.setView(contentView);
            sToast.setGravity(Gravity.CENTER, 0, 0);
            // Picks the path by the app's notification setting: the normal show() when
            // notifications are on, the reflective path when they are off.
            if (isNotificationEnabled(context)) {
                // 用应用的Context弹
                sToast.show();
            } else {
                // 通知栏关闭时弹系统toast
                showSystemToast(sToast);
            }
        } catch (Throwable th) {

        }
    }

    /** 显示Toast */
    public static void toast(Context context,  @StringRes int resId){
        // Loads the text for resId and passes it to the CharSequence overload, which builds the
        // text view.
        toast(context, context.getResources().getText(resId));
    }

    /** 隐藏Toast */
    public static void hide(){
        if(sToast != null){
            sToast.cancel();
            sToast = null;
        }
    }

    public static View createContentView(Context context, String message, boolean isSuccess) {

        // A null context or blank message returns null, which the toast methods treat as nothing
        // to show.
        if (context == null || StringUtil.isBlank(message)) {
            return null;
        }

        LinearLayout result = new LinearLayout(context);
        result.setBackgroundResource(R.drawable.toast_bg);

        // Fixed 90dp by 90dp box, with the icon and text stacked vertically and centered
        // vertically.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DensityUtil.dip2px(context, 90), DensityUtil.dip2px(context, 90));
        result.setOrientation(LinearLayout.VERTICAL);
        result.setGravity(Gravity.CENTER_VERTICAL);
        result.setLayoutParams(layoutParams);

        int padding = DensityUtil.dip2px(context, 15);
        int bottom = DensityUtil.dip2px(context, 12);
        // 15dp on the left, top and right, and 12dp at the bottom below the text.
        result.setPadding(padding, padding, padding, bottom);

        ImageView imageView = new ImageView(context);
        // isSuccess selects the icon; the text styling is the same for both cases.
        imageView.setImageResource(isSuccess ? R.mipmap.toast_success : R.mipmap.toast_error);
        result.addView(imageView);

        TextView messageTV = new TextView(context);
        messageTV.setText(message);
        messageTV.setTextColor(0xFFFFFFFF);
        messageTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(-2, -2);
        messageParams.topMargin = DensityUtil.dip2px(context, 8);
        result.addView(messageTV);

        return result;
    }


    /**
     * 判断通知栏是否打开
     */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * 弹系统 toast
     */
    public static void showSystemToast(Toast toast) {
        try {
            // getService is looked up on every call, but the proxy below is built only while
            // iNotificationManagerObj is still null.
            Method getService = Toast.class.getDeclaredMethod("getService");
            getService.setAccessible(true);
            // A non-null iNotificationManagerObj means the install has already been tried: later
            // calls skip straight to show(). This holds even if a step after getService threw.
            if (iNotificationManagerObj == null) {
                iNotificationManagerObj = getService.invoke(null);
                Class iNotificationManagerCls = Class.forName("android.app.INotificationManager");

                final Class iNotificationManagerProxyCls = iNotificationManagerCls;
                Object iNotificationManagerProxy = Proxy.newProxyInstance(
                        toast.getClass().getClassLoader(),
                        new Class[]{iNotificationManagerProxyCls},
                        new InvocationHandler() {
                            @Override
                            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                                // Only these four calls have their first argument, the package
                                // name, replaced with "android"; every other call reaches the real
                                // service unchanged.
                                if ("enqueueToastEx".equals(method.getName())
                                        || "enqueueToast".equals(method.getName())
                                        || "cancelToast".equals(method.getName())
                                        || "finishToken".equals(method.getName())) {
                                    // 把包名替换成系统的包名
                                    args[0] = "android";
                                }
                                return method.invoke(iNotificationManagerObj, args);
                            }
                        });

                Field sServiceField = Toast.class.getDeclaredField("sService");
                sServiceField.setAccessible(true);
                // The field is static, so from here on every Toast in the process goes through the
                // proxy, not only those shown by this class.
                sServiceField.set(null, iNotificationManagerProxy);
            }
            // If any reflective step above throws, the catch skips this line and the toast is not
            // shown.
            toast.show();
        } catch (Exception e) {
        }
    }

    /**
     * Real notification service fetched on first use; the proxy forwards every call to it.
     */
    public static Object iNotificationManagerObj;
}
