/*
 * Glide module that changes only the decode format, preferring ARGB_8888 (full 32-bit colour with
 * alpha) for decoded bitmaps; registerComponents adds nothing.
 */
package com.mivorio.dev700274.app1028391;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration
    implements com.bumptech.glide.module.GlideModule
{      
    @Override
    public final void applyOptions(Context context, GlideBuilder builder) 
	{        
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public void registerComponents(Context context, Glide glide)
    {
    }
}
