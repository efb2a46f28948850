/*
 * Takes OutgoingMessages from the connection's send queue one at a time and turns each into a
 * packet: the serialized Thrift body behind a header of command, sequence and lengths, padded to a
 * multiple of 4, with a CRC, encrypted with the connection key after the length prefix. The packet
 * is written in flushed chunks no larger than the send buffer, with outboundSent and progress
 * reports before outboundAck. It is the counterpart of ReadThread's parsing. The loop ends when
 * the connection is no longer connected, the thread is interrupted, or building a packet throws.
 */
package com.d.net.client;

import java.io.IOException;
import java.util.Random;

import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TMemoryBuffer;

final class WriteThread extends Thread {

    private SocketConnection connection;

    public WriteThread(SocketConnection connection) {
        this.connection = connection;
    }

    @Override
    public final void run() {
        super.run();

        while (true) {

            try {

                if (!connection.isConnected()) {
                    break;
                }

                if (interrupted()) {
                    break;
                }

                // take() blocks until a message is queued; an interrupt while waiting ends the
                // loop through InterruptedException.
                final OutgoingMessage outbound = connection.getSendQueue().take();
                if (outbound == null) {
                    break;
                }

                connection.setCurrentOutgoing(outbound);
                // A non-negative lastSendTime marks a send in progress; it returns to -1 only
                // after a successful send.
                connection.setLastSendTime(System.currentTimeMillis());

                boolean ok = false;

                do {

                    // A command of 0 or below, or a missing body, fails the message without
                    // closing the connection.
                    if (outbound.getCommand() <= 0 || outbound.getBody() == null) {
                        connection.outboundFail(outbound);
                        break;
                    }

                    byte[] packet = null;

                    try {

                        final TMemoryBuffer dataBuffer = new TMemoryBuffer(1024);
                        final TProtocol dataProtocol = SocketConnection.protocolFactory.getProtocol(dataBuffer);
                        // The body is serialized first because its length sets the header and the
                        // padding.
                        outbound.getBody().write(dataProtocol);

                        int dataLength = dataBuffer.length();
                        final int unroundedRawDataLength = 4 + 4 + 4 + 4 + dataLength;
                        // Padding is always 1 to 4 bytes: dataLength 10 gives 26, roundSize 2,
                        // rawDataLength 28 and packetLength 32; dataLength 8 gives 24, roundSize 4
                        // and rawDataLength 28.
                        final int roundSize = 4 - (unroundedRawDataLength % 4);
                        final int rawDataLength = unroundedRawDataLength + roundSize;
                        // The 4-byte length prefix is not counted in rawDataLength, matching how
                        // ReadThread reads it.
                        final int packetLength = rawDataLength + 4;

                        // Layout: 0-3 rawDataLength, 4-7 CRC, 8-9 command, 10-11 sequence, 12-15
                        // body length, 16-19 ext length (always 0 here), body from 20, then
                        // padding.
                        packet = new byte[packetLength];

                        //总包大小
                        packet[0] = (byte) (rawDataLength >>> (8 * 3));
                        packet[1] = (byte) (rawDataLength >>> (8 * 2));
                        packet[2] = (byte) (rawDataLength >>> 8);
                        packet[3] = (byte) (rawDataLength);

                        //4为crc，先留空

                        //8为cmd
                        packet[8] = (byte) (outbound.getCommand() >>> 8);
                        // Command and sequence are cut to their low 16 bits, big-endian.
                        packet[9] = (byte) (outbound.getCommand());

                        //10为seq

                        packet[10] = (byte) (outbound.getSequence() >>> 8);
                        packet[11] = (byte) (outbound.getSequence());

                        //body len
                        packet[12] = (byte) (dataLength >>> (8 * 3));
                        packet[13] = (byte) (dataLength >>> (8 * 2));
                        packet[14] = (byte) (dataLength >>> 8);
                        packet[15] = (byte) (dataLength);

                        //ext len
                        packet[16] = 0;
                        packet[17] = 0;
                        packet[18] = 0;
                        packet[19] = 0;

                        //body相关
                        System.arraycopy(dataBuffer.getArray(), 0, packet, 20, dataLength);

                        //随机字节补齐到4的倍数
                        final Random random = new Random();
                        // Padding starts right after the body at 20 + dataLength; its random bytes
                        // are covered by the CRC and the encryption.
                        int index = 4 + 4 + 4 + 4 + 4 + dataLength;
                        int paddings = 0;
                        while (paddings < roundSize) {
                            packet[index++] = (byte) random.nextInt();
                            paddings++;
                        }

                        //计算crc32
                        final int crc32Length = packetLength - (4 + 4);
                        // The CRC covers everything from the command to the end of the padding and
                        // is written big-endian into bytes 4-7, the same range ReadThread checks
                        // once the prefix is stripped.
                        final int crc32 = PacketCrypto.crc32(packet, 8, crc32Length);
                        packet[4] = (byte) (crc32 >>> (8 * 3));
                        packet[5] = (byte) (crc32 >>> (8 * 2));
                        packet[6] = (byte) (crc32 >>> 8);
                        packet[7] = (byte) crc32;

                        //加密
                        final byte[] cachedPassword = connection.getOptions().getKey();
                        if (cachedPassword == null) {
                            connection.outboundFail(outbound);
                            break;
                        }

                        final int encryptLength = packetLength - 4;
                        // Encryption runs in place over everything after the length prefix, so the
                        // receiver can read the length before decrypting.
                        if (!PacketCrypto.encrypt(packet, 4, encryptLength, cachedPassword)) {
                            connection.outboundFail(outbound);
                            break;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // An exception while serializing or encrypting closes the connection and
                        // ends this thread, unlike a null key or encrypt returning false, which
                        // only fail this message.
                        connection.close();
                        connection.outboundFail(outbound);
                        connection.setCurrentOutgoing((OutgoingMessage) null);
                        return;
                    }

                    int packetLen = packet.length;
                    // outboundSent, then progress at 0, are reported before any byte is written.
                    connection.outboundSent(outbound);
                    connection.outboundProgress(outbound, 0, packetLen);

                    try {

                        if (packetLen > 0) {
                            // e.g. a 32-byte packet with a 16-byte limit goes out as two writes,
                            // each flushed and followed by a progress report.
                            int sendBufferSize = connection.getSocket().getSendBufferSize();
                            if (connection.getOptions().getBufferOptions().isSendLimited()) {
                                sendBufferSize = Math.min(sendBufferSize, connection.getOptions().getBufferOptions().getSendLimit());
                            }

                            int bytesSent = 0;
                            while (bytesSent < packetLen) {

                                int bytesToSend = Math.min(bytesSent + sendBufferSize, packetLen);
                                connection.getSocket().getOutputStream().write(
                                        packet, bytesSent, bytesToSend - bytesSent
                                );
                                connection.getSocket().getOutputStream().flush();
                                connection.setLastSendTime(System.currentTimeMillis());
                                bytesSent += bytesToSend - bytesSent;

                                connection.outboundProgress(outbound, bytesSent, packetLen);
                            }
                        }
                        // outboundAck means every byte was written and flushed, not that the
                        // server replied.
                        connection.outboundAck(outbound);

                        ok = true;
                    } catch (IOException e) {
                        // A write failure fails this message but neither closes the connection nor
                        // stops the loop.
                        e.printStackTrace();
                        if (connection.getCurrentOutgoing() != null) {
                            connection.outboundFail(connection.getCurrentOutgoing());
                        }
                    }

                } while (false);

                connection.setCurrentOutgoing((OutgoingMessage) null);
                if (ok) {
                    connection.setLastSendTime(-1);
                }

            } catch (InterruptedException e) {
                // Interrupted while waiting: any message still current is failed and the thread
                // ends.
                if (connection.getCurrentOutgoing() != null) {
                    connection.outboundFail(connection.getCurrentOutgoing());
                    connection.setCurrentOutgoing((OutgoingMessage)null);
                }
                break;
            }


        }

    }
}
