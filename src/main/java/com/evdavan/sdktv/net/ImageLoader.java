/*
 * Loads remote images into views through a shared head-image cache, and saves full-size images to
 * a local folder. Each load method first looks up the URL in the cache, which may require the
 * entry to be younger than a given age; on a miss it starts a DownloadImageTask, unless one for
 * that URL is already running. The task downloads and decodes in the background, stores the bitmap
 * with its time, and on the UI thread shows it rounded or asks an adapter to redraw.
 * DownloadBigImageTask writes the decoded image to a timestamped file and reports the outcome with
 * a toast.
 */
package com.evdavan.sdktv.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evdavan.sdktv.FileManager;
import com.evdavan.sdktv.bean.BitmapWrapper;
import com.evdavan.sdktv.cache.CacheManager;
import com.evdavan.sdktv.cache.HeadImageCache;
import com.evdavan.sdktv.util.ImageUtil;
import com.evdavan.paytv.util.NetworkUtil;
import com.evdavan.sdktv.util.ToastManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class ImageLoader {

    private Context mContext;

    /**
     * Single shared instance, created lazily by getInstance.
     */
    private static ImageLoader INSTANCE;

    /**
     * URLs whose download task is running; a URL is added before its task starts and removed in
     * onPostExecute, so repeated calls for the same URL start at most one download at a time.
     */
    private Set<String> mUrlFilter = new HashSet<String>(20);

    /**
     * Used only by DownloadBigImageTask to build file names from the current time.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * 7 * 24 * 3600 * 1000 = 604,800,000 ms, which still fits in an int before widening to long.
     */
    public static final long EXPIRE_SEVEN_DAYS = 7 * 24 * 3600 * 1000;

    public static final long EXPIRE_ONE_HOUR = 3600 * 1000;

    /**
     * Synchronized so concurrent first calls cannot create two instances; the context passed on
     * later calls is ignored.
     */
    public static synchronized ImageLoader getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new ImageLoader(context);
        }
        return INSTANCE;
    }

    private ImageLoader(Context context) {
        // The application context is kept because this singleton lives for the whole process and
        // must not hold a shorter-lived Activity.
        mContext = context.getApplicationContext();
    }

    /**
     * No age check here: any cached bitmap for the URL is shown, however old.
     */
    public void loadImage(ImageView imageView, String url) {
        if (TextUtils.isEmpty(url) || imageView == null) {
            return;
        }

        //get image from local cache
        BitmapWrapper bitmapWrapper = CacheManager.getCache(CacheManager.CacheType.TYPE_HEAD)
                .getResource(HeadImageCache.HEAD_IMAGE_CACHE_KEY, url);
        if (bitmapWrapper != null) {
            Bitmap bmp = ImageUtil.toRoundCorner(mContext, bitmapWrapper.getBitmap());
            imageView.setImageBitmap(bmp);
        } else {
            // A URL already being downloaded is skipped, so this view gets nothing from this call
            // and is not set when that earlier task finishes, unless it is the same view.
            if (!mUrlFilter.contains(url)) {
                mUrlFilter.add(url);
                new DownloadImageTask(imageView, url).execute();
            }
        }
    }

    /**
     * Like loadImage, but the task gets no view or adapter, so on a miss the download only fills
     * the cache and imageView is set only on a later call that hits it.
     */
    public void loadPersonHeadImage(ImageView imageView, String url) {
        if (TextUtils.isEmpty(url) || imageView == null) {
            return;
        }

        //get image from local cache
        BitmapWrapper bitmapWrapper = CacheManager.getCache(CacheManager.CacheType.TYPE_HEAD)
                .getResource(HeadImageCache.HEAD_IMAGE_CACHE_KEY, url);
        if (bitmapWrapper != null) {
            Bitmap bmp = ImageUtil.toRoundCorner(mContext, bitmapWrapper.getBitmap());
            imageView.setImageBitmap(bmp);
        } else {
            if (!mUrlFilter.contains(url)) {
                mUrlFilter.add(url);
                new DownloadImageTask(true, url).execute();
            }
        }
    }

    /**
     * load forum person image asynchronously
     */
    public void loadForumHeadImage(ImageView imageView, String url) {
        // Empty URL or null view returns at once, so no task is started.
        if (TextUtils.isEmpty(url) || imageView == null) {
            return;
        }

        //get image from local cache
        BitmapWrapper bitmapWrapper = CacheManager.getCache(CacheManager.CacheType.TYPE_HEAD)
                .getResource(HeadImageCache.HEAD_IMAGE_CACHE_KEY, url);
        long currentTime = System.currentTimeMillis();
        // A cached entry counts only if it is at most one hour old; for example, one stored 90
        // minutes ago fails the check, and the view is left as it is while a fresh copy is
        // downloaded.
        if (bitmapWrapper != null && (currentTime - bitmapWrapper.getLastUpdateTime() <= EXPIRE_ONE_HOUR)) {
            Bitmap bmp = ImageUtil.toRoundCorner(mContext, bitmapWrapper.getBitmap());
            imageView.setImageBitmap(bmp);
        } else {
            if (!mUrlFilter.contains(url)) {
                mUrlFilter.add(url);
                new DownloadImageTask(imageView, url).execute();
            }
        }
    }

    /**
     * load game image asynchronously
     */
    public void loadGameImage(ImageView imageView, String url, BaseAdapter adapter) {
        // Same flow as the forum loader, but entries up to seven days old are used, and the
        // adapter is passed on so a list can redraw once the image is cached.
        if (TextUtils.isEmpty(url) || imageView == null) {
            return;
        }

        //get image from local cache
        BitmapWrapper bitmapWrapper = CacheManager.getCache(CacheManager.CacheType.TYPE_HEAD)
                .getResource(HeadImageCache.HEAD_IMAGE_CACHE_KEY, url);
        long currentTime = System.currentTimeMillis();
        if (bitmapWrapper != null && (currentTime - bitmapWrapper.getLastUpdateTime() <= EXPIRE_SEVEN_DAYS)) {
            Bitmap bmp = ImageUtil.toRoundCorner(mContext, bitmapWrapper.getBitmap());
            imageView.setImageBitmap(bmp);
        } else {
            if (!mUrlFilter.contains(url)) {
                mUrlFilter.add(url);
                new DownloadImageTask(imageView, url, adapter).execute();
            }
        }
    }

    /**
     * localFileDir is joined directly with the file name, so it needs its own trailing separator.
     * With no network, nothing happens and no toast is shown.
     */
    public void saveBiaImageToLocal(String url, String localFileDir) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(localFileDir)) {
            return;
        }

        NetworkUtil networkUtil = NetworkUtil.getInstance(mContext);
        if (networkUtil.checkNetworkState()) {
            new DownloadBigImageTask(url, localFileDir).execute();
        }
    }

    /**
     * Downloads one image on a background thread and caches it. Which constructor is used decides
     * whether the result is shown in a view, reported to an adapter, or only cached.
     */
    private class DownloadImageTask extends AsyncTask<Integer, Integer, Bitmap> {
        private ImageView mImageView;
        private String mUrl;
        private BaseAdapter mAdapter;
        private boolean mIsLoadPersonalHead;

        public DownloadImageTask(ImageView imageView, String url, BaseAdapter adapter) {
            mImageView = imageView;
            mUrl = url;
            mAdapter = adapter;
        }

        public DownloadImageTask(ImageView imageView, String url) {
            mImageView = imageView;
            mUrl = url;
        }

        /**
         * Leaves both the view and the adapter null, so onPostExecute does nothing beyond clearing
         * the URL filter.
         */
        public DownloadImageTask(boolean isLoadPersonalHead, String url) {
            mIsLoadPersonalHead = isLoadPersonalHead;
            mUrl = url;
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {
            byte[] data;
            Bitmap bitmap = null;

            // Runs off the UI thread, so a blocking download is allowed here.
            DownloadManager dlManager = DownloadManager.getInstance(mContext);

            //download image
            data = dlManager.downloadBytes(mUrl);

            if (data != null && data.length != 0) {
                // decodeByteArray returns null for undecodable data; that null is not cached, so a
                // later load downloads again, and onPostExecute then does nothing with the view.
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            }
            if (bitmap != null) {
                //save image to local cache
                BitmapWrapper bitmapWrapper = new BitmapWrapper();
                bitmapWrapper.setBitmap(bitmap);

                // The storage time is recorded so the one-hour and seven-day checks in the loaders
                // can measure the entry's age.
                bitmapWrapper.setLastUpdateTime(System.currentTimeMillis());
                CacheManager.getCache(CacheManager.CacheType.TYPE_HEAD)
                        .putResource(HeadImageCache.HEAD_IMAGE_CACHE_KEY, mUrl, bitmapWrapper);
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // Cleared on success and failure alike, so a later load of this URL may start a new
            // download.
            mUrlFilter.remove(mUrl);
            if (result != null) {
                // Notifying the adapter makes the list bind its rows again; loadGameImage then
                // finds the image in the cache.
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }

                if (mImageView != null) {
                    Bitmap bmp = ImageUtil.toRoundCorner(mContext, result);
                    mImageView.setImageBitmap(bmp);
                }
            }
        }
    }

    /**
     * Downloads an image, writes it to disk in the background, and returns SUCCESS or FAIL so the
     * UI thread can show a matching toast.
     */
    private class DownloadBigImageTask extends AsyncTask<Integer, Integer, Integer> {

        private final static int SUCCESS = 1;

        private final static int FAIL = 0;

        private String mLocalFileDir;

        private String mUrl;

        public DownloadBigImageTask(String url, String localFileDir) {
            mUrl = url;
            mLocalFileDir = localFileDir;
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            byte[] data;
            Bitmap bitmap;
            DownloadManager dlManager = DownloadManager.getInstance(mContext);
            data = dlManager.downloadBytes(mUrl);
            // An empty or missing download and a failed decode both end as FAIL before any folder
            // or file is created.
            if (data == null || data.length == 0) {
                return FAIL;
            }

            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmap == null) {
                return FAIL;
            }
            FileManager.createNewDir(mLocalFileDir);
            // The name is the folder followed by the current time and ".jpg", for example dir +
            // "2024-01-05 10:00:00.jpg"; two saves within the same second give the same name.
            String fileName = mLocalFileDir + mDateFormat.format(new Date()) + ".jpg";
            ImageUtil.saveBitmapToFile(bitmap, fileName);
            return SUCCESS;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            // The toasts say the image was saved to the folder, or that saving failed.
            switch (result) {
                case SUCCESS:
                    ToastManager.makeToast(mContext, "保存图片到" + mLocalFileDir);
                    break;

                case FAIL:
                    ToastManager.makeToast(mContext, "保存图片失败！");
                    break;

                default:
                    break;
            }
        }
    }
}
