package app.call.signal;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A protocol tree node: a tag, its attributes, and either child nodes or data. This is the unit
 * the chat connection reads and writes. On the wire a node is its tag, the attribute count and
 * the name/value pairs (each a modified UTF-8 string), then a marker: 0 nothing, 1 children (a
 * count and the nodes), 2 data (a length and the bytes).
 */
public class IqNode {
    public static final int MAX_CHILDREN = 10000;
    public static final int MAX_DATA = 16 * 1024 * 1024;

    public final String tag;
    public final CapabilityEntry[] attributes;
    public final IqNode[] children;
    public final byte[] data;

    public IqNode(String tag, CapabilityEntry[] attributes, IqNode[] children, byte[] data) {
        this.tag = tag;
        this.attributes = attributes != null ? attributes : new CapabilityEntry[0];
        this.children = children;
        this.data = data;
    }

    public String getTag() {
        return tag;
    }

    public CapabilityEntry getAttribute(String name) {
        for (CapabilityEntry attribute : attributes) {
            if (attribute.key.equals(name)) {
                return attribute;
            }
        }
        return null;
    }

    public String requireAttribute(String name) throws StanzaBufferException {
        CapabilityEntry attribute = getAttribute(name);
        if (attribute == null) {
            throw new StanzaBufferException("required attribute '" + name + "' missing for tag " + tag, toString());
        }
        return attribute.value;
    }

    /**
     * The attribute read as a jid of the given kind; a missing attribute stands for defaultJid
     * when that is of the kind, else null.
     */
    public <T extends app.ui.jid.Jid> T getJidAttribute(Class<T> cls, String name, app.ui.jid.Jid defaultJid) throws StanzaBufferException {
        CapabilityEntry attribute = getAttribute(name);
        if (attribute == null) {
            return cls.isInstance(defaultJid) ? cls.cast(defaultJid) : null;
        }
        try {
            app.ui.jid.Jid jid = app.ui.jid.ContactJid.parse(attribute.value);
            if (cls.isInstance(jid)) {
                return cls.cast(jid);
            }
        } catch (app.ui.jid.InvalidJidException e) {
            // reported below
        }
        throw new StanzaBufferException("attribute '" + name + "' is not a " + cls.getSimpleName() + ": " + attribute.value, toString());
    }

    public int getIntAttribute(String name) throws StanzaBufferException {
        return parseInt(name, requireAttribute(name));
    }

    /**
     * A missing attribute gives the default; one that is there but not a number throws.
     */
    public int getIntAttribute(String name, int defaultValue) throws StanzaBufferException {
        CapabilityEntry attribute = getAttribute(name);
        return attribute == null ? defaultValue : parseInt(name, attribute.value);
    }

    public final int parseInt(String name, String value) throws StanzaBufferException {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new StanzaBufferException("attribute '" + name + "' is not a number: " + value, toString());
        }
    }

    public IqNode getChild(int index) {
        return children != null && index < children.length ? children[index] : null;
    }

    public IqNode getChild(String childTag) {
        if (children != null) {
            for (IqNode child : children) {
                if (child.tag.equals(childTag)) {
                    return child;
                }
            }
        }
        return null;
    }

    public List<IqNode> getChildren(String childTag) {
        ArrayList<IqNode> list = new ArrayList<>();
        if (children != null) {
            for (IqNode child : children) {
                if (child.tag.equals(childTag)) {
                    list.add(child);
                }
            }
        }
        return list;
    }

    public static void requireNode(IqNode node) throws StanzaBufferException {
        if (node == null) {
            throw new StanzaBufferException("required node missing");
        }
    }

    public void write(DataOutputStream out) throws IOException {
        out.writeUTF(tag);
        out.writeShort(attributes.length);
        for (CapabilityEntry attribute : attributes) {
            out.writeUTF(attribute.key);
            out.writeUTF(attribute.value);
        }
        if (children != null) {
            out.writeByte(1);
            out.writeShort(children.length);
            for (IqNode child : children) {
                child.write(out);
            }
        } else if (data != null) {
            out.writeByte(2);
            out.writeInt(data.length);
            out.write(data);
        } else {
            out.writeByte(0);
        }
    }

    public static IqNode read(DataInputStream in) throws IOException, StanzaBufferException {
        String tag = in.readUTF();
        int attributeCount = in.readUnsignedShort();
        CapabilityEntry[] attributes = new CapabilityEntry[attributeCount];
        for (int i = 0; i < attributeCount; i++) {
            attributes[i] = new CapabilityEntry(in.readUTF(), in.readUTF());
        }
        int marker = in.readByte();
        switch (marker) {
            case 0:
                return new IqNode(tag, attributes, null, null);
            case 1: {
                int count = in.readUnsignedShort();
                if (count > MAX_CHILDREN) {
                    throw new StanzaBufferException("too many children: " + count, tag);
                }
                IqNode[] children = new IqNode[count];
                for (int i = 0; i < count; i++) {
                    children[i] = read(in);
                }
                return new IqNode(tag, attributes, children, null);
            }
            case 2: {
                int length = in.readInt();
                if (length < 0 || length > MAX_DATA) {
                    throw new StanzaBufferException("bad data length: " + length, tag);
                }
                byte[] data = new byte[length];
                in.readFully(data);
                return new IqNode(tag, attributes, null, data);
            }
            default:
                throw new StanzaBufferException("unknown marker " + marker + " after tag " + tag, tag);
        }
    }

    public byte[] toBytes() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            write(new DataOutputStream(bytes));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /**
     * The whole array must be exactly one node; anything short or left over is not a node.
     */
    public static IqNode fromBytes(byte[] bytes) {
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
            IqNode node = read(in);
            if (in.available() != 0) {
                throw new IllegalArgumentException("bytes left after node " + node.tag);
            }
            return node;
        } catch (EOFException e) {
            throw new IllegalArgumentException("node cut short", e);
        } catch (IOException | StanzaBufferException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("<").append(tag);
        for (CapabilityEntry attribute : attributes) {
            sb.append(' ').append(attribute);
        }
        if (children != null) {
            sb.append('>');
            for (IqNode child : children) {
                sb.append(child);
            }
            return sb.append("</").append(tag).append('>').toString();
        }
        if (data != null) {
            return sb.append(">[").append(data.length).append(" bytes]</").append(tag).append('>').toString();
        }
        return sb.append("/>").toString();
    }
}
