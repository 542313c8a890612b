package com.alderia.smartNavi.plugins.downloadstation.model.mldonkey.utility;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Writes messages of the mldonkey core's GUI protocol (see MessageBuffer) to the socket.
 */
public class MessageEncoder {

    private final OutputStream out;

    public MessageEncoder(Socket socket) throws IOException {
        out = socket.getOutputStream();
    }

    /**
     * Sends one message: each Byte item as one byte, each String item as a u16 length and its
     * UTF-8 bytes. Null items send the opcode alone.
     */
    public synchronized void send(short opcode, Object[] items) throws IOException {
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        if (items != null) {
            for (Object item : items) {
                if (item instanceof Byte) {
                    // Only the low 8 bits of the Byte are written.
                    payload.write((Byte) item);
                } else {
                    // Any item that is not a Byte is cast to String.
                    byte[] text = ((String) item).getBytes(StandardCharsets.UTF_8);
                    // The length goes out low byte first. Example: a 300-byte string writes 0x2C,
                    // then 0x01.
                    payload.write(text.length & 0xFF);
                    payload.write(text.length >> 8);
                    payload.write(text);
                }
            }
        }
        // The first 6 bytes are the int32 length and the int16 opcode. The length field counts
        // only opcode and payload, so an empty payload sends length 2 in a 6-byte message.
        ByteBuffer message = ByteBuffer.allocate(6 + payload.size()).order(ByteOrder.LITTLE_ENDIAN);
        message.putInt(2 + payload.size()).putShort(opcode).put(payload.toByteArray());
        // The whole message goes out in one write and is flushed so it leaves at once.
        out.write(message.array());
        out.flush();
    }
}
