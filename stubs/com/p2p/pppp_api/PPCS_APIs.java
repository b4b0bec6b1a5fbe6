package com.p2p.pppp_api;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Replacement for the PPCS P2P SDK, which can't be had here: the calls LuPPCSSession makes, carried
 * over one TCP connection a session to the stand-in dashcam. The address comes from the setting
 * (Java system property) "eyecar.dashcam", host:port; without it no device is online.
 * A connection opens with the device id (writeUTF) and the dashcam's answer (an int, 0 or a PPCS
 * error code); then each write is a packet [channel byte][length int][bytes], and reads take the
 * packets of one channel in order.
 */
public class PPCS_APIs {
    public static final int ERROR_PPCS_SUCCESSFUL = 0;
    public static final int ERROR_PPCS_NOT_INITIALIZED = -1;
    public static final int ERROR_PPCS_TIME_OUT = -3;
    public static final int ERROR_PPCS_DEVICE_NOT_ONLINE = -6;
    public static final int ERROR_PPCS_INVALID_SESSION_HANDLE = -11;
    public static final int ERROR_PPCS_SESSION_CLOSED_REMOTE = -12;
    public static final int ERROR_PPCS_SESSION_CLOSED_CALLED = -14;
    public static final int ERROR_PPCS_USER_CONNECT_BREAK = -19;

    private static boolean initialized = false;
    private static int nextHandle = 0;
    private static final Map<Integer, Session> sessions = new ConcurrentHashMap<>();

    private static class Session {
        final Socket socket;
        final DataOutputStream out;
        final Map<Integer, LinkedBlockingQueue<byte[]>> channels = new ConcurrentHashMap<>();
        final Map<Integer, byte[]> pending = new ConcurrentHashMap<>();
        volatile boolean closedByRemote = false;

        Session(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new DataOutputStream(socket.getOutputStream());
        }

        LinkedBlockingQueue<byte[]> channel(int ch) {
            return channels.computeIfAbsent(ch, k -> new LinkedBlockingQueue<>());
        }
    }

    public static int PPCS_GetAPIVersion() {
        // A fixed value, where the SDK reports the version of its own library.
        return 0x04020000;
    }

    public static int PPCS_Initialize(byte[] initString) {
        // The init string is ignored, and every call succeeds.
        initialized = true;
        return ERROR_PPCS_SUCCESSFUL;
    }

    public static int PPCS_DeInitialize() {
        for (Integer handle : sessions.keySet()) {
            PPCS_Close(handle);
        }
        initialized = false;
        return ERROR_PPCS_SUCCESSFUL;
    }

    public static int PPCS_NetworkDetect(st_PPCS_NetInfo netInfo, int udpPort) {
        // Fills fixed loopback values instead of probing the network; udpPort is ignored, and only
        // the eyecar.dashcam property decides whether the host counts as resolved.
        netInfo.bFlagInternet = 1;
        netInfo.bFlagHostResolved = (byte) (System.getProperty("eyecar.dashcam") != null ? 1 : 0);
        netInfo.bFlagServerHello = netInfo.bFlagHostResolved;
        netInfo.NAT_Type = 0;
        netInfo.MyLanIP = "127.0.0.1";
        netInfo.MyWanIP = "127.0.0.1";
        return ERROR_PPCS_SUCCESSFUL;
    }

    public static int PPCS_Connect(String devid, byte bEnableLanSearch, int udpPort) {
        if (!initialized) {
            return ERROR_PPCS_NOT_INITIALIZED;
        }
        String address = System.getProperty("eyecar.dashcam");
        if (address == null || devid == null) {
            return ERROR_PPCS_DEVICE_NOT_ONLINE;
        }
        int colon = address.lastIndexOf(':');
        try {
            // bEnableLanSearch and udpPort are ignored; the device is reached only through the
            // eyecar.dashcam address.
            Socket socket = new Socket();
            socket.connect(new InetSocketAddress(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1))), 3000);
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            out.writeUTF(devid);
            out.flush();
            DataInputStream in = new DataInputStream(socket.getInputStream());
            int answer = in.readInt();
            if (answer < 0) {
                socket.close();
                return answer;
            }
            Session session = new Session(socket);
            int handle;
            synchronized (PPCS_APIs.class) {
                handle = nextHandle++;
            }
            sessions.put(handle, session);
            Thread reader = new Thread(() -> readPackets(session, in), "PPCS-read-" + handle);
            reader.setDaemon(true);
            reader.start();
            return handle;
        } catch (IOException | RuntimeException e) {
            return ERROR_PPCS_DEVICE_NOT_ONLINE;
        }
    }

    public static int PPCS_ConnectByServer(String devid, byte bEnableLanSearch, int udpPort, String serverString) {
        // The server string is ignored, unlike the SDK, which uses it to reach its servers.
        return PPCS_Connect(devid, bEnableLanSearch, udpPort);
    }

    /** Connects are short here, so there is nothing in progress to break. */
    public static int PPCS_Connect_Break() {
        return ERROR_PPCS_SUCCESSFUL;
    }

    public static int PPCS_Check(int handle, st_PPCS_Session info) {
        Session session = sessions.get(handle);
        if (session == null) {
            return ERROR_PPCS_INVALID_SESSION_HANDLE;
        }
        info.Skt = handle;
        info.RemoteIP = session.socket.getInetAddress().getHostAddress();
        info.RemotePort = session.socket.getPort();
        // Mode is always 0 here, whatever route the connection took.
        info.Mode = 0;
        return ERROR_PPCS_SUCCESSFUL;
    }

    public static int PPCS_Close(int handle) {
        Session session = sessions.remove(handle);
        if (session == null) {
            return ERROR_PPCS_INVALID_SESSION_HANDLE;
        }
        try {
            session.socket.close();
        } catch (IOException e) {
            // already closed
        }
        return ERROR_PPCS_SUCCESSFUL;
    }

    public static int PPCS_Write(int handle, byte channel, byte[] data, int size) {
        Session session = sessions.get(handle);
        if (session == null) {
            return ERROR_PPCS_INVALID_SESSION_HANDLE;
        }
        try {
            synchronized (session.out) {
                session.out.writeByte(channel);
                session.out.writeInt(size);
                session.out.write(data, 0, size);
                session.out.flush();
            }
            return size;
        } catch (IOException e) {
            return ERROR_PPCS_SESSION_CLOSED_REMOTE;
        }
    }

    /**
     * Reads up to size[0] bytes of the channel into buffer and puts the count in size[0]. Returns
     * 0, -3 when nothing came within timeoutMs, or the error of a closed session.
     */
    public static int PPCS_Read(int handle, byte channel, byte[] buffer, int[] size, int timeoutMs) {
        Session session = sessions.get(handle);
        int wanted = size[0];
        size[0] = 0;
        if (session == null) {
            return ERROR_PPCS_INVALID_SESSION_HANDLE;
        }
        byte[] packet = session.pending.remove((int) channel);
        if (packet == null) {
            try {
                packet = session.channel(channel).poll(timeoutMs, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                return ERROR_PPCS_TIME_OUT;
            }
        }
        if (packet == null) {
            return session.closedByRemote ? ERROR_PPCS_SESSION_CLOSED_REMOTE : ERROR_PPCS_TIME_OUT;
        }
        int n = Math.min(wanted, packet.length);
        System.arraycopy(packet, 0, buffer, 0, n);
        if (n < packet.length) {
            byte[] rest = new byte[packet.length - n];
            System.arraycopy(packet, n, rest, 0, rest.length);
            session.pending.put((int) channel, rest);
        }
        size[0] = n;
        return ERROR_PPCS_SUCCESSFUL;
    }

    private static void readPackets(Session session, DataInputStream in) {
        try {
            while (true) {
                int channel = in.readUnsignedByte();
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                session.channel(channel).add(data);
            }
        } catch (IOException e) {
            session.closedByRemote = true;
        }
    }
}
