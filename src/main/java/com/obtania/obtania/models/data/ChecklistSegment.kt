/*
 * Gson-mapped model of one checklist segment: its rule type and rule, progress counters, and the
 * sets, bundles, quidds or child segments it covers. Child segments are this same class, so
 * equals, hashCode and toString recurse through the whole tree. Setters are private, so outside
 * code only reads values.
 */
package com.obtania.obtania.models.data

import com.google.gson.annotations.SerializedName
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.ObtaniaBundle
import com.obtania.obtania.models.realm.ObtaniaSet

class ChecklistSegment {

    /**
     * Typed Any?, so Gson fills it with whatever JSON shape arrives (map, list, string or number),
     * and equals compares it with that runtime type's equals.
     */
    @SerializedName("cb")
    private var createdBy: Any? = null

    @SerializedName("id")
    var id: Int = 0
        private set

    @SerializedName("id-cb")
    private var createdById: Int = 0

    /**
     * Reading this before Gson sets it throws UninitializedPropertyAccessException; equals,
     * hashCode and toString read it, along with checklistRule, title and txt.
     */
    @SerializedName("k")
    lateinit var segmentRuleType: SegmentRuleType
        private set
    @SerializedName("pct-comp")
    private var percentCompleted: Float = 0f
    @SerializedName("rule")
    lateinit var checklistRule: ChecklistRule
        private set
    @SerializedName("s")
    var sets: List<ObtaniaSet>? = null
        private set
    @SerializedName("b")
    var bundles: List<ObtaniaBundle>? = null
        private set
    @SerializedName("q")
    var quidds: List<Obtania>? = null
        private set
    @SerializedName("seg")
    var segments: List<ChecklistSegment>? = null
        private set
    @SerializedName("t")
    private lateinit var title: String
    @SerializedName("txt")
    private lateinit var txt: String
    @SerializedName("r")
    var currentRank: Int? = null
        private set

    @SerializedName("c-tasks")
    var totalTasks: Int = 0
        private set

    @SerializedName("c-tasks-comp")
    var tasksCompleted: Int = 0
        private set

    enum class SegmentRuleType(val id: Int) {
        @SerializedName("0")
        USER_SEGMENTATION_RULE_TYPE_UNKNOWN(0),

        @SerializedName("2")
        USER_SEGMENTATION_RULE_TYPE_BUNDLE(2),

        @SerializedName("3")
        USER_SEGMENTATION_RULE_TYPE_SET(3),

        @SerializedName("18")
        USER_SEGMENTATION_RULE_TYPE_OBTANIA_OWNERSHIP(18),

        @SerializedName("20")
        USER_SEGMENTATION_RULE_TYPE_OR(20)
    }

    /**
     * Value equality over all fifteen fields, private ones included. Lists compare element by
     * element, so child segments compare recursively, and a null list never equals an empty one.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is ChecklistSegment) return false

        if (createdBy != o.createdBy) return false
        if (id != o.id) return false
        if (createdById != o.createdById) return false
        if (segmentRuleType != o.segmentRuleType) return false
        // Boxed Float equals treats NaN as equal to NaN but 0.0f and -0.0f as different, which
        // matches Float.hashCode below.
        if (!percentCompleted.equals(o.percentCompleted)) return false
        if (checklistRule != o.checklistRule) return false
        if (sets != o.sets) return false
        if (bundles != o.bundles) return false
        if (quidds != o.quidds) return false
        if (segments != o.segments) return false
        if (title != o.title) return false
        if (txt != o.txt) return false
        if (currentRank != o.currentRank) return false
        if (totalTasks != o.totalTasks) return false
        return tasksCompleted == o.tasksCompleted
    }

    /**
     * Folds the fields in with the multiplier 31, in the same order as equals; null fields add 0,
     * and Int overflow wraps silently. Keep it in step with equals when adding fields.
     */
    override fun hashCode(): Int {
        var result = createdBy?.hashCode() ?: 0
        result = 31 * result + id
        result = 31 * result + createdById
        result = 31 * result + segmentRuleType.hashCode()
        result = 31 * result + percentCompleted.hashCode()
        result = 31 * result + checklistRule.hashCode()
        result = 31 * result + (sets?.hashCode() ?: 0)
        result = 31 * result + (bundles?.hashCode() ?: 0)
        result = 31 * result + (quidds?.hashCode() ?: 0)
        result = 31 * result + (segments?.hashCode() ?: 0)
        result = 31 * result + title.hashCode()
        result = 31 * result + txt.hashCode()
        result = 31 * result + (currentRank?.hashCode() ?: 0)
        result = 31 * result + totalTasks
        result = 31 * result + tasksCompleted
        return result
    }

    override fun toString(): String {
        return "ChecklistSegment(createdBy=$createdBy, id=$id, createdById=$createdById, segmentRuleType=$segmentRuleType, percentCompleted=$percentCompleted, checklistRule=$checklistRule, sets=$sets, bundles=$bundles, quidds=$quidds, segments=$segments, title=$title, txt=$txt, currentRank=$currentRank, totalTasks=$totalTasks, tasksCompleted=$tasksCompleted)"
    }


}
