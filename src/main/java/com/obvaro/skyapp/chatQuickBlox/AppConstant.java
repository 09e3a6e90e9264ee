/*
 * Holds shared string values for a chat feature: credentials, intent action and extra keys, URI
 * schemes, file type names and service domains. Every field is public, static and not final, so
 * any code can read one through the class and also reassign it at runtime.
 */
package com.obvaro.skyapp.chatQuickBlox;

public class AppConstant {

    public static String APP_ID= "YOUR_APP_ID";
    public static String AUTH_KEY = "YOUR_AUTH_KEY" ;
    public static String AUTH_SECRET = "YOUR_AUTH_SECRET";
    public static String ACCOUNT_KEY = "YOUR_ACCOUNT_KEY";

    public static String QB_USER_PASSWORD = "qb_user_password";
    public static String ACTION_NEW_GCM_EVENT = "new-push-event";
    public static String EXTRA_GCM_MESSAGE = "message";
    public static String EXTRA_NAME = "name";
    public static String EXTRA_DIALOG_ID = "dialogId";


    public static String SCHEME_FILE = "file";
    public static String SCHEME_CONTENT = "content";
    /**
     * Unlike the two bare scheme names above, this holds a full URI prefix with an authority, so
     * it suits a prefix check.
     */
    public static String SCHEME_CONTENT_GOOGLE = "content://com.google.android";

    public static String SAMPLE_CONFIG_FILE_NAME = "sample_config.json";



    public static String IMAGE_MIME = "image/*";
    public static String DOCUMENT = "Document";

    /**
     * Extension values are lower case with no leading dot.
     */
    public static String PDF = "pdf";
    public static String STREAM_MIME = "application/octet-stream";
    public static String IMAGE_FORMAT_JPEG = "jpeg";
    public static String IMAGE_FORMAT_PNG = "png";
    public static String IMAGE_FORMAT_JPG = "jpg";
    public static String IMAGE_FORMAT_GIF = "gif";
    public static String VIDEO_FORMAT_3GP = "3gp";
    public static String VIDEO_FORMAT_AVI = "avi";
    public static String VIDEO_FORMAT_MOV = "mov";
    public static String VIDEO_FORMAT_MP4 = "mp4";
    public static String AUDIO_FORMAT_MP3 = "mp3";
    public static String AUDIO_FORMAT_WAV = "wav";

    public static String ACTION_NEW_GROUP_MESSAGE = "group_message";
    /**
     * The chat domain is a bare host name; the API domain includes the https scheme.
     */
    public static String CHAT_DOMAIN = "chat.quickblox.com";
    public static String API_DOMAIN = "https://api.quickblox.com";

}
