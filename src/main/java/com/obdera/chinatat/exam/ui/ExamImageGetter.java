/*
 * Supplies drawables for img tags while ExamActivity's question HTML is parsed, scaling each to
 * 1.5 times its size. It shares state with the activity: contentWidth records the widest image so
 * far, and layoutParams is reused as scratch while widening questionView and parentQuestionView.
 */
package com.obdera.chinatat.exam.ui;

import android.graphics.drawable.Drawable;
import android.text.Html;

import java.io.InputStream;
import java.net.URL;

final class ExamImageGetter
    implements Html.ImageGetter
{
	final ExamActivity activity;

    ExamImageGetter(ExamActivity activity)
    {
        super();
        this.activity = activity;
    }

    /**
     * Sources containing "http" are downloaded, and anything else is read as a file path. A failed
     * download returns null, so no image is shown.
     */
    public final Drawable getDrawable(String source)
    {
        Drawable drawable;
        // Any source containing "http" anywhere in the string takes the download path.
        if(source.contains("http"))
            try
            {
                // Html.fromHtml calls getDrawable synchronously, so the download runs on whatever
                // thread parses the HTML.
                InputStream in = new URL(source).openStream();
                drawable = Drawable.createFromStream(in, "");
                in.close();
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
                return null;
            }
        else
            drawable = Drawable.createFromPath(source);
        if(drawable != null)
        {
            // Images are drawn at 1.5 times their intrinsic size, e.g. 200×100 becomes 300×150.
            int width = 3 * drawable.getIntrinsicWidth() / 2;
            int height = 3 * drawable.getIntrinsicHeight() / 2;
            drawable.setBounds(0, 0, width, height);
            // widen the question views so the enlarged image fits
            if(width > activity.contentWidth)
            {
                activity.contentWidth = width;
                activity.layoutParams = activity.questionView.getLayoutParams();
                // Both views get 30 pixels beyond the widest image so far. contentWidth only
                // grows.
                activity.layoutParams.width = width + 30;
                activity.questionView.setLayoutParams(activity.layoutParams);
                activity.layoutParams = activity.parentQuestionView.getLayoutParams();
                // contentWidth was just set to width, so both views end up 30 pixels wider than
                // this image.
                activity.layoutParams.width = 30 + activity.contentWidth;
                activity.parentQuestionView.setLayoutParams(activity.layoutParams);
            }
        }
        return drawable;
    }
}
