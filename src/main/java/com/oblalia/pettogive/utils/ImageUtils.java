/*
 * Loads and saves bitmaps on disk. Thumbnails are decoded in two passes. The first pass reads only
 * the bounds, calculateInSampleSize turns them into a power-of-two reduction toward 120×120, and
 * the second pass decodes the pixels at that reduced size.
 */
package com.oblalia.pettogive.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.oblalia.pettogive.model.Application;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int originalHeight = options.outHeight;
        final int originalWidth = options.outWidth;
        int inSampleSize = options.inSampleSize;

        // An image no larger than the target keeps the incoming inSampleSize, which the decoder
        // treats as 1 when it is 1 or less.
        if (originalHeight > reqHeight || originalWidth > reqWidth) {
            inSampleSize = 1;
            final int halfHeight = originalHeight / 2;
            final int halfWidth = originalWidth / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                // For 1000×800 with a 120×120 target, the halves are 500×400. The loop passes at 1
                // and at 2, which brings the value to 4; at 4 it gets 125×100, and the height
                // fails. It returns 4, which decodes to 250×200.
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    public static Bitmap loadThumbImageFromFile(String filename) {
        try {
            if(!new File(filename).exists()) {
                return null;
            }
            final BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            // read only the image size so the sample size can be computed
            BitmapFactory.decodeFile(filename, opts);
            File file = new File(filename);
            FileInputStream fis = new FileInputStream(file);

            opts.inSampleSize = calculateInSampleSize(opts, 120, 120);
            opts.inJustDecodeBounds = false;

            // Returns null when the data can't be decoded; an IOException from opening or closing
            // the stream also ends in null.
            Bitmap thumb = BitmapFactory.decodeStream(fis, null, opts);
            fis.close();
            return thumb;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static Bitmap loadImageFromFile(String filename) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // Decodes at full size without sampling, at four bytes per pixel; the result is null when
        // the file is missing or unreadable.
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeFile(filename, opt);
    }

    public static void saveImageToFile(Bitmap bitmap, String path) {
        try {
            File file = new File(path);

            // createNewFile returns false when the path already exists, so an existing image is
            // left as it is and nothing is written.
            if (file.createNewFile()) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, bos);
                byte[] bitmapdata = bos.toByteArray();
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    fos.write(bitmapdata);
                    fos.flush();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Removes a file that may be partly written, so that a later save can create it
            // afresh.
            new File(path).delete();
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
            // Running out of memory during compression shows a toast instead of propagating the
            // error.
            Toast.makeText(Application.getApplication(), "Not enough memory!", Toast.LENGTH_LONG).show();
        }
    }
}
