package io.dcloud.H57C07C86.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Html.ImageGetter for an <img> in a TextView's HTML: the picture is loaded in the background and
 * then drawn in the text, imageHeight dp high (width in proportion, at most the TextView's width).
 */
public class URLImageParser implements Html.ImageGetter {
    private final TextView mTextView;
    private final int mImageHeight;

    public URLImageParser(TextView textView, int imageHeight) {
        this.mTextView = textView;
        // dp is converted to px once: 20 dp at density 3 gives 60 px.
        this.mImageHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, imageHeight,
                textView.getResources().getDisplayMetrics());
    }

    @Override
    public Drawable getDrawable(String source) {
        // The placeholder is returned at once with empty bounds, so it takes no space until the
        // load completes.
        final URLDrawable urlDrawable = new URLDrawable();
        ImageLoader.getInstance().loadImage(source, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Guards the division by the height below.
                if (loadedImage == null || loadedImage.getHeight() == 0) {
                    return;
                }
                int height = mImageHeight;
                // Keeps the aspect ratio: a 400×200 image shown 60 px high becomes 120 px wide.
                int width = loadedImage.getWidth() * height / loadedImage.getHeight();
                int maxWidth = mTextView.getWidth() - mTextView.getPaddingLeft() - mTextView.getPaddingRight();
                // maxWidth is 0 or less before layout, and then no cap applies. With a 200 px
                // limit, 300×60 becomes 200×40.
                if (maxWidth > 0 && width > maxWidth) {
                    height = height * maxWidth / width;
                    width = maxWidth;
                }
                BitmapDrawable drawable = new BitmapDrawable(mTextView.getResources(), loadedImage);
                // The inner drawable needs its own bounds because URLDrawable.draw delegates
                // without passing its bounds on.
                drawable.setBounds(0, 0, width, height);
                urlDrawable.drawable = drawable;
                urlDrawable.setBounds(0, 0, width, height);
                // New bounds alone don't reflow the text around the span.
                refreshIfShown(urlDrawable);
            }
        });
        return urlDrawable;
    }

    /**
     * Lays the text out again for the new picture size, if the TextView still shows the text that
     * holds it (a list row may have been given other text meanwhile).
     */
    private void refreshIfShown(Drawable drawable) {
        CharSequence text = mTextView.getText();
        if (!(text instanceof Spanned)) {
            return;
        }
        for (ImageSpan span : ((Spanned) text).getSpans(0, text.length(), ImageSpan.class)) {
            if (span.getDrawable() == drawable) {
                // Setting the same text again makes the TextView lay its spans out with the new
                // size.
                mTextView.setText(text);
                return;
            }
        }
    }

    /**
     * Placeholder handed to the text at once; draws the picture once it has arrived.
     */
    private static class URLDrawable extends Drawable {
        Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            if (drawable != null) {
                drawable.setAlpha(alpha);
            }
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            if (drawable != null) {
                drawable.setColorFilter(colorFilter);
            }
        }

        @Override
        public int getOpacity() {
            // TRANSLUCENT because the placeholder may draw nothing at all.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
