package com.braletra.cardmaker.svgloaderclass;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;
import com.caverock.androidsvg.SVG;

import java.io.InputStream;

/**
 * The app's Glide module: teaches Glide to turn SVG files into PictureDrawables, for
 * Glide.with(context).as(PictureDrawable.class).load(uri) in the SVG sticker lists.
 */
@GlideModule
public class WACM_SvgModule extends AppGlideModule {

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        registry.register(SVG.class, PictureDrawable.class, new WACM_SvgDrawableTranscoder())
                .append(InputStream.class, SVG.class, new WACM_SvgDecoder());
    }

    // No Glide modules are declared in the manifest.
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
