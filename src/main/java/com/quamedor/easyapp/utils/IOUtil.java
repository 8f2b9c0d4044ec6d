/*
 * Socket helpers for fixed-length framing. read blocks until exactly the requested bytes arrive,
 * skip discards them, and write sends and flushes at once.
 */
package com.quamedor.easyapp.utils;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

/**
 * Exact reads and writes on a socket. When the other side has closed the connection, a read gives
 * null and shuts this side's input, so the socket no longer counts as available.
 */
public class IOUtil {
    public static boolean isSocketAvailable(Socket socket) {
        // Checks every state that would make a later read or write fail: null, never connected,
        // closed, or either side shut.
        return socket != null && socket.isConnected() && !socket.isClosed() && !socket.isInputShutdown() && !socket.isOutputShutdown();
    }

    public static void write(Socket socket, byte[] data) throws IOException {
        socket.getOutputStream().write(data);
        socket.getOutputStream().flush();
    }

    /**
     * Exactly length bytes, or null at the end of the stream. A stream that ends part way through
     * throws.
     */
    public static byte[] read(Socket socket, int length, String tag) throws IOException {
        byte[] data = new byte[length];
        InputStream input = socket.getInputStream();
        int read = 0;

        while (read < length) {
            // A single read may return fewer bytes than asked, so the loop continues from where it
            // stopped. A length of 0 returns an empty array at once.
            int count = input.read(data, read, length - read);

            if (count < 0) {
                if (read == 0) {
                    socket.shutdownInput();
                    return null;
                }
                // For example, a length of 10 with 4 bytes before the end throws "stream ended
                // after 4 of 10 bytes".
                throw new EOFException(tag + ": stream ended after " + read + " of " + length + " bytes");
            }
            read += count;
        }

        return data;
    }

    public static void skip(Socket socket, int length, String tag) throws IOException {
        // A length of 0 or less reads nothing, which also keeps a negative length away from the
        // array allocation in read.
        if (length > 0 && read(socket, length, tag) == null) {
            throw new EOFException(tag + ": stream ended");
        }
    }
}
