package com.obtania.obtania.enums

/**
 * No explicit codes, so renaming or reordering constants changes any name- or ordinal-based
 * lookup.
 */
public enum class DeepLinkLocationType {
    Profile,
    Home,
    Channel,
    Set,
    Bundle,
    FreeBundle,
    Obtania,
    Feed,
    ChatList,
    Chat,
    Trade,
    TradeChat,
    TradeList,
    FriendFind,
    FriendList,
    Tips,
    CoinStore,
    Nowhere,
    CoinsUpdate,
    CashUpdate,
    ShelfieViewer,
    MyFollowingList,
    FollowingList,
    MyFollowersList,
    FollowersList,
    MySuggestedUsersList,
    UserCollection,
    FyberWatchVideo,
    OfferDialogFromBundleId,
    ListingCreator,
    CollectionRewards,
    HashtagFeed,
    ChecklistFeed,
    ChecklistDetails,
    SetListings,
    CashAccountDialog,
    ListingDetails,
    WishlistFeed,
    ListingsFeed,
    ItemDetails,
    CoinToCash
}
