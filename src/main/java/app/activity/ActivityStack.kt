/*
 * Holds a process-wide stack of activities with the most recent on top. Activities are added by
 * push and taken off by the finish methods and remove. The underlying Stack is created on first
 * access, and getStack hands out that same live instance. Finishing an activity here only calls
 * finish, and its later destroy callback may call remove, which does nothing once the activity is
 * gone.
 */
package app.activity

import android.app.Activity
import java.util.Stack

object ActivityStack {
    //保存整个应用的activity
    private val stackLazy:Lazy<Stack<Activity>> = lazy {
        Stack<Activity>()
    }
    private fun stack():Stack<Activity>{
        return stackLazy.value
    }

    /**
     * 把一个activity压栈
     */
    fun push( mActivity: Activity?) {
        if (mActivity != null) {
            stack().add(mActivity)
        }
    }

    /*
    退出应用
     */
    fun exitApp(){
        try {
            for (activity in stack()) {
                activity.finish()
            }
        }catch (e:Exception){
            e.printStackTrace()
        }finally {
            System.exit(0)
        }
    }

    /*
   销毁所有页面
    */
    fun finishAll(){
        try {
            // Iterating over a toList snapshot lets entries be removed from the stack inside the
            // loop.
            for (activity in stack().toList()) {
                stack().remove(activity)
                activity.finish()
            }
        }catch (e:Exception){
            e.printStackTrace()
        }finally {
            //清除销毁失败的页面
            stack().clear()
        }
    }

     /**
     * 获取堆栈中的所有元素
     */
    fun getStack(): Stack<Activity>{
        return stack()
    }
    /**
     * 销毁指定页面
     */
    fun finishActivity(activity: Activity?) {
        if (activity != null) {
            if (stack().contains(activity)) {
                stack().remove(activity)
            }
            activity.finish()
        }
    }

    /**
     * 关闭顶部堆栈Activity
     */
    fun finishCurrent(){
        finishActivity(getTopActivity())
    }


    /**
     * 关闭到指定的页面,并执行回调
     */
    fun finishUntil( ac:Class<*>, func:()->Unit) {
        // Pops from the top until the top activity's class equals ac exactly, so a subclass does
        // not match. When the stack empties, peek throws, the loop ends and func still runs in
        // finally.
        try {
            var activity: Activity = stack().peek()
            while (activity.javaClass != ac) {
                activity.finish()
                stack().pop()
                activity = stack().peek()
            }
        } catch (e: Exception) {
            //栈已空时直接执行回调
        } finally {
            func()
        }
    }

    /**
     * 从堆栈中移除的activity
     */
    fun remove(activity: Activity){
        if (stack().contains(activity)) {
            stack().remove(activity)
        }
    }

    /**
     * 获取顶部的Activity，即当前的Activity
     */
    fun getTopActivity(): Activity? {
        // A Stack's top is its last element, which is the most recently pushed activity; null when
        // the stack is empty.
        return if(stack().size > 0){  stack().lastElement()}else{null}
    }
}
