package com.lordenia.eshop.util.dns;

/**
 * The address HostResolver found for a host name; null until a lookup succeeds.
 */
final class HostInfo {
    volatile String hostAddress;
}
