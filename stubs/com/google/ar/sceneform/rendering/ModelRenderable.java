// Stand-in for Sceneform (com.google.ar.sceneform:core, not served; an AR renderer): a model from a glTF/GLB source.
// build() completes with a renderable that keeps its source, or fails when no source was given; the model itself is
// neither fetched nor drawn.
package com.google.ar.sceneform.rendering;

import android.content.Context;
import android.net.Uri;

import java.util.concurrent.CompletableFuture;

public class ModelRenderable extends Renderable {
    private final Uri source;
    private final boolean filamentGltf;

    private ModelRenderable(Uri source, boolean filamentGltf) {
        this.source = source;
        this.filamentGltf = filamentGltf;
    }

    public Uri getSource() {
        return source;
    }

    public boolean isFilamentGltf() {
        return filamentGltf;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private Uri source;
        private boolean filamentGltf;

        public Builder setSource(Context context, Uri sourceUri) {
            this.source = sourceUri;
            return this;
        }

        public Builder setIsFilamentGltf(boolean isFilamentGltf) {
            this.filamentGltf = isFilamentGltf;
            return this;
        }

        public CompletableFuture<ModelRenderable> build() {
            CompletableFuture<ModelRenderable> future = new CompletableFuture<>();
            if (source == null) {
                future.completeExceptionally(new IllegalStateException("ModelRenderable must have a source."));
            } else {
                // Completes at once, while the real builder first loads and parses the model in
                // the background.
                future.complete(new ModelRenderable(source, filamentGltf));
            }
            return future;
        }
    }
}
