// Stand-in for the host library's com.solnorix.imageloader.WuliuImageLoader: hands on to universal-image-loader.
package com.solnorix.imageloader;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.solnorix.utils.AppContext;

public class WuliuImageLoader {
    private static final WuliuImageLoader INSTANCE = new WuliuImageLoader();

    public static WuliuImageLoader getInstance() {
        return INSTANCE;
    }

    private ImageLoader loader() {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) loader.init(ImageLoaderConfiguration.createDefault(AppContext.getContext()));
        return loader;
    }

    public void displayImage(String url, ImageView view, DisplayImageOptions options) {
        loader().displayImage(url, view, options);
    }

    public void displayImage(String url, ImageView view, DisplayImageOptions options, ImageLoadingListener listener) {
        loader().displayImage(url, view, options, listener);
    }

    public void cancelLoadImage(ImageView view) {
        loader().cancelDisplayTask(view);
    }
}
