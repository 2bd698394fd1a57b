/*
 * Joins the logged-in person's chat rooms and turns each message into a stored row, a broadcast,
 * or both. digest sets the shared ownNick and registers the extension providers, then adds a
 * single listener to every room before joining. Each message then reaches receive, which drops the
 * person's own echoes and reads the sender and type extensions through MessageReceiver's helpers.
 * Location messages are broadcast and never stored. Every other message is stored before it is
 * broadcast.
 */
package com.android.cheyou.services.message;

import android.content.SharedPreferences;
import android.util.Log;

import com.android.cheyou.database.ChatSQLHandler;
import com.android.cheyou.models.AllRoom;
import com.android.cheyou.models.ChatUserXML;
import com.android.cheyou.models.LocationCoordinate;
import com.android.cheyou.models.MessageTypeXML;
import com.android.cheyou.models.SQLite.RoomChatTable;
import com.android.cheyou.models.User;
import com.android.cheyou.models.XMPPRoomChatMsg;
import com.android.cheyou.services.XMPPServices;

import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;

import java.util.Date;

/**
 * Joins the person's chat rooms (XMPPServices.getAllRoom()) under their persistenceKey and
 * receives room messages: a "location" message ("lat,lng") becomes a LocationCoordinate
 * broadcast; any other is stored in the roomChat table and broadcast. The person's own messages
 * echoed back by the room are skipped.
 */
public class ConferenceMessageReceiver {

    /**
     * Written by digest before any join, so receive can recognise echoes of the person's own
     * messages.
     */
    private static String ownNick;

    /**
     * A single shared instance, so the remove in digest can find and drop the copy added by an
     * earlier call.
     */
    private static final MessageListener ROOM_LISTENER = new MessageListener() {
        @Override
        public void processMessage(Message message) {
            receive(message);
        }
    };

    public static void digest(MultiUserChatManager multiUserChatManager, User user) {
        // Runs before the null checks, so the extension providers are in place even when no rooms
        // are joined.
        MessageReceiver.registerProviders();
        if (multiUserChatManager == null || user == null) {
            return;
        }
        ownNick = user.getName();
        AllRoom allRoom = XMPPServices.getAllRoom();
        if (allRoom == null) {
            return;
        }
        // Only what was said since the connection last closed is asked for again.
        DiscussionHistory history = new DiscussionHistory();
        SharedPreferences sharedPreferences = XMPPServices.getSharedPreferences();
        // Without preferences or a saved date, since stays 0 and the history request keeps its
        // default limits.
        long since = sharedPreferences == null ? 0
                : sharedPreferences.getLong(XMPPServices.KEY_XMPP_CHAT_HISTORY_DATE, 0);
        if (since > 0) {
            history.setSince(new Date(since));
        }
        for (String room : allRoom.getAllRooms()) {
            MultiUserChat multiUserChat = multiUserChatManager.getMultiUserChat(room);
            // Removing before adding keeps one listener per room when digest runs again, so no
            // message is handled twice.
            multiUserChat.removeMessageListener(ROOM_LISTENER);
            multiUserChat.addMessageListener(ROOM_LISTENER);
            try {
                // The null argument is the room password. A join that fails is logged and the loop
                // moves on to the remaining rooms.
                multiUserChat.join(ownNick, null, history, SmackConfiguration.getDefaultPacketReplyTimeout());
            } catch (Exception e) {
                Log.e("ConferenceMessage", "join " + room + " failed", e);
            }
        }
    }

    private static void receive(Message message) {
        String from = message.getFrom();
        String body = message.getBody();
        if (from == null || body == null) {
            return;
        }
        // "room@conference/nick" splits into room "room@conference" and nick "nick". An address
        // with no '/' is treated as the room, with an empty nick.
        int slash = from.indexOf('/');
        String room = slash >= 0 ? from.substring(0, slash) : from;
        String nick = slash >= 0 ? from.substring(slash + 1) : "";
        if (nick.equals(ownNick)) {
            return;
        }

        ChatUserXML sender = MessageReceiver.senderOf(message);
        XMPPRoomChatMsg roomChatMsg = new XMPPRoomChatMsg();
        roomChatMsg.setContent(body);
        roomChatMsg.setRoom(room);
        roomChatMsg.setFrom(from);
        roomChatMsg.setTo(message.getTo());
        roomChatMsg.setDatetime(MessageReceiver.datetimeOf(message));
        roomChatMsg.setPersonId(sender.getPersonId());
        roomChatMsg.setPersonNickName(sender.getNickName());
        roomChatMsg.setPersonPic(sender.getUserIcon());

        ExtensionElement typeXML = message.getExtension(MessageTypeXML.ELEMENT, MessageTypeXML.NAMESPACE);
        String type = typeXML instanceof MessageTypeXML ? ((MessageTypeXML) typeXML).getType() : "chat";
        XMPPServices xmppServices = XMPPServices.getXmppServices();

        if ("location".equals(type)) {
            // A body of "30.5, 114.3" splits into "30.5" and " 114.3", and both parse after the
            // trim. A body with one part or non-numeric parts throws, and the catch only logs it.
            String[] latLng = body.split(",");
            try {
                LocationCoordinate locationCoordinate = new LocationCoordinate(
                        Double.parseDouble(latLng[0].trim()), Double.parseDouble(latLng[1].trim()), null);
                if (xmppServices != null) {
                    xmppServices.sendLocationCoordinate(locationCoordinate, roomChatMsg);
                }
            } catch (RuntimeException e) {
                Log.e("ConferenceMessage", "bad location: " + body);
            }
            // Location messages return here in every case, so they never reach the roomChat table.
            return;
        }
        // Any type other than "location" or "intercom", including the default "chat", leaves
        // messageType as "".
        if ("intercom".equals(type)) {
            roomChatMsg.setMessageType("intercom");
        }

        // person is "id;pic;nick" so the room history can show who wrote each line.
        RoomChatTable roomChatTable = new RoomChatTable();
        roomChatTable.setRoom(room);
        roomChatTable.setPerson(roomChatMsg.getPersonId() + XMPPServices.USERNAME_SEPRATE
                + orEmpty(roomChatMsg.getPersonPic()) + XMPPServices.USERNAME_SEPRATE
                + orEmpty(roomChatMsg.getPersonNickName()));
        roomChatTable.setContent(body);
        roomChatTable.setCreateTime(roomChatMsg.getDatetime());
        // The row is stored even when no service instance is available to broadcast it.
        ChatSQLHandler.insertRoomChat(roomChatTable);

        if (xmppServices != null) {
            xmppServices.sendRoomChatMsgBoardCast(roomChatMsg);
        }
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
