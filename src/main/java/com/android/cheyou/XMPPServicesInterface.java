package com.android.cheyou;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.android.cheyou.models.LocationCoordinate;
import com.android.cheyou.models.User;
import com.android.cheyou.models.XMPPChatMsg;
import com.android.cheyou.models.XMPPRoomChatMsg;

/**
 * What XMPPServices offers to the screens bound to it. Written by hand in the shape of an AIDL
 * interface; the service runs in the app's own process, so the binder is handed over as is.
 */
public interface XMPPServicesInterface extends IInterface {

    void login(User user) throws RemoteException;

    void logout() throws RemoteException;

    void sendChatMessage(XMPPChatMsg chatMsg) throws RemoteException;

    void sendRoomChatMessage(XMPPRoomChatMsg roomChatMsg) throws RemoteException;

    void sendLocationCoordinate(LocationCoordinate locationCoordinate, XMPPRoomChatMsg xmppRoomChatMsg)
            throws RemoteException;

    public static abstract class Stub extends Binder implements XMPPServicesInterface {
        /**
         * The same string is used to attach the stub and to look it up, so asInterface finds it.
         */
        private static final String DESCRIPTOR = "com.android.cheyou.XMPPServicesInterface";

        public Stub() {
            // Registers this binder as its own local interface, which is what queryLocalInterface
            // returns in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static XMPPServicesInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A binder from another process has no local interface. With no proxy here, the result
            // is then null and callers must handle that.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof XMPPServicesInterface) {
                return (XMPPServicesInterface) iin;
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
