/*
 * Scans a code with the camera and opens a product detail screen that uses the scanned text as its
 * SKU. The scanner screen closes in every case.
 */
package com.lorvetro.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.lorvetro.utils.SharedPreference;
import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class QrcodeBarcode  extends AppCompatActivity implements ZXingScannerView.ResultHandler {
    private ZXingScannerView mScannerView;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        mScannerView = new ZXingScannerView(this);
        setContentView(mScannerView);
        // The scanner view fills the whole content, and decoded codes come back through
        // handleResult while the camera runs.
        mScannerView.setResultHandler(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The camera is started here and stopped in onPause, so returning to this screen restarts it.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        mScannerView.stopCamera();
    }

    @Override
    public void handleResult(Result rawResult) {
        Log.e("Result handler === ", rawResult.getText());
        Log.e("Code handler == ", rawResult.getBarcodeFormat().toString());
        // Empty text only closes the scanner. Otherwise the detail screen is chosen by the
        // product_detail_layout preference, "1" to "5", and any other value falls back to the
        // third layout.
        if (!rawResult.getText().equals("")) {
            Intent intent = null;
            if(SharedPreference.getInstance().getString(this, "product_detail_layout").equals("1")){
                intent = new Intent(this,ProductdetailActivity.class);
            }else if(SharedPreference.getInstance().getString(this, "product_detail_layout").equals("2")){
                intent = new Intent(this,ProductsDetailsSecond.class);
            }else if(SharedPreference.getInstance().getString(this, "product_detail_layout").equals("3")){
                intent = new Intent(this,ProductsDetailsThird.class);
            }else if(SharedPreference.getInstance().getString(this, "product_detail_layout").equals("4")){
                intent = new Intent(this,ProductsDetailsFourth.class);
            }else if(SharedPreference.getInstance().getString(this, "product_detail_layout").equals("5")){
                intent = new Intent(this,ProductDetailsFifthActivity.class);
            }else{
                intent = new Intent(this,ProductsDetailsThird.class);
            }
            // The scanned text goes into the "sku" extra, which ProductdetailActivity reads.
            // Finishing first keeps the scanner off the back stack.
            intent.putExtra("sku",rawResult.getText());
            finish();
           startActivity(intent);
        }else{
            finish();
        }
    }
}
