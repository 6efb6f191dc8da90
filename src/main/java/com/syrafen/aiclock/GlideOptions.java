package com.syrafen.aiclock;

import com.bumptech.glide.request.RequestOptions;

/**
 * The options type that GlideRequests keeps (part of the generated API, written by hand with only
 * what this app uses).
 */
public final class GlideOptions extends RequestOptions {
}
