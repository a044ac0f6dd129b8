/*
 * Downloads an image in an AsyncTask, scales it to the given width while keeping its aspect ratio,
 * and sets it on the view on the main thread. Any failure leaves the view as it was.
 */
package jlelse.readit.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads the image at url off the main thread, scales it to the width and sets it on the view.
 */
public class ImageLoader extends AsyncTask<Void, Void, Bitmap> {

    private final Context context;
    private final ImageView imageView;
    private final String url;
    private final int width;

    public ImageLoader(Context context, ImageView imageView, String url, int width) {
        this.context = context;
        this.imageView = imageView;
        this.url = url;
        this.width = width;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        try (InputStream in = new URL(url).openStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // The height follows the width ratio with integer division: an 800 by 600 image at
            // width 400 gives 600 * 400 / 800 = 300. A stream that doesn't decode yields null, the
            // next call throws, and the catch returns null.
            return Bitmap.createScaledBitmap(bitmap, width, bitmap.getHeight() * width / bitmap.getWidth(), true);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // Null means the download or the decoding failed.
        if (bitmap != null) {
            imageView.setImageDrawable(new BitmapDrawable(context.getResources(), bitmap));
        }
    }
}
