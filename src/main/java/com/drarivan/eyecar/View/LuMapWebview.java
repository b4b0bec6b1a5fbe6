/*
 * A WebView that shows a map page chosen by the app language and serves that page from an
 * in-process NanoHTTPD server on the loopback address, then loads it over HTTP. Construction picks
 * the port, configures the WebView and calls loadMapHtml, which reads the HTML asset on the
 * calling thread and then starts or restarts the server on a worker thread before posting loadUrl
 * back. The server, its HTML, the map type and the port are static, so all instances in the
 * process share one server, and a type loaded by one view affects the next load in another. The
 * page reports readiness through the AndroidInterface bridge, and the public methods push GPS data
 * into it with evaluateJavascript.
 */
package com.drarivan.eyecar.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.drarivan.eyecar.Tools.LuDefaultSetting;
import com.drarivan.eyecar.Tools.LuLog;
import com.drarivan.eyecar.Tools.LuUtils;

import fi.iki.elonen.NanoHTTPD;

import java.io.IOException;
import java.io.InputStream;

public class LuMapWebview extends WebView {
    private static final String TAG = "LuMapWebview";
    private static final String MAP_TYPE_TIANDITU = "tianditu";
    private static final String MAP_TYPE_GOOGLE = "google";
    private boolean isMapReady = false;
    private OnMapReadyListener onMapReadyListener;
    private String currentLanguage = null;  // 当前语言
    /**
     * Shared by all instances; null means no map has been loaded yet or reloadMap has forced a
     * reload.
     */
    private static String currentMapType = null;  // 当前地图类型
    /**
     * The value set by the most recently constructed view applies to every view; init leaves it
     * unchanged for an OEM value it does not list.
     */
    private static int SERVER_PORT = 18820;    // 默认本地服务器端口
    /**
     * Per instance, so a newly created view never skips its first load, even when another view
     * already runs the same map type.
     */
    private String currentHtmlContent = null;  // 缓存当前HTML内容

    private static NanoHTTPD server;  // NanoHTTPD实例引用
    /**
     * Read by the server on each request, so replacing it changes what later page requests receive
     * without a restart.
     */
    private static String serverHtmlContent;  // 服务器使用的HTML内容

    public interface OnMapReadyListener {
        void onMapReady();
    }

    public LuMapWebview(Context context) {
        super(context);
        init();
    }

    public LuMapWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LuMapWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Each listed OEM value gets its own port, from 18820 to 18823.
        if (LuUtils.g_current_oem == LuUtils.g_oem_eyecar) {
            SERVER_PORT = 18820;
        } else if (LuUtils.g_current_oem == LuUtils.g_oem_aispcam) {
            SERVER_PORT = 18821;
        } else if (LuUtils.g_current_oem == LuUtils.g_oem_suntekcam) {
            SERVER_PORT = 18822;
        } else if (LuUtils.g_current_oem == LuUtils.g_oem_evocam) {
            SERVER_PORT = 18823;
        }

        initWebView();
        loadMapHtml();
    }

    private void initWebView() {
        // 设置WebView设置
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // 完全禁用缩放控件
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);

        // 设置布局算法
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // 设置WebView的显示模式
        webSettings.setDomStorageEnabled(true);
        webSettings.setTextZoom(100);

        // 设置混合内容模式
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        // 允许文件访问
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        // 添加JavaScript接口
        addJavascriptInterface(new MapInterface(), "AndroidInterface");

        // 禁用调试模式
        setWebContentsDebuggingEnabled(false);

        // 启用硬件加速
        boolean enableHardwareAcceleration = true;
        setHardwareAccelerationEnabled(enableHardwareAcceleration);
    }

    // 获取语言对应的地图类型
    private String getMapTypeForLanguage(String language) {
        // 如果是中文，使用天地图
        if (language.equals("zh") || language.equals("zh_tr")) {
            return MAP_TYPE_TIANDITU;
        }
        // 其他语言使用谷歌地图
        return MAP_TYPE_GOOGLE;
    }

    // 加载地图HTML
    private void loadMapHtml() {
        try {
            // 获取当前语言
            String language = LuDefaultSetting.getLanguageKey(getContext());
            String mapType = getMapTypeForLanguage(language);
            
            // 检查地图类型是否没有变化
            if (currentMapType != null && 
                mapType.equals(currentMapType) && 
                currentHtmlContent != null && 
                server != null) {  // 确保服务器实例存在
                LuLog.d(TAG, "Map type unchanged (" + mapType + "), skip reloading map");
                return;
            }
            
            // 记录旧的地图类型
            String oldMapType = currentMapType;
            
            // 更新当前地图类型和语言
            currentMapType = mapType;
            currentLanguage = language;
            
            String htmlFile = mapType.equals(MAP_TYPE_TIANDITU) ? 
                "tianditu_map.html" : "google_map.html";

            LuLog.d(TAG, "Current language: " + language + ", map type: " + mapType + 
                  ", loading map: " + htmlFile);

            // 读取HTML内容
            InputStream is = getContext().getAssets().open(htmlFile);
            // The buffer is sized from available() and filled by one read, then decoded as UTF-8.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String htmlContent = new String(buffer, "UTF-8");
            
            // 更新缓存
            currentHtmlContent = htmlContent;
            // Set before the worker starts, so a server that is reused rather than restarted
            // answers with the new page.
            serverHtmlContent = htmlContent;  // 更新服务器使用的HTML内容

            // 启动本地服务器并加载页面
            new Thread(() -> {
                // WebView calls must run on the UI thread, so only the server work happens here
                // and loadUrl is posted back.
                try {
                    // One view at a time sets up the shared server, so two never bind the same port.
                    synchronized (LuMapWebview.class) {
                        // 如果服务器已存在且地图类型发生变化，需要重启服务器
                        if (server != null) {
                            boolean needRestart = false;
                        
                            // E.g. google then tianditu restarts the server; google then google
                            // reuses it and only reloads the page.
                            if (oldMapType != null && !mapType.equals(oldMapType)) {
                                // 地图类型发生变化
                                needRestart = true;
                                LuLog.d(TAG, "Map type changed from " + oldMapType + 
                                          " to " + mapType + ", need restart server");
                            } else if (oldMapType == null) {
                                // 首次加载但服务器已存在，需要重启以确保使用正确的HTML
                                needRestart = true;
                                LuLog.d(TAG, "First load but server exists, restart to ensure correct HTML");
                            }
                        
                            if (needRestart) {
                                try {
                                    server.stop();
                                    server = null;
                                    // With this cleared, the new server falls back to the
                                    // htmlContent captured by this load, because nothing sets
                                    // serverHtmlContent again until the next loadMapHtml.
                                    serverHtmlContent = null;
                                    LuLog.d(TAG, "Stopped old server");
                                } catch (Exception e) {
                                    // If stop throws, server stays non-null and the old instance
                                    // is reused as it is.
                                    LuLog.e(TAG, "Failed to stop old server: " + e.getMessage());
                                }
                            }
                        }

                        // Create server only if not exists
                        if (server == null) {
                            // Create new server instance
                            server = new NanoHTTPD("127.0.0.1", SERVER_PORT) {
                                @Override
                                public Response serve(IHTTPSession session) {
                                    String uri = session.getUri();
                                    LuLog.d(TAG, "Request URI: " + uri);

                                    // Icons are looked up in assets by the last path segment
                                    // alone, e.g. /img/car.png opens the asset car.png; a missing
                                    // asset gives a 404 text reply.
                                    if (uri.endsWith(".png")) {
                                        // Handle icon requests
                                        try {
                                            String filename = uri.substring(uri.lastIndexOf("/") + 1);
                                            InputStream is = getContext().getAssets().open(filename);
                                            return newFixedLengthResponse(Response.Status.OK, "image/png",
                                                    is, is.available());
                                        } catch (IOException e) {
                                            LuLog.e(TAG, "Failed to load icon: " + e.getMessage());
                                            return newFixedLengthResponse(Response.Status.NOT_FOUND,
                                                    "text/plain", "Icon not found");
                                        }
                                    }

                                    // 使用最新的HTML内容
                                    String currentContent = serverHtmlContent != null ? serverHtmlContent : htmlContent;
                                    // Any other path, including the root, receives the map HTML.
                                    return newFixedLengthResponse(Response.Status.OK,
                                            "text/html", currentContent);
                                }
                            };

                            // 启动服务器
                            server.start();
                            LuLog.d(TAG, "Local server started on port " + SERVER_PORT);
                        }

                        // 在主线程加载页面
                        post(() -> {
                            // Runs whether the server was just created or reused, so every load
                            // that is not skipped reloads the page.
                            loadUrl("http://localhost:" + SERVER_PORT);
                        });
                    }
                } catch (IOException e) {
                    // A start failure, e.g. a port already in use, is only logged, and no page is
                    // loaded.
                    LuLog.e(TAG, "Failed to start local server: " + e.getMessage());
                }
            }).start();

        } catch (Exception e) {
            // Asset read errors end here after currentMapType has already been updated, so no page
            // is loaded for that type.
            LuLog.e(TAG, "Failed to load HTML: " + e.getMessage());
        }
    }

    // JavaScript接口
    private class MapInterface {
        /**
         * Bridge methods are called on a WebView background thread, so the ready flag and the
         * listener are handled on the UI thread through post.
         */
        @JavascriptInterface
        public void onMapLoaded() {
            LuLog.d(TAG, "Map loaded successfully");
            // 在主线程中调用回调
            post(() -> {
                isMapReady = true;
                if (onMapReadyListener != null) {
                    onMapReadyListener.onMapReady();
                }
            });
        }
    }

    /**
     * A listener set after the page has already reported readiness is not called for that load.
     */
    public void setOnMapReadyListener(OnMapReadyListener listener) {
        this.onMapReadyListener = listener;
    }

    /**
     * points is inserted as raw JavaScript, e.g. the text of a JSON array, while lineColor is
     * wrapped in single quotes as a string literal; callback receives the script's result.
     */
    public void initGPSLine(String points, String lineColor, ValueCallback<String> callback) {
        String js = "javascript:window.MapInterface.initGPSLine(" + points + ", '" + lineColor + "')";
        evaluateJavascript(js, callback);
    }

    /**
     * Inserts points the same raw way as initGPSLine, with no color.
     */
    public void appendGPSPoints(String points, ValueCallback<String> callback) {
        String js = "javascript:window.MapInterface.appendGPSPoints(" + points + ")";
        evaluateJavascript(js, callback);
    }

    public void showCarPos(String points, ValueCallback<String> callback) {
        LuLog.d(TAG, "showCarPos called with: " + points);
        String js = "javascript:window.MapInterface.showCarPos(" + points + ")";
        LuLog.d(TAG, "Executing JS: " + js);
        evaluateJavascript(js, callback);
    }

    public void adjustViewport(ValueCallback<String> callback) {
        String js = "javascript:window.MapInterface.adjustViewport()";
        evaluateJavascript(js, callback);
    }

    // 语言变化时重新加载地图
    public void reloadMap() {
        String language = LuDefaultSetting.getLanguageKey(getContext());
        String mapType = getMapTypeForLanguage(language);
        
        // Compared with the static type, so a type already loaded by another view counts as
        // unchanged here.
        if (currentMapType != null && mapType.equals(currentMapType)) {
            LuLog.d(TAG, "Map type unchanged (" + mapType + "), skip reloading map");
        } else {
            // Resetting currentMapType below makes loadMapHtml bypass its skip check and see a
            // null old type, which restarts a running server.
            LuLog.d(TAG, "Map type changed from " + currentMapType + 
                  " to " + mapType + " (language: " + language + "), reloading map");
            // 清除当前状态
            currentMapType = null;
            currentLanguage = null;
            // Becomes true again only when the new page calls onMapLoaded.
            isMapReady = false;
            
            // 重新加载地图
            loadMapHtml();
        }
    }

    // 硬件加速控制方法
    public void setHardwareAccelerationEnabled(boolean enabled) {
        if (enabled) {
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }
    
    // 检查硬件加速是否启用
    public boolean isHardwareAccelerationEnabled() {
        // Reports only this view's layer type, e.g. false after
        // setHardwareAccelerationEnabled(false) even if the window itself is accelerated.
        return getLayerType() == View.LAYER_TYPE_HARDWARE;
    }

}
