package com.alderia.smartNavi.plugins.downloadstation.model.mldonkey.utility;

import com.alderia.smartNavi.plugins.downloadstation.ConnectionMonitor;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Reads the messages of the mldonkey core's GUI protocol: int32 length of opcode and payload,
 * int16 opcode, payload, all little-endian. readMessage takes one message; the get methods read
 * its payload in order. Strings are a u16 length (0xFFFF: an int32 length follows) and UTF-8 bytes.
 */
public class MessageBuffer {

    private final DataInputStream in;
    private ConnectionMonitor monitor;
    private ByteBuffer message;

    public MessageBuffer(InputStream in) {
        this.in = new DataInputStream(in);
    }

    /** When the core closes the connection, the monitor is asked to connect again. */
    public MessageBuffer(InputStream in, ConnectionMonitor monitor) {
        this(in);
        this.monitor = monitor;
    }

    /** Returns the opcode of the next message. */
    public int readMessage() throws IOException {
        try {
            // DataInputStream reads big-endian, so the length is byte-swapped. Example: bytes 06
            // 00 00 00 read as 0x06000000 and become 6, which is a 2-byte opcode plus a 4-byte
            // payload.
            byte[] body = new byte[Integer.reverseBytes(in.readInt())];
            in.readFully(body);
            message = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN);
        } catch (EOFException | SocketException closed) {
            if (monitor != null) {
                monitor.resetSocket();
            }
            // Rethrown after the monitor is told, so the caller still sees the closed connection.
            throw closed;
        }
        // The opcode is the first two bytes of the body. After this, the get methods start at the
        // payload.
        return getUInt16();
    }

    public short getInt8() {
        // Masking gives 0 to 255, so byte 0xFF reads as 255 rather than -1.
        return (short) (message.get() & 0xFF);
    }

    public int getUInt16() {
        // Masking gives 0 to 65535. Bytes FF FF read as 65535, which getString treats as the
        // long-length marker.
        return message.getShort() & 0xFFFF;
    }

    public int getInt32() {
        return message.getInt();
    }

    public long getUInt64() {
        // Read as a signed long, so a value with the top bit set comes back negative.
        return message.getLong();
    }

    public String getString() {
        int length = getUInt16();
        byte[] text = new byte[length == 0xFFFF ? getInt32() : length];
        message.get(text);
        return new String(text, StandardCharsets.UTF_8);
    }

    public String[] getStringList() {
        // The count is a u16, so a list holds at most 65535 strings.
        String[] list = new String[getUInt16()];
        for (int i = 0; i < list.length; i++) {
            list[i] = getString();
        }
        return list;
    }

    /** The 16 bytes of an MD4 hash, as hex. */
    public String getMd4() {
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            // Formatter treats a negative Byte as unsigned, so 0xAB prints as "AB". The result is
            // always 32 upper-case hex digits.
            hex.append(String.format("%02X", message.get()));
        }
        return hex.toString();
    }
}
