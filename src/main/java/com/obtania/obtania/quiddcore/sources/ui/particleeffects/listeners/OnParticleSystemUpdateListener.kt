/*
 * Two callbacks a KonfettiView fires: one each time a system streams, one when a running system is
 * dropped as done.
 */
package com.obtania.obtania.quiddcore.sources.ui.particleeffects.listeners

import com.obtania.obtania.quiddcore.sources.ui.particleeffects.KonfettiView
import com.obtania.obtania.quiddcore.sources.ui.particleeffects.ParticleSystem

/**
 * Told when a particle system starts streaming on a KonfettiView and when its last particle is
 * gone; activeSystems counts the systems still running on that view at that moment.
 */
interface OnParticleSystemUpdateListener {
    fun onParticleSystemStarted(view: KonfettiView, system: ParticleSystem, activeSystems: Int)

    /**
     * The count already excludes the ended system. When several systems end in one frame, each of
     * their callbacks sees the same final count.
     */
    fun onParticleSystemEnded(view: KonfettiView, system: ParticleSystem, activeSystems: Int)
}
