/*
 * Builds one ViewPager page per image URL. Each page shows the image through Glide and has three
 * buttons: download, share and set-as. On API levels up to S_V2, each button first asks for
 * WRITE_EXTERNAL_STORAGE through the Permissions library; on newer levels it runs its task
 * directly. Each action is a separate AsyncTask. It fetches the URL over HTTP, decodes a Bitmap in
 * the background and writes it out: the download task into the Download folder, the share task
 * into Pictures/Share and then a share chooser, the set-as task into MediaStore and then an
 * attach-data chooser. Every task shows a non-cancelable ProgressDialog first and returns a null
 * Bitmap on any failure so the UI step can report it.
 */
package com.fennovia.jellyfish;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Objects;

public class PagerAdapter extends androidx.viewpager.widget.PagerAdapter {

    /**
     * The constructor stores the caller's list without copying it. Page count and every click read
     * it by position, so changes to it appear here.
     */
    ArrayList<String> allImageList;
    WallpaerPagerActivity wallpaerPagerActivity;

    public PagerAdapter(WallpaerPagerActivity wallpaerPagerActivity, ArrayList<String> allImageList) {
        this.allImageList = allImageList;
        this.wallpaerPagerActivity = wallpaerPagerActivity;
    }

    @Override
    public int getCount() {
        // Each URL in the list becomes one page.
        return allImageList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the inflated view itself as the page key, so identity is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // Inflated with attachToRoot false; the view is added to the container explicitly near the
        // end of this method.
        View view = LayoutInflater.from(wallpaerPagerActivity).inflate(R.layout.pager_adapter_item, container, false);

        ImageView imageViewDownload = view.findViewById(R.id.download);
        ImageView imageView = view.findViewById(R.id.simpleImage);
        ImageView imageViewShare = view.findViewById(R.id.share);
        ImageView imageViewSetWallpaper = view.findViewById(R.id.set_wallpaper);
        // Glide loads asynchronously, so the page appears before the image arrives.
        Glide.with(wallpaerPagerActivity).load(allImageList.get(position)).into(imageView);

        imageViewDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // S_V2 is API 32. Devices above it skip the runtime check and start the task at
                // once.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                    String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

                    // Both nulls leave the rationale and options to the library's defaults. The
                    // handler decides whether the task runs.
                    Permissions.check(wallpaerPagerActivity, permissions, null, null,
                            new PermissionHandler() {
                                @Override
                                public void onGranted() {
                                    // position is final and captured, so the click always acts on
                                    // the URL of this page.
                                    new DownloadImage().execute(allImageList.get(position));
                                }

                                @Override
                                public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                                    // Only the library's default denial handling runs; no task is
                                    // started.
                                    super.onDenied(context, deniedPermissions);
                                }
                            });
                } else {
                    new DownloadImage().execute(allImageList.get(position));
                }
            }
        });

        imageViewShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                    String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

                    Permissions.check(wallpaerPagerActivity, permissions, null, null,
                            new PermissionHandler() {
                                @Override
                                public void onGranted() {
                                    new shareImage().execute(allImageList.get(position));
                                }

                                @Override
                                public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                                    super.onDenied(context, deniedPermissions);
                                }
                            });
                } else {
                    new shareImage().execute(allImageList.get(position));
                }
            }
        });

        imageViewSetWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                    String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

                    Permissions.check(wallpaerPagerActivity, permissions, null, null,
                            new PermissionHandler() {
                                @Override
                                public void onGranted() {
                                    new setWallPaper().execute(allImageList.get(position));
                                }

                                @Override
                                public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                                    super.onDenied(context, deniedPermissions);
                                }
                            });
                } else {
                    new setWallPaper().execute(allImageList.get(position));
                }
            }
        });

        container.addView(view);
        return view;
    }

    /**
     * Saves the page's image as a JPEG in the public Download folder and reports the result with a
     * toast.
     */
    class DownloadImage extends AsyncTask<String, Void, Bitmap> {
        ProgressDialog saveToGallery;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // A new task is created for every click, so the dialog field is always null here.
            if (saveToGallery == null) {
                saveToGallery = new ProgressDialog(wallpaerPagerActivity);
            }
            saveToGallery.setCancelable(false);
            saveToGallery.setMessage("Saving to the gallery.. to the download folder");

            // Showing a dialog on a finishing activity can fail for lack of a window, so it is
            // skipped. In that case onPostExecute finds it not showing and shows no toast.
            if (!wallpaerPagerActivity.isFinishing()) {
                saveToGallery.show();
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // onPostExecute runs on the main thread, so the Handler created below posts to the
            // main looper and dismisses the dialog there.
            super.onPostExecute(bitmap);

            // Dismissal is put off by 1150 ms so the dialog stays visible for a moment. The toast
            // appears only if the dialog was showing; a null bitmap means the save failed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (saveToGallery != null && saveToGallery.isShowing()) {
                        saveToGallery.dismiss();
                        saveToGallery = null;
                        Toast.makeText(wallpaerPagerActivity, bitmap != null ? "Successfully" : "Download failed", Toast.LENGTH_SHORT).show();
                    }
                }
            }, 1150);
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            Bitmap bitIm = null;
            try {
                // Only the first argument is used: the URL passed to execute.
                URL urlObject = new URL(strings[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) urlObject.openConnection();
                urlConnection.connect();
                // decodeStream returns null for data it cannot decode; compress below then
                // throws, and the catch below reports the failure.
                bitIm = BitmapFactory.decodeStream(urlConnection.getInputStream());
                urlConnection.disconnect();
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // Quality 100 re-encodes the decoded image as JPEG into memory before it is
                // written to disk.
                bitIm.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);

                // The file name comes from the clock, e.g. currentTimeMillis 12345 gives
                // Download/img12345.jpg under external storage.
                String root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download/";
                String fileName = "img" + System.currentTimeMillis() + ".jpg";
                File imageFile = new File(root, fileName);

                // Creates the Download folder if missing. The return values are ignored, so any
                // failure surfaces when the stream opens and lands in the catch.
                imageFile.getParentFile().mkdirs();
                imageFile.getParentFile().mkdir();
                imageFile.createNewFile();
                FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
                fileOutputStream.write(byteArrayOutputStream.toByteArray());
                fileOutputStream.close();
                // Registers the new file with the media scanner so gallery apps list it; no
                // completion callback is used.
                MediaScannerConnection.scanFile(wallpaerPagerActivity.getApplicationContext(), new String[]{imageFile.getAbsolutePath()}, new String[]{"image/jpg"}, null);

            } catch (Exception e) {
                // Any failure, from network, decoding, a null Bitmap or file I/O, ends here and
                // turns the result into null.
                e.printStackTrace();
                bitIm = null;
            }
            // Null when the save failed.
            return bitIm;
        }
    }

    /**
     * Saves the image under Pictures/Share and opens a share chooser for it through a FileProvider
     * URI.
     */
    class shareImage extends AsyncTask<String, Void, Bitmap> {
        ProgressDialog progressDialogShare;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (progressDialogShare == null) {
                progressDialogShare = new ProgressDialog(wallpaerPagerActivity);
            }
            progressDialogShare.setCancelable(false);
            progressDialogShare.setMessage("Please wait... sharing");

            if (!wallpaerPagerActivity.isFinishing()) {
                progressDialogShare.show();
            }
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            Bitmap bit = null;
            try {
                URL urlObject = new URL(strings[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) urlObject.openConnection();
                urlConnection.connect();
                bit = BitmapFactory.decodeStream(urlConnection.getInputStream());
                urlConnection.disconnect();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bit.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                // E.g. at millis 12345 the file becomes Pictures/Share/img12345.jpg under external
                // storage.
                String root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_PICTURES + "/Share/";
                String fileName = "img" + System.currentTimeMillis() + ".jpg";
                File imageFile = new File(root, fileName);

                imageFile.getParentFile().mkdirs();
                imageFile.getParentFile().mkdir();
                imageFile.createNewFile();
                FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
                fileOutputStream.write(bytes.toByteArray());
                fileOutputStream.close();

                MediaScannerConnection.scanFile(wallpaerPagerActivity.getApplicationContext(), new String[]{imageFile.getAbsolutePath()}, new String[]{"image/jpg"}, null);

                // FileProvider needs the authority, application id plus ".provider", to match a
                // declared provider whose paths cover this folder. Otherwise getUriForFile throws
                // and the task returns null.
                Uri imageUri = FileProvider.getUriForFile(Objects.requireNonNull(wallpaerPagerActivity.getApplicationContext()), BuildConfig.APPLICATION_ID + ".provider", imageFile);

                Intent intentShareFile = new Intent(Intent.ACTION_SEND);

                intentShareFile.setType("image/jpeg");
                intentShareFile.setType("text/html");
                intentShareFile.putExtra(Intent.EXTRA_STREAM, imageUri);
                intentShareFile.setDataAndType(imageUri, "image/*");
                intentShareFile.putExtra("mimeType", "image/*");
                // Lets the app picked in the chooser read the content URI without holding storage
                // permission itself.
                intentShareFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The chooser starts from doInBackground, before onPostExecute dismisses the
                // progress dialog.
                wallpaerPagerActivity.startActivity(Intent.createChooser(intentShareFile, "Select"));


            } catch (Exception e) {
                e.printStackTrace();
                bit = null;
            }
            return bit;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // Only failure gets a toast; on success the chooser itself is the feedback.
            if (progressDialogShare != null && progressDialogShare.isShowing()) {
                progressDialogShare.dismiss();
                progressDialogShare = null;
            }
            if (bitmap == null) {
                Toast.makeText(wallpaerPagerActivity, "Share failed", Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the view that instantiateItem added, matching the key it returned.
        container.removeView((View) object);
    }

    /**
     * Inserts the image into MediaStore and opens an ACTION_ATTACH_DATA chooser so the user can
     * pick an app to set it as, such as a wallpaper.
     */
    class setWallPaper extends AsyncTask<String, Void, Bitmap> {
        ProgressDialog progressDialogSet;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (progressDialogSet == null) {
                progressDialogSet = new ProgressDialog(wallpaerPagerActivity);
            }
            progressDialogSet.setCancelable(false);
            progressDialogSet.setMessage("Please wait... set as...");

            // Same rule as the other tasks: no dialog while the activity is finishing, and then no
            // dismissal either.
            if (!wallpaerPagerActivity.isFinishing()) {
                progressDialogSet.show();
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);

            if (progressDialogSet != null && progressDialogSet.isShowing()) {
                progressDialogSet.dismiss();
                progressDialogSet = null;
            }
            if (bitmap == null) {
                Toast.makeText(wallpaerPagerActivity, "Set as failed", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            Bitmap bit = null;
            try {
                URL urlObject = new URL(strings[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) urlObject.openConnection();
                urlConnection.connect();
                bit = BitmapFactory.decodeStream(urlConnection.getInputStream());
                urlConnection.disconnect();

                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bit.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                // insertImage stores a copy of the Bitmap and returns its content URI as a string,
                // or null if the insert fails.
                String path = MediaStore.Images.Media.insertImage(wallpaerPagerActivity.getContentResolver(), bit, "img" + System.currentTimeMillis() + ".jpg", null);
                // A null path makes Uri.parse throw, so a failed insert reaches the catch and
                // yields the null result.
                Uri setUri = Uri.parse(path);

                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(setUri, "image/*");
                intent.putExtra("mimeType", "image/*");
                // Grants read access on the MediaStore URI to whichever app handles the attach
                // request.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                wallpaerPagerActivity.startActivity(Intent.createChooser(intent, "Set as:"));

            } catch (Exception e) {
                e.printStackTrace();
                bit = null;
            }
            return bit;
        }
    }
}
