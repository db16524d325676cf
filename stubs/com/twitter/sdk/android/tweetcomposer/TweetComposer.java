// Stand-in for Twitter Kit's TweetComposer (com.twitter.sdk.android:tweet-composer, not served): builds a plain
// share intent with the text and image and starts it.
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class TweetComposer {
    public static class Builder {
        private final Context context;
        private String text = "";
        private Uri imageUri;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder image(Uri imageUri) {
            this.imageUri = imageUri;
            return this;
        }

        public Intent createIntent() {
            // This is an untargeted share intent, where Twitter Kit aims it at the Twitter app or
            // falls back to a web tweet intent.
            Intent intent = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, text);
            if (imageUri != null) intent.putExtra(Intent.EXTRA_STREAM, imageUri).setType("image/jpeg");
            else intent.setType("text/plain");
            return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        public void show() {
            context.startActivity(createIntent());
        }
    }
}
