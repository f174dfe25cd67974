/*
 * Displays only the activity_creditcard layout, extending AppCompatActivity directly rather than
 * BaseActivity like the other screens.
 */
package com.lorvetro.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lorvetro.R;

public class CreditcardActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creditcard);
    }
}
