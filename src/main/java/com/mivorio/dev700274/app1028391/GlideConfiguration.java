package com.mivorio.dev700274.app1028391;

import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration
    implements com.bumptech.glide.d.a
{      
    @Override
    public final void a(f_2 builder) 
	{        
        // Decodes images in 32-bit ARGB_8888 rather than a lower-memory format, trading memory for
        // colour quality.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
