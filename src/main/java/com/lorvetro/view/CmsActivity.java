/*
 * Shows an HTML page passed in the "content" intent extra, with the "title" extra used both as the
 * toolbar title and as the analytics screen name. The same content is rendered twice: as styled
 * text through Html.fromHtml in mContentText, and as full HTML in mWebView.
 */
package com.lorvetro.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;

import app.youkai.placeholdertextview.PlaceholderTextView;

import com.lorvetro.R;
import com.lorvetro.utils.CustomBackground;

/*
* This activity is about Cms content bind in the page.
* */
public class CmsActivity extends BaseActivity {

    // widgets
    private PlaceholderTextView mContentText;
    /**
     * Renders the raw HTML content, including markup that Html.fromHtml cannot show.
     */
    private WebView mWebView;

    // on create method
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cms_page);
        initToolBar();

        // google analytics
        sendGoogleAnalytics(getIntent().getStringExtra("title"));

        mToolbarTitle.setText(getIntent().getStringExtra("title"));
        mToolbarTitle.setVisibility(View.VISIBLE);

        // Initializelayout
        initializedLayout();
    }

    // Initialize layout
    private void initializedLayout(){

        // Initialization of widgets
        mContentText = (PlaceholderTextView) findViewById(R.id.cms_content);
        mWebView = (WebView) findViewById(R.id.web_view);

        // Set widgets properties
        mContentText.setTypeface(robotoMedium);
        // The gray comes from CustomBackground.mNormalGray, a color string parsed at runtime.
        mContentText.setTextColor(Color.parseColor(CustomBackground.mNormalGray));
        mContentText.setText(Html.fromHtml(getIntent().getStringExtra("content")));
        // With a null base URL, relative links in the content have no page to resolve against; the
        // data is read as UTF-8 text/html.
        mWebView.loadDataWithBaseURL(null, getIntent().getStringExtra("content"), "text/html", "UTF-8", null);
    }

}
