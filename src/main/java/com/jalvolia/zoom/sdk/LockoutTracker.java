/*
 * Keeps a static, oldest-first list of attempt timestamps and turns it into a lockout: when enough
 * attempts fall inside a sliding window ending at the newest one, a fixed-length lockout starts at
 * that newest time. initialize must run first, since it creates the list and loads any saved
 * state; the other methods read that list. Every change to the list or the lockout start is
 * written to an encrypted file in the cache directory on a new background thread, and loadState
 * reads it back at startup.
 */
package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

final class LockoutTracker {
	/**
	 * Window length in milliseconds, 300,000 (five minutes); used unless extendedWindow is set.
	 */
	private static final long TIME_INTERVAL = 5 * 60 * 1000L;
	private static final long TIME_INTERVAL_EXTENDED = 10 * 60 * 1000L;
	/**
	 * Lockout length in milliseconds, added to lockoutStart.
	 */
	private static final long LOCKOUT_DURATION = 5 * 60 * 1000L;

	/**
	 * Millisecond timestamps, oldest first; getLockoutTime trims from the front on that
	 * assumption.
	 */
	private static LinkedList<Long> attemptTimes;
	/**
	 * Zero means no lockout has started; otherwise the newest attempt time that tripped the limit.
	 */
	private static long lockoutStart;
	/**
	 * Saved with the state, so pruneAttempts trims at most once per stored state.
	 */
	private static boolean pruned;
	private static String packageName = "";
	private static boolean initialized = false;
	/**
	 * True when initialize loaded a saved state.
	 */
	private static boolean lockedOut = false;
	private static String androidId = "";
	static boolean extendedWindow = false;

	static void addAttempt(final Context context) {
		if (!initialized) {
			return;
		}
		attemptTimes.add(new Date().getTime());
		saveStateAsync(context);
	}

	static void removeLastAttempt(final Context context) {
		if (!initialized) {
			return;
		}
		if (attemptTimes.isEmpty()) {
			decode(10, '\u4117', 7).intern();
			decode(17, '\0', 24).intern();
			return;
		}
		attemptTimes.removeLast();
		saveStateAsync(context);
	}

	static boolean isLockedOut(final Context context) {
		final long lockoutTime = getLockoutTime(context);
		if (lockoutTime <= 0) {
			return false;
		}
		final long now = new Date().getTime();
		return now < lockoutTime;
	}

	/**
	 * Replaces the newest timestamp with the current time, or just adds one when the list is
	 * empty, so the count stays the same unless it was empty.
	 */
	static void recordFailure(final Context context) {
		if (!initialized) {
			return;
		}
		if (attemptTimes.isEmpty()) {
			decode(10, '\u4117', 7).intern();
			decode(17, '\0', 24).intern();
		} else {
			attemptTimes.removeLast();
		}
		if (initialized) {
			attemptTimes.add(new Date().getTime());
			saveStateAsync(context);
		}
	}

	/**
	 * Keeps only the newest three timestamps, then saves even if nothing was removed.
	 */
	static void pruneAttempts(final Context context) {
		if (pruned) {
			return;
		}
		pruned = true;

		while (true) {
			if (attemptTimes.size() <= 3) {
				saveStateAsync(context);

				return;
			}
			attemptTimes.removeFirst();
		}
	}

	// Records the given number of attempts at the current time, unless a saved state was loaded
	static void addAttempts(final Context context, final int count) {
		if (lockedOut || count <= 0) {
			return;
		}
		final long now = new Date().getTime();
		for (int i = 0; i < count; i++) {
			attemptTimes.add(now);
		}
		saveStateAsync(context);
	}

	static void initialize(final Context context) {
		if (initialized) {
			return;
		}
		attemptTimes = new LinkedList();
		lockoutStart = 0;
		pruned = false;
		packageName = context.getPackageName();
		// Reads a Settings.Secure string whose name comes from decode; with the package name it
		// feeds both the file name and the cipher key.
		androidId = Settings.Secure.getString(context.getContentResolver(), decode(0, '\u65e4', 10).intern());
		final boolean loaded = loadState(context);
		lockedOut = loaded;
		initialized = true;
	}

	/**
	 * Example: newest attempt at 1,000,000 ms with the normal window gives cutoff 700,000; older
	 * entries are dropped, and if ten or more remain, lockoutStart becomes 1,000,000 and the
	 * method returns 1,300,000.
	 */
	static long getLockoutTime(final Context context) {
		if (!attemptTimes.isEmpty()) {
			final int originalSize = attemptTimes.size();
			// The window ends at the newest recorded attempt, not at the current clock.
			final long now = attemptTimes.peekLast().longValue();
			long timeInterval = TIME_INTERVAL;
			if (extendedWindow) {
				timeInterval = TIME_INTERVAL_EXTENDED;
			}
			final long cutoff = now - timeInterval;

			while (!attemptTimes.isEmpty()) {
				if (attemptTimes.peekFirst().longValue() >= cutoff) {
					break;
				}
				attemptTimes.removeFirst();
			}
			long maxAttempts;
			maxAttempts = 10;
			if (extendedWindow) {
				maxAttempts = 12;
			}
			if (attemptTimes.size() >= maxAttempts) {
				lockoutStart = now;
				attemptTimes.clear();
			}

			// Saves only when trimming or clearing changed the list size.
			if (attemptTimes.size() != originalSize) {
				saveStateAsync(context);
			}
		}

		// Once set, lockoutStart stays and keeps returning the same end time; isLockedOut compares
		// that time with the clock.
		if (lockoutStart != 0) {
			return lockoutStart + LOCKOUT_DURATION;
		}
		return 0;
	}

	// Name of the state file, derived from the package name and the device id
	private static String getFileName() throws Exception {
		return Hashing.sha256Hex(packageName + androidId + decode(162, '\u428a', 21).intern());
	}


	// Key for the state file, derived from the package name and the device id
	private static byte[] getCipherKey() throws Exception {
		return Hashing.sha256Bytes(packageName + androidId + decode(183, '\0', 11).intern());
	}

	private static boolean loadState(final Context context) {
		try {
			final byte[] key = getCipherKey();
			final File file = new File(context.getCacheDir(), getFileName());
			final byte[] decrypted = FileStore.decryptFile(file, key);
			final JSONObject obj = new JSONObject(new String(decrypted, 0, decrypted.length, decode(113, '\u562a', 5).intern()));
			attemptTimes.clear();
			final JSONArray stored = obj.optJSONArray(decode(118, '\uccb6', 12).intern());
			if (stored != null) {
				for (int i = 0; i < stored.length(); i++) {
					attemptTimes.add(stored.getLong(i));
				}
				// Sorted so getLockoutTime can drop old entries from the front.
				Collections.sort(attemptTimes);
			}
			lockoutStart = obj.optLong(decode(130, '\u6bc8', 15).intern(), 0);
			pruned = obj.optBoolean(decode(145, '\uc356', 11).intern(), false);
			return true;
		} catch (final FileNotFoundException ignored) {
			return false;
		} catch (final Exception error) {
			Log.e(decode(10, '\u4117', 7).intern(), decode(41, '\u15f5', 24).intern() + DimensionUtils.safeMessage(error.getMessage()) + decode(65, '\u42f5', 1).intern() + error.getStackTrace());
			return false;
		}
	}

	private static void saveStateAsync(final Context context) {
		if (context == null) {
			decode(10, '\u4117', 7).intern();
			decode(66, '\0', 47).intern();
			return;
		}

		// Each save runs on its own minimum-priority thread, so saves run apart from the caller.
		final Thread thread = new Thread(new LockoutSaveTask(context));
		thread.setPriority(Thread.MIN_PRIORITY);
		thread.start();
	}

	static final class LockoutSaveTask implements Runnable {
		/**
		 * Holds the application context weakly; if it is gone when run executes, nothing is
		 * written.
		 */
		private WeakReference<Context> contextRef;

		LockoutSaveTask(final Context context) {
			this.contextRef = new WeakReference(context.getApplicationContext());
		}

		@Override
		public final void run() {
			final Context context = this.contextRef.get();
			if (context == null) {
				return;
			}
			try {
				final File file = context.getCacheDir();
				final JSONObject obj = new JSONObject();
				final JSONArray stored = new JSONArray();
				for (final Iterator iterator = attemptTimes.iterator(); iterator.hasNext(); ) {
					final long time = ((Long) iterator.next()).longValue();
					stored.put(time);
				}

				obj.put(decode(118, '\uccb6', 12).intern(), stored);
				obj.put(decode(130, '\u6bc8', 15).intern(), lockoutStart);
				obj.put(decode(145, '\uc356', 11).intern(), pruned);
				// Adds a DimensionUtils.randomValue(16, 128) entry alongside the attempt data
				// before encryption.
				obj.put(decode(156, '\uaf32', 6).intern(), DimensionUtils.randomValue(16, 128));
				final byte[] key = getCipherKey();
				FileStore.writeEncrypted(new File(file, getFileName()), key, obj.toString().getBytes(decode(113, '\u562a', 5).intern()));
			} catch (final Exception error) {
				Log.e("ZoomSDK", "Lockout logging failed: " + DimensionUtils.safeMessage(error.getMessage()));
			}
		}
	}


	static {
		// Sets key and encodedChars, which decode reads, before the fields below are reset.
		initStatics();
		packageName = "";
		initialized = false;
		lockedOut = false;
		androidId = "";
		extendedWindow = false;
	}

	private static char[] encodedChars;
	private static long key;

	/**
	 * Builds each char by XOR-ing the stored char at initialOffset + index with index * key and
	 * with the mask.
	 */
	private static String decode(final int initialOffset, final char initialXorMask, final int chunkIterations) {
		final char[] chars = new char[chunkIterations];
		char xorMask = initialXorMask;
		for (int index = 0; index < chunkIterations; ++index) {
			chars[index] = (char) (encodedChars[initialOffset + index] ^ index * key ^ xorMask);
		}
		return new String(chars);
	}

	static void initStatics() {
		key = -7522926740621728110L;
		encodedChars = new char[]{};
	}
}
