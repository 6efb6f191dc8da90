package com.syrafen.aiclock;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;

/**
 * The entry point of the generated API (what glide-compiler would generate). Glide builds its
 * request managers through com.bumptech.glide.GeneratedAppGlideModuleImpl, so they are
 * GlideRequests.
 */
public final class GlideApp {
  private GlideApp() {
  }

  @NonNull
  public static GlideRequests with(@NonNull Context context) {
    return (GlideRequests) Glide.with(context);
  }
}
