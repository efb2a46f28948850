/*
 * Runnable that looks up a host name with InetAddress and writes the resulting IP text into the
 * given HostInfo's hostAddress field. Lookup failures are printed and leave the field unchanged.
 */
package com.lordenia.eshop.util.dns;

import java.net.InetAddress;

/**
 * Resolve the target IP of a hostname.
 */
final class HostResolver implements Runnable {

    private HostInfo target;

    private String hostName;

    HostResolver(HostInfo host, String hostName) {
        this.target = host;
        this.hostName = hostName;
    }

    @Override
    public final void run() {
        try {
            InetAddress ia = InetAddress.getByName(this.hostName);
            this.target.hostAddress = ia.getHostAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
