package com.lorvetro.database;

import android.content.Context;

/**
 * Local store of the filter values. The screens only create it and nothing is stored through it, so it
 * has no table and no methods.
 */
public class ValueService {

    public ValueService(Context context) {
    }
}
