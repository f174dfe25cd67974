/*
 * Checks two parts of AppConstants under Robolectric: the display texts loaded from the
 * default_texts.json asset, and the REST addresses that follow the store code saved in the
 * configuration preferences.
 */
package com.lorvetro.utils;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppConstantsTest {

    @Test
    public void getTextStringGivesTheAssetTextAndEmptyForAnUnknownKey() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The expected text is read straight from the asset before loadJSONFromAsset runs, so the
        // assertion compares against the file and not against the loader's own result.
        String expected = readAsset(context, "default_texts.json").getString(AppConstants.addCartText);

        AppConstants.loadJSONFromAsset(context);

        assertFalse(expected.isEmpty());
        assertEquals(expected, AppConstants.getTextString(context, AppConstants.addCartText));
        // A key absent from the texts yields an empty string, not null or an exception.
        assertEquals("", AppConstants.getTextString(context, "noSuchTextKey"));
    }

    @Test
    public void storeUrlsFollowTheStoredStoreCode() {
        SharedPreference.getInstance().saveConfigString("store_code", "teststore");

        assertEquals("teststore", AppConstants.getStoreCode());
        assertTrue(AppConstants.mCustomerCartItems.contains("/rest/teststore/V1/"));
        assertEquals(AppConstants.mDomainUrl + "rest/teststore/V1/carts/mine/items", AppConstants.mCustomerCartItems);

        // Saving the default code and calling getStoreCode again puts the addresses back, since
        // the fields are static and outlive this test.
        SharedPreference.getInstance().saveConfigString("store_code", "default");
        AppConstants.getStoreCode();
    }

    private static JSONObject readAsset(Context context, String name) throws Exception {
        InputStream inputStream = context.getAssets().open(name);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = inputStream.read(buffer)) != -1) {
            bytes.write(buffer, 0, count);
        }
        inputStream.close();
        return new JSONObject(bytes.toString("UTF-8"));
    }
}
