/*
 * Describes one checklist with its task totals, segments, image, timestamps and rank, which Gson
 * decodes from short JSON keys. Every parameter has a default, so missing keys fall back to empty
 * strings, zero or an empty list. The subtitle, thumbnail, expiry and rank stay null when their
 * keys are absent.
 */
package com.obtania.obtania.models.data

import com.google.gson.annotations.SerializedName

data class ChecklistDetails(
        @SerializedName("t")
        val title: String = "",
        @SerializedName("id")
        val id: Int = 0,
        @SerializedName("c-tasks")
        val totalTasks: Int = 0,
        @SerializedName("c-tasks-comp")
        val tasksCompleted: Int = 0,
        @SerializedName("seg")
        val checklistSegments: List<ChecklistSegment> = listOf(),
        @SerializedName("st")
        val st: Int = 0,
        @SerializedName("ch-t")
        val subTitle: String? = null,
        @SerializedName("img")
        val checklistThumbnail: String? = null,
        @SerializedName("ts-p")
        val timestampPublished: Long = 0L,
        @SerializedName("ts-start")
        val timestampStart: Long = 0L,
        @SerializedName("ts-x")
        val timestampExpired: Long? = null,
        @SerializedName("txt")
        val txt: String = "",
        @SerializedName("r")
        val currentRank: Int? = null
)
