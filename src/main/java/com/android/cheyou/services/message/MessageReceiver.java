/*
 * Receives one-to-one messages and shares extension helpers with the room receiver. digest
 * registers the providers and attaches a listener to the ChatManager. That listener adds the
 * message listener to each new chat, whether it was created locally or remotely. receive turns
 * each message with a body into an XMPPChatMsg, stores it as a ChatTable row and, when the service
 * instance exists, broadcasts it.
 */
package com.android.cheyou.services.message;

import com.android.cheyou.database.ChatSQLHandler;
import com.android.cheyou.models.ChatDatetime;
import com.android.cheyou.models.ChatUserXML;
import com.android.cheyou.models.MessageTypeXML;
import com.android.cheyou.models.SQLite.ChatTable;
import com.android.cheyou.models.XMPPChatMsg;
import com.android.cheyou.services.XMPPServices;

import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.chat.ChatManagerListener;
import org.jivesoftware.smack.chat.ChatMessageListener;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.provider.ProviderManager;

/**
 * Receives one-to-one messages: stores each in the chat table and broadcasts it to the screens.
 */
public class MessageReceiver {

    /**
     * Guarded by the synchronized registerProviders, which both digest methods call, so
     * registration happens once per process.
     */
    private static boolean providersRegistered = false;

    private static final ChatMessageListener MESSAGE_LISTENER = new ChatMessageListener() {
        @Override
        public void processMessage(Chat chat, Message message) {
            receive(message);
        }
    };

    private static final ChatManagerListener CHAT_LISTENER = new ChatManagerListener() {
        @Override
        public void chatCreated(Chat chat, boolean createdLocally) {
            // Each chat gets the same shared message listener.
            chat.addMessageListener(MESSAGE_LISTENER);
        }
    };

    public static void digest(ChatManager chatManager) {
        registerProviders();
        if (chatManager == null) {
            return;
        }
        // digest runs again after a reconnect; the listener is added only once.
        chatManager.removeChatListener(CHAT_LISTENER);
        chatManager.addChatListener(CHAT_LISTENER);
    }

    /** Lets Smack read the app's message extensions back into their classes. */
    static synchronized void registerProviders() {
        if (!providersRegistered) {
            // Without these providers, getExtension would not return instances of these classes,
            // and datetimeOf, senderOf and the type check would fall back to their defaults.
            ProviderManager.addExtensionProvider(ChatDatetime.ELEMENT, ChatDatetime.NAMESPACE, new ChatDatetime.Provider());
            ProviderManager.addExtensionProvider(ChatUserXML.ELEMENT, ChatUserXML.NAMESPACE, new ChatUserXML.Provider());
            ProviderManager.addExtensionProvider(MessageTypeXML.ELEMENT, MessageTypeXML.NAMESPACE, new MessageTypeXML.Provider());
            providersRegistered = true;
        }
    }

    static long datetimeOf(Message message) {
        ExtensionElement datetime = message.getExtension(ChatDatetime.ELEMENT, ChatDatetime.NAMESPACE);
        // Falls back to the time of receipt when the sender attached no datetime.
        return datetime instanceof ChatDatetime ? ((ChatDatetime) datetime).getDatetime() : System.currentTimeMillis();
    }

    static ChatUserXML senderOf(Message message) {
        ExtensionElement user = message.getExtension(ChatUserXML.ELEMENT, ChatUserXML.NAMESPACE);
        // Never returns null: a message without the sender extension gets an instance built from
        // null values.
        return user instanceof ChatUserXML ? (ChatUserXML) user : new ChatUserXML(null, null, null);
    }

    private static void receive(Message message) {
        // Messages without a body are dropped before anything is stored or broadcast.
        if (message.getBody() == null) {
            return;
        }
        ChatUserXML sender = senderOf(message);
        XMPPChatMsg chatMsg = new XMPPChatMsg();
        chatMsg.setContent(message.getBody());
        chatMsg.setFrom(message.getFrom());
        chatMsg.setTo(message.getTo());
        chatMsg.setDatetime(datetimeOf(message));
        chatMsg.setPersonId(sender.getPersonId());
        chatMsg.setPersonNickName(sender.getNickName());
        chatMsg.setPersonPic(sender.getUserIcon());

        ChatTable chatTable = new ChatTable();
        chatTable.setPersonId(chatMsg.getPersonId());
        chatTable.setContent(chatMsg.getContent());
        chatTable.setCreateTime(chatMsg.getDatetime());
        // Storing happens before the broadcast and does not depend on the service instance being
        // available.
        ChatSQLHandler.insertChat(chatTable);

        XMPPServices xmppServices = XMPPServices.getXmppServices();
        if (xmppServices != null) {
            xmppServices.sendChatMsgBoardCast(chatMsg);
        }
    }
}
