/*
 * Empty RetryCallback that AnchorClient.connect installs; it adds no behaviour.
 */
package com.d.net.client;

final class NoOpRetryCallback implements RetryCallback {

    NoOpRetryCallback(AnchorClient client) {
    }
}
