/*
 * Looks up the Google Play services advertising ID by binding to its identifier service directly
 * and making raw Binder transactions, then caches the ID in KeyValueStore. fetchInfo checks that
 * the com.android.vending package is installed, binds with an AdIdConnection, and blocks until
 * that connection hands over the binder. It wraps the binder in AdIdServiceProxy and makes two
 * calls whose results fill an AdIdInfo. refreshAdId runs the lookup on a ThreadUtils worker only
 * while no ID is stored, saves a non-empty ID and then notifies each non-null success listener.
 * Failures give a null result instead of an exception.
 */
package ads.adid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import f.t.a.callback.SuccessCallback;
import f.t.a.manager.SdkListenerManager;
import app.storage.KeyValueStore;
import f.t.a.util.StringUtils;
import f.t.a.util.ThreadUtils;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 通过绑定 Google Play 服务获取 Advertising ID，并缓存到本地。
 */
public class AdIdFetcher {

    /**
     * Delegates to fetchInfo, so it blocks the same way and returns null on any failure.
     */
    public static AdIdInfo getInfo(Context context) {
        return fetchInfo(context);
    }

    // 阻塞调用，请勿在主线程中执行
    public static AdIdInfo fetchInfo(Context context) {
        // Stays null unless binding and both service calls succeed, so every caller must handle
        // null.
        AdIdInfo adIdInfo = null;

        try {
            // Throws NameNotFoundException when the Play Store package is absent, and the outer
            // catch turns that into a null result without binding at all.
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            AdIdConnection connection = new AdIdConnection();
            Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
            intent.setPackage("com.google.android.gms");
            // bindService returns false when it cannot bind, and then null is returned with
            // nothing to unbind.
            if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                try {
                    // takeBinder blocks this thread until onServiceConnected puts the binder in
                    // the queue, which is why this method must not run on the main thread.
                    AdIdServiceProxy service = new AdIdServiceProxy(connection.takeBinder());
                    adIdInfo = new AdIdInfo(service.getAdvertisingId(), service.isLimitAdTrackingEnabled(true));
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Unbinding in finally releases the connection whether or not the calls
                    // succeeded.
                    context.unbindService(connection);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return adIdInfo;
    }

    /**
     * Returns null when nothing has been cached yet, because null is the default passed to
     * getString.
     */
    public static String getStoredAdId() {
        return KeyValueStore.getInstance().getString("key_google_advertising_id", null);
    }

    public static void refreshAdId(final Context context) {
        // A cached non-empty ID means no lookup happens, so only a missing or empty value starts
        // one.
        if (!StringUtils.isEmpty(getStoredAdId())) {
            return;
        }

        // The blocking lookup runs on a worker, so refreshAdId itself returns at once.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                final AdIdInfo idInfo = getInfo(context);
                // A failed lookup or an empty ID is dropped: nothing is stored and no listener is
                // called, so a later refreshAdId will try again.
                if (idInfo == null || StringUtils.isEmpty(idInfo.getAdId())) {
                    return;
                }
                // 本地缓存一份
                KeyValueStore.getInstance().putString("key_google_advertising_id", idInfo.getAdId());
                // 回调告知外界
                List<SuccessCallback> listeners = SdkListenerManager.getInstance().getSuccessListeners();
                // Listeners run on the worker thread after the ID is stored, so getStoredAdId
                // already returns the new value inside onSuccess.
                if (listeners != null) {
                    for (SuccessCallback listener : listeners) {
                        if (null != listener) {
                            listener.onSuccess();
                        }
                    }
                }
            }
        });
    }

    /**
     * 广告 ID 服务的 Binder 代理。
     */
    public static final class AdIdServiceProxy implements IInterface {
        public IBinder remote;

        public AdIdServiceProxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        /**
         * Sends transaction code 1 with only the interface token, rethrows any remote exception
         * through readException, and returns the string read from the reply.
         */
        public String getAdvertisingId() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String id;
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                remote.transact(1, data, reply, 0);
                reply.readException();
                id = reply.readString();
            } finally {
                // Both parcels are recycled in finally, so they are released even when transact or
                // readException throws.
                reply.recycle();
                data.recycle();
            }

            return id;
        }

        /**
         * Follows the getAdvertisingId pattern with code 2, but writes the flag as int 1 or 0
         * after the token and reads the reply int back as a boolean where any non-zero value means
         * true.
         */
        public boolean isLimitAdTrackingEnabled(boolean paramBoolean) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            boolean limitAdTracking;
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                data.writeInt(paramBoolean ? 1 : 0);
                remote.transact(2, data, reply, 0);
                reply.readException();
                limitAdTracking = 0 != reply.readInt();
            } finally {
                reply.recycle();
                data.recycle();
            }
            return limitAdTracking;
        }
    }

    /**
     * 只允许取用一次 Binder 的服务连接。
     */
    public static final class AdIdConnection implements ServiceConnection {
        /**
         * Set on the first takeBinder call, so a second call throws IllegalStateException even if
         * the first never received a binder.
         */
        public boolean consumed = false;
        /**
         * Capacity 1 holds the single binder passed from onServiceConnected to the thread waiting
         * in takeBinder.
         */
        public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

        public IBinder takeBinder() throws InterruptedException {
            if (consumed) {
                throw new IllegalStateException();
            } else {
                consumed = true;
                // take waits with no timeout until a binder arrives, and InterruptedException
                // propagates to fetchInfo, where it is caught.
                return binderQueue.take();
            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // Runs on the main thread and hands the binder to the thread blocked in
                // takeBinder.
                binderQueue.put(service);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    /**
     * 广告标识信息
     */
    public static final class AdIdInfo {

        public String adId;

        public boolean limitAdTracking;

        public AdIdInfo(String adId, boolean limitAdTracking) {
            this.adId = adId;
            this.limitAdTracking = limitAdTracking;
        }

        public String getAdId() {
            return adId;
        }

        public boolean isLimitAdTracking() {
            return limitAdTracking;
        }

    }

}
