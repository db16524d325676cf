package com.obtania.obtania.enums

import com.google.gson.annotations.SerializedName

/**
 * Codes start at 1, so ordinal is always one less than the serialized code, for example Medium is
 * ordinal 3 but code "4".
 */
public enum class DifficultyLevel {
    @SerializedName("1")
    Beginner,

    @SerializedName("2")
    VeryEasy,

    @SerializedName("3")
    Easy,

    @SerializedName("4")
    Medium,

    @SerializedName("5")
    Difficult,

    @SerializedName("6")
    VeryDifficult,

    @SerializedName("7")
    AlmostImpossible
}
