/*
 * Shows a full-screen web view, inflated through view binding and set as the content view, then
 * loads the page whose address the launching intent passes in the com.obmelio.skylysdk.webview.URL
 * string extra.
 */
package com.obmelio.skylysdk;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.obmelio.skylysdk.databinding.WebAppBinding;

public class ObmelioWebAppActivity extends AppCompatActivity {
    private WebAppBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = WebAppBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        String webViewUrl = getIntent().getStringExtra("com.obmelio.skylysdk.webview.URL");
        binding.webView.loadUrl(webViewUrl);
    }

}
