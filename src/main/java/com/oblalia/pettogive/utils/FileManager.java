package com.oblalia.pettogive.utils;

import java.io.File;

public class FileManager {
    private static String separator = File.separator;

    private static final String IMAGES = "IMAGES";
    public static String STORAGE = null;

    //create folder to hold images
    private static void createFolderIfNotExist(String path) {
        File file = new File(path);

        file.mkdir();
    }

    //getting the folder where the images will be saved
    private static String getImageFolder() {
        String path = STORAGE + separator + IMAGES;
        createFolderIfNotExist(path);

        return path;
    }

    public static String createImageName(long imageId) {
        return getImageFolder() + separator + String.valueOf(imageId) + ".png";
    }
}
