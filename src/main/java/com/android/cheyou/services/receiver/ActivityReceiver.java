/*
 * Receives the XMPP_MSG broadcasts from XMPPServices and turns them back into message objects for
 * a screen. The "type" extra selects one of three branches. Each branch rebuilds the message from
 * string, long and serializable extras, then calls the matching method of the callback given at
 * construction.
 */
package com.android.cheyou.services.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.cheyou.models.LocationCoordinate;
import com.android.cheyou.models.XMPPChatMsg;
import com.android.cheyou.models.XMPPRoomChatMsg;
import com.android.cheyou.services.XMPPServices;

/**
 * Turns XMPPServices' XMPP_MSG broadcasts back into message objects for a screen.
 */
public class ActivityReceiver extends BroadcastReceiver {

    public interface ActivityReceiverCallback {
        void notifyLocationCoordinate(LocationCoordinate locationCoordinate, XMPPRoomChatMsg xmppRoomChatMsg);

        void notifyChatMsg(XMPPChatMsg xmppChatMsg);

        void notifyRoomChatMsg(XMPPRoomChatMsg xmppRoomChatMsg);
    }

    private final ActivityReceiverCallback callback;

    public ActivityReceiver(ActivityReceiverCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Types other than "chat", "room_chat" and "locationCoordinate" are ignored without a
        // callback.
        String type = intent.getStringExtra("type");
        if ("chat".equals(type)) {
            XMPPChatMsg msg = new XMPPChatMsg();
            msg.setContent(intent.getStringExtra("content"));
            msg.setFrom(intent.getStringExtra("from"));
            msg.setTo(intent.getStringExtra("to"));
            // A missing datetime extra becomes the time the broadcast is received.
            msg.setDatetime(intent.getLongExtra("datetime", System.currentTimeMillis()));
            msg.setPersonId(personId(intent));
            msg.setPersonNickName(intent.getStringExtra("nickName"));
            msg.setPersonPic(intent.getStringExtra("personPic"));
            callback.notifyChatMsg(msg);
        } else if ("room_chat".equals(type)) {
            callback.notifyRoomChatMsg(roomChatMsg(intent));
        } else if ("locationCoordinate".equals(type)) {
            // For a location, the content extra is the coordinate as JSON. The room message built
            // alongside it takes the same JSON as its content.
            LocationCoordinate locationCoordinate =
                    XMPPServices.gson.fromJson(intent.getStringExtra("content"), LocationCoordinate.class);
            // Gson returns null for a null string, so a broadcast without content produces no
            // callback.
            if (locationCoordinate != null) {
                callback.notifyLocationCoordinate(locationCoordinate, roomChatMsg(intent));
            }
        }
    }

    private static XMPPRoomChatMsg roomChatMsg(Intent intent) {
        XMPPRoomChatMsg msg = new XMPPRoomChatMsg();
        msg.setContent(intent.getStringExtra("content"));
        msg.setRoom(intent.getStringExtra("room"));
        msg.setFrom(intent.getStringExtra("from"));
        msg.setTo(intent.getStringExtra("to"));
        msg.setDatetime(intent.getLongExtra("datetime", System.currentTimeMillis()));
        msg.setPersonId(personId(intent));
        msg.setPersonNickName(intent.getStringExtra("nickName"));
        msg.setPersonPic(intent.getStringExtra("personPic"));
        return msg;
    }

    private static Long personId(Intent intent) {
        // Only a Long is accepted. A missing extra or a value of any other type gives null.
        Object personId = intent.getSerializableExtra("personId");
        return personId instanceof Long ? (Long) personId : null;
    }
}
