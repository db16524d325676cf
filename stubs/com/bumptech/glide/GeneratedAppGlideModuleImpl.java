// Stand-in for the GeneratedAppGlideModuleImpl that Glide 4's annotation processor writes: it hands Glide the
// app's @GlideModule (ObtaniaGlideConfiguration, looked up by name, as it may not be built yet) and the library
// module that APNG4Android's glide-plugin indexes (GlideAnimationModule, for animated PNG and WebP).
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.module.AppGlideModule;
import com.github.penfeizhou.animation.glide.GlideAnimationModule;

import java.util.Collections;
import java.util.Set;

final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private static final String APP_MODULE = "com.obtania.obtania.quiddcore.sources.ui.glide.ObtaniaGlideConfiguration";
    private final AppGlideModule appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        AppGlideModule module;
        try {
            module = (AppGlideModule) Class.forName(APP_MODULE).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            // If the app module can't be built, an empty one is used here, adding nothing.
            module = new AppGlideModule() {
            };
        }
        appGlideModule = module;
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        new GlideAnimationModule().registerComponents(context, glide, registry);
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Fixed false here; Glide's generated class returns the app module's own choice instead.
        return false;
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }
}
