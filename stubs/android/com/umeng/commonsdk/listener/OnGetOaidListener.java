/*
 * Stand-in (stubs/android): Umeng's OAID callback, beside the UMConfigure stand-in (the served SDK's classes fail
 * the JVM's bytecode verifier).
 */
package com.umeng.commonsdk.listener;

public interface OnGetOaidListener {
    void onGetOaid(String oaid);
}
