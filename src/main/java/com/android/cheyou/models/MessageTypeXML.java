/*
 * Carries a message's kind as a small extension element and reads it back from incoming stanzas.
 * toXML writes the type as the element's escaped text, and the nested Provider, once registered
 * with Smack, parses that text into a new instance.
 */
package com.android.cheyou.models;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.jivesoftware.smack.util.XmlStringBuilder;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Message extension naming the kind of a room message: "chat", "intercom" or "location".
 */
public class MessageTypeXML implements ExtensionElement {
    public static final String ELEMENT = "messagetype";
    public static final String NAMESPACE = "cheyou:chat:messagetype";

    private final String type;

    public MessageTypeXML(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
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
        // The builder opens the element with its namespace, so the output is the type text inside
        // a messagetype element in the cheyou:chat:messagetype namespace.
        XmlStringBuilder xml = new XmlStringBuilder(this);
        xml.rightAngleBracket();
        // A null type is sent as empty text, so the receiving side reads "" and not null.
        xml.escape(type == null ? "" : type);
        xml.closeElement(this);
        return xml;
    }

    public static class Provider extends ExtensionElementProvider<MessageTypeXML> {
        @Override
        public MessageTypeXML parse(XmlPullParser parser, int initialDepth)
                throws XmlPullParserException, IOException {
            // Trimming lets " location " still match "location" in the room receiver.
            return new MessageTypeXML(parser.nextText().trim());
        }
    }
}
