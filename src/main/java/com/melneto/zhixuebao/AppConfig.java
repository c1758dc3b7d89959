package com.melneto.zhixuebao;

import android.os.Environment;

import java.io.File;

/**
 * 应用配置
 */
public class AppConfig {

    /**
     * 服务端接口地址
     */
    public static String API_URL = "http://127.0.0.1:8080/api/";

    /**
     * 图片保存目录（拍照、选图的临时文件）
     */
    public static String DEFAULT_SAVE_IMAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "Zhixuebao" + File.separator + "image" + File.separator;

    /**
     * 文件下载目录：相对于应用的外部文件目录（DownloadManager.setDestinationInExternalFilesDir）
     */
    public static String DEFAULT_SAVE_FILE_PATH = "Zhixuebao" + File.separator + "file" + File.separator;
}
