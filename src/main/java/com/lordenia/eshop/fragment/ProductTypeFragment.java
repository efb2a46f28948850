/*
 * Shows a recycler list and fills it from a single encrypted request made each time the view is
 * created. The reply's type list replaces both the local list and the adapter's content. The local
 * list has to stay in step with the adapter, because clicks read the tapped child from it by row
 * and child index.
 */
package com.lordenia.eshop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordenia.eshop.activity.BaseActivity;
import com.lordenia.eshop.activity.ProductActivity;
import com.lordenia.eshop.adapter.recycler.RecyclerProductTypeAdapter;
import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.entity.ProductType;
import com.lordenia.eshop.presenters.OkHttpPresenter;
import com.lordenia.eshop.presenters.viewinface.OKhttpView;
import com.lordenia.eshop.util.CryptoUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品分类页：向服务器请求分类（I 0x4C，回复 type_list），按行布局显示；点击某格打开该分类的商品列表。
 */
public class ProductTypeFragment extends Fragment implements OKhttpView, RecyclerProductTypeAdapter.OnRecyclerViewItemClickListener {
    private final List<ProductType> types = new ArrayList<ProductType>();
    private RecyclerProductTypeAdapter adapter;
    private OkHttpPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new RecyclerProductTypeAdapter(inflater.getContext());
        adapter.setItemClickListener(this);
        recyclerView.setAdapter(adapter);
        presenter = new OkHttpPresenter(getActivity(), this);
        // Request code 0x4C with an empty JSON body, encrypted by CryptoUtil before posting.
        presenter.postBytes(CryptoUtil.getDES3Encrypt((byte) 0x4C, new JSONObject()), true, this, ConstantHttp.ID_QAVCREATE_OLDDATA, "type_list");
        return recyclerView;
    }

    @Override
    public void onItemClick(View view, int position, int childIndex) {
        // position selects the row and childIndex selects the type inside it, so the product list
        // opened is always that of a child type.
        ProductType type = types.get(position).getChildren().get(childIndex);
        Intent intent = new Intent(getActivity(), ProductActivity.class);
        intent.putExtra("typeId", type.getId());
        intent.putExtra("typeName", type.getName());
        startActivity(intent);
    }

    @Override
    public void okGoSuccess(JSONObject jobj, Call call, Response response, int what, Object extraData) {
        // A reply without type_list clears the list, which leaves an empty view rather than the
        // old types.
        JSONArray array = jobj.optJSONArray("type_list");
        types.clear();
        for (int i = 0; array != null && i < array.length(); i++) {
            types.add(new ProductType(array.optJSONObject(i)));
        }
        // The adapter is cleared and then refilled, so a repeated reply does not append
        // duplicates.
        adapter.clearProductTypes();
        adapter.addProductTypes(types);
    }

    @Override
    public void okGoError(int error, String tips, int what) {
        BaseActivity.showToast(tips);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view from the presenter. Each onCreateView makes a new presenter to match.
        presenter.detachView();
    }
}
