/*
 * Hands ZXing Result objects straight to QrcodeBarcode.handleResult, with no camera involved. The
 * product_detail_layout preference chooses which detail screen the scanned text opens as a SKU.
 * Layout 5 with a QR code is followed to ProductDetailsFifthActivity, which must show the shirt's
 * name and price. Layout 2 with a CODE_128 barcode is checked only through the started intent's
 * class and sku extra. An empty text must finish the scanner without starting any screen.
 */
package com.lorvetro.view;

import android.app.Activity;
import android.content.Intent;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.lorvetro.TestShop;
import com.lorvetro.utils.SharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A scanned QR code or barcode (the SKU) opens the chosen detail screen. */
@RunWith(RobolectricTestRunner.class)
public class ScanJobsTest {

    @Test
    public void scannedSkuOpensTheChosenDetailScreenAndAnEmptyScanJustCloses() {
        Activity home = TestShop.startLicensed();
        // The layout is saved before the scanner is built and the result handled, so the scan sees
        // layout 5.
        SharedPreference.getInstance().saveString(home, "product_detail_layout", "5");
        QrcodeBarcode scanner = Robolectric.buildActivity(QrcodeBarcode.class).setup().get();
        // Only the text and the format are given; the raw bytes and result points are null.
        scanner.handleResult(new Result("MS-LIN-02", null, null, BarcodeFormat.QR_CODE));
        assertTrue(scanner.isFinishing());
        Activity detail = TestShop.follow(scanner);
        assertTrue(detail instanceof ProductDetailsFifthActivity);
        TestShop.waitFor("the scanned product", () -> TestShop.isShown(detail, "Linen Casual Shirt") && TestShop.isShown(detail, "$ 29.50"));

        SharedPreference.getInstance().saveString(home, "product_detail_layout", "2");
        QrcodeBarcode barcode = Robolectric.buildActivity(QrcodeBarcode.class).setup().get();
        barcode.handleResult(new Result("EA-EAR-01", null, null, BarcodeFormat.CODE_128));
        // This time the started intent is read instead of followed, so only its target class and
        // sku extra are checked.
        Intent next = shadowOf(barcode).getNextStartedActivity();
        assertEquals(ProductsDetailsSecond.class.getName(), next.getComponent().getClassName());
        assertEquals("EA-EAR-01", next.getStringExtra("sku"));

        QrcodeBarcode empty = Robolectric.buildActivity(QrcodeBarcode.class).setup().get();
        empty.handleResult(new Result("", null, null, BarcodeFormat.QR_CODE));
        assertTrue(empty.isFinishing());
        // Drains every intent the empty scan started: ones without a component are let through,
        // and any with a component fails the test.
        for (Intent started; (started = shadowOf(empty).getNextStartedActivity()) != null; ) {
            assertNull("no screen after an empty scan", started.getComponent());
        }
    }
}
