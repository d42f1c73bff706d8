/*
 * Holds app-wide values for local image paths, the "add image" placeholder and the image limit,
 * plus the request codes that tell cropping, selecting and photo-taking results apart.
 */
package com.welvavo.data;

/**
 * APP级别常量定义
 */
public class Constant {

    public static final String LOCAL_FILE_PREFIX = "file://";

    public static final String ADD_IMG_URL = "drawable://2130837504";

    public static final int IMG_MAX = 8;

    // -------------------------------拍照和裁剪相关--------------------------------------------
    /**
     * 调用系统相册裁剪
     */
    public static final int PHOTO_CROP = 12;
    /**
     * 选择图片
     */
    public static final int PHOTO_SELECT = 11;
    /**
     * 调用系统拍照
     */
    public static final int TAKE_PHOTO = 13;


}
