/*
 * Feeds a pager with check images, two pages per check. Even positions show a check's front image
 * and odd positions its rear, both decoded from Base64 text in the response. Each page is
 * inflated, added to the container and returned as its own key, and every page shows the same
 * status text.
 */
package com.ixbebex.arya3.screens.accounts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.serverobjects.checkimageresponse.CheckImagesResponse;

public class ViewPagerAdapterTransactionDetailsCheck extends PagerAdapter {

    private Context mcontext;

    private CheckImagesResponse mCheckImagesResponse;


    public ViewPagerAdapterTransactionDetailsCheck(Context mcontext, CheckImagesResponse mCheckImagesResponse) {
        this.mcontext = mcontext;
        this.mCheckImagesResponse = mCheckImagesResponse;
    }


    // Each check contributes two pages: front and rear image.
    @Override
    public int getCount() {
        // Response data and its images array must be non-null here or this throws; an empty array
        // gives zero pages.
        return mCheckImagesResponse.getResponseData().getImages().length * 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = LayoutInflater.from(mcontext).inflate(R.layout.transactiondetailscheckpreviewitem, container, false);
        container.addView(itemView);

        ImageView imageView;
        TextView textView;

        imageView = itemView.findViewById(R.id.imageViewTransactionDetailsCheckPreview);
        textView = itemView.findViewById(R.id.textViewfrontOfCheckTransactionDetailsCheckPreview);

        // Example: position 5 is odd, so it shows the rear of check 5 / 2 = 2, the third check.
        if (position % 2 == 0) {
            imageView.setImageBitmap(convertStringToBitmap(mCheckImagesResponse.getResponseData().getImages()[position / 2].getFrontImage()));
        } else {
            imageView.setImageBitmap(convertStringToBitmap(mCheckImagesResponse.getResponseData().getImages()[position / 2].getRearImage()));
        }

        rotateView(imageView);
        textView.setText(mCheckImagesResponse.getResponseData().getCheckImageStatus());
        return itemView;
    }

    /**
     * Yields null when the text isn't valid Base64, since the exception is caught, or when
     * BitmapFactory can't decode the bytes; the image view is then left empty.
     */
    private Bitmap convertStringToBitmap(String base64ImageString) {
        try {
            byte[] imageAsBytes = Base64.decode(base64ImageString, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast needs the inflated layout's root to be a RelativeLayout; any other root throws
        // ClassCastException.
        container.removeView((RelativeLayout) object);
    }

    public void rotateView(View view) {
        // Turns the view 90 degrees about a pivot whose x and y are both half its width; a zero
        // duration applies the turn at once.
        Animation anim = new RotateAnimation(0, 90,
                view.getWidth() / 2, view.getWidth() / 2);
        anim.setDuration(0);
        view.startAnimation(anim);
    }
}
