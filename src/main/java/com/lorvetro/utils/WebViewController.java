/*
 * Watches page loads in a payment WebView and reports the outcome to the order confirmation
 * screen. Each time a page finishes it hides the progress spinner, then matches the URL against
 * markers for the gateway named by paymentType. A success marker extracts a result string from the
 * URL and passes it to OrderconfirmActivity, and a failure marker calls its failure method.
 * Context must be an OrderconfirmActivity for any marker match, or the cast throws; an unknown
 * paymentType makes every load a no-op apart from hiding the spinner.
 */
package com.lorvetro.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorvetro.view.BaseActivity;
import com.lorvetro.view.OrderconfirmActivity;

public class WebViewController extends WebViewClient {
    /**
     * Compared with equals on every finished page, so it must not be null.
     */
    private String paymentType;
    private Context context;

    public WebViewController(Context context, String paymentType) {
        this.context = context;
        this.paymentType = paymentType;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);


    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Runs for every finished page, including intermediate redirects, not only the final
        // result page.
        BaseActivity.iOSProgressHide();
        Log.e("Payment Status URL==",paymentType+"  "+url);

        if (paymentType.equals("paytm")) {

            if (url.contains("paytmMobileSuccess")) {
                // Only the first segment before "&" is kept and the known prefix removed; domain +
                // "paytm/Standard/Mobileresponse?paytmMobileSuccess=ABC&x=1" yields "ABC". If the
                // host differs from mDomainUrl, nothing is removed and the whole first segment is
                // passed.
                String[] parts = url.split("&");

                ((OrderconfirmActivity) context).webSuccessStatus(parts[0].replace(AppConstants.mDomainUrl + "paytm/Standard/Mobileresponse?paytmMobileSuccess=", ""));
            } else if (url.contains("paytmMobileFailure")) {
                ((OrderconfirmActivity) context).webFailureStatus();
            }
        }else if (paymentType.equals("paytabs")) {

            Log.e("pay","tab");
            if (url.contains("paytabMobileSuccess")) {
                Log.e("pay","tab--success");
                String[] parts = url.split("&");
                ((OrderconfirmActivity) context).webSuccessStatus(parts[0].replace(AppConstants.mDomainUrl + "paytabs/checkout/mobileresponse?paytabMobileSuccess=", ""));
            } else if (url.contains("paytabMobileFailure")) {
                Log.e("pay","tab--failure");
                ((OrderconfirmActivity) context).webFailureStatus();
            }
        }
        else if (paymentType.equals("razorpay")) {

            // The whole URL, minus the prefix, goes to razorPaySuccess without splitting, so
            // "...mobileSuccess=true&k=v&m=w" yields "k=v&m=w". The success marker is checked
            // before the failure marker.
            if (url.contains("mobileSuccess")) {
                String[] parts = url.split("&");

                ((OrderconfirmActivity) context).razorPaySuccess(url.replace(AppConstants.mDomainUrl + "mobirazorpay/index/mobileresponse/?mobileSuccess=true&", ""));
            } else if (url.contains("mobileFailure")) {
                ((OrderconfirmActivity) context).razorPayFailure();
            }
        }
        else if (paymentType.equals("telr_telrpayments")) {

            // Everything after "mobileSuccess=" is passed, including any later "&" parameters.
            if (url.contains("mobileSuccess")) {
                String[] parts = url.split("&");

                ((OrderconfirmActivity) context).webSuccessStatus(url.replace(AppConstants.mDomainUrl + "mobitelr/index/mobileresponse?mobileSuccess=", ""));
            } else if (url.contains("mobileFailure")) {
                ((OrderconfirmActivity) context).webFailureStatus();
            }
        }
        else if (paymentType.equals("firstdatahosted")) {

            Log.e("Payment Status URL123==",url);
            // Matches "Success" anywhere in the URL, case-sensitive, and it is checked before
            // "Failure".
            if (url.contains("Success")) {
                String[] parts = url.split("&");
                ((OrderconfirmActivity) context).webSuccessStatus(url.replace(AppConstants.mDomainUrl + "firstdataHosted/index/host?Success=", ""));
            } else if (url.contains("Failure")) {
                ((OrderconfirmActivity) context).webFailureStatus();
            }

        }

    }
}
