/*
 * Reads length-prefixed, encrypted packets from the socket until the connection drops, the reader
 * is gone or the thread is interrupted. Each packet is read in chunks no larger than the receive
 * buffer, and the same ReceivedMessage is reported through dispatch and progress and then either
 * fail, or handled followed by complete. The data is decrypted in place with the connection key
 * and checked against its CRC and header lengths before the command and body are stored on the
 * message. A null read or any exception closes the connection and ends the thread.
 */
package com.d.net.client;

import java.io.ByteArrayOutputStream;

final class ReadThread extends Thread {

    private SocketConnection connection;

    private ReadThread(SocketConnection connection) {
        this.connection = connection;
    }

    ReadThread(SocketConnection connection, byte unused) {
        this(connection);
    }

    /**
     * Combines four bytes, most significant first, into an int; e.g. 00 00 01 2C gives 300.
     */
    private static int readBigEndianInt(final byte[] buffer, int offset) {
        return ((buffer[offset] & 0xFF) << 24)
                | ((buffer[offset + 1] & 0xFF) << 16)
                | ((buffer[offset + 2] & 0xFF) << 8)
                | (buffer[offset + 3] & 0xFF);
    }

    @Override
    public final void run() {
        super.run();

        while (true) {

            try {

                if (!connection.isConnected()) {
                    break;
                }

                if (connection.getReader() == null) {
                    break;
                }

                if (interrupted()) {
                    break;
                }

                final ReceivedMessage inbound = new ReceivedMessage();
                // Registered as current before reading, so an exception or close can fail it
                // through getCurrentIncoming.
                connection.setCurrentIncoming(inbound);

                //读4个字节，返回 byte 数组，错误是空
                byte[] readBytes = connection.getReader().read(4);
                // A null read means the stream ended or failed: the connection is closed and the
                // thread exits.
                if (readBytes == null) {
                    connection.close();
                    connection.setCurrentIncoming((ReceivedMessage)null);
                    break;
                }

                connection.setLastReceiveTime(System.currentTimeMillis());
                // The prefix counts every byte that follows it, not itself.
                int packetLength = readBigEndianInt(readBytes, 0);

                // Dispatch is reported as soon as the length is known, before any body bytes are
                // read.
                connection.inboundDispatch(inbound);

                // A zero or negative length has no data; the message fails and the loop moves on
                // to the next prefix.
                if (packetLength <= 0) {

                    connection.inboundFail(inbound);

                } else {

                    int offset = 4;
                    int sent = 0;
                    // Chunk size is the socket's receive buffer, capped by the configured receive
                    // limit when one is set.
                    int bufferSize = connection.getSocket().getReceiveBufferSize();
                    if (connection.getOptions().getBufferOptions().isReceiveLimited()) {
                        bufferSize = Math.min(bufferSize, connection.getOptions().getBufferOptions().getReceiveLimit());
                    }
                    final ByteArrayOutputStream received = new ByteArrayOutputStream(Math.max(0, Math.min(packetLength, bufferSize)));

                    while (sent < packetLength) {
                        // e.g. a packetLength of 10000 with a bufferSize of 4096 reads 4096, 4096,
                        // then 1808 bytes.
                        int nextSize = Math.min(sent + bufferSize, packetLength);
                        readBytes = connection.getReader().read(nextSize - sent);
                        if (readBytes == null) {
                            connection.close();
                            connection.setCurrentIncoming((ReceivedMessage)null);
                            return;

                        }

                        connection.setLastReceiveTime(System.currentTimeMillis());
                        received.write(readBytes, 0, readBytes.length);
                        sent = nextSize;
                        // offset starts at 4 to include the length prefix, then grows by each
                        // chunk's length.
                        offset += readBytes.length;

                        connection.inboundProgress(inbound, offset, packetLength);
                    }

                    inbound.setData(received.toByteArray());

                    boolean ok = false;
                    final byte[] msg = inbound.getData();
                    final int bytesLen = msg == null ? 0 : msg.length;
                    // The smallest valid message is 20 bytes (16-byte header, empty body, 4 bytes
                    // of padding) and every length WriteThread produces is a multiple of 4.
                    if (bytesLen >= 20 && bytesLen % 4 == 0) {
                        final byte[] cachedPassword = connection.getOptions().getKey();
                        if (cachedPassword != null) {
                            if (PacketCrypto.decrypt(msg, 0, bytesLen, cachedPassword)) {
                                int cmd = 0;
                                int body = 0;
                                int ext = 0;
                                final int rawDataLengh = bytesLen - 4;
                                // Layout after decryption: bytes 0-3 are a CRC over everything
                                // from byte 4, 4-5 the command, 6-7 the sequence (not read here),
                                // 8-11 the body length, 12-15 the ext length, then the body from
                                // 16, the ext data and padding.
                                final int crc = PacketCrypto.crc32(msg, 4, rawDataLengh);
                                if (crc == readBigEndianInt(msg, 0)) {
                                    cmd = (((msg[4] & 0xFF) << 8)
                                            + (msg[5] & 0xFF));
                                    body = readBigEndianInt(msg, 8);
                                    ext = readBigEndianInt(msg, 12);

                                    // Rejects lengths that would run past the message; e.g.
                                    // bytesLen 28 leaves 12 bytes after the header, so body 10
                                    // with ext 4 fails. continue skips the handled and complete
                                    // reports and reads the next packet.
                                    if (body < 0 || ext < 0 || body > bytesLen - 16 || ext > bytesLen - 16 - body) {
                                        connection.inboundFail(inbound);
                                        connection.setCurrentIncoming((ReceivedMessage)null);
                                        continue;
                                    }

                                    inbound.setCommand((short) cmd);

                                    final byte[] bodyBytes = new byte[body];
                                    System.arraycopy(msg, 16, bodyBytes, 0, body);
                                    inbound.setBody(bodyBytes);

                                    int tmpIndex = 16 + body;

                                    //扩展数据只做拷贝，不保存
                                    if (ext > 0) {
                                        System.arraycopy(msg, tmpIndex, new byte[ext], 0, ext);
                                    }

                                    ok = true;

                                }
                            }
                        }

                    }

                    // A CRC mismatch, failed decryption, null key or bad size all end here as
                    // inboundFail; the loop then reads the next packet.
                    if (!ok) {
                        connection.inboundFail(inbound);

                    } else {
                        // Each good message gets handled and then complete, in this order.
                        connection.inboundHandled(inbound);
                        connection.inboundComplete(inbound);

                    }
                }

                connection.setCurrentIncoming((ReceivedMessage)null);

            } catch (Exception e) {
                // Any exception closes the connection and fails the message in progress before the
                // thread exits.
                connection.close();
                if (connection.getCurrentIncoming() != null) {
                    connection.inboundFail(connection.getCurrentIncoming());
                    connection.setCurrentIncoming((ReceivedMessage)null);
                }

                break;
            }

        }

    }
}
