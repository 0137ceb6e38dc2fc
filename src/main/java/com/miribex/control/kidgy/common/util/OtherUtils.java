/*
 * Collects Android helpers for opening URLs, store pages and settings, hiding the keyboard,
 * turning drawables into bitmaps or map pin descriptors, building reference strings, and
 * reverse-geocoding coordinates into one address line. Before navigating, the helpers check that
 * something can handle the intent, either through isActivityExist or by catching
 * ActivityNotFoundException. goToPlayStore falls back to startCustomTab, and goToSettings falls
 * back to the general settings screen. Helpers that take no context reach the application context
 * through KidgyApp's common component.
 */
package com.miribex.control.kidgy.common.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.res.ResourcesCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.common.logger.Logger;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class OtherUtils {
    /**
     * Called to open a custom tab and load given URL
     * @param context View context
     * @param urlToOpen URL to open
     */
    public static void startCustomTab(Activity context, String urlToOpen) {
        // The toolbar is tinted with the app color, and the close button uses the back-arrow
        // drawable rasterized by getBitmapFromDrawable.
        CustomTabsIntent intent = new CustomTabsIntent.Builder()
                .setToolbarColor(ResourcesCompat.getColor(context.getResources(), R.color.control_violet, null))
                .setCloseButtonIcon(getBitmapFromDrawable(context, R.drawable.arrow_back_white)).build();

        // If no activity can handle the URL, the failure is only logged and nothing opens.
        try {
            intent.launchUrl(context, Uri.parse(urlToOpen));
        } catch (ActivityNotFoundException e) {
            Logger.UTILS.e("Custom tab error: ", e);
        }
    }

    public static PendingIntent  getCustomTabPendingIntent(Context context, String urlToOpen) {
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                .setToolbarColor(ResourcesCompat.getColor(context.getResources(), R.color.color_primary, null)).build();
        // Builds the custom tab intent without launching it, so it can be fired later through the
        // PendingIntent. The URL goes straight into the intent data.
        Intent browseIntent = customTabsIntent.intent;
        browseIntent.setData(Uri.parse(urlToOpen));
        // Request code 0 with FLAG_UPDATE_CURRENT reuses an existing matching PendingIntent and
        // replaces its extras instead of creating a new one.
        return PendingIntent.getActivity(context, 0, browseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Force hide soft keyboard if it is shown
     */
    public static void hideKeyboard(EditText et) {
        InputMethodManager imm = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // hide keyboard if it was shown
        imm.hideSoftInputFromWindow(et.getWindowToken(),0);
        // Also drops input focus from the field after the keyboard is hidden.
        et.clearFocus();
    }

    /**
     * Returns a bitmap image from vector or raster resource
     *
     * @param context Any context of the app
     * @param drawableRes Drawable resource id
     * @return Bitmap drawable (only ARGB_8888 supported)
     */
    public static Bitmap getBitmapFromDrawable(Context context, @DrawableRes int drawableRes) {
        Drawable drawable = AppCompatResources.getDrawable(context, drawableRes);

        // A raster drawable returns its own bitmap, and a vector is drawn at its intrinsic size
        // into a new ARGB_8888 bitmap. Any other type, or a null drawable, yields null.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof VectorDrawableCompat || drawable instanceof VectorDrawable) {
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The bounds must cover the canvas, or the vector would have no area to draw into.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);

            return bitmap;
        } else {
            return null;
        }
    }

    /**
     * Opens Google Play page of an application.
     *
     * @param packageId if present focus on the given application, otherwise current application
     */
    public static void goToPlayStore(Context context, String packageId) {
        if (packageId == null) {
            // A null id falls back to this app's own package.
            packageId = "com.miribex.control.kidgy";
        }

        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + packageId));

        // Restricting the intent to the store package means it resolves only when that app is
        // installed.
        intent.setPackage("com.android.vending");

        if (OtherUtils.isActivityExist(context, intent)) {
            // NEW_TASK lets the activity start from a non-activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (context instanceof Activity) {
            // if Play not found then open regular Play Store page in a custom tab
            String url = "https://play.google.com/store/apps/details?id=" + packageId;
            // The web fallback needs an Activity because startCustomTab takes one. From any other
            // context without the store app, nothing happens.
            OtherUtils.startCustomTab((Activity) context, url);
        }
    }

    /**
     * Opens settings page
     */
    public static void goToSettings(Activity context, String intentAction) {
        Intent intent = new Intent(intentAction);

        // If found an activity that resolves a needed action, start it
        if (isActivityExist(context, intent)) {
            // The caller supplies the action, so any settings screen can be targeted. An action
            // nothing resolves drops back to the general settings below.
            context.startActivity(intent);
        } else {
            // If activity that resolves a needed action has not been found,
            // start default settings
            context.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }

    public static boolean isActivityExist(Context context, Intent intent) {
        // True when at least one activity matches the intent.
        return context.getPackageManager().queryIntentActivities(intent, 0).size() > 0;
    }

    public static String generateRef(long time) {
        StringBuilder ref = new StringBuilder();

        // The reference instant is built on a default-time-zone calendar, so the seconds prefix
        // depends on the device's zone.
        Calendar cal = Calendar.getInstance();
        cal.set(2010, 1, 1, 0, 0, 0);
        cal.set(Calendar.MILLISECOND, 0);

        // The prefix is the count of whole seconds between time and the reference instant, and it
        // turns negative if time is earlier.
        ref.append(String.valueOf(TimeUnit.MILLISECONDS.toSeconds(time) -
                TimeUnit.MILLISECONDS.toSeconds(cal.getTimeInMillis())));
        // The suffix is a random number zero-padded to ten digits, formatted with the US locale so
        // the digits stay ASCII. Example: 1000 seconds and a random 42 give "1000" followed by
        // "0000000042".
        ref.append(String.format(Locale.US, "%010d",
                Math.round(new Random().nextDouble() * 10000000000L)));

        return ref.toString();
    }

    public static String getAddress(double lat, double lon) {

        if (!Geocoder.isPresent()) {
            Logger.UTILS.d("Geocoder not available");
            return null;
        }

        // Stays null when geocoding throws, so the check below returns null for both failures and
        // empty results.
        List<Address> addresses = null;
        Geocoder geocoder = new Geocoder(KidgyApp.getCommonComponent().getContext(), Locale.getDefault());

        try {
            // Asks for at most one result. The call is synchronous.
            addresses = geocoder.getFromLocation(lat, lon, 1);
        } catch (IOException e) {
            Logger.UTILS.e("Geocoder Service not available");
        } catch (IllegalArgumentException e) {
            Logger.UTILS.e("Invalid location! lat = " + lat + "; lon = " + lon);
        }

        if (addresses == null || addresses.isEmpty()) {
            return null;
        }

        Address address = addresses.get(0);
        Logger.UTILS.d("Received address for lat = " + lat + "; lon = " + lon);
        Logger.UTILS.d(address.toString());

        String addressStr = "";
        boolean continuation = false;

        // Line indexes run from 0 to the max index inclusive. Empty lines are skipped and the rest
        // are joined with a comma and a space. Example: lines "A", "" and "B" give "A, B".
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            String line = address.getAddressLine(i);

            if (!TextUtils.isEmpty(line)) {
                if (continuation) {
                    addressStr += ", ";
                } else {
                    continuation = true;
                }
                addressStr += line;
            }
        }

        // If every line was empty, the string stays empty and is reported as null, like the other
        // failure paths.
        if (TextUtils.isEmpty(addressStr)) {
            Logger.UTILS.d("No address found for lat = " + lat + "; lon = " + lon);
            return null;
        } else {
            return addressStr;
        }
    }

    public static BitmapDescriptor getPinDescriptor(@DrawableRes int resId, @DimenRes int widthRes, @DimenRes int heightRes) {
        Context context = KidgyApp.getCommonComponent().getContext();
        Resources resources = context.getResources();
        // The dimension resources, converted to pixels, size both the bitmap and the drawable
        // bounds.
        int width = resources.getDimensionPixelSize(widthRes);
        int height = resources.getDimensionPixelSize(heightRes);
        Bitmap imageBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Drawable pin = AppCompatResources.getDrawable(context, resId);
        // If the drawable cannot be loaded, the descriptor is built from the blank, fully
        // transparent bitmap.
        if (pin != null) {
            pin.setBounds(0, 0, width, height);
            pin.draw(new Canvas(imageBitmap));
        }
        return BitmapDescriptorFactory.fromBitmap(imageBitmap);
    }
}
