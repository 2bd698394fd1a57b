/*
 * A Smack extension element that carries a message's sending time in milliseconds. toXML writes it
 * as element text, and the nested Provider reads it back. If the text cannot be parsed, the
 * Provider falls back to the current time instead of failing the whole message.
 */
package com.android.cheyou.models;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.jivesoftware.smack.util.XmlStringBuilder;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Message extension carrying the time (ms) the sender wrote the message:
 * &lt;datetime xmlns='cheyou:chat:datetime'&gt;1500000000000&lt;/datetime&gt;.
 */
public class ChatDatetime implements ExtensionElement {
    public static final String ELEMENT = "datetime";
    public static final String NAMESPACE = "cheyou:chat:datetime";

    private final long datetime;

    /**
     * Stamps the element with the current time at construction, not at the time the message is
     * sent.
     */
    public ChatDatetime() {
        this(System.currentTimeMillis());
    }

    public ChatDatetime(long datetime) {
        this.datetime = datetime;
    }

    public long getDatetime() {
        return datetime;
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
        // Writes the element name and namespace, closes the opening tag, then adds the number as
        // text. For example, 1500000000000 is written as that string of digits.
        XmlStringBuilder xml = new XmlStringBuilder(this);
        xml.rightAngleBracket();
        xml.append(String.valueOf(datetime));
        xml.closeElement(this);
        return xml;
    }

    public static class Provider extends ExtensionElementProvider<ChatDatetime> {
        @Override
        public ChatDatetime parse(XmlPullParser parser, int initialDepth)
                throws XmlPullParserException, IOException {
            // Reads the text up to the element's end tag, so the parser is left on that end tag as
            // the provider contract expects.
            String text = parser.nextText();
            try {
                // Surrounding whitespace is trimmed, so " 1500000000000 " still parses.
                return new ChatDatetime(Long.parseLong(text.trim()));
            } catch (NumberFormatException e) {
                // Text that is not a number, or is out of range for a long, becomes the receiver's
                // current time rather than an error.
                return new ChatDatetime();
            }
        }
    }
}
