/*
 * Callback that reports bytes read so far against the total content length.
 */
package com.norlara.fresh.net.core;

/**
 * Description ：进度监听
 */
public interface ProgressListener {
    void onProgress(final long bytesRead, final long contentLength, final boolean done);
}
