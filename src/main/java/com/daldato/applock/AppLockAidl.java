package com.daldato.applock;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder interface of {@link LockService}, written the way the aidl tool writes one: a Stub that
 * the service implements and a Proxy that a bound client in another process calls.
 */
public interface AppLockAidl extends IInterface {
    void registerCallback(IBinder binder, String pkg) throws RemoteException;

    List<String> getLockedPkgs() throws RemoteException;

    boolean checkLockedPwd(String pwd) throws RemoteException;

    void addLockedPkg(String pkg) throws RemoteException;

    void removeLockedPkg(String pkg) throws RemoteException;

    void setLockedPwd(String pwd) throws RemoteException;

    boolean isValid() throws RemoteException;

    abstract class Stub extends Binder implements AppLockAidl {
        private static final String DESCRIPTOR = "com.daldato.applock.AppLockAidl";
        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_getLockedPkgs = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_checkLockedPwd = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_addLockedPkg = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_removeLockedPkg = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_setLockedPwd = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_isValid = IBinder.FIRST_CALL_TRANSACTION + 6;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static AppLockAidl asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof AppLockAidl) {
                return (AppLockAidl) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code < TRANSACTION_registerCallback || code > TRANSACTION_isValid) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_registerCallback:
                    IBinder binder = data.readStrongBinder();
                    registerCallback(binder, data.readString());
                    reply.writeNoException();
                    break;
                case TRANSACTION_getLockedPkgs:
                    List<String> pkgs = getLockedPkgs();
                    reply.writeNoException();
                    reply.writeStringList(pkgs);
                    break;
                case TRANSACTION_checkLockedPwd:
                    boolean right = checkLockedPwd(data.readString());
                    reply.writeNoException();
                    reply.writeInt(right ? 1 : 0);
                    break;
                case TRANSACTION_addLockedPkg:
                    addLockedPkg(data.readString());
                    reply.writeNoException();
                    break;
                case TRANSACTION_removeLockedPkg:
                    removeLockedPkg(data.readString());
                    reply.writeNoException();
                    break;
                case TRANSACTION_setLockedPwd:
                    setLockedPwd(data.readString());
                    reply.writeNoException();
                    break;
                default:
                    boolean valid = isValid();
                    reply.writeNoException();
                    reply.writeInt(valid ? 1 : 0);
                    break;
            }
            return true;
        }

        private static class Proxy implements AppLockAidl {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            private Parcel call(int code, IBinder binder, String arg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (code == TRANSACTION_registerCallback) {
                        data.writeStrongBinder(binder);
                    }
                    if (code != TRANSACTION_getLockedPkgs && code != TRANSACTION_isValid) {
                        data.writeString(arg);
                    }
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void registerCallback(IBinder binder, String pkg) throws RemoteException {
                call(TRANSACTION_registerCallback, binder, pkg).recycle();
            }

            @Override
            public List<String> getLockedPkgs() throws RemoteException {
                Parcel reply = call(TRANSACTION_getLockedPkgs, null, null);
                List<String> pkgs = reply.createStringArrayList();
                reply.recycle();
                return pkgs;
            }

            @Override
            public boolean checkLockedPwd(String pwd) throws RemoteException {
                Parcel reply = call(TRANSACTION_checkLockedPwd, null, pwd);
                boolean right = reply.readInt() != 0;
                reply.recycle();
                return right;
            }

            @Override
            public void addLockedPkg(String pkg) throws RemoteException {
                call(TRANSACTION_addLockedPkg, null, pkg).recycle();
            }

            @Override
            public void removeLockedPkg(String pkg) throws RemoteException {
                call(TRANSACTION_removeLockedPkg, null, pkg).recycle();
            }

            @Override
            public void setLockedPwd(String pwd) throws RemoteException {
                call(TRANSACTION_setLockedPwd, null, pwd).recycle();
            }

            @Override
            public boolean isValid() throws RemoteException {
                Parcel reply = call(TRANSACTION_isValid, null, null);
                boolean valid = reply.readInt() != 0;
                reply.recycle();
                return valid;
            }
        }
    }
}
