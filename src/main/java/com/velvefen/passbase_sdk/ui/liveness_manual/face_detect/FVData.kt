/*
 * Holds the value types of a face-position liveness check: a mutable circle for the face and the
 * target, hint tags, challenge states, distances, and challenges built from ChallengeParameters.
 */
package com.velvefen.passbase_sdk.ui.liveness_manual.face_detect

import android.graphics.RectF

import com.velvefen.passbase_sdk.model.ChallengeParameters

internal class FVData {
    internal data class MCircle(var x: Float, var y: Float, var radius: Float) {
        /**
         * The fields are mutable, so this copies another circle's values into this same instance.
         */
        fun set(c: MCircle) {
            x = c.x
            y = c.y
            radius = c.radius
        }

        /**
         * Returns the circle's bounding square: (100, 100, 50) gives left 50, top 50, right 150,
         * bottom 150.
         */
        fun getRectF(): RectF {
            return RectF(x - radius, y - radius, x + radius, y + radius)
        }

        override fun toString(): String {
            return "$x $y $radius"
        }
    }

    internal enum class MessageTag {
        OUT,
        OUT_CLOSE,
        OUT_FAR,
        GREAT,
        MOVE_INSIDE,
        SLOW,
        DETECT,
        DONE
    }

    internal enum class FVChallengeState {
        PENDING, VERIFY, COMPLETE, ERROR
    }

    internal enum class FVDistance(val bias: Double) {
        INIT(0.7),
        CLOSE(0.9),
        FAR(0.55)
    }

    data class FVChallenge(
        val distance: FVDistance,
        val timeout: Long,
        val validDuration: Long,
        val id: String = ""
    ) {
        companion object {
            /**
             * Returns null when the parameters are null, fail isValid, or name a distance other
             * than "far", "close" or "initial"; a null id becomes "".
             */
            fun transition(challenge: ChallengeParameters?, id: String?): FVChallenge? {
                if (challenge?.isValid() == true) {
                    val distance = when (challenge.distance) {
                        "far" -> FVDistance.FAR
                        "close" -> FVDistance.CLOSE
                        "initial" -> FVDistance.INIT
                        else -> null
                    }
                    return if (distance != null) {
                        // Timeout and validation duration are turned from seconds into
                        // milliseconds, so a timeout of 5 becomes 5000.
                        FVChallenge(
                            distance,
                            challenge.timeout!! * 1000L,
                            (challenge.validationDuration!! * 1000).toLong(),
                            id ?: ""
                        )
                    } else {
                        null
                    }
                }
                return null
            }
        }
    }
}
