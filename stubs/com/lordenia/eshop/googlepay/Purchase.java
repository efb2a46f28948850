// Stand-in for the Google Play billing helper's Purchase: an in-app purchase as Play reports it, a JSON text
// (with "productId") and its signature. The billing stand-in never makes one: only a test's own call may.
package com.lordenia.eshop.googlepay;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    private final String itemType;
    private final String originalJson;
    private final String signature;
    private final String sku;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        this.itemType = itemType;
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        this.sku = new JSONObject(jsonPurchaseInfo).optString("productId");
    }

    public String getSku() {
        return sku;
    }

    public String getSignature() {
        return signature;
    }

    /** The signed purchase JSON, as Play returned it. */
    public String getSignatureData() {
        return originalJson;
    }

    @Override
    public String toString() {
        return "PurchaseInfo(type:" + itemType + "):" + originalJson;
    }
}
