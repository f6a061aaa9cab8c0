/*
 * Displays a web page in an embedded WebView with header back and home buttons. onCreate shows the
 * waiting view, sets up the header, configures the WebView and attaches LinkWebViewClient and
 * ProgressWebChromeClient before loading the link, so both clients already handle the first load.
 * The hardware back key finishes the activity instead of stepping back through the WebView's
 * history.
 */
package com.velmenix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

/**
 * Opens the URL passed in the "WEBVIEW_LINK" intent extra in a WebView with its own header buttons.
 */
public class WebviewActivity extends Activity {

    /**
     * Made visible in onCreate before the page starts loading; nothing in this class hides it
     * again.
     */
    protected View waitingView; 
    private Bundle extras;
    private WebView webView;
    
    private View.OnClickListener createBackListener() {
		return new BackClickListener(this);
	}
    
    private View.OnClickListener createLogoListener() {
		return new HomeClickListener(this);
	}
    
    @SuppressLint("SetJavaScriptEnabled") 
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The starting intent must carry extras. The "WEBVIEW_LINK" value is loaded unchanged.
        extras = getIntent().getExtras();
      
        String link = extras.getString("WEBVIEW_LINK");

        setContentView(R.layout.webview);
        
        waitingView = findViewById(R.id.waiting);
        waitingView.setVisibility(View.VISIBLE);
        
        TextView txt_Title_Comments=(TextView)findViewById(R.id.txt_title_commments);
		try {
			txt_Title_Comments.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/MYRIADPRO-BOLD.OTF"));
		} catch (Exception e) {
			// Keep the default typeface if the font cannot be loaded
		}
        
        View btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(createBackListener());
        View btnLogoHeader = findViewById(R.id.btn_logo_header);
        btnLogoHeader.setOnClickListener(createLogoListener());
        
        webView = (WebView)findViewById(R.id.webview);
        
        // A wide viewport combined with overview mode makes pages laid out for a wider screen
        // start zoomed out to fit the display width.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NORMAL);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // The clients are attached before loadUrl, so they receive callbacks for the initial page
        // as well as later navigations.
        webView.setWebViewClient(new LinkWebViewClient(this));
	     
        webView.setWebChromeClient(new ProgressWebChromeClient(this));
    
        webView.loadUrl(link);
       
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back closes the activity at once, even when the WebView has pages in its history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        else {
            return super.onKeyDown(keyCode, event);
        }
        
    }

    
}
