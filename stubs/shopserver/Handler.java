// Part of the shop server stand-in (see ShopServer): one command of one endpoint.
package shopserver;

import org.json.JSONObject;

interface Handler {

    /** Computes the reply from the request and the store; throws Fail for bad input. */
    JSONObject handle(Request request) throws Exception;

    /** Answered as response_error_code/response_error_msg. */
    final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
