/*
 * Builds the ExoPlayer networking, caching and player objects used for media playback. An
 * OkHttp-backed data source factory gets its user agent from the app name, logs full request and
 * response bodies, and uses fixed timeouts. That factory is wrapped in a disk-cache factory that
 * is created once and kept in this object, so every media source built afterwards reads through
 * the same cache. Media sources are built from a URL through that cached factory, and players are
 * built separately with default track selection and load control.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui.ExoplayerUtils

import android.content.Context
import android.net.Uri
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.android.exoplayer2.util.Util
import com.leanplum.fcm.R
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import java.io.File
import java.util.concurrent.TimeUnit

object ExoPlayerUtils {

    /**
     * Stays null until the first getCacheDataSourceFactory call and is then reused for the life of
     * the process, so all media sources share one SimpleCache.
     */
    private var cacheDataSourceFactoryInstance: CacheDataSourceFactory? = null

    /**
     * Each call builds a new OkHttpClient: connecting may take up to 20 s and each read up to 30 s
     * before a timeout.
     */
    fun getDefaultDataSourceFactory(context: Context): DataSource.Factory {
        val userAgent = Util.getUserAgent(context, context.getString(R.string.app_name))
        val client = OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
                .build()
        return OkHttpDataSourceFactory(client, userAgent, null)
    }

    fun getCacheDataSourceFactory(context: Context): CacheDataSourceFactory {
        // Only the context from the first call picks the cache directory; contexts passed on later
        // calls do not change the cached factory.
        if (cacheDataSourceFactoryInstance == null) {
            val upstreamFactory = getDefaultDataSourceFactory(context)
            // 5 * 1024 * 1024 = 5,242,880 bytes; once cached media exceeds this, the least
            // recently used entries are evicted.
            val evictor = LeastRecentlyUsedCacheEvictor(5 * 1024 * 1024.toLong())
            val simpleCache = SimpleCache(File(context.cacheDir, "media"), evictor)
            // 2 * 1024 * 1024 = 2,097,152 bytes, the largest size of one cache file; longer
            // streams are split across several files.
            val maxFileSize = 2 * 1024 * 1024.toLong()
            cacheDataSourceFactoryInstance = CacheDataSourceFactory(simpleCache, upstreamFactory, 3, maxFileSize)
        }
        return cacheDataSourceFactoryInstance!!
    }

    fun getExtractorMediaSource(context: Context, url: String): ExtractorMediaSource {
        val cacheFactory = getCacheDataSourceFactory(context)
        // Uri.parse does not validate the string, so a malformed URL only fails once the player
        // starts loading.
        return ExtractorMediaSource.Factory(cacheFactory).createMediaSource(Uri.parse(url))
    }

    /**
     * With EXTENSION_RENDERER_MODE_ON, any extension renderers that are present are added after
     * the built-in renderers of the same type.
     */
    fun createDefaultVideoPlayer(context: Context): SimpleExoPlayer {
        return ExoPlayerFactory.newSimpleInstance(
                DefaultRenderersFactory(context, DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON),
                DefaultTrackSelector(), DefaultLoadControl())
    }
}
