/*
 * Obtains the device's OAID and AAID through the MDID SDK callback on Android Oreo and later,
 * stores them once, and notifies registered completion listeners. initSdk returns at once when
 * AppConfig already reports an OAID. Otherwise it starts the SDK, whose OnSupport callback writes
 * through DeviceIdStore. Failures from either step go to reportError, the single sink that
 * forwards messages to the error callback registered in SdkListenerManager.
 */
package app.deviceid;

import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import app.sdk.base.AppConfig;
import f.t.a.callback.CompleteCallback;
import f.t.a.callback.ErrorCallback;
import f.t.a.manager.SdkListenerManager;
import f.t.a.util.Md5Utils2;
import f.t.a.util.SdkVersionUtils;
import f.t.a.util.StringUtils;

import java.util.List;
import java.util.UUID;

public class DeviceIdHelper {
    /**
     * A supplier AAID equal to this constant is treated like an empty one and replaced with a
     * random hash.
     */
    public static final String FAKE_AAID = "B610D17F7D7458C0561D9312C067F688";

    /**
     * Thin alias used inside the SDK listener; behaves exactly like reportError.
     */
    public static void logError(String errorMsg) {
        reportError(errorMsg);
    }

    /**
     * Synchronized on the class, so concurrent callers run the OAID check and SDK start one at a
     * time.
     */
    public static synchronized void initSdk(Context context) {
        // An OAID is already known, so the SDK is not started again.
        if (!TextUtils.isEmpty(AppConfig.getOaid())) {
            return;
        }
        // Below Oreo nothing is requested and no error is reported.
        if (SdkVersionUtils.isOreoOrLater()) {
            try {
                // The return code comes back synchronously, while the identifiers arrive later
                // through OnSupport.
                int errCode = MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
                    @Override
                    public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                        // A null supplier stores nothing, fires no listeners and reports no error.
                        if (idSupplier == null) {
                            return;
                        }
                        try {
                            String oaid = idSupplier.getOAID();
                            String aaid = idSupplier.getAAID();
                            String oldAAID = AppConfig.getAaid();
                            String oldOAID = AppConfig.getOaid();
                            boolean hasNewData = false;
                            // The replacement is the MD5 of the millisecond timestamp followed by
                            // a random UUID string; it is used only if the store step below saves
                            // it.
                            if (TextUtils.isEmpty(aaid) || FAKE_AAID.equals(aaid)) {
                                aaid = Md5Utils2.md5(System.currentTimeMillis() + UUID.randomUUID().toString());
                            }
                            // Only the first non-empty OAID is written. A stored AAID is never
                            // overwritten here, and a generated one is saved only together with a
                            // new OAID.
                            if (TextUtils.isEmpty(oldOAID) && !TextUtils.isEmpty(oaid)) {
                                DeviceIdStore.saveOaid(oaid);
                                if (TextUtils.isEmpty(oldAAID)) {
                                    DeviceIdStore.saveAaid(aaid);
                                }
                                hasNewData = true;
                            }
                            // Completion listeners fire only when this callback stored an OAID for
                            // the first time.
                            if (hasNewData) {
                                List<CompleteCallback> completeCallbacks = SdkListenerManager.getInstance().getCompleteListeners();
                                if (completeCallbacks != null) {
                                    for (CompleteCallback completeCallback : completeCallbacks) {
                                        if (completeCallback != null) {
                                            completeCallback.onComplete();
                                        }
                                    }
                                }
                            }
                            // Reported after the store step, so an empty OAID is logged even
                            // though nothing was saved.
                            if (StringUtils.isEmpty(oaid)) {
                                logError("oaid return empty");
                            }
                        } catch (Throwable e) {
                            // Any throwable in the callback is reported with its message and kept
                            // from escaping into the SDK.
                            logError("onSupport error = " + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                });
                // MSA SDK 初始化失败的错误码
                if (errCode == 1008611
                        || errCode == 1008612
                        || errCode == 1008613
                        || errCode == 1008615) {
                    // Only these four codes are reported; any other return value passes silently.
                    reportError("initSdk errorCode = " + errCode);
                }
            } catch (Throwable e) {
                // Throwables from InitSdk itself are reported and swallowed, so callers never see
                // them.
                reportError("initSdk error = " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing when no error callback is registered.
     */
    public static void reportError(String errMessage) {
        ErrorCallback callback = SdkListenerManager.getInstance().getErrorCallback();
        if (callback != null) {
            callback.onError(errMessage);
        }
    }
}
