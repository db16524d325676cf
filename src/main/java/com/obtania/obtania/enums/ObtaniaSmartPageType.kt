package com.obtania.obtania.enums

/**
 * UNKNOWN is first, so it is ordinal 0.
 */
public enum class ObtaniaSmartPageType {
    UNKNOWN,
    FeedPost,
    ListingPost,
    SuggestUser,
    FollowUser,
    FollowingUser,
    PraiseUser,
    UserProfileInfo,
    UserShelfies,
    ObtaniaSetCollection,
    ObtaniaSetInfo,
    ObtaniaSetValueRanking,
    ObtaniaSetCompletedRanking,
    ExploreRow,
    ExploreHeader,
    ExploreChannelItem,
    ExploreEmptyView,
    CoinHeaderView,
    StoryBoardPost,
    ListingPickerDuplicates,
    ListingPickerNew,
    ListingPickerValuable,
    ListingPickerRandom
}
