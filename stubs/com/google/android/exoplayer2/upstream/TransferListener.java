// Stand-in for ExoPlayer 2.11 (com.google.android.exoplayer2:exoplayer-core; 2.11 is not served, and the served 2.14+ lacks these):
// told about data transfers.
package com.google.android.exoplayer2.upstream;

public interface TransferListener {
}
