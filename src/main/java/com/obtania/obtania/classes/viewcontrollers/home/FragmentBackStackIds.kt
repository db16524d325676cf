/*
 * Lists screen identifiers, one constant per screen. Blank lines split them into groups, with
 * trade, shop and profile-storyboard screens after the general ones.
 */
package com.obtania.obtania.classes.viewcontrollers.home

enum class FragmentBackStackIds {
    EndlessProfileShelfieGrid,
    HashtagFeed,
    LocalUserProfile,
    RemoteUserProfile,
    ShowcasesGrid,
    ShowcaseViewer,
    FindFriends,
    ChatList,
    PickAFriend,
    FriendList,
    CoinList,
    ObtaniaListSortAndFilter,
    EditBlurb,
    Settings,
    NotificationsList,
    History,
    Tips,
    Chat,
    InviteFriend,
    Contacts,
    HomeCollection,
    Explore,
    BlockedUserList,
    FeedList,
    PickFavoriteChannels,
    ChannelManager,
    GlobalSearch,

    /**
     * Declaration order sets each constant's ordinal, so inserting a constant shifts every later
     * ordinal.
     */
    HomeTradeMultiPage,
    HomeFeed,
    ShelfieViewer,
    ProductDetails,
    ProductTimeline,
    ObtaniaProductList,

    HomeShopMultiPage,
    Storyboards,
    CollectionTabbedHomeFragment,

    ProfileStoryboards,
}
