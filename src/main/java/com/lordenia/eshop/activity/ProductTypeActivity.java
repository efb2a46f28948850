/*
 * Hosts a single ProductTypeFragment in fragment_container and forwards activity results to it.
 */
package com.lordenia.eshop.activity;

import android.content.Intent;
import android.os.Bundle;

import com.lordenia.eshop.activity.BaseActivity;
import com.lordenia.eshop.fragment.ProductTypeFragment;
import com.lordenia.liveabroad.R;

public class ProductTypeActivity extends BaseActivity {

    private ProductTypeFragment typeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_type_main_contain);

        // The fragment is added only on a fresh start. After recreation the fragment manager has
        // restored it, so it is looked up instead of being added a second time.
        if (savedInstanceState == null) {
            typeFragment = new ProductTypeFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,typeFragment).show(typeFragment).commitAllowingStateLoss();
        } else {
            typeFragment = (ProductTypeFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        }



    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handed on to the fragment after the base class handles them.
        typeFragment.onActivityResult(requestCode,resultCode,data);


    }
}
