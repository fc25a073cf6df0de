/*
 * Loads images into ImageViews off the main thread, using a memory cache, a disk cache and the
 * network as a fallback. displayImage records the URL each view last asked for in viewUrls. It
 * then either shows a memory-cached copy, or shows the placeholder and queues a BitmapLoadTask on
 * a pool of five threads. The task fetches through getBitmap, may turn the result into a circular
 * thumbnail, caches it and posts a BitmapDisplayer to the handler. isRequestStale is checked
 * before the fetch, before posting and again when displaying, so a recycled view only receives the
 * image for its latest URL.
 */
package com.valvitro.newssummedup.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {

    /**
     * Created without a looper argument, so it posts to the thread that built this loader; that
     * thread needs a looper, normally the UI thread, for views to be updated there.
     */
    Handler handler;
    ExecutorService executor;
    PrefsHelper prefs;
    private DiskCache fileCache;
    private MemoryCache memoryCache = new MemoryCache();
    /**
     * This field and transform are set by every displayImage call and read when the load is
     * submitted; each task keeps its own copy, so later calls do not change queued tasks.
     */
    private boolean forceRefresh;
    /**
     * Weak keys let a discarded ImageView drop out of the map; the synchronized wrapper matters
     * because pool threads read it while the UI thread writes it.
     */
    private Map<ImageView, String> viewUrls = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    private boolean transform = false;

    public ImageLoader(Context context) {
        handler = new Handler();
        fileCache = new DiskCache(context);
        prefs = new PrefsHelper(context);
        executor = Executors.newFixedThreadPool(5);
    }

    /**
     * Doubles the sample size while both halved dimensions still exceed the request. For a
     * 2000x1500 image and a 500x500 request, the halves are 1000 and 750: at 1 both exceed 500, so
     * it becomes 2; then 500 and 375 are not both above 500, and 2 is returned. An image no larger
     * than the request in either dimension gets 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Returns null when the cache file does not exist yet or cannot be read, which getBitmap
     * treats as a cache miss.
     */
    private Bitmap decodeFile(File f) {


        try {
            Bitmap b = null;
            final BitmapFactory.Options o = new BitmapFactory.Options();

            FileInputStream fis = new FileInputStream(f);

            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(f.getAbsolutePath(), options);
            int imageHeight = options.outHeight;
            int imageWidth = options.outWidth;

            o.inJustDecodeBounds = true;

            o.inJustDecodeBounds = false;
            o.inDither = false;

            if (imageWidth > 1500 || imageHeight > 1000) {
                o.inSampleSize = 3;
            } else {
                o.inSampleSize = 1;
            }
            o.inSampleSize = 1;
            o.inScaled = false;

            o.inPreferredConfig = Bitmap.Config.ARGB_8888;

            System.gc();


            // Decoding is delegated to decodeStream, with the stored screen width as both the
            // required width and the required height.
            b = decodeStream(fis, prefs.getScreenWidth(), prefs.getScreenWidth());
            fis.close();
            return b;

        } catch (FileNotFoundException e) {
            // no cached file yet
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return null;
    }

    private void submitLoad(String url, ImageView view, ProgressBar bar, boolean forceRefresh, int placeholderId) {
        ImageRequest imageRequest = new ImageRequest(url, view, placeholderId);
        executor.submit(new BitmapLoadTask(imageRequest, transform, bar, forceRefresh));
    }

    /**
     * Reads the whole stream into memory, then decodes twice: once for bounds only, to pick a
     * sample size, and once for pixels. Any exception is printed and null is returned, and an
     * empty or undecodable stream also gives null from decodeByteArray.
     */
    public Bitmap decodeStream(InputStream in, int reqWidth, int reqHeight) {
        Bitmap bitmap = null;
        byte[] imageBytes = new byte[0];
        byte[] buf = new byte[1024];
        try {
            int readLen = 0;

            int imageBufLen = 0;

            while ((readLen = in.read(buf)) > -1) {

                if (readLen == 0) {
                    continue;
                }


                // The array grows to twice the needed length: starting from empty, a first
                // 1024-byte read gives a 2048-byte array, and a later read past that doubles it
                // again, which keeps copies rare.
                if (imageBufLen + readLen > imageBytes.length) {

                    byte[] temp = imageBytes;

                    imageBytes = new byte[(imageBufLen + readLen) * 2];

                    System.arraycopy(temp, 0, imageBytes, 0, imageBufLen);
                }

                System.arraycopy(buf, 0, imageBytes, imageBufLen, readLen);

                imageBufLen += readLen;
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            // decode image size only
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(imageBytes, 0, imageBufLen, options);

            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;


            bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBufLen, options);


        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * The disk copy is tried first. The network is used only when forceRefresh is set or no file
     * decoded. A complete download replaces the cache file and is decoded back from it. Any failure
     * returns null, and an OutOfMemoryError also empties the memory cache.
     */
    public Bitmap getBitmap(String url, boolean forceRefresh) {
        File f = fileCache.getCacheFile(url);
        Bitmap b = decodeFile(f);
        if (forceRefresh || b == null) {
            try {

                URL imageUrl = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(50000);
                conn.setInstanceFollowRedirects(true);

                // Each download goes to a file of its own that replaces the cache file only once
                // complete, so two loads of one URL never write or read a half-written file.
                File part = File.createTempFile("img", null, f.getParentFile());
                try (InputStream is = conn.getInputStream(); OutputStream os = new FileOutputStream(part)) {
                    prefs.copyStream(is, os);
                    part.renameTo(f);
                } finally {
                    conn.disconnect();
                    // After a successful rename the temp path no longer exists, so this delete
                    // only removes what is left after a failed copy.
                    part.delete();
                }
                b = decodeFile(f);
            } catch (Throwable ex) {
                ex.printStackTrace();
                if (ex instanceof OutOfMemoryError)
                    memoryCache.clear();
                b = null;
            }
        }
        return b;
    }

    /**
     * Sets the view directly, so it has to run on the UI thread; bar must not be null, because it
     * is hidden on a cache hit and later by BitmapDisplayer.
     */
    public void displayImage(String url, ImageView imageView, boolean transform, ProgressBar bar, boolean forceRefresh, int placeholderId) {
        try {
            url = url.replace(" ", "%20");
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.forceRefresh = forceRefresh;
        this.transform = transform;

        // Recorded before the cache lookup so that any task still running for an earlier URL on
        // this view sees itself as stale.
        viewUrls.put(imageView, url);
        // Keys look like "false" followed by the URL, built the same way BitmapLoadTask writes
        // them.
        Bitmap bitmap = memoryCache.get(transform + url);
        if (bitmap != null) {
            Bitmap b = Bitmap.createBitmap(bitmap);

            imageView.setImageBitmap(b);

            bar.setVisibility(View.GONE);
        } else {

            submitLoad(url, imageView, bar, this.forceRefresh, placeholderId);

            // The placeholder shows until BitmapDisplayer replaces it; the progress bar is left as
            // it is and is hidden only when the load finishes.
            imageView.setImageResource(placeholderId);

        }
    }

    /**
     * True when the view has no recorded URL or has since been given a different one; an equal URL
     * counts as current even if a later call submitted it.
     */
    boolean isRequestStale(ImageRequest request) {
        String requestUrl = viewUrls.get(request.view);
        if (requestUrl == null || !requestUrl.equals(request.url)) {
            return true;
        }
        return false;
    }

    private class ImageRequest {
        public String url;
        public ImageView view;
        public int placeholder;

        public ImageRequest(String url, ImageView view, int placeholder) {
            this.url = url;
            this.view = view;
            this.placeholder = placeholder;
        }
    }

    class BitmapLoadTask implements Runnable {
        private boolean transform = false;
        ProgressBar bar;
        ImageRequest request;
        private boolean forceRefresh;

        BitmapLoadTask(ImageRequest request, boolean transform, ProgressBar bar, boolean forceRefresh) {
            this.request = request;
            this.transform = transform;
            this.bar = bar;
            this.forceRefresh = forceRefresh;
        }

        @Override
        public void run() {
            try {
                // Skips the download entirely when the view was reassigned while this task waited
                // in the queue.
                if (isRequestStale(request))
                    return;
                Bitmap bmp = getBitmap(request.url, forceRefresh);

                if (transform) {
                    bmp = prefs.toCircleThumbnail(bmp);
                }
                // Cached before the second staleness check, so a finished download is kept even if
                // its view moved on. The key tells a transformed bitmap from a plain one of the
                // same URL.
                memoryCache.put(transform + request.url, bmp);

                if (isRequestStale(request))
                    return;

                BitmapDisplayer bd = new BitmapDisplayer(bmp, request, bar);
                handler.post(bd);
            }
            catch (Throwable th) {
                th.printStackTrace();
            }

        }
    }

    class BitmapDisplayer implements Runnable {
        Bitmap bitmap;
        ProgressBar bar;
        ImageRequest request;

        public BitmapDisplayer(Bitmap bitmap, ImageRequest request, ProgressBar bar) {
            this.bitmap = bitmap;
            this.request = request;
            this.bar = bar;
        }

        public void run() {
            // Checked again on the UI thread because displayImage may have reassigned the view
            // between posting and running.
            if (isRequestStale(request))
                return;
            // A null bitmap means the fetch failed, so the request's own placeholder is restored;
            // in both cases the progress bar is hidden.
            if (bitmap != null) {
                request.view.setImageBitmap(bitmap);
                bar.setVisibility(View.GONE);
            } else {
                request.view.setImageResource(request.placeholder);
                bar.setVisibility(View.GONE);
            }
        }
    }
}
