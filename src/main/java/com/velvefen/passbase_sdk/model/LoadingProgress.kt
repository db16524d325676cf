package com.velvefen.passbase_sdk.model

import java.util.Timer
import kotlin.concurrent.schedule
import kotlin.random.Random

internal class LoadingProgress {
    /**
     * Запускает счетчик загрузки приложения, значение растет на случайную величину до 20 и останавливается на 99
     * @param onUpdate returns the current value of the progress
     */
    fun init(onUpdate: (value: Int) -> Unit) {
        //Создается таймер, который обновляет прогресс каждые 300 мс
        val timer = Timer()

        //Загрузка стартует с 0 процентов
        var progress = 0

        //Инициализируется таймер, запуск сразу, периодичность 300 мс
        timer.schedule(
            0L,
            300L
        ) {
            // Each tick adds 0 to 19, so from 0 progress passes 100 after roughly ten or more
            // ticks, for example 95 plus 10 gives 105, which is clamped to 99.
            if (progress < 100) {
                //К прогрессу прибавляется случайное значение до 20
                progress += Random.nextInt(20)
                //случайное значенние может быть больше 100 но проценты дальше быть не могут
                if (progress >= 100) {
                    progress = 99
                    // Stops the timer once the cap is hit, so the reported value never reaches
                    // 100.
                    timer.cancel()
                }
            } else {
                timer.cancel()
            }
            // Called on the timer's background thread, so callers must switch threads before
            // touching views.
            onUpdate(progress)
        }
    }
}
