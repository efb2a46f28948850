// Stand-in for the Google Play billing helper's Inventory: the purchases the user owns, which with no Play
// billing service here is none.
package com.lordenia.eshop.googlepay;

import java.util.ArrayList;
import java.util.List;

public class Inventory {
    public List<Purchase> getAllPurchases() {
        return new ArrayList<Purchase>();
    }
}
