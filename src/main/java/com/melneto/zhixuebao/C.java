/*
 * Holds app-wide constants: integer request codes, a service phone number, string prefixes and
 * tags, a currency sign and a log tag. The request codes run 1 to 9 and then 17 to 20, so no two
 * codes here share a value.
 */
package com.melneto.zhixuebao;

public class C {
    public static final int FILE_SELECT_CODE = 1;
    public static final int CROP_BIG_PICTURE = 2;
    public static final int CROP_SMALL_PICTURE = 3;
    public static final int TAKE_BIG_PICTURE = 4;
    public static final int TAKE_SMALL_PICTURE = 5;
    public static final int REQUEST_CODE_CAPTURE_CAMEIA = 6;
    public static final int REQUEST_CODE_TAKE_IDENTIDY_CARD = 7;
    public static final int REQUEST_CODE_TAKE_TEACHER_QUAFICATION = 8;
    public static final int REQUEST_CODE_TAKE_CERTIFICATION = 9;
    public static final int REQUEST_CODE_SELECT_IDENTIDY_CARD = 17;
    public static final int REQUEST_CODE_SELECT_TEACHER_QUAFICATION = 18;
    public static final int REQUEST_CODE_SELECT_CERTIFICATION = 19;
    public static final int SELECT_IMAGE_REQUEST_CODE = 20;
    public static final String SERVICE_TEL = "400-000-0000";
    public static final String TEACHER_PREFIX = "TEACHER";

    public static final String RMB_FLAG = "¥";
    /**
     * ChatMessageAdapter drops this many leading characters, seven, from a chat username before
     * asking the server for that user.
     */
    public static final String HUANXIN_PREFIX = "huanxin";
    public static final int    DOWNLOAD_URL_TAG = 1000;

    public static final String MESSAGE_NEW = "MESSAGE_NEW";
    public static final String RETURN_TO_ACTIVITY = "returnToActivity";

    public static final String TAG = "Zhixuebao";
}
