package com.obvaro.skyapp.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.obvaro.skyapp.models.RestError;

import java.security.MessageDigest;

import okhttp3.ResponseBody;

public class Util {

    public static boolean textIsEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    /**
     * True when the text reads as a number; empty text or a lone decimal point does not.
     */
    public static boolean isNumber(String text) {
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Reads a server error body such as {"error":true,"message":"..."}. An unreadable body gives a
     * RestError with a general message.
     */
    public static RestError handleError(ResponseBody errorBody) {
        RestError restError = null;
        try {
            restError = new Gson().fromJson(errorBody.string(), RestError.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (restError == null || textIsEmpty(restError.getMessage())) {
            restError = new RestError();
            restError.setMessage("Something went wrong, please try again");
        }
        return restError;
    }

    /**
     * SHA-1 of the app's signing certificate as colon-separated hex, or "" when it can't be read.
     */
    public static String getCertificateSHA1Fingerprint(Context context) {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            byte[] digest = MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                if (hex.length() > 0) hex.append(':');
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static DisplayImageOptions getDisplayOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
