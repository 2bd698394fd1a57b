/*
 * Plays a second person with a Smack client connected straight to the app's XMPP server. It logs
 * in with the profile's persistenceKey as the user name and XMPPServices.PASSWORD. The app's three
 * extension providers are registered so that incoming stanzas parse into the app's types.
 * One-to-one messages and messages from rooms joined through join all go into a single queue,
 * which poll drains from the test thread. say and tell attach the same time and sender extensions
 * the app sends. upload posts to the backend with the same key, and close ends the connection.
 */
package com.android.cheyou;

import com.android.cheyou.models.ChatDatetime;
import com.android.cheyou.models.ChatUserXML;
import com.android.cheyou.models.MessageTypeXML;
import com.android.cheyou.services.XMPPServices;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.chat.ChatManagerListener;
import org.jivesoftware.smack.chat.ChatMessageListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The second person of a test, on their own device: a plain Smack client logged in to the XMPP server
 * as that person (persistenceKey / XMPPServices.PASSWORD), sending what their app sends (the app's
 * message extensions) and keeping what reaches them.
 */
public class XmppPeer {

    /**
     * String.valueOf accepts the profile's id whether the JSON holds it as a number or as a
     * string.
     */
    public final String id;
    public final String nickName;
    /**
     * The key serves as the XMPP user name, as this person's room nickname and as the
     * persistenceKey header on uploads.
     */
    public final String key;
    private final XMPPTCPConnection connection;
    /**
     * Smack calls the listeners on its own threads while the test polls, so a thread-safe,
     * unbounded queue sits between them.
     */
    private final BlockingQueue<Message> received = new LinkedBlockingQueue<>();
    private final MessageListener keep = new MessageListener() {
        @Override
        public void processMessage(Message message) {
            received.add(message);
        }
    };

    /** Logs in as the person of a backend profile (the reply of /account/login). */
    public XmppPeer(JSONObject profile) throws Exception {
        id = String.valueOf(profile.get("id"));
        nickName = profile.getString("nickName");
        key = profile.getString("persistenceKey");
        // ProviderManager is process-wide and keyed by element and namespace, so a second peer
        // re-registers the same three entries.
        ProviderManager.addExtensionProvider(ChatDatetime.ELEMENT, ChatDatetime.NAMESPACE, new ChatDatetime.Provider());
        ProviderManager.addExtensionProvider(ChatUserXML.ELEMENT, ChatUserXML.NAMESPACE, new ChatUserXML.Provider());
        ProviderManager.addExtensionProvider(MessageTypeXML.ELEMENT, MessageTypeXML.NAMESPACE, new MessageTypeXML.Provider());
        // Plain TCP with no TLS, and the host and port come from XMPPServices, so this peer
        // reaches the same server as the app.
        connection = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                .setServiceName("localhost").setHost(XMPPServices.IP_ADDRESS).setPort(XMPPServices.PORT).build());
        connection.connect();
        connection.login(key, XMPPServices.PASSWORD);
        // Fires for every chat, whether another person opened it or tell created it here
        // (createdLocally is ignored). Messages in either kind of chat therefore land in the
        // queue.
        ChatManager.getInstanceFor(connection).addChatListener(new ChatManagerListener() {
            @Override
            public void chatCreated(Chat chat, boolean createdLocally) {
                chat.addMessageListener(new ChatMessageListener() {
                    @Override
                    public void processMessage(Chat chat, Message message) {
                        received.add(message);
                    }
                });
            }
        });
    }

    /**
     * The listener is added before joining so nothing said right after the join is missed. A
     * history of 0 stanzas keeps earlier room messages out of the queue. The join uses no password
     * and waits up to 10000 ms.
     */
    public void join(String room) throws Exception {
        MultiUserChat muc = MultiUserChatManager.getInstanceFor(connection).getMultiUserChat(room);
        muc.addMessageListener(keep);
        DiscussionHistory none = new DiscussionHistory();
        none.setMaxStanzas(0);
        muc.join(key, null, none, 10000);
    }

    /** Says body in a room as this person's app does; type "chat", "intercom" or "location". */
    public void say(String room, String body, String type) throws Exception {
        // MultiUserChat.sendMessage addresses the message to the room as a groupchat, so the null
        // recipient from message() is filled in there.
        Message message = message(body);
        message.addExtension(new MessageTypeXML(type));
        MultiUserChatManager.getInstanceFor(connection).getMultiUserChat(room).sendMessage(message);
    }

    /** Sends body one-to-one to a person (full JID), as this person's app does. */
    public void tell(String to, String body) throws Exception {
        // Each call creates a new Chat, which also passes through the listener registered in the
        // constructor.
        ChatManager.getInstanceFor(connection).createChat(to).sendMessage(message(body));
    }

    private Message message(String body) {
        // The recipient is left null; the room or the chat sets it when sending.
        Message message = new Message(null, body);
        message.addExtension(new ChatDatetime());
        // The third ChatUserXML argument is passed empty.
        message.addExtension(new ChatUserXML(id, nickName, ""));
        return message;
    }

    /** Uploads a file as this person's app does (multipart "file"); returns the reply's data (its URL). */
    public String upload(String path, String fileName, byte[] data) throws Exception {
        // nanoTime makes the boundary unlikely to occur inside data. The body is "--" + boundary,
        // the part's headers, a blank line, the bytes, then "\r\n--" + boundary + "--".
        String boundary = "----peer" + System.nanoTime();
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Servers.PORT + "/app" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("persistenceKey", key);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileName
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            out.write(data);
            out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
        }
        // HttpURLConnection.getInputStream throws IOException on a 4xx or 5xx status, so a refused
        // upload surfaces as an exception. On success the reply's "data" field is returned.
        return new JSONObject(new String(read(c.getInputStream()), "UTF-8")).getString("data");
    }

    public static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        // read returns -1 at end of stream; the buffer is never empty, so 0 cannot end the loop
        // early.
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        in.close();
        return buf.toByteArray();
    }

    /** The next message with a body that has reached this person, or null for none yet. */
    public Message poll() {
        // Messages without a body are taken off the queue and dropped, not put back. The method
        // never blocks: an empty queue returns null at once.
        for (Message m; (m = received.poll()) != null; ) {
            if (m.getBody() != null) {
                return m;
            }
        }
        return null;
    }

    public void close() {
        connection.disconnect();
    }
}
