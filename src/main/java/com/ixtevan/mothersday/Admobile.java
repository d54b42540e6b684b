/*
 * Gathers device details at construction, registers a session with an offers server, then fetches
 * offers for that session and opens an Interstitial activity with each offer's link and image URL.
 * The constructor reads the package name, OS release, ANDROID_ID, operator code and country ISO
 * into fields, then calls init(). The callback of init() stores id_session and calls loadAd, and
 * the callback of loadAd fills link and media and calls showAd. The flags readytoshow and regreso
 * are shared across these callbacks, and retry() uses readytoshow to choose between reloading
 * offers and restarting init.
 */
package com.ixtevan.mothersday;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Admobile {
    private Context ctx;
    /**
     * Base URL for the init and offers endpoints; a system property named offers.api replaces the
     * default when set.
     */
    private String URL = System.getProperty("offers.api", "https://offers.example/api/index.php");
    /**
     * Prefix joined to each offer's media value to form the image URL passed to the Interstitial.
     */
    private String URLimages = System.getProperty("offers.images", "https://offers.example/assets/images/product/");
    /**
     * Set in loadAd's callback: true after offers were parsed, and false when the server answered
     * "false", the request failed or the JSON was malformed. Both retry() and loadAd return it.
     */
    public Boolean regreso = false;
    /**
     * True once init obtained a session id; retry() reads it to decide whether to reload offers or
     * call init again.
     */
    public Boolean readytoshow = false;
    private int code = 1;
    public String link;
    public String media;
    public String uuid;
    public String package_info;
    public String version;
    public int sdkVersion;
    public String id_developer;
    public String id_session;

    public AQuery aq;

    public Admobile(Activity activity, Context context, String id_developer) {
        this.ctx = context;
        this.id_developer = id_developer;
        this.package_info = context.getPackageName();
        this.aq = new AQuery(activity);

        this.version = Build.VERSION.RELEASE;
        this.sdkVersion = Build.VERSION.SDK_INT;
        this.uuid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        //// GET SIM ////
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Operator code from TelephonyManager, sent as the last segment of the init URL.
        this.network_code = manager.getNetworkOperator().toString();
        // An empty or missing country ISO is stored as null, so the offers URL then ends in the
        // text "null" through string concatenation.
        if (manager.getNetworkCountryIso() != null && !manager.getNetworkCountryIso().equals("")) {
            this.iso = manager.getNetworkCountryIso();
        } else {
            this.iso = null;
        }
        // The result is discarded here; init() calls chkStatus() again to put the result in its
        // URL.
        chkStatus();

        init();
    }

    /**
     * Maps the active network to a label for the init URL: WiFi gives "WiFi", mobile gives "3G",
     * and no active network gives "false". Any other active type leaves conn at 0, which equals
     * TYPE_NOT_CONNECTED, so an Ethernet link also yields "false".
     */
    String chkStatus() {
        String regreso = null;
        int TYPE_WIFI = 1;
        int TYPE_MOBILE = 2;
        int TYPE_NOT_CONNECTED = 0;
        int conn = 0;
        ConnectivityManager connMgr = (ConnectivityManager)
                ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
                conn = TYPE_WIFI;
            if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
                conn = TYPE_MOBILE;
        } else {
            conn = TYPE_NOT_CONNECTED;
        }
        if (conn == TYPE_WIFI) {
            regreso = "WiFi";
        } else if (conn == TYPE_MOBILE) {
            regreso = "3G";
        } else if (conn == TYPE_NOT_CONNECTED) {
            regreso = "false";
        }
        return regreso;
    }

    public void init() {
        String initmethod = "/init/";
        // Builds /init/<package>/<uuid>/<release>/<developer id>/<status>/<operator>; on WiFi, for
        // example, the path ends in "/WiFi/" followed by the operator code.
        String link = URL + initmethod + getpackage_info() + "/" + getuuid() + "/" + getversion() + "/" + getideveloper() + "/" + chkStatus() + "/" + network_code();
        AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                if (json != null) {
                    try {
                        // the response holds the session id
                        id_session = json.getString("response");
                        // Offers are requested from here so that loadAd always receives the
                        // session id the server just returned.
                        readytoshow = true;
                        loadAd(id_session);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        readytoshow = false;
                    }
                } else {
                    // request failed
                    readytoshow = false;
                }
            }
        };
        // The callback above runs when the response arrives, not during this call.
        aq.ajax(link, JSONObject.class, cb);
    }

    /**
     * With a session in place it reloads offers using the stored id; otherwise it repeats init. It
     * returns regreso as it stands at call time.
     */
    public boolean retry() {
        if (readytoshow) {
            loadAd(getidsession());
            Toast.makeText(aq.getContext(), "Variable regreso: " + regreso.toString(), Toast.LENGTH_SHORT).show();
        } else {
            init();
            /** Debug */
            Toast.makeText(aq.getContext(), "Variable: " + readytoshow.toString(), Toast.LENGTH_SHORT).show();
        }
        return regreso;
    }

    public String getaq() {
        return aq.toString();
    }

    /**
     * Passes the current link and media fields, so it depends on loadAd's callback having set them
     * first.
     */
    public void showAd() {
        Intent i = new Intent(ctx, Interstitial.class);
        i.putExtra("link", getlink());
        i.putExtra("media", getmedia());

        ctx.startActivity(i);
    }

    private String network_code;
    private String iso;

    public Boolean loadAd(String id_session) {
        String initmethod = "/offers/";
        // Requests /offers/<session id>/<country iso>.
        String url = URL + initmethod + id_session + "/" + getiso();

        AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {

                if (json != null) {
                    try {
                        // A literal "false" response means no offers. Any other response is read
                        // as an array, and a value that is not an array ends in the JSONException
                        // branch.
                        if ("false".equals(json.getString("response"))) {
                            regreso = false;
                        } else {
                            readytoshow = true;
                            JSONArray offer = json.getJSONArray("response");
                            // Each row overwrites link and media and then calls showAd, so an
                            // array of two offers starts Interstitial twice, the second time with
                            // the last row's values.
                            for (int i = 0; i < offer.length(); i++) {
                                JSONObject row = offer.getJSONObject(i);

                                link = row.getString("link");
                                // The row's link gets the developer id appended, then "&aff_sub2="
                                // plus the session id.
                                link += getideveloper() + "&aff_sub2=" + getidsession();
                                media = row.getString("media");
                                media = URLimages + media;
                                regreso = true;
                                showAd();
                            }
                            regreso = true;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        regreso = false;
                    }
                } else {
                    // request failed
                    regreso = false;
                }
            }
        };
        aq.ajax(url, JSONObject.class, cb);

        // Returns regreso as set by earlier callbacks; this request's outcome is stored only when
        // its callback runs.
        return regreso;
    }

    public void setlink(String link) {
        this.link = link;
    }

    public void setmedia(String media) {
        this.media = media;
    }

    public Boolean regreso() {
        return regreso;
    }

    public String network_code() {
        return network_code;
    }

    public String getiso() {
        return iso;
    }

    public int getcode() {
        return code;
    }

    public String getlink() {
        return link;
    }

    public String getuuid() {
        return uuid;
    }

    public String getmedia() {
        return media;
    }

    public String getpackage_info() {
        return package_info;
    }

    public String getversion() {
        return version;
    }

    public int getsdkVersion() {
        return sdkVersion;
    }

    public String getideveloper() {
        return id_developer;
    }

    public String getidsession() {
        return id_session;
    }
}
