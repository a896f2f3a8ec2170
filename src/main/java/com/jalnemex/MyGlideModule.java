/*
 * Empty AppGlideModule whose annotation makes Glide's processor generate the app's Glide API.
 */
package com.jalnemex;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
@SuppressWarnings("unused")
public final class MyGlideModule extends AppGlideModule {
}
