/*
 * Bound service that exposes app-lock state over AIDL: the locked package list and the lock
 * password, both kept in AppLockPrefs. Every binder method except isValid first runs isValidCaller
 * and throws RemoteException when it fails, so a client can call isValid first to learn whether
 * the others will work. Clients hand over a binder through registerCallback; if that client
 * process dies, the service starts the CORE_SERVICE action in the client's package. onStartCommand
 * receives the init package through an intent extra and ends the SessionManager session when that
 * package is a different app.
 */
package com.daldato.applock;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.daldato.applock.session.SessionManager;
import com.daldato.applock.utils.AppLog;
import com.daldato.applock.utils.AppLockPrefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Support inter-process communication between various application package independently.
 */
public class LockService extends Service {
    /**
     * Stub returned by onBind; the state it reads and writes lives in AppLockPrefs, so every bound
     * client sees the same locked set and password.
     */
    private final AppLockAidl.Stub mBinder = new AppLockAidl.Stub() {
        @Override
        public void registerCallback(IBinder binder, final String pkg) throws RemoteException {
            AppLog.i("LockService", "registerCallback called for pkg:" + pkg);
            if (isValidCaller()) {
                if (binder != null) {
                    // The death link is made only for a valid caller and a non-null binder; a null
                    // binder is accepted without error and without a link.
                    binder.linkToDeath(new DeathRecipient() {
                        @Override
                        public void binderDied() {
                            AppLog.i("LockService", "binderDied of " + pkg);
                            // Targets the dead client's own package, so only that package can
                            // receive the restart; the recipient then unlinks itself so it fires
                            // once per registration.
                            Intent intent = new Intent("com.daldato.applock.CORE_SERVICE");
                            intent.setPackage(pkg);
                            startService(intent);
                            binder.unlinkToDeath(this, 0);
                        }
                    }, 0);
                }
            } else {
                throw new RemoteException();
            }
        }

        // Passes only when the stored init package is non-empty and equals this app's own package
        // name; the result depends on stored preferences alone, so it is the same for every client
        // at a given moment.
        private boolean isValidCaller() {
            String initPkg = AppLockPrefs.getInstance().getInitPkg();
            String pkgName = getPackageName();
            if(TextUtils.isEmpty(initPkg)) {
                AppLog.d("LockService", "invalid because of null initPkg");
                return false;
            } else if(!initPkg.equals(pkgName)) {
                AppLog.d("LockService", "invalid because of NOT CORE_SERVICE");
                return false;
            } else return true;
        }

        @Override
        public List<String> getLockedPkgs() throws RemoteException {
            AppLog.i("LockService", "getLockedPkgs called");
            if(isValidCaller()) {
                Set<String> lockSet = AppLockPrefs.getInstance().getLockedPkgSet();
                // Copies the set into a new list and sorts it in natural String order, so clients
                // get a stable order whatever the set's iteration order.
                List<String> lockList = new ArrayList<String>(lockSet);
                Collections.sort(lockList);
                return lockList;
            } else {
                throw new RemoteException();
            }
        }

        @Override
        public boolean checkLockedPwd(String pwd) throws RemoteException {
            AppLog.i("LockService", "checkLockedPwd called");
            if(isValidCaller()) {
                // A null argument is rejected up front instead of throwing NullPointerException on
                // equals.
                if (pwd == null) {
                    return false;
                }
                return pwd.equals(AppLockPrefs.getInstance().getLockedPwd());
            } else {
                throw new RemoteException();
            }
        }

        @Override
        public void addLockedPkg(String pkg) throws RemoteException {
            AppLog.i("LockService", "addLockedPkg called");
            if(isValidCaller()) {
                AppLockPrefs appLockPrefs = AppLockPrefs.getInstance();
                // Read-modify-save: the whole set is fetched, changed and written back; adding a
                // package that is already locked leaves the set unchanged.
                Set<String> strSet = appLockPrefs.getLockedPkgSet();
                strSet.add(pkg);
                appLockPrefs.saveLockedPkgs(strSet);
            } else {
                throw new RemoteException();
            }
        }

        @Override
        public void removeLockedPkg(String pkg) throws RemoteException {
            AppLog.i("LockService", "removeLockedPkg called");
            if(isValidCaller()) {
                AppLockPrefs appLockPrefs = AppLockPrefs.getInstance();
                Set<String> strSet = appLockPrefs.getLockedPkgSet();
                // Removing a package that is not locked changes nothing in the set but still
                // writes it back.
                strSet.remove(pkg);
                appLockPrefs.saveLockedPkgs(strSet);
            } else {
                throw new RemoteException();
            }
        }

        @Override
        public void setLockedPwd(String pwd) throws RemoteException {
            AppLog.i("LockService", "setLockedPwd called");
            if(isValidCaller()) {
                AppLockPrefs.getInstance().saveLockedPwd(pwd);
            } else {
                throw new RemoteException();
            }
        }

        @Override
        public boolean isValid() throws RemoteException {
            AppLog.i("LockService", "isValid called");
            // The only binder method that does not throw on an invalid caller; it returns the
            // check result instead.
            return isValidCaller();
        }
    };

    public LockService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppLog.i("LockService", "onCreate");
    }

    @Override
    public IBinder onBind(Intent intent) {
        AppLog.i("LockService", "onBind");
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Any exception while handling the intent is printed and swallowed, so the start still
        // returns the default result.
        try {
           AppLog.i("LockService", "onStartCommand:" + startId);
            // Only the CORE_SERVICE action is handled; other starts, including a null intent, fall
            // through to the default return.
            if (intent != null && "com.daldato.applock.CORE_SERVICE".equals(intent.getAction())) {
                String initPkg = intent.getStringExtra("extra_init_pkg_fs");
               AppLog.log("LockService", "onStartCommand: initPkg:%s", new Object[]{initPkg});
                if (initPkg != null) {
                    LockManager.getInstance().setInitPkg(initPkg);
                    // When a package other than this app becomes the init package, the session
                    // held by SessionManager is ended.
                    if(!initPkg.equals(getPackageName())) {
                        SessionManager.getInstance().end();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        AppLog.i("LockService", "onUnbind");
        return super.onUnbind(intent);
    }
}
