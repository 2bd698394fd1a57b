/*
 * A Smack extension element that names a message's sender by id, nick name and icon. The
 * no-argument constructor copies these from XMPPServices.ownUser. The nested Provider rebuilds the
 * element from incoming XML, child by child. getPersonId turns the text id into a number for
 * callers that need one.
 */
package com.android.cheyou.models;

import com.android.cheyou.services.XMPPServices;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.jivesoftware.smack.util.XmlStringBuilder;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Message extension telling who sent the message (person id, nick name, picture). The no-arg
 * form describes the logged-in user, XMPPServices.ownUser.
 */
public class ChatUserXML implements ExtensionElement {
    public static final String ELEMENT = "chatuser";
    public static final String NAMESPACE = "cheyou:chat:user";

    private String id;
    private String nickName;
    private String userIcon;

    /**
     * XMPPServices.ownUser must be set before this is called, or reading its fields throws
     * NullPointerException.
     */
    public ChatUserXML() {
        User own = XMPPServices.ownUser;
        this.id = own.getId();
        this.nickName = own.getNickName();
        this.userIcon = own.getUserIcon();
    }

    public ChatUserXML(String id, String nickName, String userIcon) {
        this.id = id;
        this.nickName = nickName;
        this.userIcon = userIcon;
    }

    public String getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    /** The person id as a number, or null when it is missing or not a number. */
    public Long getPersonId() {
        // For example, " 42 " gives 42. An id that is null, "abc" or too large for a long gives
        // null.
        try {
            return Long.valueOf(id.trim());
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String getElementName() {
        return ELEMENT;
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }

    @Override
    public CharSequence toXML() {
        XmlStringBuilder xml = new XmlStringBuilder(this);
        xml.rightAngleBracket();
        // optElement writes nothing for a null value, so an absent field is left out instead of
        // being written as empty.
        xml.optElement("id", id);
        xml.optElement("nickName", nickName);
        xml.optElement("userIcon", userIcon);
        xml.closeElement(this);
        return xml;
    }

    public static class Provider extends ExtensionElementProvider<ChatUserXML> {
        @Override
        public ChatUserXML parse(XmlPullParser parser, int initialDepth)
                throws XmlPullParserException, IOException {
            // Starts with every field null, so child elements that never arrive stay null.
            ChatUserXML user = new ChatUserXML(null, null, null);
            while (true) {
                // Each pass moves one event forward. Child elements whose names are unknown are
                // read and dropped.
                int event = parser.next();
                if (event == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    // Consumes the child's text and its end tag, so the next event is the
                    // following sibling or the closing tag of chatuser.
                    String text = parser.nextText();
                    if ("id".equals(name)) {
                        user.id = text;
                    } else if ("nickName".equals(name)) {
                        user.nickName = text;
                    } else if ("userIcon".equals(name)) {
                        user.userIcon = text;
                    }
                } else if ((event == XmlPullParser.END_TAG && parser.getDepth() == initialDepth)
                        || event == XmlPullParser.END_DOCUMENT) {
                    return user;
                }
            }
        }
    }
}
