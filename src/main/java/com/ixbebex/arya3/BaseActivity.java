package com.ixbebex.arya3;

import android.support.v7.app.AppCompatActivity;

/**
 * The base of the screens that carry the side menus (NavigationActivity and its subclasses).
 */
public class BaseActivity extends AppCompatActivity {
}
