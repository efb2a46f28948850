/*
 * Empty ReadyCallback that AnchorClient.connect installs; it adds no behaviour.
 */
package com.d.net.client;

final class NoOpReadyCallback implements ReadyCallback {
    NoOpReadyCallback(AnchorClient client) {
    }
}
