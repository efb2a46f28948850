/*
 * Hosts a single CarFragment in fragment_container and passes every activity result on to it. If
 * the fragment manager already holds a fragment there, for example after recreation, that one is
 * reused instead of adding a second.
 */
package com.lordenia.eshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lordenia.eshop.activity.BaseActivity;
import com.lordenia.eshop.fragment.CarFragment;
import com.lordenia.liveabroad.R;

public class CarActivity extends BaseActivity
{
    private CarFragment carFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car);
        FragmentManager fm = getSupportFragmentManager();
        carFragment = (CarFragment) fm.findFragmentById(R.id.fragment_container);
        // Only a missing fragment is created; commitAllowingStateLoss lets the add go through even
        // after state has been saved.
        if (carFragment == null)
        {
            carFragment = new CarFragment();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(R.id.fragment_container, carFragment).show(carFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The fragment receives each result after the base class handles it.
        carFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

}
