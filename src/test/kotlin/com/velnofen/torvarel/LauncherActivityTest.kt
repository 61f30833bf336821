/*
 * Boots the real app through AppTestRunner and follows the launcher's routing, which depends on
 * KvStore flags such as KEY_REQUESTPERMISSION, KEY_NEW_REQUESTPERMISSION,
 * KEY_ALLOW_REQUESTPERMISSION and KEY_DENIED. Each test first seeds the flags. It then lets the
 * splash timer run on the paused main looper, builds the next started activity from its intent,
 * and drives that activity with clicks and hand-delivered permission results. A stub server is
 * started fresh for each test and stopped afterwards.
 */
package com.velnofen.torvarel

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import app.account.api.PrivacyPolicySpan
import app.account.api.UserAgreementSpan
import app.sdk.KvStore
import com.renrolin.module.ModuleManager
import com.velnofen.torvarel.host.AppTestRunner
import com.velnofen.torvarel.host.nextStarted
import com.velnofen.torvarel.host.startStubServer
import com.velnofen.torvarel.requestpermission.RequestPermissionActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.time.Duration

/** The app's start from the manifest (App, the launcher's splash) and its routing by the stored flags. */
@RunWith(AppTestRunner::class)
class LauncherActivityTest {

    private lateinit var app: Application
    private lateinit var stub: StubServer

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        stub = startStubServer()
    }

    @After
    fun tearDown() = stub.stop()

    private fun launchAndWaitSplash(): LauncherActivity {
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        // The launcher must not route right away. Nothing is started until the looper is advanced.
        assertNull(shadowOf(app).peekNextStartedActivity())
        // Three seconds of looper time covers the splash timer, and routing happens only after it
        // fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000))
        return launcher
    }

    @Test
    fun firstRunAcceptsTheTermsOnThePermissionPageThenGoesToMain() {
        val modules = ModuleManager.getInstance().modules
        // App creation has already registered nine modules and created every one of them before
        // any activity starts.
        assertEquals(9, modules.size)
        assertTrue(modules.all { it.isCreated })

        // With no flags stored, the launcher finishes and opens the permission page.
        assertTrue(launchAndWaitSplash().isFinishing)
        val page = Robolectric.buildActivity(RequestPermissionActivity::class.java,
            nextStarted(RequestPermissionActivity::class.java)).setup().get()
        val terms = page.binding.pager0.rpAgreementContent1
        val links = (terms.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }
        // The terms text carries exactly two clickable spans, privacy policy first. Clicking that
        // span opens WebActivity with a url that contains privacyPolicy.
        assertEquals(listOf(PrivacyPolicySpan::class.java, UserAgreementSpan::class.java), links.map { it.javaClass })
        links[0].onClick(terms)
        assertTrue(nextStarted(com.velnofen.torvarel.user.js.WebActivity::class.java).getStringExtra("url")!!.contains("privacyPolicy"))

        // The first click accepts the terms and stores KEY_REQUESTPERMISSION. After a second of
        // looper time, the terms pager is hidden, the button text changes, and the second pager's
        // checkbox starts selected.
        page.binding.rpPermissionAgree.performClick()
        assertTrue(KvStore.getBoolean("KEY_REQUESTPERMISSION"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(View.INVISIBLE, page.binding.pager0.root.visibility)
        assertEquals("进入首页", page.binding.rpPermissionAgree.text.toString())
        assertTrue(page.binding.pager1.cb.isSelected)

        Thread.sleep(900) // the button's own 800 ms click throttle
        // The second click, with the box checked, stores KEY_ALLOW_REQUESTPERMISSION and asks only
        // for READ_PHONE_STATE.
        page.binding.rpPermissionAgree.performClick()
        assertTrue(KvStore.getBoolean("KEY_ALLOW_REQUESTPERMISSION"))
        val request = shadowOf(page).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_PHONE_STATE), request.requestedPermissions.toList())
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        // Robolectric does not answer the prompt by itself, so the result is delivered by hand
        // after granting. A grant leaves KEY_DENIED false, finishes the page and starts
        // MainActivity.
        page.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertFalse(KvStore.getBoolean("KEY_DENIED"))
        assertTrue(page.isFinishing)
        val main = Robolectric.buildActivity(MainActivity::class.java, nextStarted(MainActivity::class.java)).setup().get()
        // The nav bar has five children: the four tabs and the shoot button.
        assertEquals(5, (main.findViewById(R.id.main_nav_bar) as ViewGroup).childCount)
    }

    @Test
    fun uncheckedBoxOnThePermissionPageRecordsADenialAndGoesToMain() {
        // With both flags set, the launcher still opens the permission page, and its cancel button
        // is hidden.
        KvStore.putValue("KEY_REQUESTPERMISSION", true)
        KvStore.putValue("KEY_NEW_REQUESTPERMISSION", true)
        launchAndWaitSplash()
        val page = Robolectric.buildActivity(RequestPermissionActivity::class.java,
            nextStarted(RequestPermissionActivity::class.java)).setup().get()
        assertEquals(View.INVISIBLE, page.binding.rpCancle.visibility)
        page.binding.pager1.cb.performClick()
        assertFalse(page.binding.pager1.cb.isSelected)
        // Agreeing with the box unchecked requests no permission, records KEY_DENIED and still
        // goes to MainActivity.
        page.binding.rpPermissionAgree.performClick()
        assertNull(shadowOf(page).lastRequestedPermission)
        assertTrue(KvStore.getBoolean("KEY_DENIED"))
        nextStarted(MainActivity::class.java)
    }

    @Test
    fun cancelOnTheTermsClosesThePage() {
        launchAndWaitSplash()
        val page = Robolectric.buildActivity(RequestPermissionActivity::class.java,
            nextStarted(RequestPermissionActivity::class.java)).setup().get()
        // Cancelling on the terms finishes the page without storing acceptance.
        page.binding.rpCancle.performClick()
        assertTrue(page.isFinishing)
        assertFalse(KvStore.getBoolean("KEY_REQUESTPERMISSION"))
    }

    @Test
    fun laterRunWithRecordedDenialGoesStraightToMain() {
        // Terms accepted plus a recorded denial means no prompt at all: the launcher goes straight
        // to main and finishes.
        KvStore.putValue("KEY_REQUESTPERMISSION", true)
        KvStore.putValue("KEY_DENIED", true)
        val launcher = launchAndWaitSplash()
        nextStarted(MainActivity::class.java)
        assertTrue(launcher.isFinishing)
    }

    @Test
    fun refusedPhonePromptRecordsDenialAndGoesToMain() {
        // Terms accepted with no denial recorded: the launcher itself asks for READ_PHONE_STATE. A
        // refusal stores KEY_DENIED and routing continues to main.
        KvStore.putValue("KEY_REQUESTPERMISSION", true)
        val launcher = launchAndWaitSplash()
        val request = shadowOf(launcher).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_PHONE_STATE), request.requestedPermissions.toList())
        launcher.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertTrue(KvStore.getBoolean("KEY_DENIED"))
        nextStarted(MainActivity::class.java)
    }
}
