/*
 * Works out whether the device can use IPv4, IPv6 or both. It first scans the addresses of
 * interfaces that are up. If that scan is inconclusive, it tries to send an empty UDP datagram
 * toward a public IPv4 address and an IPv6 address. The result is one of four int codes, and any
 * error gives UNKNOWN.
 */
package device.probe;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;

public final class NetworkStackDetector {
    private final static int UNKNOWN = 0;
    private final static int IPV4 = 1;
    private final static int IPV6 = 2;
    /**
     * Equals IPV4 | IPV6 (1 | 2 = 3), so the codes can be read as bit flags.
     */
    private final static int DUAL_STACK = 3;

    /**
     * 获取本机的IP协议栈；无法从网卡地址判断时，通过测试连通性确定。
     *
     * @return {@link #UNKNOWN}、{@link #IPV4}、{@link #IPV6} 或 {@link #DUAL_STACK}
     */
    public static int detectIpStack() {
        // Assigned from retStack only after all steps finish, so an exception partway through
        // leaves the result at UNKNOWN.
        int ipStack = UNKNOWN;

        try {
            boolean hasIpv4 = false;
            boolean hasIpv6 = false;
            int retStack = UNKNOWN;
            Enumeration<NetworkInterface> ifaces = NetworkInterface.getNetworkInterfaces();

            while (ifaces.hasMoreElements()) {
                NetworkInterface iface = ifaces.nextElement();

                if (!iface.isUp()) {
                    continue;
                }
                List<InterfaceAddress> addresses = iface.getInterfaceAddresses();
                if (addresses == null || addresses.size() == 0) {
                    continue;
                }

                iface.getDisplayName();
                for (int i = 0; i < addresses.size(); ++i) {
                    InetAddress addr = addresses.get(i).getAddress();
                    if (addr.isLoopbackAddress()) {
                        continue;
                    }

                    if (addr instanceof Inet4Address) {
                        // Any non-loopback IPv4 address counts, including link-local ones. IPv6
                        // addresses also need to be neither any-local nor link-local.
                        hasIpv4 = true;
                    } else if (addr instanceof Inet6Address) {
                        // 并不是所有的回路地址和本地连接地址都是AnyLocal地址。
                        if (!addr.isAnyLocalAddress() && !addr.isLoopbackAddress() && !addr.isLinkLocalAddress()) {
                            hasIpv6 = true;
                        }
                    }
                }
            }

            if ((hasIpv4 && hasIpv6) || (!hasIpv4 && !hasIpv6)) {
                boolean v4Ok = false;
                try {
                    // A literal IP string is parsed directly, with no DNS lookup.
                    InetAddress address = InetAddress.getByName("8.8.8.8");
                    v4Ok = isReachable(address);
                } catch (Throwable e) {
                    // ignore
                }

                boolean v6Ok = false;
                try {
                    InetAddress address = InetAddress.getByName("2000::0");
                    v6Ok = isReachable(address);
                } catch (Throwable e) {
                    // ignore
                }

                // For example, v4Ok true and v6Ok false gives IPV4. If both probes fail, the
                // result stays UNKNOWN.
                if (v4Ok && v6Ok) {
                    retStack = DUAL_STACK;
                } else if (v4Ok) {
                    retStack = IPV4;
                } else if (v6Ok) {
                    retStack = IPV6;
                }
            } else {
                // Exactly one family was found, so the scan alone decides and no probe is sent.
                if (hasIpv4) { // && !hasIpv6
                    retStack = IPV4;
                } else if (hasIpv6) { // && !hasIpv4
                    retStack = IPV6;
                }
            }

            ipStack = retStack;
        } catch (Throwable e) {
            // 所有异常均不致命，不影响正常流程
        }

        return ipStack;
    }

    /**
     * Returns true only if the send did not throw, which usually means the OS has a route for that
     * address family. No reply is awaited, so it does not confirm that the host answered.
     */
    public static boolean isReachable(InetAddress addr) {
        try {
            // 使用UDP，确认可达，但是依赖于socket有相应接口才能够。
            byte[] payload = new byte[0];

            // An unbound socket. send binds it to an ephemeral local port.
            DatagramSocket sock = new DatagramSocket(null);
            try {
                sock.send(new DatagramPacket(payload, 0, addr, 65535));
            } finally {
                // The socket is closed in finally, so a failed send does not leak it.
                sock.close();
            }

            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
