// Stands in for the 1v1 billing socket server behind com.d.net.client.AnchorClient (outside code, not available).
// Same framing as the client (com.d.net.client.WriteThread / ReadThread): a 4-byte length, then, XXTEA-encrypted with
// the client's key, [crc32][cmd][seq][body length][ext length][thrift binary body][padding to 4 bytes].
// Handles login, ping, 1v1 user/anchor begin and end: the payer is billed the receiver's price per minute at begin
// and on each tick, from a gold balance the server keeps; low or empty balances are answered with ErrorResponse.
package billingserver;

import com.d.net.client.PacketCrypto;
import com.d.net.protocol.AnotherLoginResponse;
import com.d.net.protocol.AnchorBeginRequest;
import com.d.net.protocol.AnchorEndRequest;
import com.d.net.protocol.ErrorResponse;
import com.d.net.protocol.LoginRequest;
import com.d.net.protocol.LoginResponse;
import com.d.net.protocol.MessageType;
import com.d.net.protocol.OneVOneAnchorBeginResponse;
import com.d.net.protocol.OneVOneAnchorEndResponse;
import com.d.net.protocol.OneVOneUserBeginResponse;
import com.d.net.protocol.OneVOneUserCostResponse;
import com.d.net.protocol.OneVOneUserEndResponse;
import com.d.net.protocol.PingRequest;
import com.d.net.protocol.PingResponse;
import com.d.net.protocol.ThriftStruct;
import com.d.net.protocol.UserBeginRequest;
import com.d.net.protocol.UserEndRequest;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TProtocolFactory;
import org.apache.thrift.transport.TMemoryBuffer;
import org.apache.thrift.transport.TMemoryInputTransport;

public class BillingServer {

    /** The client's key (AnchorClient's placeholder: 16 zero bytes). */
    static final byte[] KEY = new byte[16];
    static final TProtocolFactory PROTOCOL = new TBinaryProtocol.Factory();
    static final Map<Integer, Class<? extends ThriftStruct>> REQUESTS = new HashMap<>();

    static {
        REQUESTS.put(MessageType.LoginRequest.getValue(), LoginRequest.class);
        REQUESTS.put(MessageType.PingRequest.getValue(), PingRequest.class);
        REQUESTS.put(MessageType.OneVOneUserBeginRequest.getValue(), UserBeginRequest.class);
        REQUESTS.put(MessageType.OneVOneAnchorBeginRequest.getValue(), AnchorBeginRequest.class);
        REQUESTS.put(MessageType.OneVOneUserEndRequest.getValue(), UserEndRequest.class);
        REQUESTS.put(MessageType.OneVOneAnchorEndRequest.getValue(), AnchorEndRequest.class);
    }

    static final class Account {
        final String token;
        final int price;
        int gold;
        int bean;

        Account(String token, int gold, int price) {
            this.token = token;
            this.gold = gold;
            this.price = price;
        }
    }

    static final class Call {
        final int payer;
        final int receiver;
        final int price;
        int income;
        ScheduledFuture<?> tick;

        Call(int payer, int receiver, int price) {
            this.payer = payer;
            this.receiver = receiver;
            this.price = price;
        }
    }

    private final ServerSocket server;
    private final long tickMillis;
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(BillingServer::daemon);
    private final Map<Integer, Account> accounts = new ConcurrentHashMap<>();
    private final Map<Integer, Client> online = new ConcurrentHashMap<>();
    private final Map<Integer, Call> calls = new ConcurrentHashMap<>();

    /** Listens on 127.0.0.1:port (0: any free port) and bills once per tickMillis (a minute in the real service). */
    public BillingServer(int port, long tickMillis) throws IOException {
        this.tickMillis = tickMillis;
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        daemon(this::accept).start();
    }

    private static Thread daemon(Runnable r) {
        Thread t = new Thread(r, "billing-server");
        t.setDaemon(true);
        return t;
    }

    public int port() {
        return server.getLocalPort();
    }

    /** An account: its login token (the user's anchor_token), gold balance, and its price per minute when called. */
    public void account(int userId, String token, int gold, int pricePerMinute) {
        accounts.put(userId, new Account(token, gold, pricePerMinute));
    }

    public void stop() throws IOException {
        server.close();
        timer.shutdownNow();
        for (Client c : online.values()) {
            c.close();
        }
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Client c = new Client(server.accept());
                daemon(c::serve).start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private synchronized void handle(Client c, int cmd, ThriftStruct request) {
        if (cmd == MessageType.LoginRequest.getValue()) {
            login(c, (LoginRequest) request);
        } else if (cmd == MessageType.PingRequest.getValue()) {
            c.send(MessageType.PingResponse, new PingResponse());
        } else if (c.userId == 0) {
            c.error(4001, "未登录");
        } else if (cmd == MessageType.OneVOneUserBeginRequest.getValue()) {
            begin(c, ((UserBeginRequest) request).receiverId);
        } else if (cmd == MessageType.OneVOneAnchorBeginRequest.getValue()) {
            c.send(MessageType.OneVOneAnchorBeginResponse, new OneVOneAnchorBeginResponse());
        } else if (cmd == MessageType.OneVOneUserEndRequest.getValue()) {
            end(calls.get(c.userId), MessageType.OneVOneUserEndResponse);
        } else {
            for (Call call : calls.values()) {
                if (call.receiver == c.userId) {
                    end(call, MessageType.OneVOneAnchorEndResponse);
                }
            }
        }
    }

    private void login(Client c, LoginRequest request) {
        Account account = accounts.get(request.userId);
        LoginResponse response = new LoginResponse();
        if (account == null || !account.token.equals(request.token)) {
            response.result = 2;
            response.message = "登录失败";
        } else {
            Client old = online.put(request.userId, c);
            if (old != null && old != c) {
                old.send(MessageType.AnotherLoginResponse, new AnotherLoginResponse());
                old.close();
            }
            c.userId = request.userId;
            response.result = 1;
            response.message = "登录成功";
        }
        c.send(MessageType.LoginResponse, response);
    }

    private void begin(Client c, int receiverId) {
        Account payer = accounts.get(c.userId);
        Account receiver = accounts.get(receiverId);
        if (receiver == null) {
            c.error(3002, "对方不存在");
        } else if (payer.gold < receiver.price) {
            c.error(1001, "余额不足");
        } else {
            end(calls.get(c.userId), null);
            Call call = new Call(c.userId, receiverId, receiver.price);
            calls.put(c.userId, call);
            charge(call, false);
            call.tick = timer.scheduleAtFixedRate(() -> tick(call), tickMillis, tickMillis, TimeUnit.MILLISECONDS);
        }
    }

    private synchronized void tick(Call call) {
        if (calls.get(call.payer) != call) {
            return;
        }
        Account payer = accounts.get(call.payer);
        if (payer.gold < call.price) {
            send(call.payer, MessageType.ErrorResponse, error(2000, "余额不足，通话结束"));
            end(call, MessageType.OneVOneUserEndResponse);
            return;
        }
        charge(call, true);
        if (payer.gold < call.price) {
            send(call.payer, MessageType.ErrorResponse, error(1002, "余额即将不足"));
        }
    }

    /** Bills one minute and tells both sides: the payer its balance, the receiver this call's income (1:1 beans). */
    private void charge(Call call, boolean cost) {
        Account payer = accounts.get(call.payer);
        payer.gold -= call.price;
        accounts.get(call.receiver).bean += call.price;
        call.income += call.price;
        int[][] sides = {{call.payer, payer.gold, payer.bean}, {call.receiver, call.income, call.income}};
        for (int[] side : sides) {
            if (cost) {
                OneVOneUserCostResponse r = new OneVOneUserCostResponse();
                r.userAccountId = side[0];
                r.userAccountGold = side[1];
                r.userAccountBean = side[2];
                r.userCostGold = call.price;
                send(side[0], MessageType.OneVOneUserCostResponse, r);
            } else {
                OneVOneUserBeginResponse r = new OneVOneUserBeginResponse();
                r.userAccountId = side[0];
                r.userAccountGold = side[1];
                r.userAccountBean = side[2];
                send(side[0], MessageType.OneVOneUserBeginResponse, r);
            }
        }
    }

    /** Stops billing a call and tells the other side (the receiver for a user end, the payer for an anchor end). */
    private void end(Call call, MessageType notice) {
        if (call == null || !calls.remove(call.payer, call)) {
            return;
        }
        if (call.tick != null) {
            call.tick.cancel(false);
        }
        if (notice == MessageType.OneVOneUserEndResponse) {
            send(call.receiver, notice, new OneVOneUserEndResponse());
        } else if (notice == MessageType.OneVOneAnchorEndResponse) {
            send(call.payer, notice, new OneVOneAnchorEndResponse());
        }
    }

    private void send(int userId, MessageType type, ThriftStruct msg) {
        Client c = online.get(userId);
        if (c != null) {
            c.send(type, msg);
        }
    }

    private static ErrorResponse error(int code, String message) {
        ErrorResponse r = new ErrorResponse();
        r.errorCode = code;
        r.errorMsg = message;
        return r;
    }

    private final class Client {
        private final Socket socket;
        private short sequence;
        volatile int userId;

        Client(Socket socket) {
            this.socket = socket;
        }

        void serve() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    byte[] raw = new byte[in.readInt()];
                    in.readFully(raw);
                    ByteBuffer frame = ByteBuffer.wrap(raw);
                    if (raw.length < 20 || !PacketCrypto.decrypt(raw, 0, raw.length, KEY)
                            || PacketCrypto.crc32(raw, 4, raw.length - 4) != frame.getInt(0)) {
                        continue;    // a damaged frame is dropped, as the client does
                    }
                    int cmd = frame.getShort(4);
                    Class<? extends ThriftStruct> type = REQUESTS.get(cmd);
                    if (type == null) {
                        error(4000, "未知命令");
                        continue;
                    }
                    ThriftStruct request = type.newInstance();
                    request.read(PROTOCOL.getProtocol(new TMemoryInputTransport(raw, 16, frame.getInt(8))));
                    handle(this, cmd, request);
                }
            } catch (Exception e) {
                close();
            }
        }

        void error(int code, String message) {
            send(MessageType.ErrorResponse, BillingServer.error(code, message));
        }

        synchronized void send(MessageType type, ThriftStruct msg) {
            try {
                TMemoryBuffer body = new TMemoryBuffer(64);
                msg.write(PROTOCOL.getProtocol(body));
                int length = body.length();
                int raw = (16 + length) / 4 * 4 + 4;    // padded with 1 to 4 bytes, as WriteThread does
                ByteBuffer packet = ByteBuffer.allocate(4 + raw);
                packet.putInt(raw).putInt(0).putShort((short) type.getValue()).putShort(++sequence)
                        .putInt(length).putInt(0).put(body.getArray(), 0, length);
                packet.putInt(4, PacketCrypto.crc32(packet.array(), 8, raw - 4));
                PacketCrypto.encrypt(packet.array(), 4, raw, KEY);
                OutputStream out = socket.getOutputStream();
                out.write(packet.array());
                out.flush();
            } catch (Exception e) {
                close();
            }
        }

        void close() {
            online.remove(userId, this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
