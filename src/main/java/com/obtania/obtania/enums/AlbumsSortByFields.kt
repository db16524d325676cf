package com.obtania.obtania.enums

/**
 * Each queryValue is sent under the "sort" key; Unknown sends an empty value, and the pairs differ
 * only in the asc or desc suffix.
 */
public enum class AlbumsSortByFields(public var queryValue: String) {
    Unknown(""),
    Date_added_newest_to_oldest("ts-add-desc"),
    Date_added_oldest_to_newest("ts-add-asc"),
    Percent_completed_most_to_least("pct-comp-desc"),
    Percent_completed_least_to_most("pct-comp-asc"),
    Value_score_highest_to_lowest("val-desc"),
    Value_score_lowest_to_highest("val-asc"),
    Value_rank_highest_to_lowest("r-desc"),
    Value_rank_lowest_to_highest("r-asc"),
    Title_a_to_z("t-asc"),
    Title_z_to_a("t-desc"),
    Release_date_newest_to_oldest("ts-p-desc"),
    Release_date_oldest_to_newest("ts-p-asc");

    companion object {
        public var key: String = "sort"
    }
}
