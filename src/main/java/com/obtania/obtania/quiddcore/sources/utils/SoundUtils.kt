package com.obtania.obtania.quiddcore.sources.utils

import android.content.res.AssetFileDescriptor
import android.media.MediaPlayer
import android.util.SparseArray
import com.obtania.obtania.core.ObtaniaApplication
import com.obtania.obtania.core.extensions.isNullOrEmpty
import com.obtania.obtania.core.log.ObtaniaLog
import com.obtania.obtania.core.prefs.AppPrefs
import java.io.IOException
import java.util.concurrent.atomic.AtomicInteger

object SoundUtils{
	private val mediaPlayers: SparseArray<List<MediaPlayer>> = SparseArray()
	/**
	 * Ids start at Int.MIN_VALUE and count up, which gives the whole int range before the wrap
	 * logic is needed.
	 */
	private var nextId: AtomicInteger = AtomicInteger(Integer.MIN_VALUE)
	private var idWrapped = false

	private fun getNextId(): Int {
		val temporaryId = nextId.get()

		// The fast path runs until the counter reaches Int.MAX_VALUE. After that, idWrapped stays
		// true for good and each call searches for a free slot.
		if (!idWrapped && temporaryId < Integer.MAX_VALUE) {
			return nextId.getAndIncrement()
		} else {
			idWrapped = true

			// nextId has exceeded the maximum integer so we need to go through mediaPlayers to find the next usable one
			val followingId = if (temporaryId == Integer.MAX_VALUE) Integer.MIN_VALUE else temporaryId + 1

			// The search goes from the slot after the current one up to MAX_VALUE, then wraps from
			// MIN_VALUE. The wrap step only runs when temporaryId > 0, so a negative counter never
			// wraps.
			val nextFreeId = followingId.takeIf { mediaPlayers.get(it).isNullOrEmpty() }
				?: (temporaryId + 1..Integer.MAX_VALUE).firstOrNull {
					mediaPlayers.get(it).isNullOrEmpty()
				}
				?: if (temporaryId > 0) {
					(Integer.MIN_VALUE until temporaryId).firstOrNull {
						mediaPlayers.get(
							it
						).isNullOrEmpty()
					}
				} else {
					null
				}

			// Hand out the current id and remember the free one for the next call
			return nextFreeId
				?.let {
					nextId.set(it)
					temporaryId
				}
				?: Integer.MIN_VALUE

		}
	}

	private fun loadMediaPlayer(assetFileName: String): MediaPlayer? {
		try {
			if (ObtaniaApplication.getStaticContext() == null) {
				return null
			}

			// Every asset is looked up under the sounds/ subdirectory, so callers pass only the
			// short file name.
			val assetFileNameWithSubDir = "sounds/$assetFileName"

			val afd: AssetFileDescriptor =
				ObtaniaApplication.getStaticContext().assets.openFd(assetFileNameWithSubDir)

			return MediaPlayer().also { mediaPlayer ->
				mediaPlayer.setDataSource(
					afd.fileDescriptor, afd.startOffset, afd.length
				)
				// prepare() is synchronous, so it blocks the calling thread while the file loads.
				mediaPlayer.prepare()
			}

		} catch (e: IOException) {
			ObtaniaLog.log(e.toString())
			return null
		}
	}

	private fun startMediaPlayer(assetFileName: String, loop: Boolean): Int? {
		return loadMediaPlayer(assetFileName)
			?.let { mediaPlayer ->

				val id = getNextId()

				mediaPlayers.put(id, listOf(mediaPlayer))

				// The entry is released and removed on completion or by stop. With looping on,
				// completion never fires, so the player stays in the map until stop is called.
				mediaPlayer.setOnCompletionListener { player ->
					player.release()
					mediaPlayers.remove(id)
				}

				mediaPlayer.isLooping = loop

				mediaPlayer.start()

				return id
			}
			?: return null
	}

	/**
	 * Starts playing a sound asset
	 *
	 * @param assetFileName Name of the file to play - note that a subdirectory called sounds will be auto-referenced in this function so you just need to pass in the short filename of the asset to play
	 * @param loop Whether or not to loop the sound
	 *
	 * @return int? The id which will be used as the id for stopping this resource.  If the sound effects are turned off then null will be passed back and we won't attempt to play anything
	 */
	@JvmOverloads
	fun play(assetFileName: String, loop: Boolean = false): Int? {
		// When sound effects are off, nothing is loaded and null is returned. This is the same
		// result as a failed load.
		return if (!AppPrefs.getInstance().isSoundEffectOn) {
			null
		} else {
			startMediaPlayer(assetFileName, loop)
		}
	}

	/**
	 * Stops and releases the sound that was started under the given id
	 */
	fun stop(id: Int) {
		mediaPlayers.get(id)?.forEach { player ->
			player.stop()
			player.release()
		}
		mediaPlayers.remove(id)
	}

	/**
	 * Method to set the Sound effects
	 */
	fun setSoundEffectEnable(isSoundEffectOn: Boolean) {
		AppPrefs.getInstance().setSoundEffect(isSoundEffectOn)
	}
}
