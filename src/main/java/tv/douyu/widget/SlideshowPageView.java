/*
 * Builds one slideshow page: getView inflates a layout with an image, a title and a ripple
 * overlay, sets the title from the description, then calls bindEventAndShow to load the page URL
 * into the image. Loading runs through an image executor bound to the framework, and is skipped
 * once the framework is gone. The page tag is an extra string kept for callers and plays no part
 * in loading.
 */
package tv.douyu.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.quamedor.easyapp.frameworks.base.IFramework;
import com.quamedor.easyapp.helpers.LoaderHelper;
import com.quamedor.easyapp.requests.executors.ImageExecutor;
import com.quamedor.easyapp.widgets.rippleeffects.RippleDrawable;
import com.quamedor.easyapp.widgets.rippleeffects.RippleStyle;

import java.lang.ref.WeakReference;

import tv.douyu.library.R;

public class SlideshowPageView extends BaseSliderView {
    private final int loadingImageRes;
    private final int retryImageRes;
    private String pageTag;
    /**
     * Held weakly so a page does not keep the framework alive.
     */
    private WeakReference<IFramework> frameworkRef;

    public SlideshowPageView(IFramework framework, int loadingImageRes, int retryImageRes) {
        // The context is read once here, so framework must be non-null.
        super(framework.getContext());
        this.frameworkRef = new WeakReference<>(framework);
        this.loadingImageRes = loadingImageRes;
        this.retryImageRes = retryImageRes;
    }

    @Override
    protected void bindEventAndShow(View v, ImageView targetImageView) {
        IFramework framework = frameworkRef.get();

        if (framework != null) {
            ImageExecutor imageExecutor;

            // Uses the loading and retry images given at construction while the request is pending
            // or failed.
            imageExecutor = LoaderHelper.makeImageExecutor().imageView(targetImageView).loadingImageId(loadingImageRes).retryImageId(retryImageRes);
            imageExecutor.request(getUrl());
            imageExecutor.execute(framework, null);
        }
    }

    public String getPageTag() {
        return pageTag;
    }

    @Override
    public View getView() {
        // A fresh view is inflated without a parent on every call, and the image request is issued
        // again for it.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.widget_slideshow_page, null);
        ImageView target = (ImageView) v.findViewById(R.id.slideshow_src);
        TextView slideshowTitle = (TextView) v.findViewById(R.id.slideshow_title);

        RippleDrawable.attach(v.findViewById(R.id.slideshow_ripple), RippleStyle.Light);
        slideshowTitle.setText(getDescription());
        bindEventAndShow(v, target);

        return v;
    }

    public void setPageTag(String pageTag) {
        this.pageTag = pageTag;
    }
}
