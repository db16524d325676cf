/*
 * Holds the particles and settings of one confetti burst that a KonfettiView drives. The builder
 * calls store colours, shapes, sizes, direction and speed ranges, spawn rectangle, lifetime and an
 * optional tinting bitmap. stream resets the run and registers with the view. After that, the view
 * calls render each frame with elapsed milliseconds; render emits the particles that are due,
 * moves and ages them, and draws them. isDone tells the view when to drop the system.
 */
package com.obtania.obtania.quiddcore.sources.ui.particleeffects

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.RectF
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.toBitmap
import com.obtania.obtania.quiddcore.sources.ui.particleeffects.models.Shape
import com.obtania.obtania.quiddcore.sources.ui.particleeffects.models.Size
import java.util.Random
import kotlin.math.cos
import kotlin.math.sin

/**
 * One burst of confetti on a KonfettiView, configured with the builder calls and started by
 * stream(): particles are emitted at a steady rate for the emitting time, each flies off in a
 * random direction and speed from the configured ranges, falls under gravity, spins, and is removed
 * when its time to live has run out (fading during its last quarter when fade out is enabled).
 * Speeds are pixels per 16 ms frame.
 */
class ParticleSystem internal constructor(private val konfettiView: KonfettiView) {

    private val random = Random()
    private val colors = ArrayList<Int>()
    private val shapes = ArrayList<Shape>()
    private val sizes = ArrayList<Size>()
    private var bitmap: Bitmap? = null

    /**
     * Degrees on the canvas, so 0 points right and 90 points down, since y grows downward.
     */
    private var minDegrees = 0.0
    private var maxDegrees = 359.0
    private var minSpeed = 1f
    private var maxSpeed = 5f
    private var fadeOutEnabled = false
    private var timeToLive = 2000L
    private var minX = 0f
    private var maxX = 0f
    private var minY = 0f
    private var maxY = 0f

    private var particlesPerSecond = 0
    private var emittingTime = 0L
    private var elapsedTime = 0L
    /**
     * The number emitted so far this run. emitUpTo compares it with the number due, so emission
     * depends on total elapsed time, not on frame count.
     */
    private var emittedCount = 0

    private val particles = ArrayList<Particle>()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()

    fun addColors(@ColorInt vararg colors: Int): ParticleSystem {
        this.colors.addAll(colors.toList())
        return this
    }

    fun setDirection(minDegrees: Double, maxDegrees: Double): ParticleSystem {
        this.minDegrees = minDegrees
        this.maxDegrees = maxDegrees
        return this
    }

    fun setSpeed(minSpeed: Float, maxSpeed: Float): ParticleSystem {
        this.minSpeed = minSpeed
        this.maxSpeed = maxSpeed
        return this
    }

    /**
     * The drawable is rendered once into a bitmap, which BITMAP particles draw scaled to their
     * size and tinted with their colour.
     */
    fun addBitmapFromVectorResource(@DrawableRes drawableResId: Int): ParticleSystem {
        val drawable = AppCompatResources.getDrawable(konfettiView.context, drawableResId)
        // A resource that yields no drawable leaves bitmap null, and BITMAP particles then draw as
        // squares through the fallback branch in render.
        bitmap = drawable?.let {
            // Drawables with no intrinsic size, such as plain colours, report −1 and fall back to
            // 64 pixels square.
            val width = if (it.intrinsicWidth > 0) it.intrinsicWidth else 64
            val height = if (it.intrinsicHeight > 0) it.intrinsicHeight else 64
            it.toBitmap(width, height)
        }
        return this
    }

    fun setFadeOutEnabled(fadeOutEnabled: Boolean): ParticleSystem {
        this.fadeOutEnabled = fadeOutEnabled
        return this
    }

    fun setTimeToLive(timeToLive: Long): ParticleSystem {
        this.timeToLive = timeToLive
        return this
    }

    fun addShapes(vararg shapes: Shape): ParticleSystem {
        this.shapes.addAll(shapes)
        return this
    }

    fun addSizes(vararg sizes: Size): ParticleSystem {
        this.sizes.addAll(sizes)
        return this
    }

    /**
     * New particles appear at a random point of the rectangle minX..maxX, minY..maxY (view
     * pixels; points outside the view let them fly in from an edge).
     */
    fun setPosition(minX: Float, maxX: Float, minY: Float, maxY: Float): ParticleSystem {
        this.minX = minX
        this.maxX = maxX
        this.minY = minY
        this.maxY = maxY
        return this
    }

    /**
     * Emits particlesPerSecond particles per second for emittingTime milliseconds and starts
     * drawing on the view.
     */
    fun stream(particlesPerSecond: Int, emittingTime: Long) {
        this.particlesPerSecond = particlesPerSecond
        this.emittingTime = emittingTime
        // Every run counter is reset, so a finished system can be streamed again from the start.
        elapsedTime = 0L
        emittedCount = 0
        particles.clear()
        konfettiView.start(this)
    }

    /**
     * True once emitting is over and every particle has died.
     */
    internal fun isDone(): Boolean = elapsedTime >= emittingTime && particles.isEmpty()

    /**
     * Advances the system by deltaMillis and draws the living particles.
     */
    internal fun render(canvas: Canvas, deltaMillis: Long) {
        elapsedTime += deltaMillis
        // Emission is capped at emittingTime, so no particles come after it even though
        // elapsedTime keeps growing while the last ones fly.
        emitUpTo(minOf(elapsedTime, emittingTime))

        // Speeds are per 16 ms frame, so the delta is turned into frames. For example, 32 ms gives
        // 2 frames and 8 ms gives 0.5.
        val frames = deltaMillis / 16f
        val density = konfettiView.resources.displayMetrics.density
        val iterator = particles.iterator()
        while (iterator.hasNext()) {
            val particle = iterator.next()
            particle.age += deltaMillis
            // An expired particle is removed before it moves or draws, so it never shows past its
            // lifetime.
            if (particle.age >= timeToLive) {
                iterator.remove()
                continue
            }
            // Heavier sizes fall faster, in proportion to mass.
            particle.velocityY += GRAVITY * particle.size.mass / 5f * frames
            particle.x += particle.velocityX * frames
            particle.y += particle.velocityY * frames
            particle.rotation += particle.rotationSpeed * frames

            val sizePx = particle.size.sizeInDp * density
            // With timeToLive 2000, fading starts after 1500 ms, since 2000 × 3 / 4 is integer
            // arithmetic. At age 1800 the alpha is 255 × 200 / 500 = 102.
            val alpha = if (fadeOutEnabled && particle.age > timeToLive * 3 / 4) {
                (255 * (timeToLive - particle.age) / (timeToLive / 4f)).toInt().coerceIn(0, 255)
            } else {
                255
            }
            paint.color = particle.color
            // Alpha is set after colour because setting the colour also sets alpha from the
            // colour's own alpha.
            paint.alpha = alpha
            canvas.save()
            // Rotating about the particle's centre spins it in place instead of swinging it around
            // the canvas origin.
            canvas.rotate(particle.rotation, particle.x, particle.y)
            rect.set(particle.x - sizePx / 2, particle.y - sizePx / 2, particle.x + sizePx / 2, particle.y + sizePx / 2)
            val particleBitmap = bitmap
            when {
                particle.shape == Shape.CIRCLE -> canvas.drawOval(rect, paint)
                particle.shape == Shape.BITMAP && particleBitmap != null -> {
                    paint.colorFilter = PorterDuffColorFilter(particle.color, PorterDuff.Mode.SRC_ATOP)
                    canvas.drawBitmap(particleBitmap, null, rect, paint)
                    // The filter is removed so the shared paint does not tint the next particle's
                    // shape.
                    paint.colorFilter = null
                }
                else -> canvas.drawRect(rect, paint)
            }
            canvas.restore()
        }
    }

    private fun emitUpTo(time: Long) {
        // For example, 50 per second at 330 ms gives 50 × 330 / 1000 = 16 due (integer division),
        // so the 17th particle appears at 340 ms.
        val due = (particlesPerSecond * time / 1000L).toInt()
        while (emittedCount < due) {
            particles.add(newParticle())
            emittedCount++
        }
    }

    private fun newParticle(): Particle {
        // Each particle gets a uniform random angle and speed within the set ranges. An empty
        // colour, shape or size list falls back to the defaults.
        val degrees = minDegrees + random.nextDouble() * (maxDegrees - minDegrees)
        val speed = minSpeed + random.nextFloat() * (maxSpeed - minSpeed)
        val radians = Math.toRadians(degrees)
        return Particle(
            x = minX + random.nextFloat() * (maxX - minX),
            y = minY + random.nextFloat() * (maxY - minY),
            velocityX = (cos(radians) * speed).toFloat(),
            velocityY = (sin(radians) * speed).toFloat(),
            color = if (colors.isEmpty()) DEFAULT_COLOR else colors[random.nextInt(colors.size)],
            shape = if (shapes.isEmpty()) Shape.RECT else shapes[random.nextInt(shapes.size)],
            size = if (sizes.isEmpty()) DEFAULT_SIZE else sizes[random.nextInt(sizes.size)],
            rotationSpeed = random.nextFloat() * 10f - 5f
        )
    }

    private class Particle(
        var x: Float,
        var y: Float,
        var velocityX: Float,
        var velocityY: Float,
        val color: Int,
        val shape: Shape,
        val size: Size,
        val rotationSpeed: Float,
        var rotation: Float = 0f,
        var age: Long = 0L
    )

    companion object {
        /** Added to the vertical speed each frame for a particle of mass 5. */
        private const val GRAVITY = 0.02f
        /**
         * Used only when no colours were added.
         */
        private const val DEFAULT_COLOR = 0xFFFFD700.toInt()
        private val DEFAULT_SIZE = Size(16)
    }
}
