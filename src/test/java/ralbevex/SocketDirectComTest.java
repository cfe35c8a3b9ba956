/*
 * Tests SocketDirectCom against a loopback ServerSocket: each test opens the client, accepts the
 * peer side and checks line writes, reads, timeouts, remote close and local close.
 */
package ralbevex;

import static org.junit.Assert.*;

import java.io.*;
import java.net.*;
import org.junit.*;

public class SocketDirectComTest {

    private ServerSocket server;
    private Socket peer;
    private final SocketDirectCom com = new SocketDirectCom();

    @Before
    public void setUp() throws IOException {
        // Port 0 picks a free port; backlog 1 suffices for the one client.
        server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
    }

    @After
    public void tearDown() throws IOException {
        com.close();
        server.close();
    }

    private void connect() throws IOException {
        assertTrue(com.open("127.0.0.1", server.getLocalPort(), 2000));
        peer = server.accept();
        peer.setSoTimeout(2000);
    }

    @Test
    public void open() throws IOException {
        connect();
        assertTrue(com.isOpened());
        // An already opened instance is expected to report success even for port 1.
        assertTrue(com.open("127.0.0.1", 1, 2000));
        SocketDirectCom other = new SocketDirectCom();
        // Binding then closing leaves a port with no listener, so opening it must fail.
        ServerSocket closed = new ServerSocket(0, 1, server.getInetAddress());
        closed.close();
        assertFalse(other.open("127.0.0.1", closed.getLocalPort(), 2000));
        assertFalse(other.isOpened());
    }

    @Test
    public void write() throws IOException {
        assertFalse(com.write("x"));
        connect();
        assertTrue(com.write("one"));
        assertTrue(com.write("two"));
        BufferedReader r = new BufferedReader(new InputStreamReader(peer.getInputStream()));
        assertEquals("one", r.readLine());
        assertEquals("two", r.readLine());
    }

    @Test
    public void read() throws IOException {
        // Before open, or with no data within the timeout, read yields an empty string.
        assertEquals("", com.read(100));
        connect();
        assertEquals("", com.read(100));
        // Both CRLF and LF end a line and are stripped from each result.
        peer.getOutputStream().write("one\r\ntwo\n".getBytes());
        assertEquals("one", com.read(2000));
        assertEquals("two", com.read(2000));
        peer.close();
        // Once the peer closes, read returns null rather than an empty string.
        assertNull(com.read(2000));
    }

    @Test
    public void close() throws IOException {
        connect();
        com.close();
        assertFalse(com.isOpened());
        assertFalse(com.write("x"));
    }
}
