/*
 * Drives the order screens and OrderApi end to end on the booted app against a stub server. Each
 * test signs a fresh account in through the SMS-code login calls and creates orders through
 * OrderApi. It moves server state with the stub's own hooks (markPaid, refund steps, membership),
 * then opens the activities with Robolectric and checks their views and the intents they start.
 * Outcome turns the callback answers of DataMiner into blocking waits, and find and text walk the
 * visible view tree. setUp starts a new stub for every test and tearDown signs out and stops it,
 * so no sign-in or server state carries from one test to the next.
 */
package com.velnofen.torvarel.order

import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.account.api.UserApi
import app.account.api.UserEntity
import app.account.info.CosImageUploader
import app.activity.QqLauncher
import app.order.OrderApi
import app.order.UrlCodec
import app.order.refund.RefundTipsDialog
import app.sdk.KvStore
import app.user.login.LoginHelper
import base.app.common.biz.order.OrderStatus
import base.app.common.biz.order.RefundStatus
import com.google.gson.Gson
import com.renrolin.dataminer.DataMiner
import com.renrolin.dataminer.DataX
import com.velnofen.torvarel.host.AppTestRunner
import com.velnofen.torvarel.host.allowDownloads
import com.velnofen.torvarel.host.waitUntil
import com.velnofen.torvarel.host.launchToMain
import com.velnofen.torvarel.host.nextStarted
import com.velnofen.torvarel.host.pointHostsAt
import com.velnofen.torvarel.host.showTab
import com.velnofen.torvarel.host.startCloudStubServer
import com.velnofen.torvarel.order.create.export.OrderCreateActivity
import com.velnofen.torvarel.order.create.print.OrderCreatePrintActivity
import com.velnofen.torvarel.order.detail.OrderDetailActivity
import com.velnofen.torvarel.order.detail.OrderDetailView
import com.velnofen.torvarel.order.list.OrderItemView
import com.velnofen.torvarel.order.list.OrderListLoadingView
import com.velnofen.torvarel.order.refund.OrderRefundActivity
import com.velnofen.torvarel.ui.MenuSelectView
import com.velnofen.torvarel.ui.dialog.BottomMenu
import com.velnofen.torvarel.user.User
import com.velnofen.torvarel.user.format.FormatData
import com.velnofen.torvarel.user.format.OrderFormatData
import com.velnofen.torvarel.user.pay.PayActivity
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.io.FileOutputStream
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The order jobs on the app's own classes against the stub server, the app booted as on a
 * device (App, then the launcher to the main screen for the Order tab).
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OrderJobsTest {
    /**
     * Set in setUp from Robolectric's application; used as the context for intents, the cache dir
     * and the started-activity queue.
     */
    private lateinit var app: Application
    /**
     * A new server for every test, stopped in tearDown, so order ids and accounts never leak
     * between tests.
     */
    private lateinit var stub: StubServer

    /** Waits for one answer of an OrderApi or UserApi call. */
    class Outcome : DataMiner.DataMinerObserver {
        /**
         * Counted down once by either callback, so await ends on a success or an error alike.
         */
        private val done = CountDownLatch(1)
        var miner: DataMiner? = null
        override fun onDataSuccess(miner: DataMiner) { this.miner = miner; done.countDown() }
        /**
         * An error counts down too but leaves miner null, so calling data() after a failed call
         * throws at the !! in data().
         */
        override fun onDataError(miner: DataMiner?, error: DataMiner.DataMinerError?): Boolean { done.countDown(); return true }
        /**
         * Fails the test after 20 seconds without an answer, and returns itself so a call site can
         * chain await().data().
         */
        fun await(): Outcome { assertTrue("no answer", done.await(20, TimeUnit.SECONDS)); return this }
        /**
         * The type is unchecked and chosen by the caller, so asking for the wrong entity class
         * only fails where its fields are read.
         */
        fun <T> data(): T = miner!!.getData<T>()
    }

    @Before
    fun setUp() {
        stub = startCloudStubServer()
        app = RuntimeEnvironment.getApplication()
    }

    @After
    fun tearDown() {
        // LoginHelper keeps the signed-in user across tests, so it is cleared before the stub goes
        // away.
        LoginHelper.logout()
        stub.stop()
    }

    /** A photo file as the export screen hands it on. */
    private fun photo(name: String): String {
        // A 600x800 bitmap of one flat colour, written as a JPEG at quality 90; the same name
        // overwrites an earlier file.
        val bmp = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(200, 120, 90)) }
        val file = File(app.cacheDir, name)
        FileOutputStream(file).use { bmp.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return file.absolutePath
    }

    /**
     * Unlike the shared oneInch in the photo package, this one carries the given image url, which
     * the create and print screens read as the photo to order.
     */
    private fun oneInch(imgUrl: String) =
        FormatData(code = 1, name = "一寸照", printingSize = "25x35", normalSize = "295x413", highSize = "590x826", imgUrl = imgUrl)

    /** The first visible view of the type under root that passes the test. */
    private fun <T : View> find(root: View, type: Class<T>, test: (T) -> Boolean = { true }): T? {
        // A hidden view (GONE or INVISIBLE) prunes its whole subtree, so views inside a hidden
        // layout are never found.
        if (root.visibility != View.VISIBLE) return null
        // Pre-order and depth first: a matching parent wins over its children, and the predicate
        // runs only on views already of the type.
        if (type.isInstance(root) && test(type.cast(root)!!)) return type.cast(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), type, test)?.let { return it }
        return null
    }

    /**
     * Prints the tree with visibility, size and any text, one indent per level; the tests call it
     * only when a wait times out.
     */
    private fun dump(v: View, depth: Int = 0) {
        println("  ".repeat(depth) + v.javaClass.simpleName + " vis=" + v.visibility + " " + v.width + "x" + v.height + ((v as? TextView)?.text?.let { " '$it'" } ?: ""))
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), depth + 1)
    }

    /**
     * Whole-text equality, so a label that only contains s does not match.
     */
    private fun text(root: View, s: String) = find(root, TextView::class.java) { it.text.toString() == s }

    /**
     * A getter, so every use asks DataX for the OrderApi service again.
     */
    private val orders get() = DataX.getMinerService(OrderApi::class.java)

    /** A user signed in at the server (the login page's own job is tested with the account jobs). */
    private fun account(mobile: String): User {
        val users = DataX.getMinerService(UserApi::class.java)
        // The code request is not awaited; the test instead polls the stub for the code it
        // recorded for this mobile.
        users.getSmsCode(mobile, "login", Outcome()).work()
        waitUntil("the SMS code", seconds = 30) { stub.lastSmsCode(mobile) != null }
        val login = Outcome()
        // Reads the code again after the wait, so it is the one the stub last recorded.
        users.mobileLogin(mobile, stub.lastSmsCode(mobile)!!, login).work()
        // The login answer's responseData is the User handed later to LoginHelper and whose token
        // the order calls take.
        return login.await().data<UserEntity>().responseData
    }

    private fun createOrder(token: String, imgUrl: String = "${stub.baseUrl()}/cos/a.jpg", vip: Boolean = false): String {
        val goods = Outcome()
        // Takes the commodity the stub lists for these two keys; its id is the one the order is
        // created with.
        orders.getGoodList("2", "photo-price-3", goods).work()
        val commodity = goods.await().data<OrderApi.GoodListEntity>().responseData.commodityInfo
        val content = OrderFormatData("1", vip, vip, UrlCodec.encodeUrl(imgUrl), UrlCodec.encodeUrl(imgUrl))
        val created = Outcome()
        // The first argument is "1" for a member's order and "0" otherwise, the same flag that
        // went into the content twice.
        orders.createOrder(if (vip) "1" else "0", token, commodity.commodityId, "1", "2", content, created).work()
        // The order id sits two levels deep in the create answer.
        return created.await().data<OrderApi.CreateOrderEntity>().data.data.orderId
    }

    /**
     * Blocks until the server answers and returns the detail, so the tests read the order and
     * refund status as the server holds them.
     */
    private fun info(token: String, id: String) = Outcome().also { orders.getOrderInfo(token, id, it).work() }
        .await().data<OrderApi.OrderDetailEntity>().responseData

    private fun post(path: String) {
        // A POST with no body to a stub hook; asserting 200 stops the test at the hook if the stub
        // rejects it.
        val c = URL(stub.baseUrl() + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        assertEquals(200, c.responseCode)
    }

    /** The Order tab of the main screen, the app started as a later run. */
    private fun orderTab() = (launchToMain().showTab(2).findViewById(com.velnofen.torvarel.R.id.main_content) as ViewGroup).getChildAt(0) as OrderView

    @Test
    fun orderTabAsksForLoginThenListsTheUsersOrders() {
        val view = orderTab()
        waitUntil("the login prompt", seconds = 30) { text(view, "登录") != null }
        assertNotNull(text(view, "登录后才能查看订单信息哦～"))

        // The account and its order are made after the tab is up, so the tab must refresh on
        // sign-in rather than on creation.
        val user = account("13900139001")
        val id = createOrder(user.token)
        // signed in, the tab lists the user's orders
        LoginHelper.setCurrentUser(user)
        // On a timeout the view tree is printed before the failure is rethrown.
        runCatching { waitUntil("the order row", seconds = 30) { find(view, OrderItemView::class.java) != null } }.onFailure { dump(view); throw it }
        val row = find(view, OrderItemView::class.java)!!
        assertEquals("待支付：", row.binding.tvPriceTitle.text.toString())
        // 9.90 is the price the stub gives the commodity; the same figure appears on the create
        // and refund screens.
        assertEquals("¥9.90", row.binding.tvPrice.text.toString())

        row.performClick()
        // Tapping the row starts the detail screen with the row's order id.
        val detail = nextStarted(OrderDetailActivity::class.java)
        assertEquals(id, detail.getStringExtra("order_id"))
    }

    @Test
    fun withTheServerUnreachableTheTabOffersAReloadNotALogin() {
        // Signs in while the stub is still reachable, then points the hosts at port 1 of localhost
        // so the list request cannot reach the stub.
        LoginHelper.setCurrentUser(account("13900139006"))
        pointHostsAt("http://localhost:1")
        val view = orderTab()
        waitUntil("the error view", seconds = 30) { find(view, OrderListLoadingView.ErrorView::class.java) != null }
        val error = find(view, OrderListLoadingView.ErrorView::class.java)!!
        // The error view must offer a reload, not a login, so a failed network call is not
        // mistaken for a signed-out user.
        assertNotEquals("登录", error.btRefresh.text.toString())
        assertNull(text(error, "登录后才能查看订单信息哦～"))
    }

    @Test
    fun aRefundedOrderOffersNoDownload() {
        val user = account("13900139007")
        LoginHelper.setCurrentUser(user)
        val id = createOrder(user.token)
        stub.markPaid(id)
        // Marks the one-time refund tip as already shown for this order, so no tip dialog covers
        // the detail.
        KvStore.putValue(RefundTipsDialog.refundTipsKey + id, true)
        val refund = Outcome()
        orders.refundPay(user.token, id, "拍错了", arrayListOf("${stub.baseUrl()}/cos/r.jpg"), refund).work()
        refund.await()
        // Each hook call moves the refund one step; after two the server reports the order
        // refunded, as the next line checks.
        post("/test/refundStep?order=$id")
        post("/test/refundStep?order=$id")
        assertEquals(RefundStatus.refunded, info(user.token, id).refund_status)
        val root = Robolectric.buildActivity(OrderDetailActivity::class.java,
            Intent(app, OrderDetailActivity::class.java).putExtra("order_id", id)).setup().get().window.decorView
        waitUntil("the order detail", seconds = 30) { find(root, OrderDetailView::class.java) != null }
        assertEquals(View.GONE, find(root, OrderDetailView::class.java)!!.binding.layDownload.visibility)
    }

    /** The detail of a paid order of the user's uploaded photo, with downloads allowed (INTERNET, storage, free space). */
    private fun paidOrderDetail(mobile: String, vip: Boolean): Pair<OrderDetailView, String> {
        val user = account(mobile)
        LoginHelper.setCurrentUser(user)
        var url: String? = null
        var failed: String? = null
        // The callbacks set either the url or the message; the wait below ends on whichever comes
        // first.
        CosImageUploader.uploadImage(photo("done.jpg"), { url = it }, { _, m -> failed = m }, null)
        waitUntil("the upload", seconds = 30) { url != null || failed != null }
        assertNull(failed)
        // a member's order is paid by the membership
        if (vip) post("/test/setVip?mobile=$mobile&days=30")
        // The order content points at the uploaded file, so a download later fetches exactly those
        // bytes from the stub.
        val id = createOrder(user.token, url!!, vip)
        // Only a non-member order is paid by the test; a member's order relies on the membership
        // set above.
        if (!vip) stub.markPaid(id)
        KvStore.putValue(RefundTipsDialog.refundTipsKey + id, true)
        // Grants what the download needs (network, storage, free space) before the detail screen
        // opens.
        allowDownloads()
        val root = Robolectric.buildActivity(OrderDetailActivity::class.java,
            Intent(app, OrderDetailActivity::class.java).putExtra("order_id", id)).setup().get().window.decorView
        waitUntil("the order detail", seconds = 30) { find(root, OrderDetailView::class.java) != null }
        return find(root, OrderDetailView::class.java)!! to url!!
    }

    @Test
    fun downloadOfAPaidOrderGoesToAriaAndItsCompletionWritesTheLayoutSheet() {
        val (detail, url) = paidOrderDetail("13900139008", vip = false)
        // The tap hands the download to Aria; the disabled button shows it was taken.
        detail.binding.vDownload.performClick()
        // the tap hands the download to Aria (the button stays disabled while it runs)
        assertFalse(detail.binding.vDownload.isEnabled)
        val dir = QqLauncher.getDownloadDir()
        // The layout sheet is written only after the photo completes, so waiting for it also waits
        // for the photo.
        waitUntil("the photo and its layout sheet", seconds = 30) { dir.listFiles()?.any { it.name.contains("_排版_") } == true }
        // The downloaded name starts with the format's name, printing size and normal size, e.g.
        // "一寸照", "25x35" and "295x413" joined by underscores, and the bytes must match the
        // server's copy.
        assertArrayEquals(URL(url).readBytes(), dir.listFiles()!!.single { it.name.startsWith("一寸照_25x35_295x413_") && !it.name.contains("_排版_") }.readBytes())
        val sheet = dir.listFiles()!!.single { it.name.contains("_排版_") }
        // The sheet holds the photo on a larger page, so it is wider than the 295-pixel photo.
        assertTrue(BitmapFactory.decodeFile(sheet.absolutePath).width > 295)
    }

    @Test
    fun vipDownloadKeepsOnlyTheChosenClarityAndTypesetsFromTheNormalCopy() {
        val (detail, _) = paidOrderDetail("13900139010", vip = true)
        // The member choice of clarity shows only for a member's order.
        assertEquals(View.VISIBLE, detail.binding.layFormatVip.visibility)
        // high is chosen by default; choose normal, then high can be cleared (one always stays)
        detail.binding.vCheckboxHight.performClick()
        // Tapping the only chosen clarity leaves it chosen, since one must always stay.
        assertTrue(detail.binding.vCheckboxHight.isSelected)
        detail.binding.vCheckboxNor.performClick()
        detail.binding.layFormatPixelHight.performClick()
        assertTrue(detail.binding.vCheckboxNor.isSelected)
        // With normal chosen first, tapping the high row clears high.
        assertFalse(detail.binding.vCheckboxHight.isSelected)
        detail.binding.vDownload.performClick()
        val dir = QqLauncher.getDownloadDir()
        waitUntil("the layout sheet", seconds = 30) { dir.listFiles()?.any { it.name.contains("_排版_") } == true }
        val files = dir.listFiles()!!.map { it.name }
        // the high file Aria wrote is gone; the normal copy has the format's normal size
        assertFalse(files.toString(), files.any { it.startsWith("一寸照_25x35_590x826_") })
        val normal = dir.listFiles()!!.single { it.name.contains("_普清_") }
        // 295 is the width of the format's normal size, "295x413".
        assertEquals(295, BitmapFactory.decodeFile(normal.absolutePath).width)
    }

    @Test
    fun detailOffersPaymentThePayPageLeavesItUnpaidAndAPaidOrderShowsRefundOnResume() {
        val user = account("13900139002")
        LoginHelper.setCurrentUser(user)
        val id = createOrder(user.token)
        // The controller is kept so the page can be paused and resumed after the payment.
        val controller = Robolectric.buildActivity(OrderDetailActivity::class.java,
            Intent(app, OrderDetailActivity::class.java).putExtra("order_id", id)).setup()
        val root = controller.get().window.decorView
        runCatching { waitUntil("the order detail", seconds = 30) { find(root, OrderDetailView::class.java) != null } }.onFailure { dump(root); throw it }
        val detail = find(root, OrderDetailView::class.java)!!
        // An unpaid order still shows the download area, whose button opens the payment choice.
        assertEquals(View.VISIBLE, detail.binding.layDownload.visibility)
        assertEquals(id, detail.binding.tvOrderid.text.toString())

        // the payment choice, then the pay page with its method and order
        detail.binding.vDownload.performClick()
        val menu = ShadowDialog.getLatestDialog()
        // The payment choice is a BottomMenu whose view is the MenuSelectView of method rows.
        val rows = (menu as BottomMenu).view as MenuSelectView
        (0 until rows.childCount).map { rows.getChildAt(it) }.filterIsInstance<TextView>().first { it.text == "微信" }.performClick()
        val pay = shadowOf(app).nextStartedActivity
        assertEquals(PayActivity::class.java.name, pay.component!!.className)
        assertEquals("WXPAY", pay.getStringExtra("payment"))
        assertEquals(id, pay.getStringExtra("order_id"))
        // The pay page runs its whole lifecycle without paying, so the server must still hold the
        // order unpaid.
        Robolectric.buildActivity(PayActivity::class.java, pay).setup().pause().stop().destroy()
        assertEquals(OrderStatus.unpaid, info(user.token, id).order_status)

        // paid by the test's own call: back on the page, the refund entry and the one-time tip
        assertTrue(stub.markPaid(id))
        // Resuming makes the page reload the order and see it paid.
        controller.pause().resume()
        waitUntil("the refund tip", seconds = 30) { ShadowDialog.getLatestDialog() is RefundTipsDialog }
        // Showing the tip records its key for this order, which keeps it from showing again.
        assertTrue(KvStore.getBoolean(RefundTipsDialog.refundTipsKey + id, false))
        detail.binding.ivStatus.performClick()
        val refund = shadowOf(app).nextStartedActivity
        assertEquals(OrderRefundActivity::class.java.name, refund.component!!.className)
        // The refund page gets the amount without the currency sign and adds the sign itself.
        assertEquals("9.90", refund.getStringExtra("order_pay"))
    }

    @Test
    fun refundWithReasonAndAPhotoIsSubmitted() {
        val user = account("13900139003")
        LoginHelper.setCurrentUser(user)
        val id = createOrder(user.token)
        stub.markPaid(id)
        val page = Robolectric.buildActivity(OrderRefundActivity::class.java,
            Intent(app, OrderRefundActivity::class.java).putExtra("order_id", id).putExtra("order_pay", "9.90")).setup().get()
        assertEquals("¥9.90", page.binding.tvOrderPay.text.toString())
        page.binding.etInput.setText("拍错了")
        // The counter shows the reason's length: three characters.
        assertEquals("3", page.binding.tvInputNum.text.toString())
        // A reason alone does not enable the submit button; a photo is needed too.
        assertFalse(page.binding.tvOk.isEnabled)

        page.binding.imgContent.addImage(photo("refund.jpg"))
        // imgs fills only once the photo has been uploaded, which is what enables the button.
        waitUntil("the uploaded photo", seconds = 30) { page.binding.imgContent.imgs.isNotEmpty() }
        assertTrue(page.binding.tvOk.isEnabled)

        page.binding.tvOk.performClick()
        // Polls the server until it records the refund request.
        waitUntil("the refund answer", seconds = 30) { info(user.token, id).refund_status == RefundStatus.refundRequested }
    }

    @Test
    fun createUploadsThePhotoCreatesTheOrderAndOffersPayment() {
        val user = account("13900139004")
        LoginHelper.setCurrentUser(user)
        val page = Robolectric.buildActivity(OrderCreateActivity::class.java,
            Intent(app, OrderCreateActivity::class.java).putExtra("formatData", Gson().toJson(oneInch(photo("export.jpg"))))).setup().get()
        val root = page.window.decorView
        val ok = root.findViewById<TextView>(R.id.tv_create_order_ok)
        // The button turns on once the price has loaded.
        waitUntil("the price", seconds = 30) { ok.isEnabled }
        assertEquals("立即支付", ok.text.toString())
        assertNotNull(text(root, "¥9.90"))
        ok.performClick()
        waitUntil("the payment choice", seconds = 30) { ShadowDialog.getLatestDialog() is BottomMenu && ShadowDialog.getLatestDialog().isShowing }

        val list = Outcome()
        orders.getOrderList(user.token, "1", list).work()
        // The order already exists on the server when the payment choice shows, and is the user's
        // only one.
        val row = list.await().data<OrderApi.OrderListEntity>().responseData.single()
        assertEquals(OrderStatus.unpaid, row.order_status)
        // The stored image url, once decoded, points at the stub, so the local photo was uploaded
        // rather than its path sent.
        assertTrue(UrlCodec.decodeUrl(row.content!!.imgUrl).startsWith(stub.baseUrl()))

        val rows = (ShadowDialog.getLatestDialog() as BottomMenu).view as MenuSelectView
        (0 until rows.childCount).map { rows.getChildAt(it) }.filterIsInstance<TextView>().first { it.text == "支付宝" }.performClick()
        // The create page starts the pay page for a result, so it is taken from the page's own
        // queue.
        val pay = shadowOf(page).nextStartedActivityForResult
        assertEquals(PayActivity::class.java.name, pay.intent.component!!.className)
        assertEquals("ALIPAY", pay.intent.getStringExtra("payment"))
        assertEquals(row.order_id, pay.intent.getStringExtra("order_id"))
    }

    @Test
    fun aMembersOrderIsPaidByTheMembershipAndOpensTheDetail() {
        // The first sign-in comes before setVip and the second after it, so the User handed to
        // LoginHelper is the one returned once the membership is set.
        account("13900139005")
        post("/test/setVip?mobile=13900139005&days=30")
        val member = account("13900139005")
        LoginHelper.setCurrentUser(member)
        val page = Robolectric.buildActivity(OrderCreateActivity::class.java,
            Intent(app, OrderCreateActivity::class.java).putExtra("formatData", Gson().toJson(oneInch(photo("member.jpg"))))).setup().get()
        val ok = page.window.decorView.findViewById<TextView>(R.id.tv_create_order_ok)
        waitUntil("the price", seconds = 30) { ok.isEnabled }
        ok.performClick()
        var detail: Intent? = null
        // Polls the started-activity queue, keeping the first intent that appears.
        waitUntil("the order detail", seconds = 30) { shadowOf(app).nextStartedActivity?.also { detail = it } != null }
        assertEquals(OrderDetailActivity::class.java.name, detail!!.component!!.className)
        // The server holds the new order as paid, with no pay page in between.
        assertEquals(OrderStatus.paid, info(member.token, detail!!.getStringExtra("order_id")!!).order_status)
    }

    @Test
    fun printPageShowsItsPricesAndItsConfirmOnlyGivesTheNotice() {
        val format = oneInch(photo("print.jpg"))
        val page = Robolectric.buildActivity(OrderCreatePrintActivity::class.java,
            Intent(app, OrderCreatePrintActivity::class.java).putExtra("formatData", Gson().toJson(format))).setup().get()
        val root = page.window.decorView
        // The print page shows its prices without a signed-in user or a server call.
        assertNotNull(text(root, "¥24.90"))
        assertNotNull(text(root, "包邮"))
        // The !! fails the test if this price is missing.
        text(root, "¥10.00")!!
        val confirm = root.findViewById<View>(R.id.tv_create_print_ok)
        confirm.performClick()
        // Runs the main looper so the toast posted by the tap is shown.
        shadowOf(Looper.getMainLooper()).idle()
        // Reads the toast's text, or the first text view of its custom view when it has no plain
        // text.
        assertEquals("功能维护中，敬请期待", ShadowToast.getTextOfLatestToast() ?: (find(ShadowToast.getLatestToast().view!!, TextView::class.java) { true })?.text?.toString())
    }
}
