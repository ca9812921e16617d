/*
 * Holds app-wide values: integer codes that tell apart results from picking, capturing and each
 * editor screen, a temp folder name, server URLs built by joining a base address with paths, a
 * debug flag, a shared height and the list of beauty adjustments.
 */
package com.sellalin.kidsphotosuiteditor.utility;

public class Constant {
    public static final int PICK_IMAGE_REQUEST = 100;
    public static final int CAPTURE_IMAGE_REQUEST = 102;

    public static final int EXIT_CODE = 105;
    public static final int REQ_FRAME_CODE = 104;
    public static final int REQ_ERASE_CODE = 106;
    public static final int REQ_EDITOR_CODE = 107;
    public static final int REQ_ADD_TEXT_CODE = 108;
    public static final int REQ_ADJUST_CODE = 110;
    public static final int REQ_CROP_CODE = 112;
    public static final int REQ_ADD_STICKER_CODE = 111;
    public static final int REQ_WALLPAPER_CODE = 113;

    public static String TEMP_FOLDER_NAME = "TempSuit";
    public static final String IMG_PATH = "img_path";
    /**
     * The URLs below are built from this value once, when the class loads, so reassigning it later
     * leaves them unchanged.
     */
    public static String SERVER_NAME = "http://photosuit-server.example/";
    public static String IMAGE_SET_NAME = "&set_name=set_001";
    public static String ADS_API = SERVER_NAME + "crossapps/ws/v1/api/all_list_by_category";
    public static String APP_TEMPLATE_API = SERVER_NAME + "apps/api_new.php?package_name=";
    public static String ADS_IMAGE_URL = SERVER_NAME + "uploads/";
    public static String WALLPAPER_IMAGE_URL = SERVER_NAME + "photosuits/Wallpapers/";
    public static boolean isDebug = true;
    /**
     * Not given a value here, so it reads 0 until code assigns it.
     */
    public static int HEIGHT;

    public enum BeautyType {
        CONTRAST,
        SEPIA,
        POSTERIZE,
        GAMMA,
        BRIGHTNESS,
        SATURATION,
        HIGHLIGHT_SHADOW,
        MONOCHROME,
        HUE,
        RGB,
        EXPOSURE,
        WHITE_BALANCE,
        TOON,
        HAZE,
        WEAK_PIXEL_INCLUSION,
        COLOR_BALANCE,
        LEVELS_FILTER_MIN,
        BILATERAL_BLUR,
        VIGNETTE
    }

}
