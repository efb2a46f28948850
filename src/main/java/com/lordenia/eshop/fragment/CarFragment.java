/*
 * Keeps the cart rows in one list that is shared with the list adapter. The list is reloaded from
 * the local database on every resume, and the footer is recomputed after each change. Row taps and
 * the select-all icon flip select marks in that list, and the adapter reports quantity changes
 * through a Handler message. A delete confirmation comes back through onActivityResult and removes
 * the row from both the database and the list. Each database access opens and closes the
 * connection around a single call.
 */
package com.lordenia.eshop.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lordenia.eshop.activity.CheckoutActivity;
import com.lordenia.eshop.util.wxpay.DataLoader;
import com.lordenia.eshop.activity.LoginActivity;
import com.lordenia.eshop.adapter.BuyListAdapter;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.database.AppDatabase;
import com.lordenia.eshop.entity.CarItem;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;

/**
 * 购物车: the cart rows of t_buycar with select marks, quantity edit and delete, the total of the
 * selected rows and the checkout, which hands the selected rows to CheckoutActivity as "realBuy".
 */
public final class CarFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, Handler.Callback {

    /**
     * Owned here but passed to the adapter by reference, so every change made to it below is
     * followed by notifyDataSetChanged.
     */
    private final ArrayList<CarItem> items = new ArrayList<>();
    private AppDatabase cartDb;
    private BuyListAdapter adapter;
    private ImageView selectAllIcon;
    private TextView totalText;
    private Button editButton;
    private Button checkoutButton;
    private boolean editMode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        cartDb = AppDatabase.getInstance(getActivity().getApplicationContext());
        // The Handler sends the adapter's messages back into handleMessage of this fragment.
        adapter = new BuyListAdapter(getActivity(), items, cartDb, new Handler(this));
        // Promotions are fetched only while AppStatus.activityItemMap is still null. The loader
        // gets a Handler on this fragment, so any message it sends also lands in handleMessage.
        if (AppStatus.activityItemMap == null) {
            // checkout reads the promotions, as the product page does
            new DataLoader(getActivity(), new Handler(this)).load();
        }
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        ListView listView = new ListView(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Height 0 with weight 1 lets the list take all the space left above the footer bar.
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bottom = new LinearLayout(getActivity());
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        selectAllIcon = new ImageView(getActivity());
        selectAllIcon.setOnClickListener(this);
        bottom.addView(selectAllIcon);
        totalText = new TextView(getActivity());
        bottom.addView(totalText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        editButton = new Button(getActivity());
        editButton.setText("编辑");
        editButton.setOnClickListener(this);
        bottom.addView(editButton);
        checkoutButton = new Button(getActivity());
        checkoutButton.setText("结算");
        checkoutButton.setOnClickListener(this);
        bottom.addView(checkoutButton);
        root.addView(bottom);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so that changes made by other screens while this one was paused
        // show up.
        loadItems();
    }

    private void loadItems() {
        // Clearing first means select marks set before the reload are replaced by those of the
        // freshly read rows.
        items.clear();
        try {
            cartDb.openReadableDatabase();
            // A guest reads the rows stored under user id 0.
            items.addAll(cartDb.getCartItems(AppStatus.user == null ? 0 : AppStatus.user.getUser_id()));
        } finally {
            // The finally block closes the database even when the query throws. The exception
            // still propagates and skips the refresh below.
            cartDb.closeDatabase();
        }
        adapter.notifyDataSetChanged();
        updateTotal();
    }

    /** Sums price (the rush price for rush rows) times quantity over the selected rows. */
    private double total() {
        double total = 0;
        for (CarItem item : items) {
            if (item.isSelect()) {
                // A rush row priced 8.5 with quantity 3 adds 25.5. A non-rush row uses its normal
                // price, whatever its rush price is.
                total += (item.getIsrush() == 1 ? item.getPrice_rush() : item.getPrice()) * item.getSelNum();
            }
        }
        return total;
    }

    private void updateTotal() {
        // Starts false for an empty cart, so the icon shows unselected when there are no rows.
        // Otherwise it stays true only if every row is selected.
        boolean allSelected = !items.isEmpty();
        for (CarItem item : items) {
            allSelected &= item.isSelect();
        }
        // Two decimals, so a total of 25.5 shows as 合计：25.50.
        totalText.setText(String.format("合计：%.2f", total()));
        selectAllIcon.setImageResource(allSelected ? R.drawable.select_btn_car : R.drawable.unselect_btn_car);
    }

    /** Message 1 from the adapter: a quantity changed. */
    @Override
    public boolean handleMessage(Message msg) {
        // Any other message code is consumed without action.
        if (msg.what == 1) {
            updateTotal();
        }
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap flips only that row's mark, then the list and the footer are refreshed together.
        items.get(position).setSelect(!items.get(position).isSelect());
        adapter.notifyDataSetChanged();
        updateTotal();
    }

    @Override
    public void onClick(View v) {
        if (v == selectAllIcon) {
            // select ends true if at least one row is unselected. A partial selection therefore
            // selects all rows, and all rows are cleared only when every row was already selected.
            // On an empty cart nothing changes.
            boolean select = false;
            for (CarItem item : items) {
                select |= !item.isSelect();
            }
            for (CarItem item : items) {
                item.setSelect(select);
            }
            adapter.notifyDataSetChanged();
            updateTotal();
        } else if (v == editButton) {
            editMode = !editMode;
            editButton.setText(editMode ? "完成" : "编辑");
            // The adapter is given the new mode and redrawn, so the rows reflect it at once.
            adapter.setEditMode(editMode);
            adapter.notifyDataSetChanged();
        } else if (v == checkoutButton) {
            ArrayList<CarItem> selected = new ArrayList<>();
            for (CarItem item : items) {
                if (item.isSelect()) {
                    selected.add(item);
                }
            }
            // With nothing selected, checkout does nothing, not even the login redirect.
            if (selected.isEmpty()) {
                return;
            }
            // A guest is sent to log in instead. On return, onResume reloads the rows.
            if (AppStatus.user == null) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            } else {
                // The total passed along is recomputed from the same selected rows, so it matches
                // the realBuy list.
                startActivity(new Intent(getActivity(), CheckoutActivity.class).putExtra("realBuy", selected)
                        .putExtra("product_price_sum", total()));
            }
        }
    }

    /** Request 1 is the delete confirmation of a row; its "position" names the row. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, and results that were cancelled or carry no data, are ignored.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            int position = data.getIntExtra("position", -1);
            // The position comes back from another screen, so it is range-checked against the
            // current list before use.
            if (position >= 0 && position < items.size()) {
                try {
                    cartDb.openWritableDatabase();
                    // The database row is deleted before the list entry is removed, because its
                    // carId is read from the list. If the delete throws, the list is left
                    // unchanged.
                    cartDb.deleteCartItem(items.get(position).getCarId());
                } finally {
                    cartDb.closeDatabase();
                }
                items.remove(position);
                adapter.notifyDataSetChanged();
                updateTotal();
            }
        }
    }
}
