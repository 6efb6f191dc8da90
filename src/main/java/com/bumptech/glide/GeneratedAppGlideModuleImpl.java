package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.syrafen.aiclock.GlideRequests;

import java.util.Collections;
import java.util.Set;

/**
 * What glide-compiler would generate for this app, written by hand: the compiler cannot be used
 * because it would also generate GlideRequests, which is checked in. Glide finds this class by
 * name and builds every request manager through its factory, so GlideApp.with returns
 * GlideRequests. The app registers no components of its own.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

  @NonNull
  @Override
  public Set<Class<?>> getExcludedModuleClasses() {
    return Collections.emptySet();
  }

  @NonNull
  @Override
  RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
    return new RequestManagerRetriever.RequestManagerFactory() {
      @NonNull
      @Override
      public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
          @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        return new GlideRequests(glide, lifecycle, treeNode, context);
      }
    };
  }
}
