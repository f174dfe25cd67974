/*
 * Shows the NFC layout and adds no behaviour beyond what BaseActivity gives.
 */
package com.lorvetro.view;

import android.os.Bundle;

import com.lorvetro.R;

public class NFCActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nfc);
    }
}
