package app.device.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import app.lib.core.StringCipher;

import com.tornerel.ads.core.internal.idservice.IdServiceException;
import com.tornerel.ads.core.internal.idservice.MainThreadException;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * ID Service Client
 */
public class IdServiceClient {

    public static IdResult bindIdService(final Context context) throws IdServiceException {

        // waiting for the binder blocks, so this must not run on the main thread
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new MainThreadException(StringCipher.decode(""));
        }

        // make sure the service package is installed
        try {
            context.getPackageManager().getPackageInfo(StringCipher.decode(""), 0);
        } catch (Exception e) {
            throw new IdServiceException(e.toString());
        }

        BinderWaiter waiter = new BinderWaiter();
        Intent intent = new Intent(StringCipher.decode(""));
        intent.setPackage(StringCipher.decode(""));
        if (!context.bindService(intent, waiter, Context.BIND_AUTO_CREATE)) {
            context.unbindService(waiter);
            throw new IdServiceException(StringCipher.decode(""));
        }
        try {
            IBinder binder = waiter.takeBinder();
            if (binder == null) {
                throw new IdServiceException(StringCipher.decode(""));
            }
            IdServiceProxy proxy = new IdServiceProxy(binder);
            IdResult result = new IdResult(proxy.getId(), proxy.isLimited(true));
            return result;
        } catch (Exception e) {
            throw new IdServiceException(e.toString());
        } finally {
            context.unbindService(waiter);
        }
    }

    public static final class BinderWaiter implements ServiceConnection {
        public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<IBinder>(1);
        public boolean connected = false;

        public IBinder takeBinder() throws InterruptedException {
            if (connected) {
                throw new IllegalStateException();
            }
            connected = true;
            return binderQueue.poll(11, TimeUnit.SECONDS);
        }

        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                binderQueue.put(service);
            } catch (InterruptedException e) {
            }
        }

        public void onServiceDisconnected(ComponentName name) {
        }
    }

    public static final class IdServiceProxy implements IInterface {
        public IBinder binder;

        public IdServiceProxy(IBinder binder) {
            this.binder = binder;
        }

        public IBinder asBinder() {
            return binder;
        }

        public String getId() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String result;
            try {
                data.writeInterfaceToken(StringCipher.decode(""));
                binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                reply.readException();
                result = reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
            return result;
        }

        public boolean isLimited(boolean translate) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            boolean result;
            try {
                data.writeInterfaceToken(StringCipher.decode(""));
                data.writeInt((translate ? 1 : 0));
                binder.transact(IBinder.FIRST_CALL_TRANSACTION + 1, data, reply, 0);
                reply.readException();
                result = reply.readInt() != 0;
            } finally {
                reply.recycle();
                data.recycle();
            }
            return result;
        }
    }

    public static final class IdResult {
        public final String id;
        public final boolean limited;

        public IdResult(String id, boolean limited) {
            this.id = id;
            this.limited = limited;
        }

        public String getId() {
            return id;
        }
    }
}
