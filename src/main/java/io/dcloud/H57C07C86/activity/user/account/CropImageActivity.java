/*
 * Loads the image file named by the Constants.IMAGE_PATH extra, turns it upright from its EXIF
 * orientation tag, and shows it in a CropImageView. The screen width is passed to that view for
 * both dimensions. On save, the view writes the cropped image as a random-UUID .jpg inside the
 * "drm" folder on external storage, and that path is returned to the caller with result code 1001.
 * The decoded bitmap lives in a field that initView fills, handleImag may replace, and onDestroy
 * recycles.
 */
package io.dcloud.H57C07C86.activity.user.account;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.BaseActivity;
import io.dcloud.H57C07C86.utils.Constants;
import io.dcloud.H57C07C86.utils.ToastUtils;
import io.dcloud.H57C07C86.utils.Util;
import io.dcloud.H57C07C86.wight.CropImageView;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_crop_img)
public class CropImageActivity extends BaseActivity {
    @ViewInject(R.id.tv_title)
    TextView     title;

    @ViewInject(R.id.crop_img)
    CropImageView crop_img;
    public static String     imgPath = "drm";

    /**
     * Static and shared by all instances; getImgFile reassigns it only while external storage is
     * mounted.
     */
    public static File   myRecImageDir;

    private String image_path;
    private Bitmap bitmap;

    @Override
    protected void initView(Bundle savedInstanceState) {
        title.setText("剪裁");
        image_path = getIntent().getStringExtra(Constants.IMAGE_PATH);
        // Decoding must come before handleImag, which rotates this field in place.
        bitmap = BitmapFactory.decodeFile(image_path);
        // Any exception while reading EXIF data or rotating is only logged, and the bitmap stays
        // as decoded.
        try {
            handleImag(image_path);
        } catch (Exception e) {
            Log.d("Exception", "图片旋转出错");
        }
        Drawable drawable = new BitmapDrawable(bitmap);
        int width = Util.getScreenWidth(this);
        // The screen width is passed for both dimensions, so a 1080-pixel-wide screen gives 1080
        // by 1080.
        crop_img.setDrawable(drawable, width, width);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    @Event({R.id.ll_left, R.id.btn_save})
    private void cropOnclick(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                onBackPressed();
                break;
            case R.id.btn_save:
                saveImage();
                break;
        }
    }


    /**
     * mkdir makes only the last folder level. With no storage mounted this returns whatever
     * myRecImageDir held before, or null if it was never set.
     */
    public static File getImgFile() {
        if (hasSDCard()) { // SD卡根目录的目
            myRecImageDir = new File(Environment.getExternalStorageDirectory(), imgPath);
            if (!myRecImageDir.exists()) {
                myRecImageDir.mkdir();
            }
        }
        return myRecImageDir;
    }

    public static boolean hasSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private void saveImage() {
        File imgDir = getImgFile();
        if (imgDir == null) {
            ToastUtils.showShort("上传失败");
            return;
        }
        // Gives a path such as <storage root>/drm/<uuid>.jpg; the random UUID keeps repeated saves
        // from overwriting each other.
        String imgUrl = imgDir.getPath() + "/" + UUID.randomUUID() + ".jpg";
        try {
            // Any exception while the view writes the crop shows the failure toast and leaves the
            // activity open with no result set.
            crop_img.getCropImage(imgUrl);
        } catch (Exception e) {
            ToastUtils.showShort("上传失败");
            return;
        }
        Intent mIntent = new Intent();
        mIntent.putExtra(Constants.IMAGE_PATH, imgUrl);
        // The caller reads the saved file path under Constants.IMAGE_PATH.
        setResult(1001, mIntent);
        onBackPressed();
    }


    /**
     * Only the three plain rotation tags map to degrees; mirrored or undefined values and an
     * unreadable file leave the bitmap unchanged.
     */
    private void handleImag(String filepath) {
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(filepath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        int degree = 0;
        if (exif != null) {
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    degree = 0;
                    break;
            }
        }
        if (degree != 0) {
            Matrix m = new Matrix();
            m.postRotate(degree);
            // A 90 or 270 degree turn swaps the sides, so a 4000x3000 decode becomes 3000x4000;
            // the true flag filters the resampled pixels.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        }
    }
}
