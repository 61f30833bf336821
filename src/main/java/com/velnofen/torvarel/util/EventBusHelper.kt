/*
 * register joins the subscriber to the default bus. When the context resolves to an activity that
 * is a LifecycleOwner, register also adds an observer whose onDestroy unregisters it. bindView and
 * bindTo do nothing but forward to register.
 */
package com.velnofen.torvarel.util

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.renrolin.util.ContextUtil
import org.greenrobot.eventbus.EventBus

/**
 * Posting and subscribing on the default greenrobot EventBus. A subscriber is tied to the
 * activity behind a context: registered now, unregistered when that activity is destroyed.
 */
object EventBusHelper {

    @JvmStatic
    fun post(event: Any) {
        EventBus.getDefault().post(event)
    }

    @JvmStatic
    fun register(context: Context, subscriber: Any) {
        val bus = EventBus.getDefault()
        // greenrobot's EventBus throws when the same subscriber registers twice, so a subscriber
        // that is already registered is skipped.
        if (!bus.isRegistered(subscriber)) {
            bus.register(subscriber)
        }
        // Without a LifecycleOwner activity, the subscriber stays registered and no unregister is
        // scheduled. Each call adds another observer, even when the subscriber was already
        // registered.
        val owner = ContextUtil.getActivity(context) as? LifecycleOwner ?: return
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                bus.unregister(subscriber)
            }
        })
    }

    @JvmStatic
    fun bindView(context: Context, subscriber: Any) = register(context, subscriber)

    @JvmStatic
    fun bindTo(context: Context, subscriber: Any) = register(context, subscriber)
}
