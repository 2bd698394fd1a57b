/*
 * Binds every screen that extends this class to XMPPServices for as long as it exists. onCreate
 * starts the binding and asks the subclass once for its receiver, then registers that receiver for
 * XMPP_MSG broadcasts. onDestroy undoes both steps in reverse before the platform teardown. The
 * service interface arrives asynchronously through the ServiceConnection, so it is null until the
 * connection completes and again after a disconnect or destroy.
 */
package com.android.cheyou.services;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;

import com.android.cheyou.XMPPServicesInterface;

/**
 * A screen bound to XMPPServices: it holds the service's interface once bound and, when the
 * subclass gives one, a receiver for the service's XMPP_MSG broadcasts.
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * Null until onServiceConnected runs, and null again after a disconnect or onDestroy, so
     * callers must check it.
     */
    protected XMPPServicesInterface xmppServicesInterface;
    protected Intent intent;
    private BroadcastReceiver xmppReceiver;
    /**
     * True only when bindService succeeded, because unbindService on a connection that never bound
     * throws.
     */
    private boolean bound;

    private final ServiceConnection xmppConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The AIDL stub turns the binder into a proxy, which may live in another process.
            xmppServicesInterface = XMPPServicesInterface.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            xmppServicesInterface = null;
        }
    };

    /** The receiver of XMPP_MSG broadcasts for this screen, or null for none. */
    public abstract BroadcastReceiver get_xmppReceiver();

    public XMPPServicesInterface getXmppServicesInterface() {
        return xmppServicesInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BIND_AUTO_CREATE starts the service if it is not running.
        bound = bindService(new Intent(this, XMPPServices.class), xmppConnection, BIND_AUTO_CREATE);
        // Called during super.onCreate, before the rest of a subclass's onCreate, so the subclass
        // must be able to build its receiver at that point.
        xmppReceiver = get_xmppReceiver();
        if (xmppReceiver != null) {
            IntentFilter filter = new IntentFilter(XMPPServices.XMPP_MSG);
            // From API 33 a runtime receiver must declare whether it is exported.
            // RECEIVER_NOT_EXPORTED keeps other apps from sending to it.
            if (Build.VERSION.SDK_INT >= 33) {
                registerReceiver(xmppReceiver, filter, RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(xmppReceiver, filter);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering in onDestroy matches the registration in onCreate. Clearing the field
        // prevents a second unregister.
        if (xmppReceiver != null) {
            unregisterReceiver(xmppReceiver);
            xmppReceiver = null;
        }
        if (bound) {
            unbindService(xmppConnection);
            bound = false;
        }
        xmppServicesInterface = null;
        super.onDestroy();
    }
}
