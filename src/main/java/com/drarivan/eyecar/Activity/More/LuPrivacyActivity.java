/*
 * Shows a document page inside a WebView: privacy policy, terms of service or help. The caller
 * picks the page with the int extra "type". onCreate uses it for the action-bar title, and
 * setupSubviews reads it again to choose the address from the current OEM build and the stored
 * language key. Links ending in .pdf go to an external viewer through openPdfWithSystemApp, and
 * every other link loads in the same WebView.
 */
package com.drarivan.eyecar.Activity.More;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drarivan.eyecar.Activity.LuBasicActivity;
import com.drarivan.eyecar.R;
import com.drarivan.eyecar.Tools.LuDefaultSetting;
import com.drarivan.eyecar.Tools.LuUtils;
import com.drarivan.eyecar.databinding.ActivityPrivacyBinding;

public class LuPrivacyActivity extends LuBasicActivity {
    /**
     * Values for the "type" extra; when the extra is missing, the privacy page is shown.
     */
    public static final int LuPrivacyActivityType_service = 1;
    public static final int LuPrivacyActivityType_privacy = 2;
    public static final int LuPrivacyActivityType_help = 3;

    ActivityPrivacyBinding binding;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPrivacyBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // A value matching no branch applies no custom action bar title, and setupSubviews then
        // loads no page either.
        int type = getIntent().getIntExtra("type", LuPrivacyActivityType_privacy);
        if(type == LuPrivacyActivityType_privacy){
            this.applayCustomActionBar(getString(R.string.lu_privacy_key_privacy));
        } else if(type == LuPrivacyActivityType_service){
            this.applayCustomActionBar(getString(R.string.lu_privacy_key_service));
        } else if(type == LuPrivacyActivityType_help){
            this.applayCustomActionBar(getString(R.string.lu_more_help));
        }
        this.translucentStatusBar(true);
        setupSubviews();
    }

    @Override
    public void setupSubviews(){
        WebSettings settings = binding.webview.getSettings();
        settings.setJavaScriptEnabled(true); // 启用JavaScript
        // 设置DOM存储
        settings.setDomStorageEnabled(true);
        // Every branch returns true, so the WebView never follows a link on its own: PDFs open
        // outside it, and all other links are reloaded explicitly through loadUrl.
        binding.webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // The check runs on the lowercased address, so "Guide.PDF" is caught too; a PDF
                // address with a query string after the extension does not end in .pdf and loads
                // in the WebView instead.
                if (url.toLowerCase().endsWith(".pdf")) {
                    openPdfWithSystemApp(url);
                    return true; // 阻止WebView加载
                }

                // 继续在WebView中加载
                view.loadUrl(url);
                return true;
            }
        });

        // Only the exact key "zh" selects the Chinese pages; any other key, for example "zh_tr" or
        // "de", gets the English version.
        String languagekey = LuDefaultSetting.getLanguageKey(m_context);

        int type = getIntent().getIntExtra("type", LuPrivacyActivityType_privacy);
        // When g_current_oem matches neither branch, no URL is loaded and the WebView stays empty.
        if(LuUtils.g_current_oem == LuUtils.g_oem_eyecar){
            if(type == LuPrivacyActivityType_privacy) {
                if(languagekey.equals("zh")){
                    binding.webview.loadUrl("http://cn.vendor-docs.example/docs/privacy_cn.html");
                } else {
                    binding.webview.loadUrl("http://cn.vendor-docs.example/docs/privacy_en.html");
                }
            } else if(type == LuPrivacyActivityType_service){
                if(languagekey.equals("zh")){
                    binding.webview.loadUrl("http://cn.vendor-docs.example/docs/service_cn.html");
                } else {
                    binding.webview.loadUrl("http://cn.vendor-docs.example/docs/service_en.html");
                }
            } else if(type == LuPrivacyActivityType_help) {
                if(languagekey.equals("zh")){
                    binding.webview.loadUrl("http://www.vendor-docs.example/docs/faq_cn.html");
                } else {
                    binding.webview.loadUrl("http://www.vendor-docs.example/docs/faq_en.html");
                }
            }
        } else if(LuUtils.g_current_oem == LuUtils.g_oem_aispcam){
            if(type == LuPrivacyActivityType_privacy) {
                if(languagekey.equals("zh")){
                    binding.webview.loadUrl("http://cn.vendor-docs.example/docs/oem_privacy_cn.html");
                } else {
                    binding.webview.loadUrl("http://cn.vendor-docs.example/docs/oem_privacy_en.html");
                }
            } else if(type == LuPrivacyActivityType_service){
                if(languagekey.equals("zh")){
                    binding.webview.loadUrl("http://cn.vendor-docs.example/docs/oem_service_cn.html");
                } else {
                    binding.webview.loadUrl("http://cn.vendor-docs.example/docs/oem_service_en.html");
                }
            } else if(type == LuPrivacyActivityType_help) {
                if(languagekey.equals("zh")){
                    binding.webview.loadUrl("http://www.vendor-docs.example/docs/faq_cn.html");
                } else {
                    binding.webview.loadUrl("http://www.vendor-docs.example/docs/faq_en.html");
                }
            }
        }
    }

    // 使用系统应用打开PDF
    private void openPdfWithSystemApp(String pdfUrl) {
        // The first attempt names the PDF MIME type so that only PDF handlers are offered. If
        // starting it throws, for example because no app handles that type, the second attempt
        // sends the bare URI and lets the system match it by scheme. A failure there is swallowed,
        // so the tap does nothing.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // 设置PDF数据和MIME类型
            intent.setDataAndType(Uri.parse(pdfUrl), "application/pdf");
            // 添加标志允许启动新任务
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // 允许数据访问权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            startActivity(intent);
        } catch (Exception e) {
            // 处理异常（如没有找到PDF阅读器）
            try {
                // 备选方案：尝试使用通用查看器
                Intent generalIntent = new Intent(Intent.ACTION_VIEW);
                generalIntent.setData(Uri.parse(pdfUrl));
                generalIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(generalIntent);
            } catch (Exception ex) {
            }
        }
    }
}
