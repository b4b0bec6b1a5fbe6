/*
 * Shows a message's location on a map drawn in a web view by calling the page's showCarPos script.
 * The point lives in the coordinate field, shared by setMessageModel and the map-ready listener.
 * If a model is bound before the page loads, only the field is set and the listener draws it once
 * ready; after that, setMessageModel draws directly.
 */
package com.drarivan.eyecar.Adapter;

import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.RelativeLayout;

import com.drarivan.eyecar.DataCenter.LuGPSInfoModel;
import com.drarivan.eyecar.DataCenter.LuMessageModel;
import com.drarivan.eyecar.R;
import com.drarivan.eyecar.View.LuMapWebview;

import java.util.Locale;

public class LuMessageMapItemHolder {
    public View convertView;
    public LuMapWebview webview;
    public RelativeLayout layout_root;

    /**
     * Zero in either axis is taken to mean no position.
     */
    LuGPSInfoModel.Coordinate coordinate = new LuGPSInfoModel.Coordinate(0, 0);

    private WebSettings webSettings;

    /**
     * Set once by the listener and never cleared.
     */
    boolean isMapLoaded = false;

    public LuMessageMapItemHolder(final Context context, final View view) {
        convertView = view;

        webview = view.findViewById(R.id.webview);
        layout_root = view.findViewById(R.id.layout_root);

        webview.setOnMapReadyListener(new LuMapWebview.OnMapReadyListener() {
            @Override
            public void onMapReady() {
                isMapLoaded = true;
                if (coordinate.latitude == 0 || coordinate.longitude == 0) {
                } else {
                    // Posted to the view's thread, and the field is read when the runnable runs,
                    // so a model bound between ready and run is the one shown.
                    webview.post(new Runnable() {
                        @Override
                        public void run() {
                            // Locale.ENGLISH keeps a dot as decimal separator, and %f prints six
                            // decimals: lng 113.5 and lat 22.25 become
                            // {lng:113.500000,lat:22.250000}.
                            String args = String.format(Locale.ENGLISH, "window.MapInterface.showCarPos({lng:%f,lat:%f})", coordinate.longitude
                                    , coordinate.latitude);
                            webview.evaluateJavascript(args, null);
                        }
                    });
                }
            }
        });
    }

    public void setMessageModel(final Context context, final LuMessageModel messageModel) {
        // A message with zero lat or lng has no position, and the map shows no car for it.
        if (messageModel.lat == 0 || messageModel.lng == 0) {
            coordinate = new LuGPSInfoModel.Coordinate(0, 0);
        } else {
            coordinate = LuGPSInfoModel.convert2GaodePoint(messageModel.lat, messageModel.lng);
        }

        // Before the page is ready nothing is sent; onMapReady sends the stored coordinate then.
        if (isMapLoaded) {
            if (coordinate.latitude == 0 || coordinate.longitude == 0) {
                webview.evaluateJavascript("window.MapInterface.showCarPos(null)", null);
            } else {
                String args = String.format(Locale.ENGLISH, "window.MapInterface.showCarPos({lng:%f,lat:%f})", coordinate.longitude, coordinate.latitude);
                webview.evaluateJavascript(args, null);
            }
        }
    }
}
