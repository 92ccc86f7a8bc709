/*
 * Empty app-level Glide module, so Glide's annotation processor generates the app API.
 */
package com.elrelia.yuzhengtong;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class MyAppGlideModule extends AppGlideModule {}
