/*
 * Wraps one TCP socket for line-based text exchange: open connects within a timeout and builds a
 * reader and writer over the socket streams, read waits a given time for one line, write sends one
 * line and flushes, and close shuts the socket. The opened flag gates read, write and close, so
 * they do nothing until open succeeds.
 */
package ralbevex;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.channels.IllegalBlockingModeException;

import org.apache.log4j.Logger;

public class SocketDirectCom {

    private static final Logger LOGGER = Logger.getLogger(SocketDirectCom.class);

    private boolean opened;

    private Socket socket;

    private BufferedReader in;
    private PrintWriter out;

    public boolean open(String host, int port, int timeout) {
        // A second call keeps the existing connection and ignores the new host, port and timeout.
        if (opened) return true;
        try {
            socket = new Socket();
            // The timeout is in milliseconds; zero waits without limit.
            socket.connect(new InetSocketAddress(host, port), timeout);

            in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream()));
            opened = true;
            LOGGER.info("SocketDirectCom.open()");
            return true;
        } catch (IllegalBlockingModeException | IllegalArgumentException | IOException ex) {
            LOGGER.warn("SocketDirectCom.open() failed", ex);
            return false;
        }
    }

    public boolean isOpened() {
        return opened;
    }

    public void close() {
        if (opened) {
            try {
                socket.close();
                // The flag is cleared only when close succeeds, so after an IOException the object
                // still reports itself open.
                opened = false;
                LOGGER.info("SocketDirectCom.close()");
            } catch (IOException ex) {
                LOGGER.warn("SocketDirectCom.close() failed", ex);
            }
        }
    }

    public String read(int timeout) {
        if (opened) {
            try {
                // Set before every read, so each call has its own wait; zero blocks until a line
                // or end of stream arrives.
                socket.setSoTimeout(timeout);
                // Returns null at end of stream, unlike the empty string returned on timeout or
                // error.
                String data = in.readLine();
                LOGGER.debug("SocketDirectCom.read(): " + data);
                return data;
            } catch (SocketTimeoutException ste) {
                LOGGER.info("SocketDirectCom.read() failed : SocketTimeoutException");
                return "";
            } catch (IOException ex) {
                LOGGER.warn("SocketDirectCom.read() failed", ex);
                return "";
            }
        }
        return "";
    }

    public boolean write(String data) {
        if (opened) {
            try {
                // PrintWriter reports stream errors through checkError rather than exceptions, so
                // only unchecked failures reach the catch.
                out.println(data);
                out.flush();
                LOGGER.debug("SocketDirectCom.write(): " + data);
                return true;
            } catch (Throwable t) {
                LOGGER.warn("SocketDirectCom.write() failed", t);
                return false;
            }
        }
        return false;
    }

}
